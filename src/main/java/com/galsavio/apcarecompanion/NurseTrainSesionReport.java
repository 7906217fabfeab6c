/*
 * Opening the screen builds the binding and the SessionManager. It then sends a totals request
 * tagged type 1 with the username taken from the encrypted preferences. submitData is the single
 * path for requests: it checks the network and hands the map and type to NurseReportCallback
 * through ApiClient. The callback later calls submitData with type 2. The public list, adapter and
 * layout manager hold the session cards that the callback fills.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.SessionListAdapter;
import app.auth.ApiClient;
import app.common.AppUtils;
import app.common.SessionManager;
import app.listeners.NurseReportCallback;
import app.listeners.ReportBackListener;
import app.model.ClassSessionRecord;
import databinding.NurseTrainSesionReportBinding;

/**
 * The user's nurse training totals and a card per training session. Opening asks for the totals
 * (request 1); NurseReportCallback then asks for the sessions (request 2).
 */
public class NurseTrainSesionReport extends AppCompatActivity {

    public SessionManager prefs;
    public NurseTrainSesionReportBinding binding;
    /**
     * Starts empty. sessionAdapter and layoutManager are not created in onCreate.
     */
    public ArrayList<ClassSessionRecord> sessionList = new ArrayList<>();
    public SessionListAdapter sessionAdapter;
    public LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_train_sesion_report);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
        binding = new NurseTrainSesionReportBinding(findViewById(R.id.TvNurseReportBack),
                findViewById(R.id.TvSessionCount), findViewById(R.id.TvNursesTrained),
                findViewById(R.id.RvNurseSessions));
        prefs = new SessionManager(this);

        binding.back.setOnClickListener(new ReportBackListener(this));

        HashMap<String, String> params = new HashMap<>();
        params.put("get_nurse_training_report_totals", "true");
        // The username is read from the session store under "MoAp_Username" and decrypted.
        params.put("username", prefs.getDecrypted("MoAp_Username"));
        // Type 1 tells NurseReportCallback that the reply holds the totals.
        submitData(1, params);
    }

    public final void submitData(int type, HashMap<String, String> params) {
        // Without a network no request is sent; only a toast is shown, and the screen keeps its
        // empty views.
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.sendRequest(new NurseReportCallback(this, type), params, this, "show");
        } else {
            AppUtils.showToast(getApplicationContext(), "Need internet connection");
        }
    }
}
