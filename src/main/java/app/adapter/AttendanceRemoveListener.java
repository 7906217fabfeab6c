/*
 * Handles a tap on a guest row's delete icon. It removes the entry at the stored index from the
 * activity's guestList. If entries remain, it rebuilds rvGuests with a new AttendanceAdapter;
 * otherwise it hides the list and its header. It then compares the remaining count with the number
 * typed into TvFamTrained, and shows the guest entry layout again while fewer guests than that
 * number are listed.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.ListItem;

public final class AttendanceRemoveListener implements View.OnClickListener {

    public final AttendanceAdapter adapter;

    /**
     * Index taken when the row was bound. Setting a new adapter rebinds every row, so after each
     * removal this index is refreshed to match guestList.
     */
    public final int position;


    @Override
    public void onClick(final View v) {
        adapter.activity.guestList.remove(position);
        if(adapter.activity.guestList.size() > 0) {
            adapter.activity.binding.rvGuests.removeAllViews();
            adapter.activity.binding.rvGuests.setVisibility(View.VISIBLE);
            adapter.activity.binding.guestListHeader.setVisibility(View.VISIBLE);

            for(int i = 0; i < adapter.activity.guestList.size(); i++) {
                adapter.activity.attendanceAdapter = new AttendanceAdapter(adapter.activity.guestList, adapter.activity);

                adapter.activity.layoutManager = new LinearLayoutManager(adapter.activity);
                adapter.activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                adapter.activity.binding.rvGuests.setLayoutManager(adapter.activity.layoutManager);
                adapter.activity.binding.rvGuests.setAdapter(adapter.activity.attendanceAdapter);
                adapter.activity.attendanceAdapter.notifyDataSetChanged();
            }
        } else {
            adapter.activity.binding.rvGuests.setVisibility(View.GONE);
            adapter.activity.binding.guestListHeader.setVisibility(View.GONE);
        }
        if(!adapter.activity.binding.TvFamTrained.getText().toString().isEmpty()) {
            // For example, a typed "3" with 2 guests left shows the header and input again.
            // Integer.parseInt throws NumberFormatException on text that is not a plain integer.
            if(adapter.activity.guestList.size() < Integer.parseInt(adapter.activity.binding.TvFamTrained.getText().toString())) {
                adapter.activity.binding.guestListHeader.setVisibility(View.VISIBLE);
                adapter.activity.binding.guestInputLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public AttendanceRemoveListener(AttendanceAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
