/*
 * Only sets the activity_congrats layout; no listeners, fields or requests are set up here.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown once the profile registration has been submitted.
 */
public class CongratsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrats);
    }
}
