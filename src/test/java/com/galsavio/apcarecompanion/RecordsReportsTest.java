package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AppUtils;
import app.common.SessionManager;

/** Thank-you, banners, records hub, the two reports and the CCP tools, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsReportsTest extends ServerTestSupport {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out as the screen would draw it, and returns its first card. */
    private static View firstCard(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(0);
    }

    @Test
    public void thankyouShowsTheCountAndOpensTheBanners() {
        ThankyouActivity thanks = open(ThankyouActivity.class, new Intent(app(), ThankyouActivity.class)
                .putExtra("noof_fam_trained", "15").putExtra("ccp", "1"));
        assertEquals("Mothers and family members trained : 15", text(thanks.getWindow().getDecorView(), R.id.TvThankyouCount));

        click(thanks, R.id.TvThankyouBanner);
        assertEquals("1", next(thanks, PreviousClassBanners.class).getStringExtra("homeId"));
    }

    @Test
    public void bannersOpenTrainingRecordsAndHome() {
        PreviousClassBanners banners = open(PreviousClassBanners.class,
                new Intent(app(), PreviousClassBanners.class).putExtra("homeId", "1"));
        click(banners, R.id.TvBannerTrainingRecord);
        assertEquals("", next(banners, PreviClsAndTrainingrecord.class).getStringExtra("homeId"));
        click(banners, R.id.TvBannerHome);
        next(banners, HomeScreen.class);
        assertFalse(banners.isFinishing());
    }

    @Test
    public void recordsHubFromHomeOpensBothReportsAndGoesHome() throws Exception {
        signIn("nurse1", "Nurse@123");
        HomeScreen home = open(HomeScreen.class, new Intent(app(), HomeScreen.class));
        click(home, R.id.TVPreviousTraini);
        PreviClsAndTrainingrecord hub = open(PreviClsAndTrainingrecord.class, next(home, PreviClsAndTrainingrecord.class));

        click(hub, R.id.TvClassReport);
        next(hub, CcpClassActivityReport.class);
        click(hub, R.id.TvNurseReport);
        next(hub, NurseTrainSesionReport.class);
        click(hub, R.id.TvRecordsHome);
        next(hub, HomeScreen.class);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void recordsHubReachedFromTheBannersGoesBackToThem() {
        PreviClsAndTrainingrecord hub = open(PreviClsAndTrainingrecord.class,
                new Intent(app(), PreviClsAndTrainingrecord.class).putExtra("homeId", "1"));
        click(hub, R.id.TvRecordsHome);
        next(hub, PreviousClassBanners.class);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void classReportShowsTheSubmittedAttendance() throws Exception {
        signIn("nurse1", "Nurse@123");
        JSONArray participants = new JSONArray()
                .put(new JSONObject().put("participant_type", "1").put("name", "Kavya").put("phone_no", "9123456780"))
                .put(new JSONObject().put("participant_type", "2").put("name", "Ravi").put("phone_no", "9123456781"));
        JSONObject reply = post(new JSONObject().put("Submit_mark_ccp_class_attendance", "true")
                .put("date_of_session", "12-03-2024").put("session_conducted_by", "nurse2")
                .put("class_type", "1").put("class_type_data", "[\"1\"]").put("session_location", "1")
                .put("no_of_mothers_trained", "1").put("no_of_family_members_trained", "1")
                .put("image", "photo.jpg").put("latitude", "16.5").put("longitude", "80.6")
                .put("participantsdetails", participants.toString()).put("username", "nurse1"));
        assertEquals("success", reply.getString("result"));

        CcpClassActivityReport report = open(CcpClassActivityReport.class, new Intent(app(), CcpClassActivityReport.class));
        waitFor(() -> report.adapter != null);
        assertEquals("1", report.binding.mothersTrainedText.getText().toString());
        assertEquals("1", report.binding.classesTakenText.getText().toString());
        assertEquals("1", report.binding.familyMembersTrainedText.getText().toString());
        assertEquals("2", report.binding.totalTrainedText.getText().toString());

        View card = firstCard(report.binding.sessionRecyclerView);
        assertEquals("12-03-2024", text(card, R.id.TvSessionDate));
        assertEquals("Padma Rani", text(card, R.id.TvSessionCondu));
        assertEquals("ANC", text(card, R.id.TvPClsType));
        assertEquals("ANC Ward", text(card, R.id.TvSesionLocation));
        assertEquals("2", text(card, R.id.TvParaticipant));
        LinearLayout attendees = card.findViewById(R.id.LLDynamic);
        assertEquals(2, attendees.getChildCount());
        assertEquals("Kavya", text(attendees.getChildAt(0), R.id.TBTvID));
        assertEquals("9123456781", text(attendees.getChildAt(1), R.id.TBTvMobile));
        assertEquals("Family member", text(attendees.getChildAt(1), R.id.TBCategory));

        click(report, R.id.TvClassReportBack);
        assertEquals("", next(report, PreviClsAndTrainingrecord.class).getStringExtra("homeId"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void nurseReportShowsTheSubmittedSession() throws Exception {
        signIn("nurse2", "Nurse@234");
        JSONArray trainers = new JSONArray().put(new JSONObject().put("name", "Padma Rani")
                .put("phone_no", "9876543211").put("facility_code", "510").put("session_conducted_by", "nurse2"));
        JSONArray trainees = new JSONArray()
                .put(new JSONObject().put("name", "Swathi").put("phone_no", "9000000001").put("facility_code", "510"))
                .put(new JSONObject().put("name", "Hema").put("phone_no", "9000000002").put("facility_code", "510"));
        JSONObject reply = post(new JSONObject().put("Submit_companion_data", "true")
                .put("sessiondateandtime", "14-03-2024 10:30").put("image", "photo.jpg")
                .put("latitude", "16.5").put("longitude", "80.6").put("totalmaster_trainer", "3")
                .put("total_trainees", "2").put("username", "nurse2")
                .put("mastertrainerdata", trainers.toString()).put("traineesdata", trainees.toString()));
        assertEquals("success", reply.getString("result"));

        NurseTrainSesionReport report = open(NurseTrainSesionReport.class, new Intent(app(), NurseTrainSesionReport.class));
        waitFor(() -> report.sessionAdapter != null);
        assertEquals("1", report.binding.sessionCountText.getText().toString());
        assertEquals("2", report.binding.nursesTrainedText.getText().toString());

        View card = firstCard(report.binding.recyclerView);
        assertEquals("14-03-2024 10:30", text(card, R.id.TvSessionDateTime));
        assertEquals("Padma Rani", text(card, R.id.TvTrainer));
        assertEquals("2", text(card, R.id.TvNoOfTrainees));
        LinearLayout members = card.findViewById(R.id.LLSessionMembers);
        assertEquals(3, members.getChildCount());
        assertEquals("Hema", text(members.getChildAt(2), R.id.TBTvID));
        assertEquals("Trainee", text(members.getChildAt(2), R.id.TBCategory));

        click(report, R.id.TvNurseReportBack);
        assertEquals("", next(report, PreviClsAndTrainingrecord.class).getStringExtra("homeId"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void ccpToolsFromTheDrawerOpenEachPdfAndHome() throws Exception {
        signIn("nurse1", "Nurse@123");
        HomeScreen home = open(HomeScreen.class, new Intent(app(), HomeScreen.class));
        click(home, R.id.ccptools);
        CcptoolsActivity tools = open(CcptoolsActivity.class, next(home, CcptoolsActivity.class));

        int[] items = {R.id.TvTrainingManual, R.id.TvAncFlipchart, R.id.TvPncFlipchart, R.id.TvSncuFlipchart};
        String[] urls = {"http://docs.example:4031/care_companion_ap/pdffiles/Training_Manual.pdf",
                "http://docs.example:4031/care_companion_ap/pdffiles/ANC_Flipchart.pdf",
                "http://files.example:4031/care_companion_ap/pdffiles/PNC_Flipchart.pdf",
                "http://docs.example:4031/care_companion_ap/pdffiles/SNCU_NBSU_Flipchart.pdf"};
        for (int i = 0; i < items.length; i++) {
            click(tools, items[i]);
            Intent view = shadowOf(tools).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(urls[i]), view.getData());
        }
        click(tools, R.id.TvToolsHome);
        next(tools, HomeScreen.class);
    }

    @Test
    public void reportsWithNothingSubmittedShowZeroAndNoSessions() throws Exception {
        signIn("nurse3", "Nurse@345");
        // The totals reply sends the session request at once, and its reply closes the progress dialog.
        CcpClassActivityReport classes = open(CcpClassActivityReport.class, new Intent(app(), CcpClassActivityReport.class));
        waitFor(() -> "0".contentEquals(classes.binding.totalTrainedText.getText()) && AppUtils.progressDialog == null);
        assertEquals("0", classes.binding.classesTakenText.getText().toString());
        assertNull(classes.binding.sessionRecyclerView.getAdapter());

        NurseTrainSesionReport sessions = open(NurseTrainSesionReport.class, new Intent(app(), NurseTrainSesionReport.class));
        waitFor(() -> "0".contentEquals(sessions.binding.sessionCountText.getText()) && AppUtils.progressDialog == null);
        assertEquals("0", sessions.binding.nursesTrainedText.getText().toString());
        assertNull(sessions.binding.recyclerView.getAdapter());
    }

    @Test
    public void reportOfAnEndedSessionLogsOut() throws Exception {
        signIn("nurse1", "Nurse@123");
        post(new JSONObject().put("logout", "true").put("username", "nurse1"));

        NurseTrainSesionReport report = open(NurseTrainSesionReport.class, new Intent(app(), NurseTrainSesionReport.class));
        waitFor(report::isFinishing);
        next(report, LoginActivity.class);
        assertEquals("logout", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(app()).preferences.getBoolean("IsLoggedIn", false));
        assertEquals("", report.binding.sessionCountText.getText().toString());
    }
}
