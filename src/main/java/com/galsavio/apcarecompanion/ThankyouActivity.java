/*
 * Reads two string extras from the launch intent. "ccp" picks the label and "noof_fam_trained"
 * gives the number shown after it. The only action is the banner view, handled by
 * ThankyouBannerClickListener.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.listeners.ThankyouBannerClickListener;

/**
 * Shown after a class attendance ("ccp" = "1") or a training session ("ccp" = "") is submitted,
 * with the number trained that the submitting screen passes in "noof_fam_trained".
 */
public class ThankyouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));

        TextView count = findViewById(R.id.TvThankyouCount);
        // "1".equals works even when the extra is null. Any value other than "1", including null
        // or "", gives the nurse label.
        String label = "1".equals(getIntent().getStringExtra("ccp"))
                ? "Mothers and family members trained : " : "Nurses trained : ";
        // If "noof_fam_trained" was not passed, string concatenation shows the text "null" after
        // the label.
        count.setText(label + getIntent().getStringExtra("noof_fam_trained"));

        findViewById(R.id.TvThankyouBanner).setOnClickListener(new ThankyouBannerClickListener(this));
    }
}
