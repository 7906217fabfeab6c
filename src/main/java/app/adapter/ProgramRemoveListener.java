package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.ListItem;

/**
 * Deletes one facility row from the activity's list and refreshes the section.
 */
public final class ProgramRemoveListener implements View.OnClickListener {

    public final int position;

    public final ProgramAdapter adapter;

    public ProgramRemoveListener(final ProgramAdapter adapter, final ListItem item, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The position is fixed at bind time. An index at or past the list size makes remove
        // throw.
        adapter.activity.facilityItems.remove(position);
        if(adapter.activity.facilityItems.size() > 0) {
            adapter.activity.binding.facilityRecycler.removeAllViews();
            adapter.activity.binding.facilityRecycler.setVisibility(View.VISIBLE);
            adapter.activity.binding.facilityLayout.setVisibility(View.VISIBLE);

            for(int i = 0; i < adapter.activity.facilityItems.size(); i++) {
                // A new ProgramAdapter is stored in the activity's dataHelper field and attached
                // with a new layout manager.
                adapter.activity.dataHelper = new ProgramAdapter(adapter.activity.facilityItems, adapter.activity);

                adapter.activity.layoutManager = new LinearLayoutManager(adapter.activity);
                adapter.activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                adapter.activity.binding.facilityRecycler.setLayoutManager(adapter.activity.layoutManager);
                adapter.activity.binding.facilityRecycler.setAdapter(adapter.activity.dataHelper);
                adapter.activity.dataHelper.notifyDataSetChanged();
            }
        } else {
            // With no facilities left, the list and its section are hidden.
            adapter.activity.binding.facilityRecycler.setVisibility(View.GONE);
            adapter.activity.binding.facilityLayout.setVisibility(View.GONE);
        }
        // If fewer facilities remain than the entered count, the add form reappears. For example,
        // a count of "4" with 3 left shows it. Non-numeric text makes parseInt throw.
        if(!adapter.activity.binding.traineeCountInput.getText().toString().isEmpty()) {
            if(adapter.activity.facilityItems.size() < Integer.parseInt(adapter.activity.binding.traineeCountInput.getText().toString())) {
                adapter.activity.binding.facilityLayout.setVisibility(View.VISIBLE);
                adapter.activity.binding.addMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
