/*
 * Returns from CcptoolsActivity to HomeScreen on click, using the held activity as context. The
 * tools screen is not finished, so it stays in the back stack.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.CcptoolsActivity;
import com.galsavio.apcarecompanion.HomeScreen;

public final class CcpToolsHomeClickListener implements View.OnClickListener {

    public final CcptoolsActivity activity;

    public CcpToolsHomeClickListener(CcptoolsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HomeScreen.class));
    }
}
