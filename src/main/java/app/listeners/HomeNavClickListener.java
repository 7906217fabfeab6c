package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.PreviClsAndTrainingrecord;
import com.galsavio.apcarecompanion.PreviousClassBanners;

public final class HomeNavClickListener implements View.OnClickListener {
    public final PreviClsAndTrainingrecord activity;
    public final Intent intent;

    public HomeNavClickListener(PreviClsAndTrainingrecord previClsAndTrainingrecord, Intent intent) {
        this.activity = previClsAndTrainingrecord;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        PreviClsAndTrainingrecord jsonResponseObject = this.activity;
        // homeId comes from the launching intent. A missing extra gives null, and equalsIgnoreCase
        // then throws.
        jsonResponseObject.homeId = this.intent.getStringExtra("homeId");
        // homeId "1", in any case, returns to PreviousClassBanners; any other value goes to
        // HomeScreen. This screen is finished in both cases.
        if (jsonResponseObject.homeId.equalsIgnoreCase("1")) {
            jsonResponseObject.finish();
            jsonResponseObject.startActivity(new Intent(jsonResponseObject, PreviousClassBanners.class));
            return;
        }
        jsonResponseObject.finish();
        jsonResponseObject.startActivity(new Intent(jsonResponseObject, HomeScreen.class));
    }
}
