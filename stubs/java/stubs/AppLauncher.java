/*
 * The loop ends when a screen starts no further activity, and the server on port 8089 stops in the
 * finally block even if a launch throws. Views that are not visible are skipped along with their
 * children, and an empty TextView prints its hint instead.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run (Robolectric stands in for the device): starts the server stand-in,
 * launches the manifest's MAIN/LAUNCHER activity, prints the activity that shows and its texts, lets
 * the main looper run, and does the same for each screen that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        final BackendServer server = BackendServer.start(8089);
        try {
            final Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            final ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(app, launcher.activityInfo.name);
            while (intent != null) {
                final Activity showing = start(intent);
                System.out.println("Showing: " + showing.getClass().getName());
                print(showing.getWindow().getDecorView());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(final Intent intent) {
        try {
            final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            final TextView text = (TextView) view;
            final CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
