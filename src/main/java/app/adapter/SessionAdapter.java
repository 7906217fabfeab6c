/*
 * Shows each participant ListItem as a table_add_row row with idType, name and mobile, and wires
 * the delete icon to SessionRemoveListener. The adapter keeps the list and the CcpClassAttendance
 * screen it was built with. The listener uses both to remove an entry and attach a fresh
 * SessionAdapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.R;

import java.util.ArrayList;

import app.model.ListItem;

public final class SessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed in; item count and binding read it live.
     */
    public ArrayList<ListItem> rows;

    public CcpClassAttendance activity;

    public SessionAdapter(ArrayList<ListItem> rows, CcpClassAttendance activity) {
        this.rows = rows;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_add_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Safe because onCreateViewHolder only builds this ViewHolder.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final ListItem values = rows.get(position);
        holder.typeText.setText(values.idType);
        holder.idText.setText(values.name);
        holder.mobileText.setText(values.mobile);
        // The index is captured now. Each removal installs a new adapter, so all rows rebind with
        // current indexes.
        holder.deleteButton.setOnClickListener(new SessionRemoveListener(this, values, position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView typeText, idText, mobileText;
        public ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.TBTvIDType);
            idText = itemView.findViewById(R.id.TBTvID);
            mobileText = itemView.findViewById(R.id.TBTvMobile);
            deleteButton = itemView.findViewById(R.id.chief_complaint_delete);
        }
    }
}
