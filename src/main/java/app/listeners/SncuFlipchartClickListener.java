/*
 * Opens a fixed SNCU_NBSU flipchart PDF address on click. It sends an ACTION_VIEW intent through
 * the CcptoolsActivity held here, so a viewer app chosen by the system displays it.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galsavio.apcarecompanion.CcptoolsActivity;

public final class SncuFlipchartClickListener implements View.OnClickListener {

    public final CcptoolsActivity activity;

    public SncuFlipchartClickListener(CcptoolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://docs.example:4031/care_companion_ap/pdffiles/SNCU_NBSU_Flipchart.pdf"
        )));
    }
}
