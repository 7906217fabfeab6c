/*
 * Binds a list of ListItem objects to plain rows inflated from selection_row, each showing the
 * item's name. The caller supplies both the list and a RowSelectedListener. The adapter keeps the
 * list by reference, so changes made to it elsewhere appear after a notify call. A tap on a row
 * goes straight to the listener with the bound item.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavio.apcarecompanion.R;

import java.util.ArrayList;

import app.model.ListItem;

/**
 * The pick list of the search dialogs: one row per item showing its name; a tap hands the item
 * to the listener.
 */
public final class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by reference with the caller; getItemCount and onBindViewHolder read it directly, so
     * it must not be null.
     */
    public ArrayList<ListItem> items;

    public RowSelectedListener listener;

    public SelectionAdapter(final ArrayList<ListItem> items, final RowSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection_row, parent, false);
        // An empty anonymous holder is enough because onBindViewHolder looks up the name view on
        // every bind instead of caching it.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ListItem item = items.get(position);
        final TextView name = holder.itemView.findViewById(R.id.TvSelectionName);
        name.setText(item.name);
        // The click listener is replaced on every bind, so a recycled row always reports the item
        // at its current position.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
