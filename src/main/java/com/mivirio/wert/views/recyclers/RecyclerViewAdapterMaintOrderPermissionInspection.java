/*
 * Shows permission inspection activities as rows with an OK/NOK radio pair and an info link, and
 * reports changes to a single registered listener. Binding sets the buttons from status 1 or 2
 * while the group listener is detached. A check then writes the new status, marks the item for
 * sync and calls onChange, while tapping the info view calls onInfo.
 */
package com.mivirio.wert.views.recyclers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;

import java.util.List;

/**
 * Items must be MaintOrderPermissionInspectionActivity instances whatever the type parameter says,
 * since binding casts each one.
 */
public class RecyclerViewAdapterMaintOrderPermissionInspection<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnCheckedChangeListener onCheckedChangeListener;
    private List<T> items;
    /**
     * Starts at -1, meaning no selection; setting it stores the value and rebinds every row, but
     * binding never reads it.
     */
    public int selectedPosition = -1;
    Context context;


    public RecyclerViewAdapterMaintOrderPermissionInspection(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setSelectedPosition(int __selectedPosition) {
        this.selectedPosition = __selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maint_order_permission_inspection_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MaintOrderPermissionInspectionActivity activity  = (MaintOrderPermissionInspectionActivity) items.get(position);

        if (activity == null) {
            return;
        }

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.itemName.setText(activity.toString());
        // Detached first so that the setChecked calls below do not fire onChange for the status
        // just bound.
        itemViewHolder.radioGroupOkNok.setOnCheckedChangeListener(null);

        // Status 1 checks OK and status 2 checks NOK; a null or any other value leaves the buttons
        // as they were.
        if(activity.getStatusId() != null) {
            if(activity.getStatusId() == 1) {
                itemViewHolder.radioOK.setChecked(true);
                itemViewHolder.radioNOK.setChecked(false);
            } else if(activity.getStatusId() == 2) {
                itemViewHolder.radioNOK.setChecked(true);
                itemViewHolder.radioOK.setChecked(false);
            }
        }

        itemViewHolder.radioGroupOkNok.setOnCheckedChangeListener((radioGroup, i) -> {
            try {
                // Any state other than OK checked, including a cleared group, is stored as status
                // 2.
                if(itemViewHolder.radioOK.isChecked()){
                    activity.setStatusId(1);
                }else{
                    activity.setStatusId(2);
                }

                activity.setNeedSync(true);

                // Exceptions, including one from the callback or from an unset listener, are
                // printed and swallowed; the status and sync flag set above stay changed.
                onCheckedChangeListener.onChange(position, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        itemViewHolder.detailedItem.setOnClickListener(v -> {
            // The info tap is ignored while no listener is set.
            if(onCheckedChangeListener != null) {
                onCheckedChangeListener.onInfo(position, activity);
            }
        });
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public interface OnCheckedChangeListener {
        void onChange(int position, MaintOrderPermissionInspectionActivity activity);
        void onInfo(int position, MaintOrderPermissionInspectionActivity activity);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // One view type per position keeps holders from being reused across rows.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView itemName;
        private RadioGroup radioGroupOkNok;
        private RadioButton radioOK;
        private RadioButton radioNOK;
        public TextView detailedItem;


        public ItemViewHolder(final View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.list_activity_name);
            radioGroupOkNok = itemView.findViewById(R.id.radio_group_ok_nok);
            radioNOK = itemView.findViewById(R.id.list_item_radio_nok);
            radioOK = itemView.findViewById(R.id.list_item_radio_ok);
            detailedItem = itemView.findViewById(R.id.tooltip_loc1);
        }
    }
}
