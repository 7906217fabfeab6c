/*
 * Shows the CCP tools screen with the status bar in the app colour and gives five text views their
 * click listeners: one for the tools home and one each for the training manual and the ANC, PNC
 * and SNCU flipcharts. The activity keeps no state, and each listener gets the activity to act
 * from.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.listeners.AncFlipchartClickListener;
import app.listeners.CcpToolsHomeClickListener;
import app.listeners.PncFlipchartClickListener;
import app.listeners.SncuFlipchartClickListener;
import app.listeners.TrainingManualClickListener;

/**
 * CCP tools: the training manual and the flipcharts, each opened in the device's PDF viewer.
 */
public class CcptoolsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccptools);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));

        // Each id must exist in activity_ccptools. If one is missing, findViewById returns null
        // and setting its listener throws.
        findViewById(R.id.TvToolsHome).setOnClickListener(new CcpToolsHomeClickListener(this));
        findViewById(R.id.TvTrainingManual).setOnClickListener(new TrainingManualClickListener(this));
        findViewById(R.id.TvAncFlipchart).setOnClickListener(new AncFlipchartClickListener(this));
        findViewById(R.id.TvPncFlipchart).setOnClickListener(new PncFlipchartClickListener(this));
        findViewById(R.id.TvSncuFlipchart).setOnClickListener(new SncuFlipchartClickListener(this));
    }
}
