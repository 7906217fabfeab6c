/*
 * CameraApp: a stand-in for the device's camera app, for Robolectric runs and tests only.
 * takePicture(screen) takes the MediaStore.ACTION_IMAGE_CAPTURE intent the screen started for a
 * result, writes a JPEG photo to the intent's EXTRA_OUTPUT uri and hands RESULT_OK back to the
 * screen with the same request code, as the camera app does when the user takes the photo.
 * A FileProvider uri is written to the file it names (FileProvider's own mapping): Robolectric on
 * Java 17 cannot close a ParcelFileDescriptor unless java.io is opened to it.
 * newStorage() is for tests: each Robolectric test has new storage folders, but androidx's
 * FileProvider keeps the folders of the first test it served; call it before the capture click.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;

public final class CameraApp {
    private CameraApp() {
    }

    /** Makes FileProvider read this test's storage folders again (it caches them statically). */
    public static void newStorage() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The file a file: uri or a FileProvider content: uri stands for. */
    private static File fileOf(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try {
            Method strategyOf = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
            strategyOf.setAccessible(true);
            Object strategy = strategyOf.invoke(null, context, uri.getAuthority());
            Method fileFor = strategy.getClass().getDeclaredMethod("getFileForUri", Uri.class);
            fileFor.setAccessible(true);
            return (File) fileFor.invoke(strategy, uri);
        } catch (ReflectiveOperationException e) {
            throw new IOException("Not a FileProvider uri: " + uri, e);
        }
    }

    /** Plays the camera for the screen's last started capture; returns the uri it wrote to. */
    public static Uri takePicture(Activity screen) throws IOException {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        while (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
            started = shadowOf(screen).getNextStartedActivityForResult();
        }
        if (started == null) {
            throw new IllegalStateException("The screen started no camera capture");
        }
        // A real camera app, when the intent has no EXTRA_OUTPUT, returns a small bitmap in the
        // result's "data" extra; this stub has no such path, so a capture started without
        // EXTRA_OUTPUT reaches fileOf with a null uri.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real JPEG, whatever graphics mode the run uses.
        BufferedImage photo = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(90, 140, 200));
        // The photo is always a 640 by 480 field of one flat colour, not a picture of any scene.
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        try (OutputStream out = new FileOutputStream(fileOf(screen, output))) {
            ImageIO.write(photo, "jpg", out);
        }
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        return output;
    }
}
