/*
 * One click listener handles six views and turns each tap into a request numbered 1 to 6 through
 * fetchData. Fetch requests ask for designations, working condition areas, ToT dates, facility
 * types or facility names, and ProfileCreationCallback gets the reply. The dialog from
 * showSelectionDialog lists a fetched list, and a pick stores the item's id in the matching field.
 * The submit tap sends those fields as request 4. Facility names depend on the facility type, so
 * the type should be picked first.
 */
package com.galsavio.apcarecompanion;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.adapter.RowSelectedListener;
import app.adapter.SelectionAdapter;
import app.auth.ApiClient;
import app.common.AppUtils;
import app.common.SessionManager;
import app.listeners.ProfileCreationCallback;
import app.listeners.ProfileCreationSearchWatcher;
import app.model.ListItem;
import databinding.ProfileCreationBinding;
import views.ViewFinder;

/**
 * First-login profile registration: designation, working condition area, ToT date, facility type
 * and facility name are picked from server lists, then registered (ProfileCreationCallback).
 */
public class ProfileCreationActivity extends AppCompatActivity {

    public ProfileCreationBinding binding;
    public SessionManager prefs;

    /**
     * The fetched lists are kept on the activity so each can be handed to showSelectionDialog and
     * the search watcher.
     */
    public ArrayList<ListItem> designationItems = new ArrayList<>();
    public ArrayList<ListItem> workingConditionItems = new ArrayList<>();
    public ArrayList<ListItem> totItems = new ArrayList<>();
    public ArrayList<ListItem> facilityTypeItems = new ArrayList<>();
    public ArrayList<ListItem> facilityNameItems = new ArrayList<>();

    /** The picked ids the registration sends. */
    public String designationId = "";
    public String workingConditionId = "";
    public String totId = "";
    /**
     * facilityType is both sent at registration and used as the filter for the facility-name
     * request.
     */
    public String facilityType = "";
    public String facilityCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_profile_creation, null, false);
        binding = new ProfileCreationBinding((TextView) ViewFinder.findChildView(R.id.TvDesignation, root),
                (TextView) ViewFinder.findChildView(R.id.TVWorkingConditionArea, root),
                (TextView) ViewFinder.findChildView(R.id.TVToT, root),
                (TextView) ViewFinder.findChildView(R.id.TvFacilityType, root),
                (TextView) ViewFinder.findChildView(R.id.TvFacilityName, root),
                (TextView) ViewFinder.findChildView(R.id.TVSubmit, root));
        setContentView(root);
        prefs = new SessionManager(this);

        // All six views share one listener, which tells them apart by view id.
        binding.designationText.setOnClickListener(clickListener);
        binding.workingConditionText.setOnClickListener(clickListener);
        binding.totText.setOnClickListener(clickListener);
        binding.facilityTypeText.setOnClickListener(clickListener);
        binding.facilityNameText.setOnClickListener(clickListener);
        binding.submit.setOnClickListener(clickListener);
    }

    /**
     * Request types 1 to 6 tell ProfileCreationCallback which reply it gets; the lists are asked
     * for by the same keys as on EditProfileActivity.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh map per tap, so keys from an earlier request never leak into the next.
            HashMap<String, String> params = new HashMap<>();
            // The checks are separate ifs rather than else-ifs, but the ids differ, so exactly one
            // branch runs per tap.
            if (v.getId() == R.id.TvDesignation) {
                params.put("getdesignation", "true");
                fetchData(1, params);
            }
            if (v.getId() == R.id.TVWorkingConditionArea) {
                params.put("getprofile_condition_area_type", "true");
                fetchData(2, params);
            }
            if (v.getId() == R.id.TVToT) {
                params.put("getdate_of_tot", "true");
                fetchData(3, params);
            }
            // Unpicked fields are still sent, as empty strings. For example, submitting before
            // choosing a ToT date sends date_of_tot as "".
            if (v.getId() == R.id.TVSubmit) {
                params.put("registerdata", "true");
                params.put("username", prefs.getDecrypted("MoAp_Username"));
                params.put("designation", designationId);
                params.put("working_condition_area", workingConditionId);
                params.put("date_of_tot", totId);
                params.put("facility_type", facilityType);
                params.put("facility_name", facilityCode);
                fetchData(4, params);
            }
            if (v.getId() == R.id.TvFacilityType) {
                params.put("getfacility_type", "true");
                fetchData(5, params);
            }
            // If no facility type has been picked, facility_type goes out as "" and the server
            // gets an unfiltered or empty request.
            if (v.getId() == R.id.TvFacilityName) {
                params.put("getfacility_name", "true");
                params.put("facility_type", facilityType);
                fetchData(6, params);
            }
        }
    };

    /**
     * The searchable pick list; types tells setupSelectionList which id a pick stores, textView
     * shows the picked name.
     */
    public static void showSelectionDialog(ProfileCreationActivity activity, TextView textView, ArrayList<ListItem> items, String types) {
        final Dialog dialog = new Dialog(activity, R.style.SuccessFailureDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.selection_recyclerview2);
        // requireNonNull makes a missing window fail here with a NullPointerException.
        Objects.requireNonNull(dialog.getWindow()).setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The keep-screen-on flag is set on the activity's window, not the dialog's, and nothing
        // here clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dialog.show();
        RecyclerView recyclerView = dialog.findViewById(R.id.Rv_Selection);
        EditText editText = dialog.findViewById(R.id.EtSearch);
        // The watcher gets the same arguments as setupSelectionList so it can rebuild the list
        // from items as the search text changes.
        editText.addTextChangedListener(new ProfileCreationSearchWatcher(activity, items, recyclerView, types, dialog, textView));
        // The first fill shows the whole list before any search text is typed.
        activity.setupSelectionList(items, recyclerView, types, dialog, textView);
    }

    /**
     * Fills the list; a pick closes the dialog, shows the item's name and keeps its id by type.
     */
    public void setupSelectionList(final ArrayList<ListItem> items, RecyclerView recyclerView, final String type, final Dialog dialog, final TextView label) {
        // The row listener captures the dialog, label and type, so each dialog writes only to its
        // own field.
        SelectionAdapter adapter = new SelectionAdapter(items, new RowSelectedListener() {
            @Override
            public void onItemSelected(ListItem item) {
                dialog.dismiss();
                label.setText(item.name);
                // The type string picks the field. For example, "ftype" with an item whose id is 7
                // sets facilityType to "7". An unknown type still closes the dialog and shows the
                // name, but stores no id.
                switch (type) {
                    case "designation":
                        designationId = item.id;
                        break;
                    case "workingCondition":
                        workingConditionId = item.id;
                        break;
                    case "tot":
                        totId = item.id;
                        break;
                    case "ftype":
                        facilityType = item.id;
                        break;
                    case "fname":
                        facilityCode = item.id;
                        break;
                }
            }
        });
        // A new LinearLayoutManager is set on every fill, since each dialog has its own
        // RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(ProfileCreationActivity.this));
        recyclerView.setAdapter(adapter);
    }

    public final void fetchData(int requestType, HashMap params) {
        // Offline, the tap only shows a toast, and no dialog or registration follows.
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.sendRequest(new ProfileCreationCallback(this, requestType), params, this, "show");
        } else {
            AppUtils.showToast(getApplicationContext(), "Need internet connection");
        }
    }
}
