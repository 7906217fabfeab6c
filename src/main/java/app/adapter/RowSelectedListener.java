/*
 * Callback that receives the ListItem chosen from a list.
 */
package app.adapter;

import app.model.ListItem;

public interface RowSelectedListener {

    void onItemSelected(ListItem item);
}
