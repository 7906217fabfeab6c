/*
 * Walks the screens that follow a submit, against the local server: the banners, the records hub,
 * the two reports and the tool documents. Most tests sign in first, so the stored token and user
 * go with the screen's requests, and then open screens from the intents the previous screen
 * started. The report tests seed data by posting requests directly, then wait on the main looper
 * until the replies have filled the views.
 */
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
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AppUtils;
import app.common.SessionManager;

/** Thank-you, banners, records hub, the two reports and the CCP tools, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsReportsTest extends ServerTestSupport {

    /**
     * Finds the view by id in the activity's layout and clicks it. The id must exist there, or the
     * click throws.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void bannersOpenTrainingRecordsAndHome() {
        PreviousClassBanners banners = open(PreviousClassBanners.class,
                new Intent(app(), PreviousClassBanners.class).putExtra("homeId", "1"));
        click(banners, R.id.TvBannerTrainingRecord);
        // The banner screen was given a home id but does not pass it on; the records hub receives
        // an empty one.
        assertEquals("", next(banners, PreviClsAndTrainingrecord.class).getStringExtra("homeId"));
        click(banners, R.id.TvBannerHome);
        next(banners, HomeScreen.class);
        // Going home from the banners leaves that screen open, while the hub below finishes when
        // it goes home.
        assertFalse(banners.isFinishing());
    }

    @Test
    public void recordsHubFromHomeOpensBothReportsAndGoesHome() throws Exception {
        signIn("nurse1", "Nurse@123");
        HomeScreen home = open(HomeScreen.class);
        click(home, R.id.TVPreviousTraini);
        PreviClsAndTrainingrecord hub = open(PreviClsAndTrainingrecord.class, next(home, PreviClsAndTrainingrecord.class));

        click(hub, R.id.TvClassReport);
        next(hub, CcpClassActivityReport.class);
        click(hub, R.id.TvNurseReport);
        next(hub, NurseTrainSesionReport.class);
        click(hub, R.id.TvRecordsHome);
        next(hub, HomeScreen.class);
        // The two reports leave the hub open; only the home button finishes it.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void ccpToolsFromTheDrawerOpenEachPdfAndHome() throws Exception {
        signIn("nurse1", "Nurse@123");
        HomeScreen home = open(HomeScreen.class);
        click(home, R.id.ccptools);
        CcptoolsActivity tools = open(CcptoolsActivity.class, next(home, CcptoolsActivity.class));

        // The items and the addresses are paired by index, so both arrays must stay in the same
        // order.
        int[] items = {R.id.TvTrainingManual, R.id.TvAncFlipchart, R.id.TvPncFlipchart, R.id.TvSncuFlipchart};
        String[] urls = {"http://docs.example:4031/care_companion_ap/pdffiles/Training_Manual.pdf",
                "http://docs.example:4031/care_companion_ap/pdffiles/ANC_Flipchart.pdf",
                "http://files.example:4031/care_companion_ap/pdffiles/PNC_Flipchart.pdf",
                "http://docs.example:4031/care_companion_ap/pdffiles/SNCU_NBSU_Flipchart.pdf"};
        for (int i = 0; i < items.length; i++) {
            click(tools, items[i]);
            // Each item opens its document in an outside viewer through a plain view intent, not
            // inside the app.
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
        CcpClassActivityReport classes = open(CcpClassActivityReport.class);
        // Both replies must have arrived: the totals fill the count, and the session reply closes
        // the shared progress dialog.
        waitFor(() -> "0".contentEquals(classes.binding.totalTrainedText.getText()) && AppUtils.progressDialog == null);
        assertEquals("0", classes.binding.classesTakenText.getText().toString());
        // With no sessions on the server, the report never builds a list adapter.
        assertNull(classes.binding.sessionRecyclerView.getAdapter());

        NurseTrainSesionReport sessions = open(NurseTrainSesionReport.class);
        waitFor(() -> "0".contentEquals(sessions.binding.sessionCountText.getText()) && AppUtils.progressDialog == null);
        assertEquals("0", sessions.binding.nursesTrainedText.getText().toString());
        assertNull(sessions.binding.recyclerView.getAdapter());
    }

    @Test
    public void classReportCardsKeepOnlyTheirOwnAttendeesWhenScrolled() throws Exception {
        signIn("nurse2", "Nurse@234");
        // Twelve sessions on separate days; only the first has an attendee. Cards recycled while
        // scrolling must then show one attendee row at position 0 and none anywhere else.
        for (int day = 1; day <= 12; day++) {
            JSONArray attendees = new JSONArray();
            if (day == 1) {
                attendees.put(new JSONObject().put("name", "Kavya").put("phone_no", "9123456780").put("participant_type", "1"));
            }
            post(new JSONObject().put("Submit_mark_ccp_class_attendance", "true").put("date_of_session", day + "-06-2023")
                    .put("latitude", "16.5").put("longitude", "80.6").put("image", "class.jpg")
                    .put("participantsdetails", attendees.toString()));
        }
        CcpClassActivityReport report = open(CcpClassActivityReport.class);
        waitFor(() -> report.adapter != null);
        RecyclerView cards = report.binding.sessionRecyclerView;
        // A 1200 px tall list shows only a few cards at once, so scrolling forces cards to be
        // reused for other positions.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1200);
        // Forty steps of 300 px scroll far past the end, so every card is bound, and later
        // re-bound, at least once.
        for (int step = 0; step < 40; step++) {
            cards.scrollBy(0, 300);
            for (int i = 0; i < cards.getChildCount(); i++) {
                View card = cards.getChildAt(i);
                // Position 0 is expected to be the session with the one attendee.
                int attendees = cards.getChildAdapterPosition(card) == 0 ? 1 : 0;
                assertEquals(attendees, ((ViewGroup) card.findViewById(R.id.LLDynamic)).getChildCount());
            }
        }
        // After scrolling, the last card shown is position 11, the twelfth session, so the list
        // reached its end.
        assertEquals(11, cards.getChildAdapterPosition(cards.getChildAt(cards.getChildCount() - 1)));
    }

    @Test
    public void reportOfAnEndedSessionLogsOut() throws Exception {
        signIn("nurse1", "Nurse@123");
        // Ends nurse1's session on the server while the token stays stored, so the report's first
        // request is answered with a sign-out.
        post(new JSONObject().put("logout", "true").put("username", "nurse1"));

        NurseTrainSesionReport report = open(NurseTrainSesionReport.class);
        waitFor(report::isFinishing);
        next(report, LoginActivity.class);
        assertEquals("logout", ShadowToast.getTextOfLatestToast());
        // A fresh SessionManager reads the same stored preferences, so this checks what the
        // sign-out saved, not a cached value.
        assertFalse(new SessionManager(app()).preferences.getBoolean("IsLoggedIn", false));
        // The report closes before any count is filled in.
        assertEquals("", report.binding.sessionCountText.getText().toString());
    }
}
