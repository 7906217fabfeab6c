/*
 * Opens PreviClsAndTrainingrecord from a PreviousClassBanners screen on click, launching through
 * the stored activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.PreviClsAndTrainingrecord;
import com.galsavio.apcarecompanion.PreviousClassBanners;

public final class BannerTrainingRecordClickListener implements View.OnClickListener {

    public final PreviousClassBanners banners;

    public BannerTrainingRecordClickListener(PreviousClassBanners banners) {
        this.banners = banners;
    }
    @Override
    public void onClick(View v) {
        // homeId is sent as an empty string on every click, so the target screen receives the key
        // present but blank.
        banners.startActivity(new Intent(banners,PreviClsAndTrainingrecord.class).putExtra("homeId", ""));

    }
}
