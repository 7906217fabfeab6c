/*
 * Inflates the splash layout and builds a SplashBinding from the SessionManager's preferences. It
 * then posts SplashRedirect to the main looper to run once after 2000 ms. The redirect gets the
 * activity and does the navigation; this class only shows the screen and schedules the redirect.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.SessionManager;
import app.listeners.SplashRedirect;
import databinding.SplashBinding;

/**
 * Start-up screen: shows the app name, then SplashRedirect opens HomeScreen or LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    public SplashBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        binding = new SplashBinding(new SessionManager(this).preferences);
        setContentView(root);
        // The delay is in milliseconds, so the redirect runs two seconds after onCreate, on the
        // main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashRedirect(this), 2000);
    }
}
