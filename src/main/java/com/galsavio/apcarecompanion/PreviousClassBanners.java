/*
 * Shows activity_previous_class_banners with the status bar in the app colour. It attaches one
 * listener for home and one for the training records, each given the activity and nothing else.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.listeners.BannerHomeClickListener;
import app.listeners.BannerTrainingRecordClickListener;

/**
 * Landing screen after the thank-you screen: links to the training records and to home.
 */
public class PreviousClassBanners extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_class_banners);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));

        findViewById(R.id.TvBannerHome).setOnClickListener(new BannerHomeClickListener(this));
        findViewById(R.id.TvBannerTrainingRecord).setOnClickListener(new BannerTrainingRecordClickListener(this));
    }
}
