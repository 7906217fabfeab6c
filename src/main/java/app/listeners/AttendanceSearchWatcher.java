/*
 * Filters the selection list of CcpClassAttendance as the search text changes, redrawing it
 * through setupSelectionList with a fixed category of "location". An empty query restores the full
 * list. A query of three or more characters keeps the items whose name contains the text, ignoring
 * case. One or two characters leave the list alone.
 */
package app.listeners;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import java.util.ArrayList;

public final class AttendanceSearchWatcher implements TextWatcher {

    private final CcpClassAttendance attendance;
    /**
     * A raw list, cast to ListItem when iterated; an element of any other type throws
     * ClassCastException during filtering.
     */
    private final ArrayList items;
    private final RecyclerView recyclerView;
    private final String category;
    private final Dialog dialog;
    private final TextView label;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (text.length() == 0) {
            attendance.setupSelectionList(items, recyclerView,
                    category, dialog, label);
        } else if (text.length() > 2) {
            ArrayList<ListItem> filteredList = new ArrayList<>();
            for (ListItem item: (Iterable<ListItem>) items) {
                if (item.name != null
                        && item.name.toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            // With no match, the dialog keeps its previous rows and only a toast is shown; for
            // example, "abc" against a list holding only "North Block" gives no match.
            if (filteredList.size() > 0) {
                attendance.setupSelectionList(filteredList, recyclerView,
                        category, dialog, label);
            } else {
                AppUtils.showToast(attendance.getApplicationContext(),
                        "data not found");
            }
        }
    }

    public AttendanceSearchWatcher(CcpClassAttendance attendance, ArrayList items, RecyclerView recyclerView, Dialog dialog, TextView label) {
        this.attendance = attendance;
        this.items = items;
        this.recyclerView = recyclerView;
        // category is always "location", whatever list is passed in.
        this.category = "location";
        this.dialog = dialog;
        this.label = label;
    }
}
