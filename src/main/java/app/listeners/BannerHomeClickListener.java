/*
 * Moves the user from a PreviousClassBanners screen to HomeScreen on click. The stored activity
 * serves both as the intent's context and as the launcher, and the banners screen is not finished.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.PreviousClassBanners;

public final class BannerHomeClickListener implements View.OnClickListener {

    public final PreviousClassBanners banners;

    public BannerHomeClickListener(PreviousClassBanners banners) {
        this.banners = banners;
    }

    @Override
    public void onClick(View v) {
        banners.startActivity(new Intent(banners, HomeScreen.class));
    }
}
