package app.listeners;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * Handles server responses for the nurse training report. pendingEditData is the request code: 1
 * loads the totals, 2 loads the session list.
 */
public final class NurseReportCallback implements LoginCallback {
    public final NurseTrainSesionReport developerInfo;
    public final int pendingEditData;

    public NurseReportCallback(final NurseTrainSesionReport developerInfo, final int pendingEditData) {
        this.developerInfo = developerInfo;
        this.pendingEditData = pendingEditData;
    }

    @Override
    public final void onError(final String s) {
        AppUtils.showToast(developerInfo.getApplicationContext(), s);
    }

    @Override
    public final void onFailure(final JSONObject jsonObject) {
        // If the failure body has no "error" key, the exception is printed and no toast is shown.
        String concat = null;
        try {
            concat = jsonObject.getString("error");
            AppUtils.showToast(developerInfo.getApplicationContext(), concat);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLogout() {
        // Logout clears all stored preferences and finishes this screen before opening login, so
        // Back does not return here.
        AppUtils.showToast(developerInfo.getApplicationContext(), "logout");
        developerInfo.prefs.clearSession();
        developerInfo.finish();
        developerInfo.startActivity(new Intent(developerInfo, LoginActivity.class));
    }

    @Override
    public final void onNetworkError(final String s) {
        AppUtils.showToast(developerInfo.getApplicationContext(), s);
    }

    @Override
    public final void onSuccess(final JSONObject jsonObject) {
        try {
            // Request 1 fills both counters from the first element of "data", then sends request
            // 2. The session list therefore loads only after the totals succeed.
            if (pendingEditData == 1) {
                JSONObject off = jsonObject.getJSONArray("data").getJSONObject(0);
                developerInfo.binding.sessionCountText.setText(off.getString("training_session_conducted"));
                developerInfo.binding.nursesTrainedText.setText(off.getString("nurses_trained"));
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("get_total_nurse_training_sessiondata", "true");
                developerInfo.submitData(2, hashMap);
            }
            if (pendingEditData == 2) {
                JSONArray array = jsonObject.getJSONArray("data");
                // An empty "data" array leaves the current list and adapter unchanged.
                if (array.length() > 0) {
                    developerInfo.sessionList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject value = array.getJSONObject(i);
                        ClassSessionRecord record = new ClassSessionRecord();
                        record.sessionDateTime = value.getString("sessiondateandtime");
                        record.trainer = value.getString("trainer");
                        record.noOfTrainees = value.getString("no_of_trainees");
                        // trainerdata1 and traineesdata1 are optional. Each is stored as JSON text
                        // and left unset when absent.
                        if (value.has("trainerdata1")) {
                            record.trainerData = value.getJSONArray("trainerdata1").toString();
                        }
                        if (value.has("traineesdata1")) {
                            record.traineesData = value.getJSONArray("traineesdata1").toString();
                        }
                        developerInfo.sessionList.add(record);
                    }
                    if (developerInfo.sessionList.size() > 0) {
                        // The adapter and layout manager are rebuilt on every non-empty response.
                        developerInfo.sessionAdapter = new SessionListAdapter(developerInfo.sessionList, Objects.requireNonNull(developerInfo));
                        developerInfo.layoutManager = new LinearLayoutManager(developerInfo);
                        developerInfo.layoutManager.setOrientation(1);
                        ((RecyclerView) developerInfo.binding.recyclerView).setLayoutManager(developerInfo.layoutManager);
                        ((RecyclerView) developerInfo.binding.recyclerView).setAdapter(developerInfo.sessionAdapter);
                        developerInfo.sessionAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // A missing key stops parsing. Records added before it stay in sessionList, but the
            // adapter is not rebuilt.
            e.printStackTrace();
        }
    }
}
