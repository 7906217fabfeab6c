/*
 * Shows a profile form filled in from the launching intent, lets the user re-pick designation,
 * working condition, facility type and facility name from a searchable list dialog, and submits
 * the edited values. onCreate checks that every required view exists, builds the binding, fills
 * the text views and routes the form's clicks to one shared listener. Each click builds a
 * parameter map and passes it, with a numeric request type, to fetchData, which sends it through
 * ApiClient with an EditProfileCallback. showSelectionDialog and showSelectionList display a list;
 * picking a row writes its name into the tapped view and its id and name into the fields the
 * submit click later reads. The back button and the hardware back key both finish this screen and
 * open MyProfileActivity.
 */
package com.galsavio.apcarecompanion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavio.MyProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.adapter.RowSelectedListener;
import app.adapter.SelectionAdapter;
import app.auth.ApiClient;
import app.common.AppUtils;
import app.common.SessionManager;
import databinding.EditProfileBinding;
import app.listeners.EditProfileCallback;
import app.listeners.EditProfileSearchWatcher;
import app.model.ClassSessionRecord;
import app.model.ListItem;
import views.ViewFinder;

public class EditProfileActivity extends AppCompatActivity {

    public EditProfileBinding binding;
    public SessionManager prefs;

    /**
     * Public option lists, one for each pickable field; none of this class's own methods write to
     * them.
     */
    public ArrayList<ListItem> designationList = new ArrayList<>();
    public ArrayList<ListItem> workingConditionList =new ArrayList<ListItem>();
    public ArrayList<ListItem> facilityTypeList =new ArrayList<ListItem>();
    public ArrayList<ListItem> facilityNameList =new ArrayList<ListItem>();
    public ArrayList<ListItem> totList =new ArrayList<ListItem>();

    /**
     * Current form state; onCreate overwrites these empty defaults with getStringExtra results,
     * which are null for any extra the intent lacks.
     */
    public String name="";
    public String phoneNumber="";
    public String cfmsNumber= "";
    public String designation = "";
    public String facilityName = "";
    public String facilityType = "";
    public String workingCondition = "";
    public String totDate = "";
    public String serialNumber="";
    /**
     * Ids sent on submit in place of display names; a pick in the list dialog updates them
     * together with the matching name fields.
     */
    public String facilityCode="";
    public String designationId="";
    public String workingConditionId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so root is the layout's own top view, which is later cast to
        // LinearLayout.
        View root = getLayoutInflater().inflate(R.layout.activity_edit_profile, null, false);
        // id of the first required view that is missing from the layout
        int missingId = R.id.ETcfms;
        // Each nesting level sets missingId to the view it is about to look up; if that lookup
        // returns null, control falls out of the nest to the throw at the end with that id. RGToT,
        // iv_menu and tv_heading are only checked for presence and are not handed to the binding.
        TextView cfmsView = (TextView) ViewFinder.findChildView(R.id.ETcfms, root);
        if (cfmsView != null) {
            missingId = R.id.RGToT;
            if (ViewFinder.findChildView(R.id.RGToT, root) != null) {
                missingId = R.id.TVSubmit;
                TextView submitView = (TextView) ViewFinder.findChildView(R.id.TVSubmit, root);
                if (submitView != null) {
                    missingId = R.id.TVToT;
                    TextView totView = (TextView) ViewFinder.findChildView(R.id.TVToT, root);
                    if (totView != null) {
                        missingId = R.id.TVWorkingConditionArea;
                        TextView workingConditionView = (TextView) ViewFinder.findChildView(R.id.TVWorkingConditionArea, root);
                        if (workingConditionView != null) {
                            missingId = R.id.TVmobile;
                            TextView mobileView = (TextView) ViewFinder.findChildView(R.id.TVmobile, root);
                            if (mobileView != null) {
                                missingId = R.id.TvDesignation;
                                TextView designationView = (TextView) ViewFinder.findChildView(R.id.TvDesignation, root);
                                if (designationView != null) {
                                    missingId = R.id.TvFacilityName;
                                    TextView facilityNameView = (TextView) ViewFinder.findChildView(R.id.TvFacilityName, root);
                                    if (facilityNameView != null) {
                                        missingId = R.id.TvFacilityType;
                                        TextView facilityTypeView = (TextView) ViewFinder.findChildView(R.id.TvFacilityType, root);
                                        if (facilityTypeView != null) {
                                            missingId = R.id.TvUserName;
                                            TextView userNameView = (TextView) ViewFinder.findChildView(R.id.TvUserName, root);
                                            if (userNameView != null) {
                                                missingId = R.id.iv_back;
                                                ImageView backView = (ImageView) ViewFinder.findChildView(R.id.iv_back, root);
                                                if (backView != null) {
                                                    missingId = R.id.iv_menu;
                                                    if (ViewFinder.findChildView(R.id.iv_menu, root) != null) {
                                                        missingId = R.id.tv_heading;
                                                        if (ViewFinder.findChildView(R.id.tv_heading, root) != null) {
                                                            // Reached only when all twelve lookups succeeded;
                                                            // throws ClassCastException if the layout's root is
                                                            // not a LinearLayout.
                                                            LinearLayout layout = (LinearLayout) root;
                                                            binding = new EditProfileBinding(layout, cfmsView, submitView, totView,
                                                                    workingConditionView, mobileView, designationView, facilityNameView,
                                                                    facilityTypeView, userNameView, backView);
                                                            setContentView(layout);
                                                            prefs =  new SessionManager(this);

                                                            Intent intent = getIntent();
                                                            // Keys must match the ones the launching screen
                                                            // puts; a missing key leaves the field null, and
                                                            // setText(null) shows empty text.
                                                            name = intent.getStringExtra("name");
                                                            phoneNumber = intent.getStringExtra("number");
                                                            cfmsNumber = intent.getStringExtra("cfms");
                                                            designation = intent.getStringExtra("designation");
                                                            facilityName = intent.getStringExtra("fName");
                                                            facilityType = intent.getStringExtra("fType");
                                                            workingCondition = intent.getStringExtra("working");
                                                            totDate = intent.getStringExtra("date");
                                                            serialNumber= intent.getStringExtra("slno");
                                                            facilityCode=intent.getStringExtra("fcode");
                                                            workingConditionId =intent.getStringExtra("workID");
                                                            designationId =intent.getStringExtra("DesigID");
                                                            intent.getStringExtra("DateID");

                                                            // The launching intent must carry a bundle under
                                                            // "key", or getBundleExtra returns null and the next
                                                            // line throws NullPointerException.
                                                            Bundle bundle = intent.getBundleExtra("key");
                                                            ClassSessionRecord bean = bundle.getParcelable("bean");

                                                            binding.userName.setText(name);
                                                            binding.mobile.setText(phoneNumber);
                                                            binding.cfms.setText(cfmsNumber);
                                                            binding.designation.setText(designation);
                                                            binding.facilityType.setText(facilityType);
                                                            binding.facilityName.setText(facilityName);
                                                            binding.workingCondition.setText(workingCondition);
                                                            binding.totDate.setText(totDate);

                                                            // All five views share one listener, which tells
                                                            // them apart by view id.
                                                            binding.designation.setOnClickListener(clickListener);
                                                            binding.workingCondition.setOnClickListener(clickListener);
                                                            binding.submit.setOnClickListener(clickListener);
                                                            binding.facilityType.setOnClickListener(clickListener);
                                                            binding.facilityName.setOnClickListener(clickListener);


                                                            // Finishes this screen and opens the profile screen,
                                                            // as the hardware back key in onKeyDown does.
                                                            binding.back.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    // finish() only marks this activity to close, so the
                                                                    // following startActivity still runs from it.
                                                                    Intent intent = new Intent(EditProfileActivity.this, MyProfileActivity.class);
                                                                    finish();
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                            // Returning here is what keeps a fully built screen
                                                            // from reaching the throw below.
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name so the message says
        // which view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * This is a field initializer, so the listener already exists when onCreate assigns it.
     * Request types 1 to 6 tell EditProfileCallback which request a response belongs to.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Separate if checks rather than else-if; the ids are distinct, so at most one branch
            // runs per click.
            if (v.getId() == R.id.TvDesignation){
                HashMap<String, String> params = new HashMap<>();

                params.put("getdesignation","true");
                fetchData(1, params);
            }
            if (v.getId() == R.id.TVWorkingConditionArea){
                HashMap<String, String> params = new HashMap<>();
                params.put("getprofile_condition_area_type","true");
                fetchData(2, params);
            }
            if (v.getId() == R.id.TVToT){
                HashMap<String, String> params = new HashMap<>();
                params.put("getdate_of_tot","true");
                fetchData(3, params);
            }
            if (v.getId() == R.id.TVSubmit){

                // The CFMS number is read from the text field at submit time, while the other
                // submitted values come from fields set by the intent or by list picks.
                cfmsNumber = binding.cfms.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("editregisterdata","true");
                params.put("slno",serialNumber);
                params.put("phone_no",phoneNumber);
                params.put("cfms",cfmsNumber);
                params.put("designation",designationId);
                params.put("facility_type",facilityType);
                // The facility code goes under "facility_name", and the designation and
                // working-condition ids are sent rather than their display names.
                params.put("facility_name",facilityCode);
                params.put("working_condition_area",workingConditionId);
                // The username comes from the decrypted session store rather than from the form.
                params.put("username",prefs.getDecrypted("MoAp_Username"));
                fetchData(4, params);
            }
            if (v.getId() == R.id.TvFacilityType){
                HashMap<String, String> params = new HashMap<>();
                params.put("getfacility_type","true");
                fetchData(5, params);
            }
            if (v.getId() == R.id.TvFacilityName){
                HashMap<String, String> params = new HashMap<>();
                params.put("getfacility_name","true");
                // The facility-name request is filtered by whatever facilityType holds now: the
                // intent's text at first, or the id from the latest facility-type pick.
                params.put("facility_type",facilityType);
                fetchData(6, params);
            }
        }
    };

    /**
     * Builds and shows the dialog, then looks up its recycler and search field, attaches a search
     * watcher holding the same items, target view and type, and fills the recycler with the full
     * list. The types string picks which activity fields a chosen row updates.
     */
    public static void showSelectionDialog(EditProfileActivity editProfileActivity, TextView textView, ArrayList items, String types) {

        final Dialog dialog = new Dialog(editProfileActivity, R.style.SuccessFailureDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.selection_recyclerview2);
        Objects.requireNonNull(dialog.getWindow()).setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets keep-screen-on on the activity's window, not the dialog's; it stays set until
        // something clears it.
        editProfileActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dialog.show();
        // These lookups run after setContentView on the dialog, so they search the selection
        // layout.
        RecyclerView recyclerView = dialog.findViewById(R.id.Rv_Selection);
        EditText editText = dialog.findViewById(R.id.EtSearch);
        editText.addTextChangedListener(new EditProfileSearchWatcher(editProfileActivity, items, recyclerView, types, dialog, textView));
        editProfileActivity.showSelectionList(items, recyclerView, types, dialog, textView);
    }
    /**
     * Builds a new adapter on each call; its row callback closes the dialog, copies the chosen
     * name into textView, then stores the row's id and name by type.
     */
    public final void showSelectionList(final ArrayList<ListItem> items, RecyclerView recyclerView,final String type, final Dialog dialog, final TextView textView) {
        try {
            SelectionAdapter adapter = new SelectionAdapter(items, new RowSelectedListener() {
                @Override
                public void onItemSelected(ListItem item) {

                    dialog.dismiss();
                    textView.setText(item.name);
                    try {
                        // An unknown type only sets the text. For example, in "designation" mode a
                        // row with id "7" sets designationId to "7" and designation to that row's
                        // name.
                        switch (type){
                            case "fname":{

                                facilityCode=item.id;
                                facilityName=item.name;
                                break;
                            }
                            // Only the id is kept, and facilityName and facilityCode keep their
                            // earlier values, so a new facility type does not clear an already
                            // chosen facility.
                            case "ftype":{
                                facilityType=item.id;
                                break;
                            }
                            case "tot":
                                break;
                            case "workingCondition":{
                                workingConditionId=item.id;
                                workingCondition=item.name;
                                break;
                            }
                            case "designation":{
                                designationId = item.id;
                                designation=item.name;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The layout manager takes this activity as its context; it must be set before the
            // recycler can lay out any rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(EditProfileActivity.this));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Back Navigation

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, so holding the key does not repeat
        // the navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            EditProfileActivity.this.finish();
            startActivity(new Intent(EditProfileActivity.this, MyProfileActivity.class));
        }
        // The method does not call super and returns false for every key, including back after it
        // has been handled.
        return false;
    }

    /**
     * Sends nothing when offline; otherwise EditProfileCallback receives this activity and
     * requestType so it can tell which request a response answers.
     */
    public final void fetchData(int requestType, HashMap params) {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.sendRequest(new EditProfileCallback(this, requestType), params, this, "show");

        } else {
            AppUtils.showToast(getApplicationContext(), "Need internet connection");
        }
    }
}
