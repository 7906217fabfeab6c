/*
 * Collects the members ticked in an attendance dialog and shows them as rows in the conducted-by
 * area. The logged-in user is always put first in selectedMembers, followed by each checked row's
 * name and username. The dialog then closes and the rows are rebuilt from that list. Tapping a row
 * removes any other member from both the layout and the list, while the user's own row stays.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.R;

import java.util.HashMap;

public final class SelectedMembersClickListener implements View.OnClickListener{

    private final CcpClassAttendance attendance;
    private final LinearLayout layout;
    private final Dialog dialog;

    public SelectedMembersClickListener(CcpClassAttendance attendance, LinearLayout layout, Dialog dialog) {
        this.attendance = attendance;
        this.layout = layout;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Starting from an empty list makes each confirm replace the previous selection instead of
        // adding to it.
        attendance.selectedMembers.clear();
        HashMap<String,String> map = new HashMap<>();
        map.put("name", attendance.sessionManager.getDecrypted("MoAp_Name"));
        map.put("username", attendance.sessionManager.getDecrypted("MoAp_Username"));
        attendance.selectedMembers.add(map);
        // Each child must hold name, username and Checked views; the text shown in them is what
        // gets stored.
        for(int i=0;i<layout.getChildCount();i++){
            View childView = layout.getChildAt(i);
            TextView nameView = childView.findViewById(R.id.name);
            TextView usernameView = childView.findViewById(R.id.username);
            CheckBox checkBox  = childView.findViewById(R.id.Checked);
            if(checkBox.isChecked()){
                HashMap<String,String> data = new HashMap<>();
                data.put("name",nameView.getText().toString());
                data.put("username",usernameView.getText().toString());
                attendance.selectedMembers.add(data);
            }
        }
        dialog.dismiss();
        // Always true here, because the logged-in user was just added.
        if(attendance.selectedMembers.size()>0){
            attendance.binding.TvConductBy.removeAllViews();

            // k is advanced by setId(++k), so rows get ids 1 to n and read member k-1; with three
            // members, the ids are 1, 2, 3 and the indexes are 0, 1, 2.
            for(int k =0;k<attendance.selectedMembers.size();){
                View rowView = View.inflate(attendance, R.layout.table_add_row_sesion, null);
                rowView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView rowName = rowView.findViewById(R.id.RowName);
                TextView rowUsername = rowView.findViewById(R.id.RowUsername);
                rowView.setId(++k);

                HashMap<String,String> member = attendance.selectedMembers.get(k - 1);
                rowName.setText(member.get("name"));
                rowUsername.setText(member.get("username"));
                // The user's own row loses its compound drawables, so it shows no icon beside the
                // name.
                if(rowUsername.getText().toString().equals(attendance.sessionManager.getDecrypted("MoAp_Username"))){
                    rowName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
                attendance.binding.TvConductBy.addView(rowView);
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the user's own row only clears its drawables again and removes
                        // nothing.
                        if(rowUsername.getText().toString().equals(attendance.sessionManager.getDecrypted("MoAp_Username"))){
                            rowName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        } else{
                            attendance.binding.TvConductBy.removeView(rowView);
                            // Entries are matched by displayed name, not by username.
                            for(int index =0;index<attendance.selectedMembers.size();){
                                if(attendance.selectedMembers.get(index).get("name").equals(rowName.getText().toString())){
                                    attendance.selectedMembers.remove(index);
                                }
                                index++;
                            }
                        }
                    }
                });
            }
        }
    }
}
