/*
 * On click, opens PreviousClassBanners from ThankyouActivity with the string extra homeId set to
 * "1"; the clicked view itself is ignored.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.PreviousClassBanners;
import com.galsavio.apcarecompanion.ThankyouActivity;

public final class ThankyouBannerClickListener implements View.OnClickListener {
    public final ThankyouActivity activity;

    public ThankyouBannerClickListener(ThankyouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PreviousClassBanners.class).putExtra(
                "homeId", "1"));
    }
}
