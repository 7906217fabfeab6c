/*
 * Watches the search box of the edit-profile selection dialog and redraws its RecyclerView through
 * EditProfileActivity.showSelectionList. The full items list is kept from construction, and each
 * filter pass builds a new list from it. As a result, narrowing never loses entries and clearing
 * the text brings them all back. The label, dialog and text view are passed unchanged to
 * showSelectionList.
 */
package app.listeners;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.EditProfileActivity;

import java.util.ArrayList;

/**
 * Filters the selection dialog as the user types. An empty query shows the full list again.
 */
public final class EditProfileSearchWatcher implements TextWatcher {
    public final EditProfileActivity activity;
    /**
     * A raw list that is cast to ListItem in afterTextChanged and never modified here.
     */
    public final ArrayList items;
    public final RecyclerView recyclerView;
    public final String label;
    public final Dialog dialog;
    public final TextView textView;

    public EditProfileSearchWatcher(EditProfileActivity activity, ArrayList items,
                              RecyclerView recyclerView, String label, Dialog dialog,
                              TextView textView) {
        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.label = label;
        this.dialog = dialog;
        this.textView = textView;
    }

    /**
     * Only afterTextChanged reacts; these two methods are required by TextWatcher and do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String typedString = editable.toString();
        if (typedString.length() == 0) {
            activity.showSelectionList(items, recyclerView, label, dialog, textView);
        } else {
            // Filtering starts only at three or more characters, so one or two characters leave
            // the list unchanged.
            if (typedString.length() > 2) {
                ArrayList<ListItem> list = new ArrayList<>();
                for (ListItem eachCategory : (ArrayList<ListItem>) items) {
                    // The match is a case-insensitive substring test. For example "med" matches
                    // "Medical Officer".
                    String itemName = String.valueOf(eachCategory.name).toLowerCase();
                    String typedLower = typedString.toLowerCase();
                    // String.valueOf has already turned a null name into the text "null", so this
                    // null check is what keeps such items out; "nul" would otherwise match them.
                    if (eachCategory.name != null && itemName.contains(typedLower)) {
                        //add result to array list
                        list.add(eachCategory);
                    }
                }
                // When nothing matches, the list on screen stays as it was and only a toast
                // appears.
                if (list.size() > 0) {
                    activity.showSelectionList(list, recyclerView, label, dialog, textView);
                } else
                    AppUtils.showToast(activity.getApplicationContext(), "data not found");
            }
        }
    }
}
