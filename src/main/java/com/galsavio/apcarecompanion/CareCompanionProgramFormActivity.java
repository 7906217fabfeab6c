/*
 * Builds the nurse training session form and keeps all of its state in public fields that the
 * separate listener classes read and write. onCreate attaches one listener to each control.
 * Listeners that need server data call submitData, whose type code tells FormCallback how to treat
 * the reply, and picks made in the pick-list dialogs are written back into the facility type and
 * code fields. Location arrives through dataReceiver after requestLocation has checked the
 * settings, and the camera result runs through UploadTask, which uploads the photo and stores the
 * returned file name in capturedImage.
 */
package com.galsavio.apcarecompanion;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ProgramAdapter;
import app.adapter.ProgramDeleteAdapter;
import app.adapter.RowSelectedListener;
import app.adapter.SelectionAdapter;
import app.auth.ApiClient;
import app.common.AppUtils;
import app.common.SessionManager;
import app.listeners.AddTraineeClickListener;
import app.listeners.AddMyselfClickListener;
import app.listeners.CameraClickListener;
import app.listeners.DatePickerClickListener;
import app.listeners.TraineeFacilityNameClickListener;
import app.listeners.TrainerFacilityNameClickListener;
import app.listeners.ConductedByClickListener;
import app.listeners.TrainerFacilityTypeClickListener;
import app.listeners.TraineeFacilityTypeClickListener;
import app.listeners.FormCallback;
import app.listeners.FormHomeListener;
import app.listeners.PermissionClickListener;
import app.listeners.ResolutionCallback;
import app.listeners.SaveSessionClickListener;
import app.listeners.SelectedTrainersSaveListener;
import app.listeners.SessionSearchClickListener;
import app.listeners.SubmitFormClickListener;
import app.listeners.TraineeCountWatcher;
import app.listeners.FormSearchWatcher;
import app.model.ListItem;
import databinding.CareCompanionProgramFormBinding;

/**
 * Nurse training session form: date, trainees, master trainers, photo and GPS, sent as
 * Submit_companion_data.
 */
public class CareCompanionProgramFormActivity extends AppCompatActivity {

    public SessionManager prefs;
    public CareCompanionProgramFormBinding binding;
    public String[] requiredPermissions = AppUtils.permissions;
    /**
     * dataReceiver sets this back to null when it unregisters itself after an accurate enough fix.
     */
    public IntentFilter intentFilter;
    /**
     * Empty strings, not null, mark values still to be filled. TrainerFacilityNameClickListener,
     * for example, tests trainerFacilityType for emptiness before it sends anything.
     */
    public String fileTag = "", capturedImage = "", latitude = "", longitude = "", traineeCount = "";
    /**
     * Separate type and code pairs exist for the trainee side and the trainer side.
     * setupSelectionList writes the picked item's id into them, and
     * TrainerFacilityTypeClickListener empties trainerFacilityCode when new types are requested.
     */
    public String traineeFacilityType = "", traineeFacilityCode = "", trainerFacilityType = "", trainerFacilityCode = "";
    /**
     * Both calendars start at the current moment. dateSetListener moves selectedDate to the day
     * that was picked.
     */
    public Calendar selectedDate = Calendar.getInstance(), minDate = Calendar.getInstance();
    public ArrayList<ListItem> trainees = new ArrayList<>(), trainerSelections = new ArrayList<>(),
            traineeFacilityTypes = new ArrayList<>(), traineeFacilityNames = new ArrayList<>(), selectedItems = new ArrayList<>(),
            trainerFacilityTypes = new ArrayList<>(), trainerFacilityNames = new ArrayList<>(), workingAreaItems = new ArrayList<>();
    public ProgramAdapter traineeAdapter;
    public ProgramDeleteAdapter trainerAdapter;
    public LinearLayoutManager layoutManager;
    /** The open master-trainer picker; a search reply replaces it. */
    public Dialog trainerDialog;

    /**
     * Takes the first "DATA" fix whose accuracy is 500 or less: stops the location service and
     * shows the coordinates. A weaker fix only shows a toast.
     */
    public BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The accuracy arrives as text and is parsed as a double, so the extra must be present
            // and numeric.
            String accuracy = intent.getStringExtra("Accuracy");
            // The bound is inclusive. For example, 12.5 or 500 ends the search, while 650 only
            // shows a toast and the receiver waits for the next broadcast.
            if (Double.parseDouble(accuracy) <= 500) {
                // Unregistering before anything else means later broadcasts are no longer handled,
                // so only the first good fix is kept.
                unregisterReceiver(dataReceiver);
                intentFilter = null;
                sendBroadcast(new Intent("stop"));
                latitude = intent.getStringExtra("Lat");
                longitude = intent.getStringExtra("Lon");
                binding.gpsText.setText("Latitude : " + latitude + " Longitude : " + longitude);
            } else {
                AppUtils.showToast(context, "Accuracy is high " + accuracy);
            }
        }
    };

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            // DatePicker and Calendar both count months from zero, so the month needs no
            // adjustment. For example, day 5 with month index 2 is shown as 05-03 followed by the
            // year.
            selectedDate.set(year, month, dayOfMonth);
            binding.sessionDateInput.setText(new SimpleDateFormat("dd-MM-yyyy").format(selectedDate.getTime()));
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent and wrapped by the binding. Its rootView is then
        // what setContentView shows, so the binding's fields point at the visible views.
        binding = new CareCompanionProgramFormBinding(getLayoutInflater().inflate(R.layout.activity_care_companion_program_form, null, false));
        setContentView(binding.rootView);
        // Drawing the system bar background and clearing translucency are both needed for
        // setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
        prefs = new SessionManager(this);

        // Each listener gets this activity and works through its public fields and methods.
        binding.homeButton.setOnClickListener(new FormHomeListener(this));
        binding.sessionDateInput.setOnClickListener(new DatePickerClickListener(this));
        binding.traineeCountInput.addTextChangedListener(new TraineeCountWatcher(this));
        binding.tvFacilityType.setOnClickListener(new TraineeFacilityTypeClickListener(this));
        binding.tvFacilityName.setOnClickListener(new TraineeFacilityNameClickListener(this));
        binding.traineeAddButton.setOnClickListener(new AddTraineeClickListener(this));
        binding.conductedByButton.setOnClickListener(new ConductedByClickListener(this));
        binding.tvFacilityTypeSecond.setOnClickListener(new TrainerFacilityTypeClickListener(this));
        binding.tvFacilityNameSecond.setOnClickListener(new TrainerFacilityNameClickListener(this));
        // trainerAddButton is wired to SubmitFormClickListener, so the button's name does not
        // match its handler.
        binding.trainerAddButton.setOnClickListener(new SubmitFormClickListener(this));
        binding.cameraButton.setOnClickListener(new CameraClickListener(this));
        binding.gpsText.setOnClickListener(new PermissionClickListener(this));
        binding.saveButton.setOnClickListener(new SaveSessionClickListener(this));
    }

    /**
     * Every form request from the listeners goes through here. type is passed to FormCallback so
     * that one callback class can tell the replies apart, for example 5 for trainer facility types
     * and 6 for trainer facility names. Unlike CcpClassActivityReport.submitData, no network check
     * is made here.
     */
    public final void submitData(int type, Map<String, String> params) {
        ApiClient.sendRequest(new FormCallback(this, type), params, this, "show");
    }

    /**
     * Checks the location settings; when they need a change, ResolutionCallback asks the user
     * (request code 1000).
     */
    public static void requestLocation(CareCompanionProgramFormActivity activity) {
        // A new client is built on every call and is not kept in a field.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        // The settings check is tested against a high-accuracy request, and setAlwaysShow asks for
        // the settings dialog to be shown whenever a change is needed.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The intervals are in milliseconds: 30 seconds normally and 5 seconds at the fastest.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true).build();
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest)
                .setResultCallback(new ResolutionCallback(activity));
    }

    /**
     * A pick list with a search box; the picked name goes into target and its id into the
     * selected field of that category.
     */
    public static void showSelectionDialog(CareCompanionProgramFormActivity activity, TextView target, ArrayList<ListItem> items, String category) {
        // A new dialog is built on each call. The search watcher and the first fill below get the
        // same dialog and target.
        Dialog dialog = new Dialog(activity, R.style.SuccessFailureDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.selection_recyclerview2);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        RecyclerView rv = dialog.findViewById(R.id.Rv_Selection);
        EditText etSearch = dialog.findViewById(R.id.EtSearch);
        // FormSearchWatcher receives the same items, list view, category, dialog and target that
        // setupSelectionList gets next.
        etSearch.addTextChangedListener(new FormSearchWatcher(activity, items, rv, category, dialog, target));
        activity.setupSelectionList(items, rv, category, dialog, target);
    }

    /**
     * Puts a SelectionAdapter over items. category decides which activity field a pick writes, and
     * the suffix 1 marks the trainer side.
     */
    public final void setupSelectionList(ArrayList<ListItem> items, RecyclerView rv, String category, Dialog dialog, TextView target) {
        SelectionAdapter selectionAdapter = new SelectionAdapter(items, new RowSelectedListener() {
            @Override
            public void onItemSelected(ListItem item) {
                dialog.dismiss();
                target.setText(item.name);
                // For example, picking an item with id 7 under facility_name1 shows its name in
                // target and sets trainerFacilityCode to 7. Any other category only shows the
                // name.
                switch (category) {
                    case "facility_type":
                        traineeFacilityType = item.id;
                        break;
                    case "facility_name":
                        traineeFacilityCode = item.id;
                        break;
                    case "facility_type1":
                        trainerFacilityType = item.id;
                        break;
                    case "facility_name1":
                        trainerFacilityCode = item.id;
                        break;
                    default:
                        break;
                }
            }
        });
        // A new layout manager and adapter are set each time, so a repeated call replaces the list
        // shown before.
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(selectionAdapter);
        selectionAdapter.notifyDataSetChanged();
    }

    /**
     * The master-trainer picker: one checkbox row per colleague in the reply, a search, save
     * (SelectedTrainersSaveListener) and add-myself (AddMyselfClickListener).
     */
    public static void handleSessionConductedBy(CareCompanionProgramFormActivity activity, JSONObject response) {
        try {
            // Only one picker is kept: a second reply dismisses the earlier dialog before the new
            // one takes its place in trainerDialog.
            if (activity.trainerDialog != null) {
                activity.trainerDialog.dismiss();
            }
            Dialog dialog = new Dialog(activity, R.style.SuccessFailureDialogTheme);
            activity.trainerDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With setCancelable(false), neither the back key nor a tap outside closes the dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.master_trainer_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            // Rows are added to this layout, and the save listener gets the same layout, so it
            // sees the rows built below.
            LinearLayout rows = dialog.findViewById(R.id.LLTrainerRows);
            EditText etSearch = dialog.findViewById(R.id.EtTrainerSearch);
            dialog.findViewById(R.id.TvTrainerSearch).setOnClickListener(new SessionSearchClickListener(activity, etSearch));
            dialog.findViewById(R.id.TvTrainerSave).setOnClickListener(new SelectedTrainersSaveListener(activity, rows, dialog));
            dialog.findViewById(R.id.TvTrainerAddMyself).setOnClickListener(new AddMyselfClickListener(activity, dialog));
            // Each entry of data must carry name, username, facility_name, facility_code and
            // mobile, because getString throws when a key is missing.
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                // The row is inflated without a parent and attached by addView below.
                View row = View.inflate(activity, R.layout.master_trainer_row, null);
                ((TextView) row.findViewById(R.id.name)).setText(object.getString("name"));
                ((TextView) row.findViewById(R.id.username)).setText(object.getString("username"));
                ((TextView) row.findViewById(R.id.fname)).setText(object.getString("facility_name"));
                ((TextView) row.findViewById(R.id.fcode)).setText(object.getString("facility_code"));
                ((TextView) row.findViewById(R.id.fmobile)).setText(object.getString("mobile"));
                rows.addView(row);
            }
        } catch (JSONException e) {
            // A missing data array or key stops the row building here, but the dialog has already
            // been shown and keeps the rows added so far.
            e.printStackTrace();
        }
    }

    public final File getImageFile(String fileName) {
        // Photos are kept in an APP_TAG folder under the app's external pictures directory, and
        // mkdirs creates any missing parent folders.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "APP_TAG");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only a path is built here; the file itself is not created.
        return new File(dir, fileName);
    }

    /**
     * The photo taken by CameraClickListener (request 100) is uploaded; the uploaded file's name
     * becomes capturedImage.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled captures are ignored. The name must already be stored
        // under mrfile_name, because that is where it is read back from.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String fileName = prefs.getDecrypted("mrfile_name");
            // getImageFile rebuilds the same path from the name, so the photo must already have
            // been written there.
            new UploadTask(fileName, getImageFile(fileName)).execute();
        }
    }

    /**
     * Shrinks the photo (shorter side about 75 px or more), posts it as multipart to the server's
     * "upload" address and, on success, keeps the returned file name.
     */
    public final class UploadTask extends AsyncTask<Void, Void, String> {
        public final String fileName;
        public final File file;

        public UploadTask(String fileName, File file) {
            this.fileName = fileName;
            this.file = file;
        }

        @Override
        public final void onPreExecute() {
            AppUtils.showProgressDialog(CareCompanionProgramFormActivity.this);
        }

        @Override
        public final String doInBackground(Void... params) {
            try {
                // The first decode reads only the image size, with no pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // scale doubles while halving once more would still keep both sides at 75 or more.
                // For example, 4000 by 3000 ends at 32, which gives roughly 125 by 94 pixels. A
                // missing or unreadable file leaves both sizes at -1, so scale stays 1, decoding
                // returns null and the catch returns null.
                int scale = 1;
                while (options.outWidth / scale / 2 >= 75 && options.outHeight / scale / 2 >= 75) {
                    scale *= 2;
                }
                BitmapFactory.Options scaled = new BitmapFactory.Options();
                scaled.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), scaled);
                // The shrunken JPEG overwrites the original file at quality 100 before the upload,
                // so the full-size photo is not kept.
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();

                // The headers carry the stored token, the username and the app's version name.
                Map<String, String> headers = new LinkedHashMap<>();
                headers.put("Auth-Key", prefs.getDecrypted("MoAp_token"));
                headers.put("username", prefs.getDecrypted("MoAp_Username"));
                headers.put("ver", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                HttpRequest request = HttpRequest.post(getString(R.string.server_url) + "upload").headers(headers);
                // The file part is named after the file itself and is sent with filename,
                // username, the upload flag and module 2.
                request.part("filename", fileName);
                request.part("username", prefs.getDecrypted("MoAp_Username"));
                request.part("uploadFileModuleWise", "true");
                request.part("module", "2");
                request.part(fileName, file);
                // Any status other than 200 returns null, just as an exception does.
                return request.code() == 200 ? request.body() : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(String result) {
            // The progress dialog is dismissed first, so it closes whatever the outcome.
            AppUtils.dismissProgressDialog();
            try {
                // A null result makes the JSONObject constructor throw, so failures end in the
                // catch with no toast. Only a result of success sets capturedImage and turns the
                // camera button green.
                JSONObject response = new JSONObject(result);
                if (response.getString("result").equals("success")) {
                    capturedImage = response.getString("filename");
                    binding.cameraButton.setBackgroundResource(R.drawable.rounded_green);
                    AppUtils.showToast(getApplicationContext(), "image/video upload is successfull");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
