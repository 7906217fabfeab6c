package com.galsavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavio.apcarecompanion.EditProfileActivity;
import com.galsavio.apcarecompanion.R;

import app.common.SessionManager;
import app.model.ClassSessionRecord;

/**
 * "My Profile" from the home drawer: the stored profile, and the way to EditProfileActivity.
 */
public class MyProfileActivity extends AppCompatActivity {

    public SessionManager prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        prefs = new SessionManager(this);

        ((TextView) findViewById(R.id.TvUserName)).setText(prefs.getDecrypted("MoAp_Name"));
        ((TextView) findViewById(R.id.TVmobile)).setText(prefs.getDecrypted("MoAp_Mobile"));
        ((TextView) findViewById(R.id.TvDesignation)).setText(prefs.getDecrypted("MoAp_Designation"));
        ((TextView) findViewById(R.id.TVToT)).setText(prefs.getDecrypted("TotDate"));
        ((TextView) findViewById(R.id.TvFacilityType)).setText(prefs.getDecrypted("MoAp_Facility_Type"));
        ((TextView) findViewById(R.id.TvFacilityName)).setText(prefs.getDecrypted("MoAp_Facility_Name"));

        findViewById(R.id.TvEditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras EditProfileActivity reads; ids not stored on the device go empty,
                // and the server keeps those values.
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", new ClassSessionRecord());
                Intent intent = new Intent(MyProfileActivity.this, EditProfileActivity.class)
                        .putExtra("name", prefs.getDecrypted("MoAp_Name"))
                        .putExtra("number", prefs.getDecrypted("MoAp_Mobile"))
                        .putExtra("cfms", "")
                        .putExtra("designation", prefs.getDecrypted("MoAp_Designation"))
                        .putExtra("fName", prefs.getDecrypted("MoAp_Facility_Name"))
                        .putExtra("fType", prefs.getDecrypted("MoAp_Facility_Type"))
                        .putExtra("working", "")
                        .putExtra("date", prefs.getDecrypted("TotDate"))
                        .putExtra("slno", "")
                        .putExtra("fcode", prefs.getDecrypted("MoAp_Facility_Code"))
                        .putExtra("workID", "")
                        .putExtra("DesigID", "")
                        .putExtra("DateID", "")
                        .putExtra("key", bundle);
                finish();
                startActivity(intent);
            }
        });
    }
}
