/*
 * Drives the nurse training form after a sign-in: its date picker, the trainee count that sets how
 * many participant rows there are, the facility pickers, the trainee and trainer lists, the
 * master-trainer picker, the photo upload and the GPS fix. Save checks each part in a fixed order
 * and shows one toast for the first gap. A complete form is posted to the server and then followed
 * through the thank-you screen to the training report. Picker lists and uploads come back from the
 * server, so each of those waits on the main looper.
 */
package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The nurse training form, with its photo and GPS fix. */
@RunWith(RobolectricTestRunner.class)
public class TrainingFormTest extends ServerTestSupport {

    /**
     * A fresh form is opened before each test; no test shares it.
     */
    private CareCompanionProgramFormActivity form;

    @Before
    public void openForm() throws Exception {
        // The form's requests need a stored session, so the sign-in comes before the screen is
        // built.
        signIn("nurse1", "Nurse@123");
        form = open(CareCompanionProgramFormActivity.class);
    }

    /**
     * Joins a row's type, name and mobile with bars. A row that shows no type starts with a bar,
     * such as "|name|mobile".
     */
    private static String row(View row) {
        return text(row, R.id.TBTvIDType) + "|" + text(row, R.id.TBTvID) + "|" + text(row, R.id.TBTvMobile);
    }

    private void fillParticipants(String... namesAndPhones) {
        // The count goes in first so the form builds the rows; the values are filled in pairs, so
        // four strings make two rows.
        form.binding.traineeCountInput.setText(String.valueOf(namesAndPhones.length / 2));
        for (int i = 0; i < namesAndPhones.length / 2; i++) {
            View row = form.binding.participantsLayout.getChildAt(i);
            ((TextView) row.findViewById(R.id.TBTvName)).setText(namesAndPhones[2 * i]);
            ((TextView) row.findViewById(R.id.TBTvMobile)).setText(namesAndPhones[2 * i + 1]);
        }
    }

    /** Opens the master-trainer picker and waits for its rows. */
    private Dialog trainerPicker() {
        // The picker's rows come from the server, so this waits for the dialog that holds them.
        return dialogWith(R.id.LLTrainerRows, form.binding.conductedByButton::performClick);
    }

    private void save() {
        form.binding.saveButton.performClick();
    }

    /** The user taps the camera view and takes the picture; waits for the upload. */
    private Uri takePhoto() throws Exception {
        // The upload is done once the form holds the name of the captured image.
        return takePhoto(form, form.binding.cameraButton, () -> !form.capturedImage.isEmpty());
    }

    @Test
    public void opensFromMainScreen() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.TVNurseTraining).performClick();
        assertTrue(main.isFinishing());
        Intent intent = next(main, CareCompanionProgramFormActivity.class);
        // The main screen finishes and opens the form with index "1".
        assertEquals("1", intent.getStringExtra("index"));
        assertTrue(open(CareCompanionProgramFormActivity.class, intent).binding.sessionDateInput.isShown());
    }

    @Test
    public void sessionDateIsPickedFromJune2023UpToToday() {
        pickDate(form.binding.sessionDateInput, 2024, Calendar.JANUARY, 15);
        // pickDate used the latest dialog, so this is the same picker, and its limits can be read
        // from it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(picker.getDatePicker().getMinDate());
        assertEquals(2023, min.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, min.get(Calendar.MONTH));
        assertEquals(1, min.get(Calendar.DAY_OF_MONTH));
        // The latest day that can be picked is no later than now, so no future session date can be
        // chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // The chosen day is written as day-month-year with two-digit day and month.
        assertEquals("15-01-2024", form.binding.sessionDateInput.getText().toString());
    }

    @Test
    public void traineeCountMakesThatManyParticipantRows() {
        form.binding.traineeCountInput.setText("3");
        assertEquals(3, form.binding.participantsLayout.getChildCount());
        // Rows are labelled with a 1-based number, so the third row shows 3.
        assertEquals("Partipant 3", text(form.binding.participantsLayout.getChildAt(2), R.id.TBTvNumberP));
    }

    @Test
    public void traineeCountMustBeFrom1To100() {
        form.binding.traineeCountInput.setText("0");
        // 0 is out of range, so a toast shows and no rows are built.
        assertTrue(toast("No.of Trainees number between 1 and 100"));
        assertEquals(0, form.binding.participantsLayout.getChildCount());
        form.binding.traineeCountInput.setText("");
        // Clearing the count hides the whole participants area.
        assertEquals(View.GONE, form.binding.participantsHeader.getVisibility());
        assertEquals(View.GONE, form.binding.participantsSection.getVisibility());
        assertEquals(View.GONE, form.binding.participantsFooter.getVisibility());
        form.binding.traineeCountInput.setText("2");
        assertEquals(View.VISIBLE, form.binding.participantsHeader.getVisibility());
        assertEquals(View.VISIBLE, form.binding.participantsSection.getVisibility());
        assertEquals(View.VISIBLE, form.binding.participantsFooter.getVisibility());
        // The last toast already has this text, so it is cleared; otherwise the next check would
        // pass on the old toast.
        ShadowToast.reset();
        // A count too large for an int gets the same toast and no rows.
        form.binding.traineeCountInput.setText("99999999999");
        assertTrue(toast("No.of Trainees number between 1 and 100"));
        assertEquals(0, form.binding.participantsLayout.getChildCount());
    }

    @Test
    public void facilityPickersListTypesThenNamesOfThatType() {
        // The type list has three rows. The name list that follows shows only names of the chosen
        // type, narrowed by search to one.
        assertEquals(3, pick(form.binding.tvFacilityType, null, "PHC"));
        assertEquals(1, pick(form.binding.tvFacilityName, "Tad", "PHC Tadepalli"));
        assertEquals(3, pick(form.binding.tvFacilityTypeSecond, null, "CHC"));
        assertEquals(2, pick(form.binding.tvFacilityNameSecond, null, "CHC Nandigama"));
        // a new type clears the name picked for the old one
        Dialog list = dialogWith(R.id.Rv_Selection, form.binding.tvFacilityTypeSecond::performClick);
        assertEquals("", form.binding.tvFacilityNameSecond.getText().toString());
        ((TextView) list.findViewById(R.id.EtSearch)).setText("zzz");
        // A search that matches nothing shows a toast.
        assertTrue(toast("data not found"));
    }

    @Test
    public void facilityNameNeedsATypeFirst() {
        form.binding.tvFacilityName.performClick();
        assertTrue(toast("Please select the facility type"));
        form.binding.tvFacilityNameSecond.performClick();
        // Each name picker shows its own toast when it has no type, so there are two toasts.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void traineeListsShowAddedRowsAndDeleteRemoves() {
        form.binding.traineeCountInput.setText("2");
        pick(form.binding.tvFacilityType, null, "CHC");
        pick(form.binding.tvFacilityName, null, "CHC Nandigama");
        form.binding.traineeNameInput.setText("Sita");
        form.binding.traineePhoneInput.setText("9123456780");
        // Adding a row shows the list and clears the inputs for the next entry.
        form.binding.traineeAddButton.performClick();
        assertEquals(View.VISIBLE, form.binding.traineeListLayout.getVisibility());
        assertEquals("", form.binding.traineeNameInput.getText().toString());
        form.binding.traineeNameInput.setText("Gita");
        form.binding.traineePhoneInput.setText("9123456781");
        form.binding.traineeAddButton.performClick();
        // With the count at 2, the add button hides once two trainees are listed.
        assertFalse(form.binding.traineeAddButton.isShown());
        List<View> trainees = rows(form.binding.traineeRecycler);
        assertEquals("CHC|Sita|9123456780", row(trainees.get(0)));
        // Only the first row shows the facility type; later rows show none.
        assertEquals("|Gita|9123456781", row(trainees.get(1)));
        // Deleting a row below the count brings the add button back. The row left keeps its empty
        // type.
        trainees.get(0).findViewById(R.id.chief_complaint_delete).performClick();
        trainees = rows(form.binding.traineeRecycler);
        assertEquals(1, trainees.size());
        assertEquals("|Gita|9123456781", row(trainees.get(0)));
        assertTrue(form.binding.traineeAddButton.isShown());
        form.binding.traineeNameInput.setText("Rani");
        form.binding.traineePhoneInput.setText("9123456782");
        form.binding.traineeAddButton.performClick();
        assertEquals(2, rows(form.binding.traineeRecycler).size());

        pick(form.binding.tvFacilityTypeSecond, null, "PHC");
        form.binding.trainerNameInput.setText("Ravi");
        form.binding.trainerPhoneInput.setText("9000000001");
        form.binding.trainerAddButton.performClick();
        form.binding.trainerNameInput.setText("Kiran");
        form.binding.trainerPhoneInput.setText("9000000002");
        form.binding.trainerAddButton.performClick();
        List<View> trainers = rows(form.binding.trainerRecycler);
        assertEquals("PHC|Ravi|9000000001", row(trainers.get(0)));
        // The first trainer row cannot be deleted; later rows can.
        assertEquals(View.GONE, trainers.get(0).findViewById(R.id.chief_complaint_delete).getVisibility());
        assertEquals("|Kiran|9000000002", row(trainers.get(1)));
        trainers.get(1).findViewById(R.id.chief_complaint_delete).performClick();
        assertEquals(1, rows(form.binding.trainerRecycler).size());
        assertTrue(form.binding.trainerAddButton.isShown());
    }

    @Test
    public void traineeEntryChecksNameAndPhone() {
        form.binding.traineeCountInput.setText("1");
        form.binding.traineeAddButton.performClick();
        assertTrue(toast("Please enter name"));
        form.binding.traineeNameInput.setText("Sita");
        form.binding.traineeAddButton.performClick();
        assertTrue(toast("Please enter Phone Number"));
        form.binding.traineePhoneInput.setText("91234");
        form.binding.traineeAddButton.performClick();
        assertTrue(toast("Please enter 10 digits Phone Number"));
        form.binding.traineePhoneInput.setText("5123456789");
        form.binding.traineeAddButton.performClick();
        assertTrue(toast("Please enter valid Phone Number"));
        assertEquals(View.GONE, form.binding.traineeListLayout.getVisibility());
    }

    @Test
    public void addsBeforeATraineeCountKeepTheirEntriesOpen() {
        form.binding.traineeNameInput.setText("Sita");
        form.binding.traineePhoneInput.setText("9123456780");
        // With no trainee count set, adds are not capped: the add buttons stay visible.
        form.binding.traineeAddButton.performClick();
        assertEquals(1, rows(form.binding.traineeRecycler).size());
        assertTrue(form.binding.traineeAddButton.isShown());
        form.binding.trainerNameInput.setText("Ravi");
        form.binding.trainerPhoneInput.setText("9000000001");
        form.binding.trainerAddButton.performClick();
        assertEquals(1, rows(form.binding.trainerRecycler).size());
        assertTrue(form.binding.trainerAddButton.isShown());
    }

    @Test
    public void masterTrainersArePickedFromColleaguesWithSearch() {
        Dialog picker = trainerPicker();
        assertEquals(2, ((ViewGroup) picker.findViewById(R.id.LLTrainerRows)).getChildCount());
        // Searching with an empty field shows a toast and nothing else.
        picker.findViewById(R.id.TvTrainerSearch).performClick();
        assertTrue(toast("Please enter to search"));
        ((TextView) picker.findViewById(R.id.EtTrainerSearch)).setText("padma");
        // Searching opens a new dialog with the matches. The search text is lower-case and still
        // matches, so the search ignores case.
        Dialog found = dialogWith(R.id.LLTrainerRows, picker.findViewById(R.id.TvTrainerSearch)::performClick);
        ViewGroup rows = found.findViewById(R.id.LLTrainerRows);
        assertEquals(1, rows.getChildCount());
        assertEquals("Padma Rani", text(rows.getChildAt(0), R.id.name));
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.Checked)).setChecked(true);
        // Only checked rows are added when saving; saving closes the dialog.
        found.findViewById(R.id.TvTrainerSave).performClick();
        assertFalse(found.isShowing());

        List<View> trainers = rows(form.binding.trainerRecycler);
        assertEquals(View.VISIBLE, form.binding.trainerLayout.getVisibility());
        // The saved list holds two rows, with the checked colleague second.
        assertEquals("|Lakshmi Devi|9876543210", row(trainers.get(0)));
        assertEquals("|Padma Rani|9876543211", row(trainers.get(1)));
        trainers.get(1).findViewById(R.id.chief_complaint_delete).performClick();
        assertEquals(1, rows(form.binding.trainerRecycler).size());
    }

    @Test
    public void photoIsTakenAndUploaded() throws Exception {
        grantPermissions();
        // With 5 MB free, the camera is refused, and nothing is started for a result.
        freeStorage(5);
        form.binding.cameraButton.performClick();
        assertTrue(toast("Memory full kindly empty some space"));
        assertEquals(null, shadowOf(form).getNextStartedActivityForResult());

        // The helper sets 500 MB free and grants permissions, so this time the photo is taken and
        // uploaded.
        Uri photo = takePhoto();
        assertEquals("com.galsavio.apcarecompanion.provider", photo.getAuthority());
        assertTrue(toast("image/video upload is successfull"));
        // The green background marks the photo step as complete.
        assertEquals(R.drawable.rounded_green, shadowOf(form.binding.cameraButton.getBackground()).getCreatedFromResId());
        // The server serves the upload under the name the form stored.
        HttpURLConnection stored = (HttpURLConnection) new URL("http://127.0.0.1:8089/files/" + form.capturedImage).openConnection();
        assertEquals(200, stored.getResponseCode());
    }

    @Test
    public void gpsTakesTheFirstFixWithin500Metres() throws Exception {
        // Permissions are not granted yet, so no location service starts.
        form.binding.gpsText.performClick();
        assertTrue(toast("Please Grant required app permissions!!"));
        assertEquals(null, shadowOf(app()).getNextStartedService());

        // Taking the photo also grants permissions, so the next tap starts the service.
        takePhoto();
        form.binding.gpsText.performClick();
        FusionBroadCast service = locationService();
        report(16.5, 80.6, 800f);
        assertTrue(toast("Accuracy is high 800.0"));
        // The 800 fix is refused with a toast, and the form's latitude stays empty.
        assertEquals("", form.latitude);
        // A fix with accuracy 12 is kept at once: the text shows both values and the service stops
        // itself.
        report(16.5062, 80.648, 12f);
        assertEquals("Latitude : 16.5062 Longitude : 80.648", form.binding.gpsText.getText().toString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void saveChecksEachPartInTurn() throws Exception {
        save();
        assertEquals("Please select Session Date", ShadowToast.getTextOfLatestToast());
        pickDate(form.binding.sessionDateInput, 2024, Calendar.MARCH, 5);
        save();
        assertEquals("Please enter No.of Trainees", ShadowToast.getTextOfLatestToast());
        form.binding.traineeCountInput.setText("2");
        save();
        // Each empty participant row gives its own toast before the summary toast, so the earlier
        // toast is checked among all shown.
        assertTrue(ShadowToast.showedToast("Please enter name"));
        assertEquals("Please enter all participant data", ShadowToast.getTextOfLatestToast());
        fillParticipants("Sita", "9123456780", "Gita", "9123456781");
        save();
        assertEquals("Please Capture image", ShadowToast.getTextOfLatestToast());
        takePhoto();
        save();
        // With everything else filled in, a missing fix stops the save and the form stays open.
        assertEquals("Please Refresh the gps", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void completeSessionIsSubmittedThenThanked() throws Exception {
        pickDate(form.binding.sessionDateInput, 2024, Calendar.MARCH, 5);
        fillParticipants("Sita", "9123456780", "Gita", "9123456781");
        Dialog picker = trainerPicker();
        // Adding oneself closes the picker and fills in the trainer.
        picker.findViewById(R.id.TvTrainerAddMyself).performClick();
        assertFalse(picker.isShowing());
        takePhoto();
        form.binding.gpsText.performClick();
        locationService();
        report(16.5062, 80.648, 12f);
        // The fix was kept, and save needs this latitude.
        assertEquals("16.5062", form.latitude);
        save();
        // A successful post finishes the form.
        waitFor(() -> form.isFinishing());
        assertTrue(toast("Data submitted successfully"));
        // The thank-you screen shows the two participants, and the chain then opens the nurse
        // report.
        NurseTrainSesionReport report = reportAfterThanks(form, "Nurses trained : 2",
                R.id.TvNurseReport, NurseTrainSesionReport.class);
        // The report's adapter is set only when the session reply arrives.
        waitFor(() -> report.sessionAdapter != null);
        assertEquals("1", report.binding.sessionCountText.getText().toString());
        assertEquals("2", report.binding.nursesTrainedText.getText().toString());
        View card = rows(report.binding.recyclerView).get(0);
        assertEquals("05-03-2024 Lakshmi Devi 2", text(card, R.id.TvSessionDateTime) + " "
                + text(card, R.id.TvTrainer) + " " + text(card, R.id.TvNoOfTrainees));
        ViewGroup members = card.findViewById(R.id.LLSessionMembers);
        // The card lists three rows; the third is the second participant, marked as a trainee.
        assertEquals(3, members.getChildCount());
        View gita = members.getChildAt(2);
        assertEquals("Gita 9123456781 Trainee", text(gita, R.id.TBTvID) + " " + text(gita, R.id.TBTvMobile)
                + " " + text(gita, R.id.TBCategory));

        // Back opens the records hub and finishes the report.
        report.findViewById(R.id.TvNurseReportBack).performClick();
        next(report, PreviClsAndTrainingrecord.class);
        assertTrue(report.isFinishing());
    }

    @Test
    public void homeOpensHomeScreen() {
        form.binding.homeButton.performClick();
        next(form, HomeScreen.class);
        // Home opens the home screen and leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void staleSessionSignsOut() throws Exception {
        // Signs nurse1 in again on the server without storing the reply, so the form still holds
        // the earlier token. Its next request is answered with a sign-out.
        post(new JSONObject().put("login", "true").put("username", "nurse1").put("password", "Nurse@123"));
        form.binding.tvFacilityType.performClick();
        waitFor(() -> form.isFinishing());
        assertTrue(toast("logout"));
        next(form, LoginActivity.class);
        // Signing out clears the stored username.
        assertEquals("", form.prefs.getDecrypted("MoAp_Username"));
    }
}
