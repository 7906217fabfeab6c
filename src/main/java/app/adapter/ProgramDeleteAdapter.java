package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.R;

import java.util.ArrayList;

import app.model.ListItem;

/**
 * Lists trainer selections as table_add_row rows with facilityType, name and mobile. The delete
 * icon on the first row is hidden, and the icons on the other rows get a ProgramRowRemoveListener.
 * That listener removes the entry from the activity's trainerSelections and installs a new
 * ProgramDeleteAdapter, so every row is bound again.
 */
public final class ProgramDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference as passed; read directly when counting and binding.
     */
    public ArrayList<ListItem> rows;
    public CareCompanionProgramFormActivity activity;

    public ProgramDeleteAdapter(final ArrayList<ListItem> rows, final CareCompanionProgramFormActivity activity) {
        this.rows = rows;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.table_add_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds since onCreateViewHolder only returns this ViewHolder.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final ListItem values = rows.get(position);
        holder.typeText.setText(values.facilityType);
        holder.idText.setText(values.name);
        holder.mobileText.setText(values.mobile);
        // The first row cannot be removed.
        if(position == 0) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            // Visibility is set again for every other position because holders are recycled.
            // Otherwise a holder last used for row 0 would keep its icon hidden.
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // Row 0 also gets a listener, but its icon is GONE and cannot be tapped.
        holder.deleteButton.setOnClickListener(new ProgramRowRemoveListener(this, values, position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView typeText;
        public TextView idText;
        public TextView mobileText;
        public ImageView deleteButton;

        public ViewHolder(final View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.TBTvIDType);
            idText = itemView.findViewById(R.id.TBTvID);
            mobileText = itemView.findViewById(R.id.TBTvMobile);
            deleteButton = itemView.findViewById(R.id.chief_complaint_delete);
        }
    }
}
