/*
 * Closes the dialog it was given, whichever view was clicked.
 */
package app.listeners;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final android.app.Dialog dialog;

    public DismissClickListener(android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
