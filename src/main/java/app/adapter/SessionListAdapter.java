/*
 * Renders ClassSessionRecord entries as cards from session_list_row, filling three text fields and
 * then a LinearLayout of member rows. The member rows come from two JSON array strings on each
 * record, trainers first and then trainees. Each array element is inflated from
 * table_add_row_display and tagged with a fixed category label. The nested ViewHolder caches the
 * four views, and onBindViewHolder casts to it, so only holders made by onCreateViewHolder may be
 * bound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavio.apcarecompanion.NurseTrainSesionReport;
import com.galsavio.apcarecompanion.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ClassSessionRecord;

/**
 * Shows one card per nurse training session, with a row for each master trainer and trainee.
 */
public final class SessionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    public ArrayList<ClassSessionRecord> rows;

    public SessionListAdapter(final ArrayList<ClassSessionRecord> sessionList, final NurseTrainSesionReport report) {
        this.rows = sessionList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final ClassSessionRecord record = rows.get(position);
        holder.sessionDateTime.setText(record.sessionDateTime);
        holder.trainer.setText(record.trainer);
        holder.noOfTrainees.setText(record.noOfTrainees);
        // A recycled card still holds the member rows of its previous session, so they are cleared
        // before the new ones are added.
        holder.members.removeAllViews();
        try {
            // Both calls share one try, so if the trainer JSON fails to parse, the trainee rows
            // are skipped as well; rows added before the failure stay on the card.
            addRows(holder.members, record.trainerData, "Master trainer");
            addRows(holder.members, record.traineesData, "Trainee");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A table_add_row_display row (name, phone_no, category) per element of the JSON array text. */
    private void addRows(final LinearLayout container, final String json, final String category) throws JSONException {
        // A null string adds no rows, while an empty string or text that is not an array makes the
        // JSONArray constructor throw JSONException to the caller.
        if (json == null) {
            return;
        }
        final JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            final JSONObject object = array.getJSONObject(i);
            // The row is inflated unattached and added at the end of each pass. Its fields use
            // optString, so a missing name or phone_no shows as empty text instead of throwing.
            final View row = LayoutInflater.from(container.getContext()).inflate(R.layout.table_add_row_display, container, false);
            ((TextView) row.findViewById(R.id.TBTvID)).setText(object.optString("name"));
            ((TextView) row.findViewById(R.id.TBTvMobile)).setText(object.optString("phone_no"));
            ((TextView) row.findViewById(R.id.TBCategory)).setText(category);
            container.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sessionDateTime, trainer, noOfTrainees;
        public LinearLayout members;

        public ViewHolder(final View itemView) {
            super(itemView);
            sessionDateTime = itemView.findViewById(R.id.TvSessionDateTime);
            trainer = itemView.findViewById(R.id.TvTrainer);
            noOfTrainees = itemView.findViewById(R.id.TvNoOfTrainees);
            members = itemView.findViewById(R.id.LLSessionMembers);
        }
    }
}
