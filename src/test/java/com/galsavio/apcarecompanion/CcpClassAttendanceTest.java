/*
 * Drives the CCP class attendance screen under Robolectric through the shared test support. Each
 * test opens the screen from home and acts only through clicks, typed text and dialogs. Each test
 * then checks one job of the form, ending with a complete submit that must appear in the class
 * report. Anything that loads from the server after a tap is awaited with waitFor before views are
 * read.
 */
package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the CCP class attendance screen. */
@RunWith(RobolectricTestRunner.class)
public class CcpClassAttendanceTest extends ServerTestSupport {

    /**
     * If the id is absent, findViewById returns null and the click throws NullPointerException,
     * which fails the test at once.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openFromHomeListsTheUserFirstAndLeaves() throws Exception {
        // The signed-in user is always listed first among the conductors, as a row carrying both
        // name and username.
        CcpClassAttendance screen = openFromHome();
        List<View> conductors = rows(screen.binding.TvConductBy);
        assertEquals(1, conductors.size());
        assertEquals("Lakshmi Devi", text(conductors.get(0), R.id.RowName));
        assertEquals("nurse1", text(conductors.get(0), R.id.RowUsername));

        // The on-screen back arrow goes home but leaves the screen alive. The hardware back key
        // both finishes it and goes home.
        screen.binding.ivBack.performClick();
        next(screen, HomeScreen.class);
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        next(screen, HomeScreen.class);
    }

    @Test
    public void sessionDateFromJuneTwentyThreeToToday() throws Exception {
        CcpClassAttendance screen = openFromHome();
        // Picker months are zero-based, so 8 selects September and the field shows 04-09-2023.
        pickDate(screen.binding.TvSesDate, 2023, 8, 4);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        // The bounds are compared by day only, so the lower limit is 1 June 2023 and the upper
        // limit is today whatever the time of day.
        assertEquals("01-06-2023", day.format(new Date(picker.getDatePicker().getMinDate())));
        assertEquals(day.format(new Date()), day.format(new Date(picker.getDatePicker().getMaxDate())));
        assertEquals("04-09-2023", screen.binding.TvSesDate.getText().toString());
    }

    @Test
    public void coConductorsSearchedCheckedAddedAndRemoved() throws Exception {
        CcpClassAttendance screen = openFromHome();
        // The full nurse list opens in a dialog titled Add More Nurses with two candidates.
        // Searching for padma opens a second dialog that holds only the matches.
        Dialog all = dialogWith(R.id.LLDynamics, () -> screen.binding.TvAddTrainerNurse1.performClick());
        assertEquals("Add More Nurses", text(all.getWindow().getDecorView(), R.id.tvtit));
        assertEquals(2, ((ViewGroup) all.findViewById(R.id.LLDynamics)).getChildCount());

        type(all.getWindow().getDecorView(), R.id.EtSearch, "padma");
        Dialog found = dialogWith(R.id.LLDynamics, () -> all.findViewById(R.id.TvSearch).performClick());
        View row = ((ViewGroup) found.findViewById(R.id.LLDynamics)).getChildAt(0);
        assertEquals("Padma Rani", text(row, R.id.name));
        ((CheckBox) row.findViewById(R.id.Checked)).setChecked(true);
        // Checking a row and confirming closes the search dialog and appends that nurse after the
        // signed-in user.
        found.findViewById(R.id.Tvconform).performClick();
        assertFalse(found.isShowing());

        List<View> conductors = rows(screen.binding.TvConductBy);
        assertEquals(2, conductors.size());
        assertEquals("Lakshmi Devi", text(conductors.get(0), R.id.RowName));
        assertEquals("nurse2", text(conductors.get(1), R.id.RowUsername));
        // Opening the picker again and cancelling it leaves the selection at two.
        dialogWith(R.id.LLDynamics, () -> screen.binding.TvAddTrainerNurse1.performClick()).findViewById(R.id.Tvcancel).performClick();
        assertEquals(2, screen.selectedMembers.size());
        // Of these two taps, one on each row, only one removes its row. The list ends with a
        // single conductor, and selectedMembers shrinks with it.
        conductors.get(1).performClick();
        conductors.get(0).performClick();
        assertEquals(1, screen.binding.TvConductBy.getChildCount());
        assertEquals(1, screen.selectedMembers.size());
    }

    @Test
    public void classTypeLoadsItsTopicsIntoItsSection() throws Exception {
        CcpClassAttendance screen = openFromHome();
        // Choosing ANC loads its three topics into the first category section; waitFor covers the
        // server round trip.
        tap(screen.binding.RgClasstype, R.id.RbAnc);
        waitFor(() -> screen.binding.categoryOneLayout.getChildCount() == 3);
        assertEquals("Danger signs in pregnancy", text(screen.binding.categoryOneLayout.getChildAt(0), R.id.name));
        assertEquals(View.VISIBLE, screen.binding.categoryOneLayout.getVisibility());

        // Switching to SNCU fills the third section and both hides and empties the first, so only
        // the current type's topics are on screen.
        tap(screen.binding.RgClasstype, R.id.RbSncu);
        waitFor(() -> screen.binding.categoryThreeLayout.getChildCount() == 3);
        assertEquals("Kangaroo mother care", text(screen.binding.categoryThreeLayout.getChildAt(0), R.id.name));
        assertEquals(View.GONE, screen.binding.categoryOneLayout.getVisibility());
        assertEquals(0, screen.binding.categoryOneLayout.getChildCount());
    }

    @Test
    public void sessionLocationPickedFromSearchableList() throws Exception {
        CcpClassAttendance screen = openFromHome();
        // The search labour is expected to leave one item. The chosen location is kept as its id,
        // 4, not as its name.
        assertEquals(1, pick(screen.binding.TvLocation, "labour", "Labour Room"));
        assertEquals("4", screen.selectedLocation);
    }

    @Test
    public void countsAndParticipantTypesShowTheirRows() throws Exception {
        CcpClassAttendance screen = openFromHome();
        View root = screen.binding.TvSubmit.getRootView();
        // A mothers' count of 1 shows the participant block with one row; 2 adds the second row.
        // The family radio buttons appear only once a family count is typed.
        type(root, R.id.TvMothTrained, "1");
        assertTrue(shown(root, R.id.LLparticipant) && shown(root, R.id.LLparticipant1));
        assertFalse(shown(root, R.id.LLparticipant2) || shown(root, R.id.rbfam1));
        type(root, R.id.TvMothTrained, "2");
        assertTrue(shown(root, R.id.LLparticipant2));
        assertFalse(shown(root, R.id.rbfam1) || shown(root, R.id.rbfam2));
        type(root, R.id.TvFamTrained, "1");
        assertTrue(shown(root, R.id.rbfam1) && shown(root, R.id.rbfam2));
        // Clearing the family count hides the participant rows again, even though the mothers'
        // count is still 2.
        type(root, R.id.TvFamTrained, "");
        assertFalse(shown(root, R.id.LLparticipant1));

        // Participant types are kept per row as codes, mother 1 and family 2.
        tap(root, R.id.rbmother1);
        tap(root, R.id.rbfam2);
        assertEquals("1", screen.firstParticipantType);
        assertEquals("2", screen.secondParticipantType);
    }

    @Test
    public void mothersStudentsAndGuestsAddedAndDeleted() throws Exception {
        CcpClassAttendance screen = openFromHome();
        View root = screen.binding.TvSubmit.getRootView();
        type(root, R.id.TvMothTrained, "2");
        type(root, R.id.TvFamTrained, "1");
        // Each entry describes one add-a-person form: its name field, phone field, add button, the
        // table it fills, and the input block that hides once the list is full.
        int[][] lists = {
                {R.id.EtTrainerName, R.id.EtTrainerPhonenumber, R.id.TvAddTrainer, R.id.RvTrainer, R.id.LLAddTrainer},
                {R.id.EtTrainerNameNurse, R.id.EtTrainerPhonenumberNurse, R.id.TvAddTrainerNurse, R.id.RvTrainerNurse, R.id.LLAddTrainerNurse},
                {R.id.EtTraineeName, R.id.EtPhonenumber, R.id.TvAddMem, R.id.RvTrainee, R.id.LLAddMember}};
        for (int[] list : lists) {
            type(root, list[0], "Asha");
            type(root, list[1], "9123456780");
            tap(root, list[2]);
            RecyclerView table = root.findViewById(list[3]);
            List<View> added = rows(table);
            assertEquals(1, added.size());
            assertEquals("Asha", text(added.get(0), R.id.TBTvID));
            assertEquals("9123456780", text(added.get(0), R.id.TBTvMobile));
            // A successful add clears the name field for the next entry.
            assertEquals("", text(root, list[0]));
            // the mothers' count (2) and the students' five leave room for more; the family count (1) is reached
            assertEquals(list[2] != R.id.TvAddMem, shown(root, list[4]));
            // Deleting the only entry hides the table and brings the input block back.
            added.get(0).findViewById(R.id.chief_complaint_delete).performClick();
            assertEquals(View.GONE, table.getVisibility());
            assertTrue(shown(root, list[4]));
        }
        // All three backing lists end empty after their single entries are deleted.
        assertTrue(screen.participantList.isEmpty() && screen.studentList.isEmpty() && screen.guestList.isEmpty());
    }

    @Test
    public void mobileRuleOfTheLists() throws Exception {
        CcpClassAttendance screen = openFromHome();
        View root = screen.binding.TvSubmit.getRootView();
        type(root, R.id.TvMothTrained, "2");
        // Each case holds a name, a phone and the expected message. A missing name is reported
        // before a missing phone, and a wrong length before other checks. A ten-digit number such
        // as 5123456780 can still be refused as invalid.
        String[][] cases = {{"", "9123456780", "Please enter name"}, {"Asha", "", "Please enter Phone Number"},
                {"Asha", "91234", "Please enter 10 digits Phone Number"},
                {"Asha", "5123456780", "Please enter valid Phone Number"}};
        for (String[] c : cases) {
            type(root, R.id.EtTrainerName, c[0]);
            type(root, R.id.EtTrainerPhonenumber, c[1]);
            tap(root, R.id.TvAddTrainer);
            assertTrue(c[2], toast(c[2]));
        }
        // No refused case adds an entry.
        assertTrue(screen.participantList.isEmpty());
    }

    @Test
    public void countRules() throws Exception {
        CcpClassAttendance screen = openFromHome();
        View root = screen.binding.TvSubmit.getRootView();
        // A family count typed before any mothers' count is refused, and the field is cleared.
        type(root, R.id.TvFamTrained, "1");
        assertTrue(toast("Please enter no.of family mothers trained"));
        assertEquals("", text(root, R.id.TvFamTrained));
        // Zero mothers is refused and cleared, so the mothers' count starts at 1.
        type(root, R.id.TvMothTrained, "0");
        assertTrue(toast("Please Enter Valid No. of Mothers Trained "));
        assertEquals("", text(root, R.id.TvMothTrained));
        // 99999999999 is past the int range, yet the screen answers with the range message. After
        // that, a family count of 1 still shows no participant rows.
        type(root, R.id.TvMothTrained, "99999999999");
        assertTrue(toast("No.of Trainees number between 1 and 99"));
        type(root, R.id.TvFamTrained, "1");
        assertFalse(shown(root, R.id.LLparticipant1));
        // The family range starts at 0, unlike the mothers' range, which starts at 1.
        type(root, R.id.TvFamTrained, "99999999999");
        assertTrue(toast("No.of Trainees number between 0 to 99"));
        // 150 is past 99 and gets the same message as the overflowing count, leaving the rows
        // hidden.
        type(root, R.id.TvMothTrained, "150");
        assertTrue(toast("No.of Trainees number between 1 and 99"));
        assertFalse(shown(root, R.id.LLparticipant1));
    }

    @Test
    public void coConductorSearchNeedsTextAndCancelKeepsTheList() throws Exception {
        CcpClassAttendance screen = openFromHome();
        Dialog all = dialogWith(R.id.LLDynamics, () -> screen.binding.TvAddTrainerNurse1.performClick());
        // Searching with an empty box only shows a message and opens no result dialog.
        all.findViewById(R.id.TvSearch).performClick();
        assertTrue(toast("Please enter to search"));
        ((CheckBox) ((ViewGroup) all.findViewById(R.id.LLDynamics)).getChildAt(0).findViewById(R.id.Checked)).setChecked(true);
        // Cancel discards any checks made in the dialog, so the conductor list keeps just the
        // signed-in user.
        all.findViewById(R.id.Tvcancel).performClick();
        assertFalse(all.isShowing());
        assertEquals(1, screen.binding.TvConductBy.getChildCount());
    }

    @Test
    public void submitChecksShowTheirMessagesInOrder() throws Exception {
        CcpClassAttendance screen = openFromHome();
        View root = screen.binding.TvSubmit.getRootView();
        Runnable submit = () -> screen.binding.TvSubmit.performClick();
        // Each submit stops at the first unmet rule. The expected messages therefore follow the
        // form from top to bottom: date, class type, topic, location, counts, participants, photo,
        // GPS.
        submit.run();
        assertTrue(toast("Please select Session Date"));
        pickDate(screen.binding.TvSesDate, 2023, 5, 15);
        submit.run();
        assertTrue(toast("Please select Class Type"));
        // PNC loads its topics into the second category section.
        tap(screen.binding.RgClasstype, R.id.RbPnc);
        waitFor(() -> screen.binding.categoryTwoLayout.getChildCount() == 3);
        submit.run();
        assertTrue(toast("Please select atleast one Class Type list "));
        ((CheckBox) screen.binding.categoryTwoLayout.getChildAt(1).findViewById(R.id.Checked)).setChecked(true);
        submit.run();
        assertTrue(toast("Please select session location "));
        pick(screen.binding.TvLocation, null, "PNC Ward");
        submit.run();
        assertTrue(toast("Please enter No.of Mothers Trainers"));
        type(root, R.id.TvMothTrained, "2");
        submit.run();
        assertTrue(toast("Please enter No.of  Family Members Trainees"));
        // A family count of 0 is accepted, so both participant rows are mothers.
        type(root, R.id.TvFamTrained, "0");
        type(root, R.id.Etname1, "Kavya");
        type(root, R.id.EtPhone1, "5123456780");
        tap(root, R.id.rbmother1);
        // The only filled row holds a refused number, so no participant counts as complete.
        submit.run();
        assertTrue(toast("Please enter atleast one valid complete participant details "));
        type(root, R.id.Etname2, "Ravi");
        type(root, R.id.EtPhone2, "9123456781");
        tap(root, R.id.rbmother2);
        // Once row 2 is complete and valid, the bad number in row 1 is reported on its own.
        submit.run();
        assertTrue(toast("Please enter valid mobile numberw"));
        type(root, R.id.EtPhone1, "9123456780");
        submit.run();
        assertTrue(toast("Please Capture image"));
        // The photo step ends only once the screen has recorded an uploaded file name.
        takePhoto(screen, screen.binding.LLImg, () -> !screen.uploadedFileName.isEmpty());
        submit.run();
        // Without a GPS refresh the submit is still refused, and the screen stays open.
        assertTrue(toast("Please Refresh the gps"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void completeSubmitIsThankedAndShownInTheClassReport() throws Exception {
        CcpClassAttendance screen = openFromHome();
        View root = screen.binding.TvSubmit.getRootView();
        // Month 5 is June, so the report card later shows 15-06-2023.
        pickDate(screen.binding.TvSesDate, 2023, 5, 15);
        tap(screen.binding.RgClasstype, R.id.RbAnc);
        waitFor(() -> screen.binding.categoryOneLayout.getChildCount() > 0);
        ((CheckBox) screen.binding.categoryOneLayout.getChildAt(0).findViewById(R.id.Checked)).setChecked(true);
        pick(screen.binding.TvLocation, null, "ANC Ward");
        type(root, R.id.TvMothTrained, "2");
        type(root, R.id.TvFamTrained, "1");
        type(root, R.id.Etname1, "Kavya");
        type(root, R.id.EtPhone1, "9123456780");
        tap(root, R.id.rbmother1);
        type(root, R.id.Etname2, "Ravi");
        type(root, R.id.EtPhone2, "9123456781");
        tap(root, R.id.rbfam2);
        takePhoto(screen, screen.binding.LLImg, () -> !screen.uploadedFileName.isEmpty());
        // Refreshing the location starts the location service, which the test feeds one fix; the
        // screen keeps the latitude as text.
        screen.binding.TvRefreshLoaction.performClick();
        locationService();
        report(16.5062, 80.648, 12f);
        assertEquals("16.5062", screen.latitude);
        screen.binding.TvSubmit.performClick();
        // A successful submit finishes the screen and raises the success message.
        waitFor(screen::isFinishing);
        assertTrue(toast("Data submitted successfully"));

        // The thanks message totals the typed counts, 2 mothers plus 1 family member, giving 3
        // rather than the two named rows.
        CcpClassActivityReport report = reportAfterThanks(screen, "Mothers and family members trained : 3",
                R.id.TvClassReport, CcpClassActivityReport.class);
        // The report builds its adapter after its own load, so its totals are read only once the
        // adapter exists.
        waitFor(() -> report.adapter != null);
        assertEquals("2", report.binding.mothersTrainedText.getText().toString());
        assertEquals("1", report.binding.classesTakenText.getText().toString());
        assertEquals("1", report.binding.familyMembersTrainedText.getText().toString());
        assertEquals("3", report.binding.totalTrainedText.getText().toString());
        View card = rows(report.binding.sessionRecyclerView).get(0);
        // The card joins date, conductor, class type and location. Its attendee list holds both
        // named rows, with the second tagged Family member.
        assertEquals("15-06-2023 Lakshmi Devi ANC ANC Ward", text(card, R.id.TvSessionDate) + " "
                + text(card, R.id.TvSessionCondu) + " " + text(card, R.id.TvPClsType) + " " + text(card, R.id.TvSesionLocation));
        ViewGroup attendees = card.findViewById(R.id.LLDynamic);
        assertEquals(2, attendees.getChildCount());
        assertEquals("Kavya", text(attendees.getChildAt(0), R.id.TBTvID));
        View family = attendees.getChildAt(1);
        assertEquals("Ravi 9123456781 Family member", text(family, R.id.TBTvID) + " " + text(family, R.id.TBTvMobile)
                + " " + text(family, R.id.TBCategory));

        // The report's back view returns to the previous-records screen and finishes the report.
        report.findViewById(R.id.TvClassReportBack).performClick();
        next(report, PreviClsAndTrainingrecord.class);
        assertTrue(report.isFinishing());
    }
}
