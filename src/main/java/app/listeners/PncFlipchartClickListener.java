/*
 * Click handler on the tools screen that hands the flipchart PDF's web address to whichever
 * installed app handles ACTION_VIEW for it; nothing is shown inside this app itself.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galsavio.apcarecompanion.CcptoolsActivity;

/**
 * Opens the PNC flipchart PDF with ACTION_VIEW. If no app can handle the link, startActivity
 * throws ActivityNotFoundException.
 */
public final class PncFlipchartClickListener implements View.OnClickListener {
    public final CcptoolsActivity activity;

    public PncFlipchartClickListener(CcptoolsActivity ccptoolsActivity) {
        this.activity = ccptoolsActivity;
    }

    @Override
    public final void onClick(View view) {
        // The intent carries only the parsed link and no MIME type, so the handling app is picked
        // from the link alone.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://files.example:4031/care_companion_ap/pdffiles/PNC_Flipchart.pdf")));
    }
}
