/*
 * Runs the screen that records a class-attendance session. onCreate checks that every required
 * view exists, builds the binding, puts the logged-in user's row into the conductor list and
 * selectedMembers, and connects each widget to a listener object that gets this activity. The
 * shared public fields hold the form state: location fix, selected members, chosen date, selected
 * location and uploaded file name. Listeners, dialogs, the GPS broadcast receiver and the upload
 * task all read and write these fields. Captured or picked files arrive through onActivityResult,
 * go to the server in UploadTask, and when the upload is an image the server's copy is shown in
 * the image slot.
 */
package com.galsavio.apcarecompanion;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.AttendanceGpsClickListener;
import app.listeners.AttendanceResponseCallback;
import app.listeners.SearchClickListener;
import app.listeners.SelectedMembersClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.FirstParticipantTypeListener;
import app.listeners.AttendanceSearchWatcher;
import app.listeners.LocationResultHandler;
import app.listeners.SecondParticipantTypeListener;
import app.listeners.AttendanceHomeListener;
import app.listeners.WorkingConditionListener;
import app.listeners.AttendanceTypeListener;
import app.listeners.DatePickerListener;
import app.listeners.SessionConductorClickListener;
import app.listeners.MothersCountWatcher;
import app.listeners.FamilyMothersWatcher;
import app.listeners.AttendanceAddParticipantListener;
import app.listeners.AttendanceAddStudentListener;
import app.listeners.AttendanceAddGuestListener;
import app.listeners.CameraCaptureListener;
import app.listeners.AttendanceSubmitListener;

import app.adapter.AttendanceAdapter;
import app.adapter.ClassAdapter;
import app.adapter.SessionAdapter;
import app.adapter.RowSelectedListener;
import app.adapter.SelectionAdapter;

import binding.ActivityBinding;

import app.model.AttendanceItem;

import app.model.ListItem;

import app.auth.ApiClient;

import app.common.AppUtils;
import app.common.SessionManager;

import views.ViewFinder;

/**
 * The activity implements the GoogleApiClient connection callbacks so requestLocation can register
 * it with the client builder. Its state is kept in public fields, and the listener objects built
 * in onCreate receive the activity itself.
 */
public class CcpClassAttendance extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set in onCreate only after every required view is found. Each method that touches views goes
     * through it, so none of them may run before onCreate finishes.
     */
    public ActivityBinding binding;
    public SessionAdapter sessionAdapter;
    public ClassAdapter classAdapter;
    public LinearLayoutManager layoutManager;
    public ArrayList<HashMap<String, String>> rawItems = new ArrayList<>();
    public ArrayList<ListItem> listItems = new ArrayList<>();

    /**
     * Each entry is a map with "name" and "username" keys. onCreate adds the logged-in user as the
     * first entry, and showNurseDialog pre-checks any nurse row whose username matches an entry
     * here, ignoring case.
     */
    public ArrayList<HashMap<String, String>> selectedMembers = new ArrayList<>();
    public String trainerName = "", trainerPhone = "", traineeName = "", traineePhone = "";
    public int count = 0;
    /**
     * calendar starts at the current time and holds the session date picked through
     * dateSetListener.
     */
    public Calendar calendar = Calendar.getInstance(), minDateCalendar = Calendar.getInstance();
    /**
     * The pattern zero-pads day and month with dashes between them, so day 7 with month index 0
     * prints as 07-01 followed by the four-digit year.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    public ArrayList<ListItem> participantList = new ArrayList<>(), guestList = new ArrayList<>(),
            locationList = new ArrayList<>();
    /**
     * latitude and longitude stay empty until dataReceiver accepts a fix. selectedLocation gets
     * the id of the item chosen in a "location" selection dialog. uploadedFileName is filled from
     * the server's "filename" after an image upload succeeds.
     */
    public String accuracy = "", latitude = "", longitude = "", uploadedFileName = "", pendingText = "", selectedLocation = "";
    /**
     * onActivityResult request 100 uses imageTag to name the captured image file, and the same
     * request then reloads it from the session key "mrtag".
     */
    public String imageTag = "";
    /**
     * classFlag is static, so all instances of this activity in the process share one value.
     */
    public static int classFlag;
    public String areaType = "", firstParticipantType = "", secondParticipantType = "", mothersTrained = "", familyMembersTrained = "";
    public int totalTrained;
    public ArrayList<ListItem> studentList = new ArrayList<>(), classTopicList = new ArrayList<>();

    public ArrayList<AttendanceItem> attendanceItems = new ArrayList<>();
    public SessionManager sessionManager;
    public AttendanceAdapter attendanceAdapter;
    public IntentFilter intentFilter;
    /**
     * Receives location fixes broadcast with action "DATA". A fix is accepted only when its
     * accuracy is 500 or less. On acceptance the receiver unregisters itself and broadcasts
     * "stop", so no later fixes reach it unless something registers it again.
     */
    public BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The action is trimmed and compared ignoring case, so an action of " data " also
            // matches.
            if (intent.getAction().trim().equalsIgnoreCase("DATA")) {
                AppUtils.dismissProgressDialog();

                Bundle extras = intent.getExtras();
                String lat = extras.getString("Lat");
                String lng = extras.getString("Lon");
                // The accuracy field is written before the threshold check, so a rejected fix
                // still leaves its accuracy in the field. The extra must be a numeric string,
                // because Double.parseDouble throws on anything else.
                accuracy = extras.getString("Accuracy");
                // Example: an accuracy of "320.5" passes and the fix is kept. An accuracy of "812"
                // fails and only a toast is shown, while the receiver stays registered and waits
                // for a better fix.
                if (Double.parseDouble(accuracy) <= 500) {
                    // intentFilter is cleared together with the unregister, and the "stop"
                    // broadcast follows it.
                    unregisterReceiver(dataReceiver);
                    intentFilter = null;
                    Intent stop = new Intent();
                    stop.setAction("stop");
                    sendBroadcast(stop);
                    Log.e("Accuracy reached", accuracy);
                    if (!lat.equalsIgnoreCase(null) || !lat.equalsIgnoreCase("")
                            || !lng.equalsIgnoreCase(null) || !lng.equalsIgnoreCase("")) {
                        // The coordinates are kept as the raw strings from the extras. The refresh
                        // view is made visible and the location label shows both values.
                        latitude = lat;
                        longitude = lng;
                        binding.TvRefreshGPD.setVisibility(View.VISIBLE);
                        binding.TvRefreshLoaction.setText("Latitude : " + latitude + " Longitude : " + longitude);
                    }
                } else {
                    // The toast shows the rejected accuracy, for example "Accuracy is high 812".
                    Toast.makeText(context, "Accuracy is high " + accuracy, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        @SuppressLint("InlinedApi")
        public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            // DatePicker and Calendar both count months from zero, so the month is copied
            // unchanged. Month index 2 therefore prints as 03 in TvSesDate.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            binding.TvSesDate.setText(dateFormat.format(calendar.getTime()));
        }
    };

    /**
     * Builds the nurse picker dialog from a server response. Every element of the "data" array
     * becomes a row with name, username and a checkbox. Rows already in selectedMembers start
     * checked. The confirm button gets the row container and the dialog, so it can read the
     * checkbox states.
     */
    public static void showNurseDialog(CcpClassAttendance ccpClassAttendance, JSONObject response) {

        try {
            Dialog dialog = new Dialog(ccpClassAttendance, R.style.SuccessFailureDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancellable, so back presses and taps outside do nothing. Only the
            // confirm and cancel listeners can close it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.nurse_card);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // FLAG_KEEP_SCREEN_ON is added to the activity's window, not the dialog's, and nothing
            // here clears it.
            ccpClassAttendance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dialog.show();
            LinearLayout linearLayout = dialog.findViewById(R.id.LLDynamics);
            TextView tvConform = dialog.findViewById(R.id.Tvconform);
            TextView tvCancel = dialog.findViewById(R.id.Tvcancel);
            TextView tvFacilityName = dialog.findViewById(R.id.tvFacility);
            tvFacilityName.setText("Facility" + " : " + ccpClassAttendance.sessionManager.getDecrypted("ProFaciltyName"));
            TextView title = dialog.findViewById(R.id.tvtit);
            title.setText("Add More Nurses");
            TextView tvSearch = dialog.findViewById(R.id.TvSearch);
            EditText etSearch = dialog.findViewById(R.id.EtSearch);
            tvSearch.setOnClickListener(new SearchClickListener(ccpClassAttendance, etSearch));
            // The response must contain a "data" array whose elements each have "name" and
            // "username". If one is missing, a JSONException ends the loop in the catch; rows
            // added before it stay in the dialog that is already showing.
            JSONArray array = response.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                @SuppressLint("InflateParams") View view = View.inflate(ccpClassAttendance, R.layout.item_row_nurse, null);
                TextView rowName = view.findViewById(R.id.name);
                TextView rowUsername = view.findViewById(R.id.username);
                CheckBox checkBox = view.findViewById(R.id.Checked);
                rowName.setText(object.getString("name"));
                rowUsername.setText(object.getString("username"));
                // for selected checkbox
                for (int j = 0; j < ccpClassAttendance.selectedMembers.size(); j++) {
                    if (ccpClassAttendance.selectedMembers.get(j).get("username").equalsIgnoreCase(object.getString("username"))) {
                        checkBox.setChecked(true);
                    }
                }
                linearLayout.addView(view);
            }
            // The confirm listener gets the row container and the dialog, and the cancel listener
            // gets only the dialog.
            tvConform.setOnClickListener(new SelectedMembersClickListener(ccpClassAttendance, linearLayout, dialog));
            tvCancel.setOnClickListener(new DismissDialogClickListener(dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a client with this activity registered through the builder, then asks for
     * high-accuracy priority. The outcome of the settings check is handed to
     * LocationResultHandler with this activity.
     */
    public static void requestLocation(CcpClassAttendance activity) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(activity);
        builder.addOnConnectionFailedListener(activity);
        GoogleApiClient googleApiClient = builder.build();
        // connect() starts the connection and returns at once. The settings check below is issued
        // on this same client, and this activity's connection callbacks are empty.
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The requested update interval is 30000 ms and the fastest accepted interval is 5000 ms.
        // These values are used only to describe the request for the settings check.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(locationRequest);
        // setAlwaysShow(true) asks Play services to show the enable-location dialog without a
        // "never" choice. setNeedBle(false) means Bluetooth LE scanning is not required.
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addAllLocationRequests(requests).setAlwaysShow(true).setNeedBle(false).build();
        // check the location settings and let the callback ask for a resolution
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest)
                .setResultCallback(new LocationResultHandler(activity));
    }

    /**
     * Opens a cancellable list dialog for choosing a location. The search field's watcher gets the
     * full list, the RecyclerView, the dialog and the target label t. The first fill comes from
     * setupSelectionList with type "location", so a pick writes selectedLocation and t's text.
     */
    public static void showSelectionDialog(CcpClassAttendance ccpClassAttendance, TextView t, ArrayList<ListItem> listItems) {
        Dialog dialog = new Dialog(ccpClassAttendance, R.style.SuccessFailureDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.selection_recyclerview2);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ccpClassAttendance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialog.show();
        RecyclerView rv = dialog.findViewById(R.id.Rv_Selection);
        EditText etSearch = dialog.findViewById(R.id.EtSearch);
        // The watcher keeps the original listItems, so it can filter or rebuild the list as the
        // user types.
        etSearch.addTextChangedListener(new AttendanceSearchWatcher(ccpClassAttendance, listItems, rv, dialog, t));
        ccpClassAttendance.setupSelectionList(listItems, rv, "location", dialog, t);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_ccp_class_attendance, null, false);

        // Bind every view of the layout; the first missing one is reported after this block
        int id;
        // Each lookup first stores its id in id, and a missing view breaks out of the labelled
        // block. The code after the block then throws with the name of the first missing view.
        // When every view is found, the block ends in return and the throw never runs.
        missingId:
        {
            // Some ids, such as this one, are only checked for presence and are not passed into
            // ActivityBinding.
            id = R.id.EtConductBy;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.EtPhone1;
            EditText etPhone1 = (EditText) ViewFinder.findChildView(id, root);
            if (etPhone1 == null) {
                break missingId;
            }
            id = R.id.EtPhone2;
            EditText etPhone2 = (EditText) ViewFinder.findChildView(id, root);
            if (etPhone2 == null) {
                break missingId;
            }
            id = R.id.EtPhonenumber;
            EditText etPhonenumber = (EditText) ViewFinder.findChildView(id, root);
            if (etPhonenumber == null) {
                break missingId;
            }
            id = R.id.EtTraineeName;
            EditText etTraineeName = (EditText) ViewFinder.findChildView(id, root);
            if (etTraineeName == null) {
                break missingId;
            }
            id = R.id.EtTrainerName;
            EditText etTrainerName = (EditText) ViewFinder.findChildView(id, root);
            if (etTrainerName == null) {
                break missingId;
            }
            id = R.id.EtTrainerNameNurse;
            EditText etTrainerNameNurse = (EditText) ViewFinder.findChildView(id, root);
            if (etTrainerNameNurse == null) {
                break missingId;
            }
            id = R.id.EtTrainerPhonenumber;
            EditText etTrainerPhonenumber = (EditText) ViewFinder.findChildView(id, root);
            if (etTrainerPhonenumber == null) {
                break missingId;
            }
            id = R.id.EtTrainerPhonenumberNurse;
            EditText etTrainerPhonenumberNurse = (EditText) ViewFinder.findChildView(id, root);
            if (etTrainerPhonenumberNurse == null) {
                break missingId;
            }
            id = R.id.Etname1;
            EditText etname1 = (EditText) ViewFinder.findChildView(id, root);
            if (etname1 == null) {
                break missingId;
            }
            id = R.id.Etname2;
            EditText etname2 = (EditText) ViewFinder.findChildView(id, root);
            if (etname2 == null) {
                break missingId;
            }
            id = R.id.Img;
            ImageView img = (ImageView) ViewFinder.findChildView(id, root);
            if (img == null) {
                break missingId;
            }
            id = R.id.LLAddMember;
            LinearLayout llAddMember = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llAddMember == null) {
                break missingId;
            }
            id = R.id.LLAddTrainer;
            LinearLayout llAddTrainer = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llAddTrainer == null) {
                break missingId;
            }
            id = R.id.LLAddTrainerNurse;
            LinearLayout llAddTrainerNurse = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llAddTrainerNurse == null) {
                break missingId;
            }
            id = R.id.LLConductBy;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.LLImg;
            LinearLayout llImg = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llImg == null) {
                break missingId;
            }
            id = R.id.LLTraineeDetails;
            LinearLayout llTraineeDetails = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llTraineeDetails == null) {
                break missingId;
            }
            id = R.id.LLTrainer;
            LinearLayout llTrainer = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llTrainer == null) {
                break missingId;
            }
            id = R.id.LLTrainerNurse;
            LinearLayout llTrainerNurse = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llTrainerNurse == null) {
                break missingId;
            }
            id = R.id.LLanc1;
            LinearLayout llAnc1 = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llAnc1 == null) {
                break missingId;
            }
            id = R.id.LLanc2;
            LinearLayout llAnc2 = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llAnc2 == null) {
                break missingId;
            }
            id = R.id.LLanc3;
            LinearLayout llAnc3 = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llAnc3 == null) {
                break missingId;
            }
            id = R.id.LLpartDetailsDyn;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.LLpartDetailsDynNurse;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.LLparticipant;
            LinearLayout llParticipant = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llParticipant == null) {
                break missingId;
            }
            id = R.id.LLparticipant1;
            LinearLayout llParticipant1 = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llParticipant1 == null) {
                break missingId;
            }
            id = R.id.LLparticipant2;
            LinearLayout llParticipant2 = (LinearLayout) ViewFinder.findChildView(id, root);
            if (llParticipant2 == null) {
                break missingId;
            }
            id = R.id.RbAnc;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.RbPnc;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.RbSncu;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.Rg1;
            RadioGroup rg1 = (RadioGroup) ViewFinder.findChildView(id, root);
            if (rg1 == null) {
                break missingId;
            }
            id = R.id.Rg2;
            RadioGroup rg2 = (RadioGroup) ViewFinder.findChildView(id, root);
            if (rg2 == null) {
                break missingId;
            }
            id = R.id.RgClasstype;
            RadioGroup rgClasstype = (RadioGroup) ViewFinder.findChildView(id, root);
            if (rgClasstype == null) {
                break missingId;
            }
            id = R.id.RvTrainee;
            RecyclerView rvTrainee = (RecyclerView) ViewFinder.findChildView(id, root);
            if (rvTrainee == null) {
                break missingId;
            }
            id = R.id.RvTrainer;
            RecyclerView rvTrainer = (RecyclerView) ViewFinder.findChildView(id, root);
            if (rvTrainer == null) {
                break missingId;
            }
            id = R.id.RvTrainerNurse;
            RecyclerView rvTrainerNurse = (RecyclerView) ViewFinder.findChildView(id, root);
            if (rvTrainerNurse == null) {
                break missingId;
            }
            id = R.id.TBTvName;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.TBTvPhone;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.TBTvType;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.TvAddMem;
            TextView tvAddMem = (TextView) ViewFinder.findChildView(id, root);
            if (tvAddMem == null) {
                break missingId;
            }
            id = R.id.TvAddTrainer;
            TextView tvAddTrainer = (TextView) ViewFinder.findChildView(id, root);
            if (tvAddTrainer == null) {
                break missingId;
            }
            id = R.id.TvAddTrainerNurse;
            TextView tvAddTrainerNurse = (TextView) ViewFinder.findChildView(id, root);
            if (tvAddTrainerNurse == null) {
                break missingId;
            }
            id = R.id.TvAddTrainerNurse1;
            TextView tvAddTrainerNurse1 = (TextView) ViewFinder.findChildView(id, root);
            if (tvAddTrainerNurse1 == null) {
                break missingId;
            }
            id = R.id.TvConductBy;
            LinearLayout tvConductBy = (LinearLayout) ViewFinder.findChildView(id, root);
            if (tvConductBy == null) {
                break missingId;
            }
            id = R.id.TvFamTrained;
            EditText tvFamTrained = (EditText) ViewFinder.findChildView(id, root);
            if (tvFamTrained == null) {
                break missingId;
            }
            id = R.id.TvLocation;
            TextView tvLocation = (TextView) ViewFinder.findChildView(id, root);
            if (tvLocation == null) {
                break missingId;
            }
            id = R.id.TvMothTrained;
            EditText tvMothTrained = (EditText) ViewFinder.findChildView(id, root);
            if (tvMothTrained == null) {
                break missingId;
            }
            id = R.id.TvRefreshGPD;
            TextView tvRefreshGPD = (TextView) ViewFinder.findChildView(id, root);
            if (tvRefreshGPD == null) {
                break missingId;
            }
            id = R.id.TvRefreshLoaction;
            TextView tvRefreshLoaction = (TextView) ViewFinder.findChildView(id, root);
            if (tvRefreshLoaction == null) {
                break missingId;
            }
            id = R.id.TvSesDate;
            TextView tvSesDate = (TextView) ViewFinder.findChildView(id, root);
            if (tvSesDate == null) {
                break missingId;
            }
            id = R.id.TvSubmit;
            TextView tvSubmit = (TextView) ViewFinder.findChildView(id, root);
            if (tvSubmit == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildView(id, root);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_menu;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.rbfam1;
            RadioButton rbfam1 = (RadioButton) ViewFinder.findChildView(id, root);
            if (rbfam1 == null) {
                break missingId;
            }
            id = R.id.rbfam2;
            RadioButton rbfam2 = (RadioButton) ViewFinder.findChildView(id, root);
            if (rbfam2 == null) {
                break missingId;
            }
            id = R.id.rbmother1;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.rbmother2;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            id = R.id.tv_heading;
            if (ViewFinder.findChildView(id, root) == null) {
                break missingId;
            }
            // The inflated root must be a LinearLayout, or this cast throws a ClassCastException.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new ActivityBinding(rootLayout, etPhone1, etPhone2, etPhonenumber,
                    etTraineeName, etTrainerName, etTrainerNameNurse, etTrainerPhonenumber, etTrainerPhonenumberNurse,
                    etname1, etname2, img, llAddMember, llAddTrainer,
                    llAddTrainerNurse, llImg, llTraineeDetails, llTrainer,
                    llTrainerNurse, llAnc1, llAnc2, llAnc3,
                    llParticipant, llParticipant1, llParticipant2, rg1,
                    rg2, rgClasstype, rvTrainee, rvTrainer, rvTrainerNurse,
                    tvAddMem, tvAddTrainer, tvAddTrainerNurse, tvAddTrainerNurse1, tvConductBy,
                    tvFamTrained, tvLocation, tvMothTrained, tvRefreshGPD, tvRefreshLoaction,
                    tvSesDate, tvSubmit, ivBack, rbfam1, rbfam2);
            // The content view is set only after all the checks pass, so a layout missing any view
            // never reaches the screen.
            setContentView(rootLayout);
            // These three calls make the window draw its own status bar background, turn off the
            // translucent status bar and paint the bar in app_color.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
            // The SessionManager must exist before the getDecrypted calls that follow. Any use of
            // sessionManager before this line would find it null.
            sessionManager = new SessionManager(this);

            // Builds the conductor row for the logged-in user from the session values "MoAp_Name"
            // and "MoAp_Username". The row is shown in the TvConductBy container and the same map
            // is stored in selectedMembers.
            View view = View.inflate(CcpClassAttendance.this, R.layout.table_add_row_sesion, null);
            TextView rowName = view.findViewById(R.id.RowName);
            TextView rowUsername = view.findViewById(R.id.RowUsername);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            HashMap<String, String> row = new HashMap<>();
            row.put("name", sessionManager.getDecrypted("MoAp_Name"));
            row.put("username", sessionManager.getDecrypted("MoAp_Username"));
            rowName.setText(row.get("name"));
            rowUsername.setText(row.get("username"));
            // The user is added here, before any dialog opens, so selectedMembers is never empty
            // when showNurseDialog first runs.
            selectedMembers.add(row);
            binding.TvConductBy.addView(view);
            // Passing zero for all four sides removes any compound drawables the row layout puts
            // around the name.
            rowName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Every listener below receives this activity, so each one can reach the binding and
            // the public fields.
            binding.Rg1.setOnCheckedChangeListener(new FirstParticipantTypeListener(this));
            binding.Rg2.setOnCheckedChangeListener(new SecondParticipantTypeListener(this));
            binding.ivBack.setOnClickListener(new AttendanceHomeListener(this));
            binding.TvLocation.setOnClickListener(new WorkingConditionListener(this));
            binding.RgClasstype.setOnCheckedChangeListener(new AttendanceTypeListener(this));
            binding.TvSesDate.setOnClickListener(new DatePickerListener(this));
            binding.TvAddTrainerNurse1.setOnClickListener(new SessionConductorClickListener(this));
            binding.TvMothTrained.addTextChangedListener(new MothersCountWatcher(this));
            binding.TvFamTrained.addTextChangedListener(new FamilyMothersWatcher(this));
            binding.TvAddTrainer.setOnClickListener(new AttendanceAddParticipantListener(this));
            binding.TvAddTrainerNurse.setOnClickListener(new AttendanceAddStudentListener(this));
            binding.TvAddMem.setOnClickListener(new AttendanceAddGuestListener(this));
            binding.LLImg.setOnClickListener(new CameraCaptureListener(this));

            binding.TvSubmit.setOnClickListener(new AttendanceSubmitListener(this));
            binding.TvRefreshLoaction.setOnClickListener(new AttendanceGpsClickListener(this));
            return;
        }
        // Example: if EtPhone1 is missing, the message becomes "Missing required view with ID: "
        // followed by that view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Fills rv with a SelectionAdapter over listItems. Each call sets a new adapter and a new
     * layout manager, replacing whatever rv showed before. A row click goes to the
     * RowSelectedListener below, and any exception while building the list is only printed.
     */
    public final void setupSelectionList(ArrayList<ListItem> listItems, RecyclerView rv, String type, Dialog dialog, TextView t) {
        try {
            SelectionAdapter adapter = new SelectionAdapter(listItems, new RowSelectedListener() {
                @Override
                public void onItemSelected(ListItem listItem) {
                    // The dialog is dismissed first, then the label t gets the chosen item's name.
                    dialog.dismiss();
                    t.setText(listItem.name);
                    try {
                        // Only the "location" type stores anything, the chosen item's id in
                        // selectedLocation. Every other type just updates the label.
                        switch (type) {
                            case "location": {
                                selectedLocation = listItem.id;
                                break;
                            }
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a picked Uri into a file-system path, or returns null when it cannot. Document URIs
     * are handled by provider authority: external storage, downloads or media. Other content URIs
     * are queried for the _data column, and file URIs return their path directly. Request 200 in
     * onActivityResult treats a null result as a file it cannot use.
     */
    public final String getFilePath(Context context, Uri uri) {
        Uri contentUri = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Example: the document id "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", which gives the external storage directory + "/DCIM/a.jpg".
                String[] split = docId.split(":");
                String type = split[0];

                // A volume other than "primary" falls through to the null at the end of the
                // method.
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The first attempt for downloads reads only the display name and assumes the file
                // sits in the public Download folder. The path is built from that name and is not
                // checked to exist.
                Cursor cursor = null;
                final String column = "_display_name";
                final String[] projection = {
                        column
                };
                try {
                    cursor = context.getContentResolver().query(uri, projection, null, null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String fileName = cursor.getString(0);
                        String path = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
                        if (!TextUtils.isEmpty(path)) {
                            return path;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null)
                        cursor.close();
                }

                // The second attempt looks at the document id, and it runs only when the
                // display-name lookup returned nothing. Ids starting with "msf:" skip this block
                // and go to the next one.
                String documentId = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isEmpty(documentId) && !documentId.startsWith("msf:")) {
                    // Example: "raw:/storage/emulated/0/Download/x.pdf" returns the part after
                    // "raw:" unchanged.
                    if (documentId.startsWith("raw:")) {
                        return documentId.replaceFirst("raw:", "");
                    }
                    String[] contentUriPrefixesToTry = new String[]{"content://downloads/public_downloads", "content://downloads/my_downloads"};
                    for (String contentUriPrefix : contentUriPrefixesToTry) {
                        try {
                            Uri downloadUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(documentId));
                            return getDataColumn(context, downloadUri, null, null);
                        } catch (NumberFormatException e) {
                            return uri.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
                        }
                    }
                }
                // An id such as "msf:57" comes back as "57". Ids without that prefix go through
                // the same numeric lookup as above, with the msf: prefix stripped on failure.
                if (!TextUtils.isEmpty(documentId)) {
                    if (documentId.startsWith("msf:")) {
                        return documentId.replaceFirst("msf:", "");
                    }
                    String[] contentUriPrefixesToTry = new String[]{"content://downloads/public_downloads", "content://downloads/my_downloads"};
                    for (String contentUriPrefix : contentUriPrefixesToTry) {
                        try {
                            Uri downloadUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(documentId));
                            return getDataColumn(context, downloadUri, null, null);
                        } catch (NumberFormatException e) {
                            return uri.getPath().replaceFirst("^/document/msf:", "").replaceFirst("^msf:", "");
                        }
                    }
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Example: "image:42" picks the image media collection and queries it with _id =
                // 42.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // A type other than image, video or audio leaves contentUri null, and that null is
                // passed on to getDataColumn.
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }

                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // Any other scheme ends here with null.
        return null;

    }

    /**
     * Queries the _data column and returns its value from the first row. It returns null when the
     * cursor is null or empty. The cursor is closed in finally on every path. Exceptions are not
     * caught here, so for example getColumnIndexOrThrow failing when the column is absent reaches
     * the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;

        String column = "_data";
        String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Returns a file under the app's external pictures directory, in the subfolder "APP_TAG", and
     * creates that folder if needed. Only the directory is created here, never the file itself.
     */
    public final File getImageFile(String imageName) {
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "APP_TAG");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: "abc.jpg" resolves to <pictures dir>/APP_TAG/abc.jpg.
        return new File(dir.getPath() + File.separator + imageName);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 100 (a captured image) and 200 (a picked document) are handled. Other
        // codes only reach the super call.
        switch (requestCode) {
            case 100: {
                // Only RESULT_OK counts, so cancelled or failed picks are ignored.
                if (resultCode == RESULT_OK) {
                    try {
                        // The upload name comes from the session key "mrfile_name", and selection
                        // becomes the upload type passed to UploadTask.
                        String[] mrfile = {sessionManager.getDecrypted("mrfile_name")};
                        // The file name is built from the imageTag value held before this call.
                        // The reassignment on the next line affects only later calls.
                        File file = getImageFile(imageTag + ".jpg");
                        imageTag = sessionManager.getDecrypted("mrtag");
                        String selection = sessionManager.getDecrypted("selection");
                        String imgPath = file.getAbsolutePath();
                        // decodeFile returns null when the file is missing or cannot be decoded.
                        // compress would then throw, and the catch shows the exception message as
                        // a toast.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] imageBytes = baos.toByteArray();
                        // The photo is re-encoded as JPEG at quality 100. Base64.DEFAULT wraps the
                        // text with line breaks.
                        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("filename", mrfile[0]);
                        map.put("filepath", imgPath);
                        map.put("image", encodedImage);
                        map.put("username", sessionManager.getDecrypted("MoAp_Username"));
                        map.put("uploadFileNew", "true");

                        if (AppUtils.isNetworkAvailable(this)) { // video/pdf/image upload not in the Offline concept..
                            // selection becomes UploadTask's fileType, so the image preview in
                            // onPostExecute appears only when that session value is "image".
                            new UploadTask(mrfile[0], imgPath, selection).execute(map);
                        } else {
                            mrfile[0] = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getApplicationContext(), e.getMessage());
                    }
                }
                break;
            }
            case 200: {
                if (resultCode == RESULT_OK) {
                    try {
                        // A null data intent throws here and lands in the catch, where the stack
                        // trace is printed and nothing else happens.
                        if (data.getData() != null) {
                            Uri selectedFileUri = data.getData();

                            String filePath = getFilePath(getApplicationContext(), selectedFileUri);

                            if (filePath == null) {
                                AppUtils.showToast(getApplicationContext(), "Please move your file to internal storage and retry");
                                return;
                            }
                            File file = new File(filePath);

                            // The MIME type picks the extension: application/pdf gives ".pdf",
                            // image/jpeg or image/jpg gives ".jpg", and any other type gives "".
                            String type = getContentResolver().getType(selectedFileUri);
                            String fileType = "";
                            if (type.equalsIgnoreCase("application/pdf")) {
                                fileType = ".pdf";
                            } else if (type.equalsIgnoreCase("image/jpeg") || type.equalsIgnoreCase("image/jpg")) {
                                fileType = ".jpg";
                            }

                            String actualFileName = file.getName();
                            InputStream is = getContentResolver().openInputStream(selectedFileUri);
                            FileOutputStream output = null;
                            byte[] buffer = new byte[8192];
                            int read;

                            // The picked content is copied into the app's external "file"
                            // directory under the original file name. An existing file with that
                            // name is overwritten.
                            File create = new File(getApplicationContext().getExternalFilesDir("file"), actualFileName);
                            output = new FileOutputStream(create.getAbsolutePath());

                            // The copy moves 8192 bytes at a time and stops when read returns no
                            // more bytes.
                            while ((read = is.read(buffer, 0, buffer.length)) > 0) {
                                output.write(buffer, 0, read);
                                output.flush();
                            }

                            output.close();
                            is.close();

                            if (AppUtils.isNetworkAvailable(getApplication())) {

                                Map<String, String> map = new LinkedHashMap<>();
                                String imgPath = create.getAbsolutePath();
                                map.put("filename", actualFileName);
                                map.put("filepath", create.getAbsolutePath());
                                map.put("username", sessionManager.getDecrypted("username"));
                                map.put("filetype", fileType);
                                map.put("uploadFileNew", "true");
                                // The type "pdf" means onPostExecute shows no preview. In
                                // doInBackground a non-image file decodes to null, so the copied
                                // file is uploaded unchanged.
                                new UploadTask(actualFileName, imgPath, "pdf").execute(map);
                            } else {
                                AppUtils.showToast(getApplicationContext(), "no internet unable to upload image, please try again after enabling internet");
                            }
                        } else {
                            AppUtils.showToast(getApplicationContext(), "No file uploaded, Please select the file from download folder");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not auto-repeats: it finishes this screen and
        // opens HomeScreen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            startActivity(new Intent(this, HomeScreen.class));
        }
        // super is not called, and false is returned for every key.
        return false;
    }

    /**
     * These connection callbacks are empty. The outcome of the location settings check is handled
     * by LocationResultHandler, not here.
     */
    @Override
    public final void onConnected(Bundle bundle) {

    }

    @Override
    public final void onConnectionSuspended(int i) {

    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Uploads one file as a multipart POST to the server's "upload" endpoint. A progress dialog is
     * shown before the work and dismissed afterwards. The result string is parsed as JSON on the
     * UI thread.
     */
    public final class UploadTask extends AsyncTask<Map<String, String>, Integer, String> {
        /**
         * fileName names both the "filename" part and the file part. filePath is the file sent
         * and, for images, rewritten first. fileType decides whether a preview is shown after
         * success.
         */
        public String fileName, filePath, fileType;

        public UploadTask(String fileName, String filePath, String fileType) {
            this.fileName = fileName;
            this.filePath = filePath;
            this.fileType = fileType;
        }

        @Override
        public final void onPreExecute() {
            AppUtils.showProgressDialog(CcpClassAttendance.this);
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(Map<String, String>[] param) {

            HttpRequest request;
            Map<String, String> headers;
            File appFile;
            String response;

            try {
                // The app's versionName is sent in the "ver" header, next to the session token in
                // "Auth-Key" and the username.
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                headers = new LinkedHashMap<String, String>();
                headers.put("Auth-Key", sessionManager.getDecrypted("MoAp_token"));
                headers.put("username", sessionManager.getDecrypted("MoAp_Username"));
                headers.put("ver", version);
                request = HttpRequest.post(getString(R.string.server_url) + "upload");
                request.headers(headers);

                appFile = new File(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                // If setup fails, the task returns "defaultresponse" after whitespace is stripped.
                // That string is not JSON, so onPostExecute only prints the parse error.
                response = "default response";
                response = response.trim().replaceAll("\\s", "");
                return response;
            }

            try {
                // With inJustDecodeBounds set, only the image size is read into outWidth and
                // outHeight, and no bitmap is allocated.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inSampleSize = 6;

                FileInputStream inputStream = new FileInputStream(new File(filePath));
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();

                // The new size we want to scale to
                final int REQUIRED_SIZE = 75;

                // Find the correct scale value. It should be the power of 2.
                int scale = 1;
                // The scale doubles while both halved sides stay at least 75. Example: bounds of
                // 600 by 400 give 2 (150, 100 pass), then 4 (75 passes, 50 fails), so the image is
                // decoded at a quarter of its size.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                    scale *= 2;
                }

                BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
                scaledOptions.inSampleSize = scale;
                inputStream = new FileInputStream(new File(filePath));

                Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, scaledOptions);
                inputStream.close();

                // The downscaled JPEG overwrites the file at filePath. A file that cannot be
                // decoded as a bitmap is sent as it is.
                if (selectedBitmap != null) {
                    appFile.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(appFile);
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                }

                // The form fields sent are filename, username, uploadFileModuleWise set to "true"
                // and module set to "2".
                request.part("filename", fileName);
                request.part("username", sessionManager.getDecrypted("MoAp_Username"));
                request.part("uploadFileModuleWise", "true");
                request.part("module", "2");

                // The file part's field name is fileName itself, so the server sees the file under
                // that key.
                request.part(fileName, appFile);

                // close the multipart body and check that the server answered 200
                boolean ok;
                ok = HttpURLConnection.HTTP_OK == request.code();

                if (ok) {
                    System.out.println("Status was updated");
                    response = request.body();
                } else {
                    // Any status other than 200 becomes "appfailed" after whitespace is stripped.
                    // That is not JSON, so onPostExecute shows nothing.
                    response = "app failed";
                }
            } catch (Exception e) {
                // Any failure while resizing or uploading returns null. new JSONObject(null) then
                // throws in onPostExecute and is caught there.
                return null;
            }

            // Every whitespace character is removed, including those inside JSON values. A
            // returned filename "my photo.jpg" becomes "myphoto.jpg".
            response = response.trim().replaceAll("\\s", "");
            return response;
        }

        @Override
        public final void onProgressUpdate(Integer... param) {
        }

        @Override
        public final void onPostExecute(String result) {
            // The progress dialog is dismissed before parsing, so it closes even when the result
            // is not usable.
            AppUtils.dismissProgressDialog();
            try {
                JSONObject response = new JSONObject(result);
                // The "result" value must equal "success" exactly after trimming; the comparison
                // is case-sensitive.
                if (response.getString("result").trim().equals("success")) {
                    AppUtils.showToast(getApplicationContext(), "image/video upload is successfull");
                    // Only the "image" type, ignoring case, updates the screen: a green background
                    // on LLImg, the stored uploadedFileName, and the server's filepath loaded into
                    // Img with Glide, cropped to the centre.
                    if (fileType.equalsIgnoreCase("image")) {
                        String filePath = response.getString("filepath");
                        binding.LLImg.setBackground(getResources().getDrawable(R.drawable.rounded_green));
                        uploadedFileName = response.getString("filename");
                        Glide.with(CcpClassAttendance.this)
                                .load(filePath)
                                .centerCrop()
                                .into(binding.Img);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends params through ApiClient with the "show" argument. The response goes to an
     * AttendanceResponseCallback built with this activity and type, so type is what tells one
     * request from another. Without a network only a toast is shown, and no request is queued.
     */
    public final void requestData(int type, HashMap<String, String> params) {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.sendRequest(new AttendanceResponseCallback(
                    this, type), params, this, "show");
        } else {
            AppUtils.showToast(getApplicationContext(), "Need internet connection");
        }
    }

}
