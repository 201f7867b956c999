package com.mivirio.wert.views.recyclers;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.checklist.ChecklistActivityParametersFragment;
import com.mivirio.wert.controllers.fragments.checklist.ExecuteSimpleChecklistActivityParametersFragment;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderActivityParametersFragment;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.FreeAxlePosition;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterGridViewMaintOrderInProgress;
import com.mivirio.wert.views.adapters.AdapterListViewChecklistActivityParameter;
import com.mivirio.wert.views.adapters.AdapterListViewMaintOrderActivityParameter;
import com.mivirio.wert.views.adapters.AdapterListViewSimpleChecklistActivityParameter;
import com.mivirio.wert.views.adapters.AdapterListViewTabCounterEntry;
import com.mivirio.wert.views.adapters.AdapterListViewTabCounterFuel;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderApprover;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderAssetDowntime;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderEstWorktime;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderFcaGroup;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderMaterial;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderMaterialUsage;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderNote;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderResource;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderWorktime;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderWorktimeSchedule;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintPunchAttachedList;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintPunchList;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintReqNote;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * The app's list adapter: one row per item of a table's records. Grouped lists hold HeaderItem rows
 * (the group's date or text and how many events it has) and EventItem rows; plain lists hold the
 * records themselves. Tables that have a row of their own in views/adapters are drawn by it (its
 * layout, texts and value fields; a parameter's value is saved by its screen when typed and
 * confirmed), unless FIELDS names them too and the app is online; tables named in FIELDS show
 * those fields of the record; any other record shows its own text (its toString, HTML allowed).
 * The scheduled orders on the home screen also show a secondary image (rescheduling), and a tap on
 * an axle of the tyre transfer or free position lists offers the axle's wheel positions.
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);

        default void onItemClickAllocationTire(AssetVehicleAxis itemClick, int position) {
        }

        default void onImageViewSecondaryClick(int position) {
        }
    }

    /** The first commit's row adapters, by the table whose records they draw. */
    private static final Map<String, BiFunction<Context, List, BaseAdapter>> ROWS = new HashMap<>();
    /** Saves a parameter's value as its screen does (online PUT, or the local row and its POST). */
    private static final Map<String, Consumer<Object>> SAVES = new HashMap<>();
    /** For records with no readable text of their own: the fields that tell them apart, in order. */
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        ROWS.put("checklist_activity_parameters", (c, l) -> new AdapterListViewChecklistActivityParameter(c, l));
        ROWS.put("execute_simple_checklist_activity_parameters", (c, l) -> new AdapterListViewSimpleChecklistActivityParameter(c, l));
        ROWS.put("maint_order_activity_parameters", (c, l) -> new AdapterListViewMaintOrderActivityParameter(c, l));
        ROWS.put("counter_entries", (c, l) -> new AdapterListViewTabCounterEntry(c, l));
        ROWS.put("counter_fuels", (c, l) -> new AdapterListViewTabCounterFuel(c, l));
        ROWS.put("home_layout_appointment", (c, l) -> new AdapterGridViewMaintOrderInProgress(c, l));
        ROWS.put("maint_order_approvers", (c, l) -> new AdapterListViewTabMaintOrderApprover(c, l));
        ROWS.put("maint_order_asset_downtimes", (c, l) -> new AdapterListViewTabMaintOrderAssetDowntime(c, l));
        ROWS.put("maint_order_est_worktimes", (c, l) -> new AdapterListViewTabMaintOrderEstWorktime(c, l));
        ROWS.put("maint_order_fca_groups", (c, l) -> new AdapterListViewTabMaintOrderFcaGroup(c, l));
        ROWS.put("maint_order_est_materials_usages", (c, l) -> new AdapterListViewTabMaintOrderMaterial(c, l));
        ROWS.put("maint_order_materials_usages", (c, l) -> new AdapterListViewTabMaintOrderMaterialUsage(c, l));
        ROWS.put("maint_order_notes", (c, l) -> new AdapterListViewTabMaintOrderNote(c, l));
        ROWS.put("maint_order_est_resources_usages", (c, l) -> new AdapterListViewTabMaintOrderResource(c, l));
        ROWS.put("maint_order_worktimes", (c, l) -> new AdapterListViewTabMaintOrderWorktime(c, l));
        ROWS.put("maint_order_worktime_schedules", (c, l) -> new AdapterListViewTabMaintOrderWorktimeSchedule(c, l));
        ROWS.put("maint_punch_lists", (c, l) -> new AdapterListViewTabMaintPunchList(c, l));
        ROWS.put("maint_punch_list_attached_read_only", (c, l) -> new AdapterListViewTabMaintPunchList(c, l));
        ROWS.put("maint_punch_list_attached", (c, l) -> new AdapterListViewTabMaintPunchAttachedList(c, l));
        ROWS.put("maint_req_notes", (c, l) -> new AdapterListViewTabMaintReqNote(c, l));

        SAVES.put("checklist_activity_parameters", p -> ChecklistActivityParametersFragment.saveChecklistActivityParameter((ChecklistActivityParameter) p));
        SAVES.put("execute_simple_checklist_activity_parameters", p -> ExecuteSimpleChecklistActivityParametersFragment.saveSimpleChecklistActivityParameter((ExecuteSimpleChecklistActivityParameter) p));
        SAVES.put("maint_order_activity_parameters", p -> MaintOrderActivityParametersFragment.saveMaintOrderParameter((MaintOrderActivityParameter) p));

        FIELDS.put("asset_notes", new String[]{"createdAt", "description"});
        FIELDS.put("asset_predictive_point_entries", new String[]{"assetPredictivePoint", "value", "entryDate"});
        FIELDS.put("asset_tree_movimentation_requests", new String[]{"code", "assetOrigin", "locationOrigin", "locationDestination", "observations"});
        FIELDS.put("general_req_est_materials", new String[]{"material", "quantity", "measureUnitAbbr", "totalCost"});
        FIELDS.put("general_req_materials", new String[]{"material", "quantity", "totalCost"});
        FIELDS.put("general_req_services", new String[]{"generalReqEstService", "supplier", "quantity", "totalCost"});
        // online only: the first commit's row looks these up in the local database, which an online sign-in leaves empty
        FIELDS.put("maint_order_fca_groups", new String[]{"fcaObjectPart", "maintFailure", "maintCause", "maintAction"});
        FIELDS.put("maint_order_necessary_materials", new String[]{"material", "quantity", "maintOrderDestinationNumber", "warehouseRecordIdent", "listMaterialReservations"});
        FIELDS.put("maint_order_resources_usages", new String[]{"resource", "startedAt", "finishedAt"});
        FIELDS.put("maint_order_ratings", new String[]{"ratingUsageType.description", "comment"});
        FIELDS.put("quotation_est_resources_usages", new String[]{"resource", "worktime"});
        FIELDS.put("quotation_materials", new String[]{"material", "quantity", "unitaryCost"});
        FIELDS.put("quotation_predicted_worktimes", new String[]{"specialty", "worktime", "hourPrice"});
        FIELDS.put("tire_predictive_measurements", new String[]{"tire", "indexDescription", "measureValue", "pressure", "entryDate"});
        FIELDS.put("unknown_online", new String[]{"record_ident"});
        FIELDS.put("users", new String[]{"fullName"});
        FIELDS.put("user_statuses_user_status_groups", new String[]{"code", "description"});
        FIELDS.put("warehouses_materials", new String[]{"material", "warehouse", "currentStock"});
        FIELDS.put("waste_collection_asset_uses", new String[]{"asset", "startAt", "finishAt", "totalWeight"});
    }

    private final List<T> items;
    private final String table;
    /** The table's own row adapter over the same list (made on the first row), or null. */
    private BaseAdapter rows;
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
        if (ROWS.containsKey(table) && !(MivirioApplication.isOnline() && FIELDS.containsKey(table)) && viewType == ListItem.TYPE_EVENT) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(frame);
        }
        int layout = "home_layout_maint_order_scheduled".equals(table) ? R.layout.row_recycler_secondary_image : android.R.layout.simple_list_item_1;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = items.get(position);
        String text;
        if (holder.textView == null && holder.itemView instanceof FrameLayout) {
            bindRow((FrameLayout) holder.itemView, position, item);
            text = null;
        } else if (item instanceof HeaderItem) {
            HeaderItem header = (HeaderItem) item;
            String title = header.getText() != null ? header.getText() : header.getDate();
            text = "<b>" + (title != null ? title : "") + " (" + header.getCount() + ")</b>";
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            Object record = item instanceof EventItem ? ((EventItem<?>) item).getEvent() : item;
            text = record == null ? "" : FIELDS.containsKey(table) ? fieldsText(record, FIELDS.get(table)) : record.toString();
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }
        if (holder.textView != null) {
            holder.textView.setText(Html.fromHtml(text == null ? "" : text));
        }
        holder.itemView.setActivated(selectedItems.get(position, false) || position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                T clicked = items.get(holder.getBindingAdapterPosition());
                if (clicked instanceof AssetVehicleAxis && ("asset_axles_detailed_view_transfer".equals(table) || "free_axle_position".equals(table))) {
                    chooseAxlePosition((AssetVehicleAxis) clicked);
                } else if (clicked instanceof Tire && "asset_spare_tire_transfer".equals(table)) {
                    // As for a tyre mounted on an axle, the transfer screen takes the tyre's id.
                    listener.onItemClick(((Tire) clicked).getId());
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
     * Puts the table's own row for the record into the frame. A parameter's value field takes
     * decimals and, when the value is confirmed (the keyboard's done), its screen saves it.
     */
    private void bindRow(FrameLayout frame, int position, T item) {
        if (rows == null) {
            rows = ROWS.get(table).apply(context, items);
        }
        frame.removeAllViews();
        View row = rows.getView(position, null, frame);
        frame.addView(row);
        EditText value = row.findViewById(R.id.edit_value);
        Consumer<Object> save = SAVES.get(table);
        if (value != null && save != null) {
            value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            value.setImeOptions(EditorInfo.IME_ACTION_DONE);
            value.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save.accept(item);
                }
                return false;
            });
        }
    }

    /**
     * The record's fields, the first in bold and each other on a line of its own; empty ones are
     * left out. Records show their own text, numbers without a needless ".0", dates (fields named
     * ...At or ...Date) as the app writes date and time.
     */
    private String fieldsText(Object record, String[] fields) {
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            Object value = record;
            for (String name : field.split("\\.")) {
                value = value == null ? null : fieldValue(value, name);
            }
            String shown = value == null ? "" : value.toString();
            if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
                shown = String.valueOf(((Number) value).longValue());
            } else if (value instanceof String && (field.endsWith("At") || field.endsWith("Date"))) {
                shown = Utils.parseDateTimeUTC(shown, context);
            }
            if (!TextUtils.isEmpty(shown) && !"null".equals(shown)) {
                text.append(text.length() == 0 ? "<b>" + TextUtils.htmlEncode(shown) + "</b>" : "<br>" + TextUtils.htmlEncode(shown));
            }
        }
        return text.toString();
    }

    /** A field of a record: a map's entry, else its getter, else the field itself; null without one. */
    private static Object fieldValue(Object record, String field) {
        if (record instanceof Map) {
            return ((Map<?, ?>) record).get(field);
        }
        String name = Character.toUpperCase(field.charAt(0)) + field.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                return record.getClass().getMethod(prefix + name).invoke(record);
            } catch (ReflectiveOperationException e) {
                // no such getter: try the next form, and at last the field itself
            }
        }
        for (Class<?> type = record.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field declared = type.getDeclaredField(field);
                declared.setAccessible(true);
                return declared.get(record);
            } catch (ReflectiveOperationException e) {
                // declared higher up, if at all
            }
        }
        return null;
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
