/*
 * Live search for a selection dialog on the program form. Each edit of the search box runs
 * afterTextChanged, which either restores the original list or builds a filtered copy and hands it
 * to the activity's setupSelectionList together with the same recycler view, category, dialog and
 * empty view given to the constructor. The original list is only read, never changed, so clearing
 * the query always brings every item back.
 */
package app.listeners;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.ArrayList;

/**
 * Filters the trainee picker by name as the search text changes. The list must hold only ListItem
 * objects, because each element is cast.
 */
public final class FormSearchWatcher implements TextWatcher {
  private final CareCompanionProgramFormActivity activity;
  private final ArrayList list;
  private final RecyclerView recyclerView;
  private final String category;
  private final Dialog dialog;
  private final TextView emptyView;

  public FormSearchWatcher(CareCompanionProgramFormActivity activity, ArrayList list, RecyclerView recyclerView, String category, Dialog dialog, TextView emptyView) {
    this.activity = activity;
    this.list = list;
    this.recyclerView = recyclerView;
    this.category = category;
    this.dialog = dialog;
    this.emptyView = emptyView;
  }

  @Override public final void afterTextChanged(Editable editable) {
    String query = editable.toString();
    // Clearing the search restores the full list.
    if (query.length() == 0) {
      // The unfiltered list goes back with the same category and views, so the dialog returns to
      // the state it opened in.
      activity.setupSelectionList(list,
              recyclerView,
              category,
              dialog,
              emptyView);

    } else {
      // Filter by name only once more than two characters are typed
      if (query.length() > 2) {
        // One or two typed characters leave the shown results unchanged. For example, "an" does
        // nothing, while "ann" filters.
        ArrayList<ListItem> filteredList = new ArrayList<>();
        // Each element is tested against the lowered query, e.g. "ANN" keeps "Joanna" and drops
        // "Anita"; a new list is built on each edit rather than narrowing the previous result.
        for (Object obj : list) {
          ListItem item = (ListItem) obj;

          // Matching is a case-insensitive substring test, and items with a null name never match.
          String lowerQuery = query.toLowerCase();
          if (item.name != null) {
            String text = item.name.toLowerCase();
            if (text.contains(lowerQuery)) {
              filteredList.add(item);
            }
          }
        }
        if (filteredList.size() > 0) {
          activity.setupSelectionList(filteredList,
                  recyclerView,
                  category,
                  dialog,
                  emptyView);

        } else {
          // When nothing matches, the previous results stay on screen and only a toast appears.
          AppUtils.showToast(activity.getApplicationContext(), "data not found");
        }
      }
    }
  }

  /**
   * Only afterTextChanged reacts; these two callbacks are required by TextWatcher and do nothing.
   */
  @Override public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
  @Override public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
