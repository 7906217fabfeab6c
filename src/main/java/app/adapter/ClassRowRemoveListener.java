package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.ListItem;

/**
 * Deletes one class row from the activity's list and refreshes the section.
 */
public final class ClassRowRemoveListener implements View.OnClickListener {

    public final ClassAdapter adapter;

    public final int position;


    @Override
    public void onClick(final View v) {
        // Uses the position captured at bind time. An out-of-range index makes remove throw.
        adapter.activity.classItems.remove(position);
        if(adapter.activity.classItems.size() > 0) {
            adapter.activity.binding.classRecycler.removeAllViews();
            adapter.activity.binding.classRecycler.setVisibility(View.VISIBLE);
            adapter.activity.binding.classLayout.setVisibility(View.VISIBLE);

            for(int i = 0; i < adapter.activity.classItems.size(); i++) {
                // A new ClassAdapter and layout manager over the same list are attached.
                adapter.activity.classAdapter = new ClassAdapter(adapter.activity.classItems, adapter.activity);

                adapter.activity.layoutManager = new LinearLayoutManager(adapter.activity);
                adapter.activity.layoutManager.setOrientation(1);
                adapter.activity.binding.classRecycler.setLayoutManager(adapter.activity.layoutManager);
                adapter.activity.binding.classRecycler.setAdapter(adapter.activity.classAdapter);
                adapter.activity.classAdapter.notifyDataSetChanged();
            }
        } else {
            // With the list empty, both views are hidden. There is no count check here.
            adapter.activity.binding.classRecycler.setVisibility(View.GONE);
            adapter.activity.binding.classLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The ListItem argument is not stored.
     */
    public ClassRowRemoveListener(ClassAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
