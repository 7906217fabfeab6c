/*
 * Live search for the profile creation screen's selection dialogs. afterTextChanged is the only
 * active callback: an empty query hands the untouched items list back to the activity's
 * setupSelectionList, and a query longer than two characters builds a new filtered list passed
 * with the same recycler view, title, dialog and label. The items list is only read, so the full
 * set stays available for later edits.
 */
package app.listeners;

import android.app.Dialog;
import android.text.Editable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import com.galsavio.apcarecompanion.ProfileCreationActivity;
import app.model.ListItem;

import java.util.ArrayList;

/**
 * Filters a selection dialog's list as the user types; items is a raw ArrayList expected to hold
 * ListItem.
 */
public final class ProfileCreationSearchWatcher implements android.text.TextWatcher {

    public final ProfileCreationActivity activity;
    public final ArrayList items;
    public final RecyclerView recyclerView;
    public final String title;

    public final Dialog dialog;
    public final TextView label;

    public ProfileCreationSearchWatcher(ProfileCreationActivity activity,ArrayList items,RecyclerView recyclerView,String title,Dialog dialog,
    TextView label) {
        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.title = title;
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();


        if (query.length() == 0) {
            activity.setupSelectionList(items, recyclerView, title, dialog, label);
            // Returning here skips the length test below, so the full list is restored as soon as
            // the box is emptied.
            return;
        }

        // Filter only after more than two characters are typed
        if (query.length() > 2) {
            // Case-insensitive substring match on name, e.g. query "ANA" matches name "Banana".
            ArrayList<ListItem> filteredList = new ArrayList<>();
            // The raw list is assigned to a typed variable unchecked, so an element that is not a
            // ListItem throws ClassCastException in the loop.
            ArrayList<ListItem> itemList = items;

            for (ListItem item : itemList) {
                // String.valueOf turns a null name into "null", so the null check below is what
                // keeps such items out of results, e.g. for the query "nul".
                String itemLabel = String.valueOf(item.name).toLowerCase();
                String lowerQuery = query.toLowerCase();
                if (item.name != null && itemLabel.contains(lowerQuery)) {
                    filteredList.add(item);
                }
            }

            // With no match the previous list stays on screen and only a toast is shown.
            if (filteredList.size() > 0) {
                activity.setupSelectionList(filteredList, recyclerView, title, dialog, label);

            } else {
                AppUtils.showToast(activity.getApplicationContext(),"data not found");
            }
        }
    }

    /**
     * Neither of these callbacks does anything; filtering waits for the finished edit.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
