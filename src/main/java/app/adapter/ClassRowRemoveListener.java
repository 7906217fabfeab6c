/*
 * Handles a tap on a student row's delete icon. It removes the entry at the stored index from
 * studentList, then either attaches a new ClassAdapter to rvStudents or hides the list and its
 * header when none remain. Unlike the other remove listeners here, it reads no typed count, so no
 * entry form is shown again.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.ListItem;

public final class ClassRowRemoveListener implements View.OnClickListener {

    public final ClassAdapter adapter;

    public final int position;


    @Override
    public void onClick(final View v) {
        // ArrayList.remove(int) shifts every later entry down by one, which is why the list is
        // rebound below.
        adapter.activity.studentList.remove(position);
        if(adapter.activity.studentList.size() > 0) {
            adapter.activity.binding.rvStudents.removeAllViews();
            adapter.activity.binding.rvStudents.setVisibility(View.VISIBLE);
            adapter.activity.binding.studentListHeader.setVisibility(View.VISIBLE);

            for(int i = 0; i < adapter.activity.studentList.size(); i++) {
                adapter.activity.classAdapter = new ClassAdapter(adapter.activity.studentList, adapter.activity);

                adapter.activity.layoutManager = new LinearLayoutManager(adapter.activity);
                adapter.activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                adapter.activity.binding.rvStudents.setLayoutManager(adapter.activity.layoutManager);
                adapter.activity.binding.rvStudents.setAdapter(adapter.activity.classAdapter);
                adapter.activity.classAdapter.notifyDataSetChanged();
            }
        } else {
            adapter.activity.binding.rvStudents.setVisibility(View.GONE);
            adapter.activity.binding.studentListHeader.setVisibility(View.GONE);
        }
    }

    public ClassRowRemoveListener(ClassAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
