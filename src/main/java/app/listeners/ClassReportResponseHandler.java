/*
 * Handles server replies for CcpClassActivityReport as a two-step chain. A handler built with
 * requestType 1 fills the four summary totals from the first element of data, then asks the report
 * to submit request 2. The reply to request 2 rebuilds sessionList and the RecyclerView showing
 * it. Each instance acts only on the requestType it was created with, and any other value makes
 * onSuccess do nothing. Failures, errors and network errors become toasts, while onLogout clears
 * the stored session and opens LoginActivity.
 */
package app.listeners;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ReportAdapter;
import app.auth.LoginCallback;
import app.common.AppUtils;
import com.galsavio.apcarecompanion.CcpClassActivityReport;
import com.galsavio.apcarecompanion.LoginActivity;
import app.model.ClassSessionRecord;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClassReportResponseHandler implements LoginCallback {

    /**
     * The report's binding views, sessionList, adapter and prefs are written directly, so these
     * callbacks must arrive on the main thread.
     */
    public final CcpClassActivityReport report;
    public final int requestType;

    public ClassReportResponseHandler(CcpClassActivityReport report, int requestType) {
        this.report = report;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (requestType == 1) {
                // Only the first object of data is read. An empty array or a missing key throws,
                // and the catch at the end stops the work there, so later fields keep their old
                // text and request 2 is never sent.
                JSONObject data = response.getJSONArray("data").getJSONObject(0);
                report.binding.mothersTrainedText.setText(data.getString("mothers_trained"));
               report.binding.classesTakenText.setText(data.getString("classes_taken"));
                report.binding.familyMembersTrainedText.setText(data.getString("family_members_trained"));
                report.binding.totalTrainedText.setText(data.getString("total_trained"));

                HashMap<String, String> params = new HashMap<>();
                // The follow-up request carries one parameter, get_total_ccp_class_attendancedata,
                // set to the string true. It is sent only after all four totals were set without
                // error.
                params.put("get_total_ccp_class_attendancedata", "true");

                report.submitData(2, params);

            }if (requestType == 2) {
                // Each element of data becomes one ClassSessionRecord. Values are read with
                // getString, which returns numbers as their text form, so a count of 12 becomes
                // "12".
                JSONArray sessions = response.getJSONArray("data");
                // An empty "data" array keeps the previous sessionList and adapter.
                if (sessions.length() > 0) {
                    // The list is cleared only once a non-empty reply arrives. If an element then
                    // fails to parse, the loop stops with only the records before it in the list,
                    // and the adapter is not rebuilt.
                    report.sessionList.clear();
                    for (int i = 0; i < sessions.length(); i++) {
                        JSONObject jsonObject = sessions.getJSONObject(i);

                        ClassSessionRecord record = new ClassSessionRecord();

                        record.date = jsonObject.getString("date_of_session");
                        record.sessionBy = jsonObject.getString("session_conducted_by");
                        record.type = jsonObject.getString("class_type");
                        record.location = jsonObject.getString("session_location");

                        record.mothers = jsonObject.getString("mothers_trained");
                        record.families = jsonObject.getString("family_members_trained");
                        record.total = jsonObject.getString("total_trained");
                        // data1 is optional. When present it must be an array, and it is stored as
                        // its JSON text; otherwise trainerJson keeps its default value.
                        if (jsonObject.has("data1")) {
                            Object trainer = jsonObject.getJSONArray("data1");
                            record.trainerJson = trainer.toString();
                        }
                            report.sessionList.add(record);
                    }

                    if (report.sessionList.size() > 0) {

                        // A new ReportAdapter and a vertical LinearLayoutManager replace the
                        // previous ones on every reply with sessions, so the list shows exactly
                        // the rebuilt sessionList.
                        report.adapter = new ReportAdapter(report.sessionList, Objects.requireNonNull(report));
                        report.layoutManager = new LinearLayoutManager(report);
                        report.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        report.binding.sessionRecyclerView.setLayoutManager(report.layoutManager);

                        report.binding.sessionRecyclerView.setAdapter(report.adapter);
                        report.adapter.notifyDataSetChanged();
                    }

                }

            }


        } catch (Exception e) {
            // Parse or view errors are only printed: the user sees no message and no retry is
            // made.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
        try {
            // The failure payload must carry an error string; without one, the JSONException is
            // printed and no toast appears.
            String error = jsonObject.getString("error");
            AppUtils.showToast(report.getApplicationContext(), error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        try {
            AppUtils.showToast(report.getApplicationContext(), message);
        } catch (Exception e) {
            // Unlike onSuccess, an exception while showing the toast is rethrown unchecked to the
            // caller.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onNetworkError(String message) {
        try {
            AppUtils.showToast(report.getApplicationContext(), message);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onLogout() {
        // The steps run in order: toast, clear the stored session, close the report, then open
        // LoginActivity. Starting from a finishing activity still works because finish() only
        // schedules the close.
        AppUtils.showToast(report.getApplicationContext(), "logout");
        report.prefs.clearSession();
        report.finish();
        report.startActivity(new Intent(report, LoginActivity.class));
    }
}
