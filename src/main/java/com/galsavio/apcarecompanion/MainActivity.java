/*
 * Shows activity_main with two actions. The nurse training tile goes to ExitToFormListener and the
 * logout control to ShowLogoutDialogListener. Both get the activity, whose SessionManager is
 * created before the listeners are attached so it is ready for them.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.common.SessionManager;
import app.listeners.ExitToFormListener;
import app.listeners.ShowLogoutDialogListener;

/**
 * The screen the built-in test account lands on: the nurse training form and logout.
 */
public class MainActivity extends AppCompatActivity {

    public SessionManager prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new SessionManager(this);

        findViewById(R.id.TVNurseTraining).setOnClickListener(new ExitToFormListener(this));
        findViewById(R.id.logout).setOnClickListener(new ShowLogoutDialogListener(this));
    }
}
