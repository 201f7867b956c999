package com.mivirio.wert.views.recyclers;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.FreeAxlePosition;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's list adapter: one row per item of a table's records. Grouped lists hold HeaderItem rows
 * (the group's date or text and how many events it has) and EventItem rows; plain lists hold the
 * records themselves. A row shows the record's own text (its toString, HTML allowed). The scheduled
 * orders on the home screen also show a secondary image (rescheduling), and a tap on an axle of the
 * tyre transfer or free position lists offers the axle's wheel positions.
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
        int layout = "home_layout_maint_order_scheduled".equals(table) ? R.layout.row_recycler_secondary_image : android.R.layout.simple_list_item_1;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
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
                T clicked = items.get(holder.getBindingAdapterPosition());
                if (clicked instanceof AssetVehicleAxis && ("asset_axles_detailed_view_transfer".equals(table) || "free_axle_position".equals(table))) {
                    chooseAxlePosition((AssetVehicleAxis) clicked);
                } else {
                    listener.onItemClick(holder.getBindingAdapterPosition());
                }
            }
        });
        if (holder.imageViewSecondary != null) {
            holder.imageViewSecondary.setOnClickListener(v -> {
                if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onImageViewSecondaryClick(holder.getBindingAdapterPosition());
                }
            });
        }
    }

    /**
     * Lists the axle's wheel positions (1 to wheels per axle type, named as in FreeAxlePosition) with
     * the tyre mounted on each. In free_axle_position only free ones are offered: the chosen one becomes
     * selectedPosition and goes to onItemClick. In the transfer view a mounted tyre's id goes to
     * onItemClick (the tyre to move) and a free position to onItemClickAllocationTire.
     */
    private void chooseAxlePosition(AssetVehicleAxis axle) {
        boolean freeOnly = "free_axle_position".equals(table);
        List<Integer> positions = new ArrayList<>();
        List<Tire> mountedTires = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (FreeAxlePosition position : FreeAxlePosition.getAxlePositionsArray(context, axle.getWheelsNumber() / axle.getVehicleAxisTypeId())) {
            Tire mounted = null;
            for (Tire tire : axle.getTires() != null ? axle.getTires() : new ArrayList<Tire>()) {
                if (position.getPosition().equals(tire.getAxisPosition())) {
                    mounted = tire;
                }
            }
            if (mounted == null || !freeOnly) {
                positions.add(position.getPosition());
                mountedTires.add(mounted);
                labels.add(mounted == null ? position.toString() : position + ": " + mounted);
            }
        }
        new AlertDialog.Builder(context).setTitle(axle.toString()).setItems(labels.toArray(new String[0]), (dialog, which) -> {
            if (mountedTires.get(which) != null) {
                listener.onItemClick(mountedTires.get(which).getId());
            } else if (freeOnly) {
                selectedPosition = positions.get(which);
                listener.onItemClick(positions.get(which));
            } else {
                listener.onItemClickAllocationTire(axle, positions.get(which));
            }
        }).show();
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
        public ImageView imageViewSecondary;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(android.R.id.text1);
            imageViewSecondary = (ImageView) itemView.findViewById(android.R.id.icon);
        }
    }
}
