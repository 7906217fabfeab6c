/*
 * A report screen whose onCreate wires the back button and sends the totals request for the stored
 * username. Every request passes through submitData, which pairs it with a
 * ClassReportResponseHandler tagged with its type number. sessionList, adapter and layoutManager
 * are not filled in this class.
 */
package com.galsavio.apcarecompanion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.ReportAdapter;
import app.auth.ApiClient;
import app.common.AppUtils;
import app.common.SessionManager;
import app.listeners.ClassReportBackClickListener;
import app.listeners.ClassReportResponseHandler;
import app.model.ClassSessionRecord;
import databinding.CcpClassActivityReportBinding;

/**
 * The user's CCP class totals and a card per class session with its attendees. Opening asks for
 * the totals (request 1); ClassReportResponseHandler then asks for the sessions (request 2).
 */
public class CcpClassActivityReport extends AppCompatActivity {

    public SessionManager prefs;
    public CcpClassActivityReportBinding binding;
    /**
     * Starts empty, and nothing in this class adds to it.
     */
    public ArrayList<ClassSessionRecord> sessionList = new ArrayList<>();
    public ReportAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccp_class_activity_report);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
        // The views are looked up by id after setContentView and passed by position, so the
        // argument order must match the binding's constructor.
        binding = new CcpClassActivityReportBinding(findViewById(R.id.TvClassReportBack),
                findViewById(R.id.TvTotalMothers), findViewById(R.id.TvTotalClasses),
                findViewById(R.id.TvTotalFamilies), findViewById(R.id.TvTotalTrained),
                findViewById(R.id.RvClassSessions));
        prefs = new SessionManager(this);

        binding.back.setOnClickListener(new ClassReportBackClickListener(this));

        HashMap<String, String> params = new HashMap<>();
        params.put("get_ccp_class_report_totals", "true");
        params.put("username", prefs.getDecrypted("MoAp_Username"));
        submitData(1, params);
    }

    public final void submitData(int type, HashMap<String, String> params) {
        // The network is checked on every call, so any later request made through here also gets
        // the offline toast instead of being sent.
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.sendRequest(new ClassReportResponseHandler(this, type), params, this, "show");
        } else {
            AppUtils.showToast(getApplicationContext(), "Need internet connection");
        }
    }
}
