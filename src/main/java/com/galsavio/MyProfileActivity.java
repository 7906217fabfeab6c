/*
 * Shows the signed-in user's profile in two stages. The screen is first filled from values
 * decrypted out of the stored session, then, when a network is available, from the server's
 * getprofiledata reply, which replaces the whole JSON object and redraws. The single profile field
 * is the shared state: showProfile reads it, the request callback swaps it, and the edit button
 * copies its entries into the extras for EditProfileActivity. A logout reply clears the session
 * and opens LoginActivity, while every other failure only shows a toast.
 */
package com.galsavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavio.apcarecompanion.EditProfileActivity;
import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.ApiClient;
import app.auth.LoginCallback;
import app.common.AppUtils;
import app.common.SessionManager;
import app.model.ClassSessionRecord;

/**
 * "My Profile" from the home drawer: the user's profile as the server holds it (the stored one
 * until the reply comes), and the way to EditProfileActivity.
 */
public class MyProfileActivity extends AppCompatActivity {

    /**
     * Created in onCreate before anything reads it. The logout callback also uses it to clear the
     * session.
     */
    public SessionManager prefs;
    /** The profile under the server's keys: names, the ids that EditProfileActivity sends back, slno and cfms. */
    public JSONObject profile = new JSONObject();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        prefs = new SessionManager(this);
        // The puts can be chained because put returns the same object. These stored values stand
        // in until the server answers, and keys not set here, such as slno, cfms and the id keys,
        // read as empty strings through optString.
        try {
            profile.put("name", prefs.getDecrypted("MoAp_Name")).put("mobile", prefs.getDecrypted("MoAp_Mobile"))
                    .put("designation", prefs.getDecrypted("MoAp_Designation")).put("date_of_tot", prefs.getDecrypted("TotDate"))
                    .put("facility_type", prefs.getDecrypted("MoAp_Facility_Type"))
                    .put("facility_code", prefs.getDecrypted("MoAp_Facility_Code"))
                    .put("facility_name", prefs.getDecrypted("MoAp_Facility_Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drawn now, so the screen shows the stored values while the request is pending or when
        // there is no network.
        showProfile();

        HashMap<String, String> params = new HashMap<>();
        params.put("getprofiledata", "true");
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.sendRequest(new LoginCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Only the first element of data is used, and it replaces the stored seed
                        // entirely. Any key the reply leaves out is therefore shown empty instead
                        // of keeping its stored value.
                        profile = response.getJSONArray("data").getJSONObject(0);
                        showProfile();
                    } catch (JSONException e) {
                        // A reply with no data array, or an empty one, throws here and leaves the
                        // stored profile on screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLogout() {
                    AppUtils.showToast(getApplicationContext(), "logout");
                    prefs.clearSession();
                    // finish runs before startActivity, so this screen is not left behind the
                    // login screen.
                    finish();
                    startActivity(new Intent(MyProfileActivity.this, LoginActivity.class));
                }

                @Override
                public void onFailure(JSONObject response) {
                    // optString gives an empty string when the reply has no error key, so this
                    // toast can be blank.
                    AppUtils.showToast(getApplicationContext(), response.optString("error"));
                }

                @Override
                public void onNetworkError(String message) {
                    AppUtils.showToast(getApplicationContext(), message);
                }

                @Override
                public void onError(String message) {
                    AppUtils.showToast(getApplicationContext(), message);
                }
            }, params, this, "show");
        } else {
            // With no network the stored values stay on screen, and nothing here tries the request
            // again.
            AppUtils.showToast(getApplicationContext(), "Need internet connection");
        }

        findViewById(R.id.TvEditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras EditProfileActivity reads, under the names it reads them.
                Bundle bundle = new Bundle();
                // An empty ClassSessionRecord is sent under key, wrapped in a Bundle because it is
                // Parcelable.
                bundle.putParcelable("bean", new ClassSessionRecord());
                // The values come from whichever profile is current: the server's once it has
                // arrived, otherwise the stored seed, in which the id extras, slno and cfms are
                // empty.
                Intent intent = new Intent(MyProfileActivity.this, EditProfileActivity.class)
                        .putExtra("name", profile.optString("name"))
                        .putExtra("number", profile.optString("mobile"))
                        .putExtra("cfms", profile.optString("cfms"))
                        .putExtra("designation", profile.optString("designation"))
                        .putExtra("fName", profile.optString("facility_name"))
                        .putExtra("fType", profile.optString("facility_type"))
                        .putExtra("working", profile.optString("working_condition_area"))
                        .putExtra("date", profile.optString("date_of_tot"))
                        .putExtra("slno", profile.optString("slno"))
                        .putExtra("fcode", profile.optString("facility_code"))
                        .putExtra("workID", profile.optString("working_condition_area_id"))
                        .putExtra("DesigID", profile.optString("designation_id"))
                        .putExtra("DateID", profile.optString("date_of_tot_id"))
                        .putExtra("key", bundle);
                // This screen finishes before EditProfileActivity opens, so going back from there
                // does not land here.
                finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Called again after every change to profile. optString turns any missing key into an empty
     * string instead of throwing.
     */
    private void showProfile() {
        ((TextView) findViewById(R.id.TvUserName)).setText(profile.optString("name"));
        ((TextView) findViewById(R.id.TVmobile)).setText(profile.optString("mobile"));
        ((TextView) findViewById(R.id.TvDesignation)).setText(profile.optString("designation"));
        ((TextView) findViewById(R.id.TVToT)).setText(profile.optString("date_of_tot"));
        ((TextView) findViewById(R.id.TvFacilityType)).setText(profile.optString("facility_type"));
        ((TextView) findViewById(R.id.TvFacilityName)).setText(profile.optString("facility_name"));
    }
}
