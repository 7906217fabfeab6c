/*
 * Opens a fixed ANC flipchart PDF address when the bound view is clicked. It sends an ACTION_VIEW
 * intent through the CcptoolsActivity held here, so the system picks an app to display it.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galsavio.apcarecompanion.CcptoolsActivity;

public final class AncFlipchartClickListener implements View.OnClickListener {

    public final CcptoolsActivity activity;

    public AncFlipchartClickListener(CcptoolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://docs.example:4031/care_companion_ap/pdffiles/ANC_Flipchart.pdf"
        )));
    }
}
