package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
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
        HomeScreen home = open(HomeScreen.class);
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
    public void ccpToolsFromTheDrawerOpenEachPdfAndHome() throws Exception {
        signIn("nurse1", "Nurse@123");
        HomeScreen home = open(HomeScreen.class);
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
        CcpClassActivityReport classes = open(CcpClassActivityReport.class);
        waitFor(() -> "0".contentEquals(classes.binding.totalTrainedText.getText()) && AppUtils.progressDialog == null);
        assertEquals("0", classes.binding.classesTakenText.getText().toString());
        assertNull(classes.binding.sessionRecyclerView.getAdapter());

        NurseTrainSesionReport sessions = open(NurseTrainSesionReport.class);
        waitFor(() -> "0".contentEquals(sessions.binding.sessionCountText.getText()) && AppUtils.progressDialog == null);
        assertEquals("0", sessions.binding.nursesTrainedText.getText().toString());
        assertNull(sessions.binding.recyclerView.getAdapter());
    }

    @Test
    public void reportOfAnEndedSessionLogsOut() throws Exception {
        signIn("nurse1", "Nurse@123");
        post(new JSONObject().put("logout", "true").put("username", "nurse1"));

        NurseTrainSesionReport report = open(NurseTrainSesionReport.class);
        waitFor(report::isFinishing);
        next(report, LoginActivity.class);
        assertEquals("logout", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(app()).preferences.getBoolean("IsLoggedIn", false));
        assertEquals("", report.binding.sessionCountText.getText().toString());
    }
}
