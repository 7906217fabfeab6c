/*
 * Shows each ClassSessionRecord as a ccp_report card. The card gets the session's date, conductor,
 * type, location, mothers and families trained, and total. It also gets one table_add_row_display
 * row for each attendee object parsed from the record's trainerJson. The attendee rows are built
 * by hand inside the card's LLDynamic container rather than by a nested adapter. Errors in a bind
 * are caught and printed, so one bad record does not stop the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CcpClassActivityReport;
import com.galsavio.apcarecompanion.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ClassSessionRecord;

public final class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must hold ClassSessionRecord items. The constructor takes a raw ArrayList and assigns it
     * unchecked.
     */
    public ArrayList<ClassSessionRecord> rows;

    /**
     * The CcpClassActivityReport passed in. Its application context supplies the inflater service
     * and the toast context.
     */
    public Context context;

    public ReportAdapter(final ArrayList reportData, final CcpClassActivityReport context) {
        this.rows = reportData;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.ccp_report, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder only returns ReportViewHolder, so the cast holds.
        final ReportViewHolder holder = (ReportViewHolder) viewHolder;
        // Any exception inside is caught and printed, such as a JSONException from unparsable
        // trainerJson. Fields and attendee rows set before the failure stay on the card.
        try {
            final ClassSessionRecord selectedItem = rows.get(position);

            holder.sessionDate.setText(selectedItem.date);
            holder.conductedBy.setText(selectedItem.sessionBy);
            holder.classType.setText(selectedItem.type);
            holder.location.setText(selectedItem.location);
            holder.mothersTrained.setText(selectedItem.mothers);
            holder.familyTrained.setText(selectedItem.families);
            holder.participants.setText(selectedItem.total);

            // Each attendee of the session is added as its own row.
            final JSONArray array = new JSONArray(selectedItem.trainerJson);
            // The container is cleared first, so a recycled card keeps no rows of another session.
            // An empty array then shows a toast and leaves the container empty.
            holder.dynamicContainer.removeAllViews();
            if(array.length() > 0) {
                for(int j = 0; j < array.length(); j++) {
                    final JSONObject object = array.getJSONObject(j);
                    // The inflater is fetched from the application context's
                    // LAYOUT_INFLATER_SERVICE on each pass of the loop.
                    final LayoutInflater rowInflater = (LayoutInflater) context.getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Inflated with no parent, so the row stands alone until addView attaches it
                    // below.
                    final LinearLayout attendeeRow = (LinearLayout) rowInflater.inflate(R.layout.table_add_row_display, null);
                    // Row ids equal the array index: 0 for the first attendee, 1 for the second,
                    // and so on.
                    attendeeRow.setId(j);
                    final TextView txtID = attendeeRow.findViewById(R.id.TBTvID);
                    final TextView txtMobileNo = attendeeRow.findViewById(R.id.TBTvMobile);
                    final TextView txtCategory = attendeeRow.findViewById(R.id.TBCategory);
                    // getString throws JSONException when a key is missing, which leaves the loop
                    // through the outer catch. For example, three attendees where the second lacks
                    // "phone_no" show only the first row, because the second is never added.
                    txtID.setText(object.getString("name"));
                    txtMobileNo.setText(object.getString("phone_no"));
                    txtCategory.setText(object.getString("category"));

                    holder.dynamicContainer.addView(attendeeRow);
                }
            } else {
                // Runs on every bind of a session with no attendees, so scrolling such a card back
                // into view shows the toast again.
                AppUtils.showToast(context.getApplicationContext(), "No Value Found");
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }


    /**
     * Looks up the card's views once per inflated card so binds reuse them.
     */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {

        public TextView sessionDate;
        public TextView conductedBy;
        public TextView classType;
        public TextView participants;
        public TextView location;

        public TextView mothersTrained;
        public TextView familyTrained;

        public LinearLayout dynamicContainer;

        public ReportViewHolder(final View itemView) {
            super(itemView);
            sessionDate = itemView.findViewById(R.id.TvSessionDate);
            conductedBy = itemView.findViewById(R.id.TvSessionCondu);
            classType = itemView.findViewById(R.id.TvPClsType);
            participants = itemView.findViewById(R.id.TvParaticipant);
            location = itemView.findViewById(R.id.TvSesionLocation);
            mothersTrained = itemView.findViewById(R.id.TvMothersTrained);
            familyTrained = itemView.findViewById(R.id.Tv_fam_trained);
            dynamicContainer = itemView.findViewById(R.id.LLDynamic);
        }
    }
}
