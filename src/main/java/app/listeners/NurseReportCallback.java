/*
 * Receives server results for the nurse training session report and drives it in two steps. A
 * success for request 1 fills the session-count and nurses-trained texts from the first element of
 * data, then asks the report to submit request 2. A success for request 2 rebuilds the report's
 * session list and attaches a new SessionListAdapter. Error, failure and network callbacks only
 * toast, while logout clears the stored session and returns to the login screen.
 */
package app.listeners;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.NurseTrainSesionReport;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.LoginCallback;
import app.adapter.SessionListAdapter;
import app.common.AppUtils;
import app.model.ClassSessionRecord;

/**
 * Handles server responses for the nurse training report. requestCode names the request: 1
 * loads the totals, 2 loads the session list.
 */
public final class NurseReportCallback implements LoginCallback {
    public final NurseTrainSesionReport report;
    /**
     * Fixed per instance and compared with 1 and 2 in onSuccess; any other value makes a success
     * do nothing.
     */
    public final int requestCode;

    public NurseReportCallback(final NurseTrainSesionReport report, final int requestCode) {
        this.report = report;
        this.requestCode = requestCode;
    }

    @Override
    public final void onError(final String message) {
        AppUtils.showToast(report.getApplicationContext(), message);
    }

    @Override
    public final void onFailure(final JSONObject jsonObject) {
        String error = null;
        try {
            // getString throws when the error key is absent, so such a failure shows no toast and
            // is only printed.
            error = jsonObject.getString("error");
            AppUtils.showToast(report.getApplicationContext(), error);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLogout() {
        AppUtils.showToast(report.getApplicationContext(), "logout");
        report.prefs.clearSession();
        // Finishing before opening login removes the report from the back stack after the session
        // is cleared.
        report.finish();
        report.startActivity(new Intent(report, LoginActivity.class));
    }

    @Override
    public final void onNetworkError(final String message) {
        AppUtils.showToast(report.getApplicationContext(), message);
    }

    @Override
    public final void onSuccess(final JSONObject jsonObject) {
        try {
            if (requestCode == 1) {
                // Only element 0 is read; an empty array or missing field throws and is caught
                // below, so the texts stay unchanged and request 2 is never sent.
                JSONObject totals = jsonObject.getJSONArray("data").getJSONObject(0);
                report.binding.sessionCountText.setText(totals.getString("training_session_conducted"));
                report.binding.nursesTrainedText.setText(totals.getString("nurses_trained"));
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("get_total_nurse_training_sessiondata", "true");
                report.submitData(2, hashMap);
            }
            if (requestCode == 2) {
                JSONArray sessions = jsonObject.getJSONArray("data");
                // An empty data array leaves the previous list and adapter untouched.
                if (sessions.length() > 0) {
                    report.sessionList.clear();
                    for (int i = 0; i < sessions.length(); i++) {
                        JSONObject session = sessions.getJSONObject(i);
                        ClassSessionRecord record = new ClassSessionRecord();
                        record.sessionDateTime = session.getString("sessiondateandtime");
                        record.trainer = session.getString("trainer");
                        record.noOfTrainees = session.getString("no_of_trainees");
                        // Both arrays are optional; when present they are kept as JSON text,
                        // otherwise the record fields keep their defaults.
                        if (session.has("trainerdata1")) {
                            record.trainerData = session.getJSONArray("trainerdata1").toString();
                        }
                        if (session.has("traineesdata1")) {
                            record.traineesData = session.getJSONArray("traineesdata1").toString();
                        }
                        report.sessionList.add(record);
                    }
                    if (report.sessionList.size() > 0) {
                        report.sessionAdapter = new SessionListAdapter(report.sessionList, Objects.requireNonNull(report));
                        report.layoutManager = new LinearLayoutManager(report);
                        report.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        report.binding.recyclerView.setLayoutManager(report.layoutManager);
                        report.binding.recyclerView.setAdapter(report.sessionAdapter);
                        report.sessionAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
