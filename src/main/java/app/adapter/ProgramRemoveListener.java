/*
 * Handles a tap on a trainee row's delete icon. It removes the entry at the stored index from the
 * activity's trainees list. If entries remain, it attaches a new ProgramAdapter to
 * traineeRecycler; otherwise it hides the recycler and traineeListLayout. It then shows the
 * trainee entry layout again when fewer trainees remain than the number in traineeCountInput.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.ListItem;

public final class ProgramRemoveListener implements View.OnClickListener {

    /**
     * Row index from bind time; each removal sets a new adapter, which rebinds rows so this stays
     * in step with trainees.
     */
    public final int position;

    public final ProgramAdapter adapter;

    public ProgramRemoveListener(final ProgramAdapter adapter, final ListItem item, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // remove(int) shifts later entries down one place, so the list must be rebound before
        // another tap.
        adapter.activity.trainees.remove(position);
        if(adapter.activity.trainees.size() > 0) {
            adapter.activity.binding.traineeRecycler.removeAllViews();
            adapter.activity.binding.traineeRecycler.setVisibility(View.VISIBLE);
            adapter.activity.binding.traineeListLayout.setVisibility(View.VISIBLE);

            for(int i = 0; i < adapter.activity.trainees.size(); i++) {
                adapter.activity.traineeAdapter = new ProgramAdapter(adapter.activity.trainees, adapter.activity);

                adapter.activity.layoutManager = new LinearLayoutManager(adapter.activity);
                adapter.activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                adapter.activity.binding.traineeRecycler.setLayoutManager(adapter.activity.layoutManager);
                adapter.activity.binding.traineeRecycler.setAdapter(adapter.activity.traineeAdapter);
                adapter.activity.traineeAdapter.notifyDataSetChanged();
            }
        } else {
            adapter.activity.binding.traineeRecycler.setVisibility(View.GONE);
            adapter.activity.binding.traineeListLayout.setVisibility(View.GONE);
        }
        if(!adapter.activity.binding.traineeCountInput.getText().toString().isEmpty()) {
            // For example, a count of "4" with 3 trainees left shows the entry form.
            // Integer.parseInt throws NumberFormatException on text that is not a plain integer.
            if(adapter.activity.trainees.size() < Integer.parseInt(adapter.activity.binding.traineeCountInput.getText().toString())) {
                adapter.activity.binding.traineeListLayout.setVisibility(View.VISIBLE);
                adapter.activity.binding.traineeEntryLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
