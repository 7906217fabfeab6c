/*
 * Handles home navigation from the previous-class and training-record screen. It finishes that
 * screen, then opens PreviousClassBanners when the stored intent's homeId extra equals "1"
 * ignoring case, and HomeScreen otherwise.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.PreviClsAndTrainingrecord;
import com.galsavio.apcarecompanion.PreviousClassBanners;

public final class HomeNavClickListener implements View.OnClickListener {
    public final PreviClsAndTrainingrecord activity;
    /**
     * Intent whose homeId extra picks the destination; the extra is read at click time, not at
     * construction.
     */
    public final Intent intent;

    public HomeNavClickListener(PreviClsAndTrainingrecord previClsAndTrainingrecord, Intent intent) {
        this.activity = previClsAndTrainingrecord;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        activity.homeId = this.intent.getStringExtra("homeId");
        if (activity.homeId.equalsIgnoreCase("1")) {
            activity.finish();
            activity.startActivity(new Intent(activity, PreviousClassBanners.class));
            return;
        }
        activity.finish();
        activity.startActivity(new Intent(activity, HomeScreen.class));
    }
}
