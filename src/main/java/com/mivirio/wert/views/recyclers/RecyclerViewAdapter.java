package com.mivirio.wert.views.recyclers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.List;

/**
 * The app's list adapter: one row per item of a table's records. Grouped lists hold HeaderItem rows
 * (the group's date or text and how many events it has) and EventItem rows; plain lists hold the
 * records themselves. A row shows the record's own text (its toString, HTML allowed).
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);

        default void onItemClickAllocationTire(AssetVehicleAxis itemClick, int position) {
        }

        default void onImageViewSecondaryClick(int position) {
        }
    }

    private final List<T> items;
    private final String table;
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    public Context context;
    private OnItemClickListener listener;
    /** The row chosen in single-choice lists (-1: none). */
    public int selectedPosition = -1;

    public RecyclerViewAdapter(List<T> items, Context context, String table) {
        this.items = items;
        this.context = context;
        this.table = table;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public String getTable() {
        return table;
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        return item instanceof ListItem ? ((ListItem) item).getType() : ListItem.TYPE_EVENT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = items.get(position);
        String text;
        if (item instanceof HeaderItem) {
            HeaderItem header = (HeaderItem) item;
            String title = header.getText() != null ? header.getText() : header.getDate();
            text = "<b>" + (title != null ? title : "") + " (" + header.getCount() + ")</b>";
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            Object record = item instanceof EventItem ? ((EventItem<?>) item).getEvent() : item;
            text = record != null ? record.toString() : "";
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }
        holder.textView.setText(Html.fromHtml(text == null ? "" : text));
        holder.itemView.setActivated(selectedItems.get(position, false) || position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        int previous = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /** Marks the tapped row as chosen, and the row chosen before it as no longer chosen. */
    public void addedOrRemoveBackground(View previous, View current) {
        if (previous != null) {
            previous.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
        if (current != null) {
            current.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        }
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
