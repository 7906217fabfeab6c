/*
 * Handles a tap on a trainer row's delete icon. It removes the entry at the stored index from
 * trainerSelections, then either attaches a new ProgramDeleteAdapter to trainerRecycler or hides
 * the recycler and trainerLayout when the list is empty. It then reads traineeCountInput through
 * AppUtils.parseCount to decide whether the trainer entry layout shows again.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.AppUtils;
import app.model.ListItem;

public final class ProgramRowRemoveListener implements View.OnClickListener {

    /**
     * Captured at bind; a new adapter after each removal rebinds every row with its current index.
     */
    public final int position;

    public final ProgramDeleteAdapter adapter;

    public ProgramRowRemoveListener(final ProgramDeleteAdapter adapter, final ListItem item, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // ProgramDeleteAdapter hides the icon on row 0, so a tap reaching here comes from index 1
        // or later. Later entries then shift down by one.
        adapter.activity.trainerSelections.remove(position);
        if(adapter.activity.trainerSelections.size() > 0) {
            adapter.activity.binding.trainerRecycler.removeAllViews();
            adapter.activity.binding.trainerRecycler.setVisibility(View.VISIBLE);
            adapter.activity.binding.trainerLayout.setVisibility(View.VISIBLE);

            for(int i = 0; i < adapter.activity.trainerSelections.size(); i++) {
                adapter.activity.trainerAdapter = new ProgramDeleteAdapter(adapter.activity.trainerSelections, adapter.activity);

                adapter.activity.layoutManager = new LinearLayoutManager(adapter.activity);
                adapter.activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                adapter.activity.binding.trainerRecycler.setLayoutManager(adapter.activity.layoutManager);
                adapter.activity.binding.trainerRecycler.setAdapter(adapter.activity.trainerAdapter);
                adapter.activity.trainerAdapter.notifyDataSetChanged();
            }
        } else {
            adapter.activity.binding.trainerRecycler.setVisibility(View.GONE);
            // With nothing left, trainerLayout is hidden here, though the count check below can
            // show it again.
            adapter.activity.binding.trainerLayout.setVisibility(View.GONE);
        }
        // If trainerSelections holds fewer entries than the entered count, the add form reappears. For
        // example, a count of "2" with 1 entry shows it. A count parseInt can't read leaves it as it is.
        if(!adapter.activity.binding.traineeCountInput.getText().toString().isEmpty()) {
            if(adapter.activity.trainerSelections.size() < AppUtils.parseCount(adapter.activity.binding.traineeCountInput.getText().toString(), 0)) {
                adapter.activity.binding.trainerLayout.setVisibility(View.VISIBLE);
                adapter.activity.binding.trainerEntryLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
