/*
 * Shows the records hub with the status bar in the app colour and attaches three listeners. Home
 * goes to HomeNavClickListener with the launch intent, and the other two open the class report and
 * the nurse report. homeId is not assigned in this class.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.listeners.ClassReportClickListener;
import app.listeners.HomeNavClickListener;
import app.listeners.NurseReportNavClickListener;

/**
 * Records hub: opens the CCP class activity report or the nurse training session report. Home
 * goes back by the "homeId" extra (HomeNavClickListener).
 */
public class PreviClsAndTrainingrecord extends AppCompatActivity {

    public String homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previ_cls_and_trainingrecord);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));

        // The launch intent is handed over so the listener can read "homeId" from it when home is
        // tapped.
        findViewById(R.id.TvRecordsHome).setOnClickListener(new HomeNavClickListener(this, getIntent()));
        findViewById(R.id.TvClassReport).setOnClickListener(new ClassReportClickListener(this));
        findViewById(R.id.TvNurseReport).setOnClickListener(new NurseReportNavClickListener(this));
    }
}
