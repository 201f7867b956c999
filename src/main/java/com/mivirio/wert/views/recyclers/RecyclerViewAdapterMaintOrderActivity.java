/*
 * Binds maintenance order activities into a list where each row shows the activity text and any
 * observations, a two-button status group, and a link to a detailed view. Binding first detaches
 * the group listener and sets the buttons from the status id. It then attaches a listener that
 * runs a check through the mandatory photo, assembly component and observations rules before
 * saving through the owning tab fragment. Much of the state is shared through static fields of
 * TabMaintOrderActivityFragment and MaintOrderFragment, such as the current activity, the OK and
 * NOK buttons and the current page. The handlers write these fields before calling back into the
 * fragment.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderActivityFragment;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterMaintOrderActivity extends RecyclerView.Adapter<RecyclerViewAdapterMaintOrderActivity.ItemViewHolder> {
    protected static final String TAG = getTAG();
    private static int page = 1;
    private static int totalPages;
    private static String table = "maint_order_activities";
    /**
     * Position of the row whose NOK or assembly component flow was started last; it is static, so
     * every instance of this adapter shares it.
     */
    public static Integer selectedItemPositionIdx;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Set just before the group is cleared in code so that the callback this triggers is ignored;
     * every run of the listener resets it to false.
     */
    public boolean preventCheckedChange = false;
    private Boolean isVehicle = false;
    private List<MaintOrderActivity> allData = new ArrayList<>();
    private MaintOrderActivity itemSelected = new MaintOrderActivity();
    private Activity activity;
    private TabMaintOrderActivityFragment tabMaintOrderActivityFragment;
    Context context;
    public View itemView;

    /**
     * The context is cast to Activity, so it must be one; an application context fails here with a
     * ClassCastException.
     */
    public RecyclerViewAdapterMaintOrderActivity(List<MaintOrderActivity> allData, Context context, TabMaintOrderActivityFragment tabMaintOrderActivityFragment) {
        this.allData = allData;
        this.context = context;
        this.activity = (Activity) context;
        this.tabMaintOrderActivityFragment = tabMaintOrderActivityFragment;
    }

    /**
     * Only replaces the list reference; the caller must notify the adapter for the rows to redraw.
     */
    public void setAllData(List<MaintOrderActivity> items){
        this.allData = items;
    }

    public void setFilterRecyclerView(FilterRecyclerView __filterRecyclerView) {
        this._filterRecyclerView = __filterRecyclerView;
    }

    public static String getTAG() {
        return RecyclerViewAdapterMaintOrderActivity.class.getSimpleName();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maint_order_activity_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // A null entry returns early, so the holder keeps whatever text and listeners it had
        // before.
        final  MaintOrderActivity maintOrderActivity = allData.get(position);

        if (maintOrderActivity == null) {
            return;
        }

        String descr = "";
        // Observations, when present, go on a second line under the activity's toString() text; an
        // activity with observations "leak" shows its text, a line break, then "leak".
        if(TextUtils.isEmpty(maintOrderActivity.getObservations())) {
            descr = maintOrderActivity.toString();
        } else {
            descr = maintOrderActivity.toString() + "\n" + maintOrderActivity.getObservations();
        }

        holder.activityName.setText(descr);

        // Detached before the buttons are set, so these setChecked calls made in code do not run
        // the save logic below.
        holder.radioGroupOkNok.setOnCheckedChangeListener(null);



        Integer statusId = maintOrderActivity.getStatusId();
        if(statusId != null) {
            // Status 1 checks child 1 and keeps both buttons enabled; status 2 checks child 0 and
            // disables both, which locks the row; any other non-null value clears and enables
            // both. A null status changes nothing here.
            switch (statusId) {
                case 1:
                    ((RadioButton) holder.radioGroupOkNok.getChildAt(1)).setChecked(true);
                    ((RadioButton)holder.radioGroupOkNok.getChildAt(1)).setEnabled(true);
                    ((RadioButton) holder.radioGroupOkNok.getChildAt(0)).setEnabled(true);
                    break;

                case 2:
                    ((RadioButton) holder.radioGroupOkNok.getChildAt(0)).setChecked(true);
                    ((RadioButton)holder.radioGroupOkNok.getChildAt(0)).setEnabled(false);
                    ((RadioButton) holder.radioGroupOkNok.getChildAt(1)).setEnabled(false);
                    break;
                default:
                    ((RadioButton) holder.radioGroupOkNok.getChildAt(1)).setChecked(false);
                    ((RadioButton)holder.radioGroupOkNok.getChildAt(1)).setEnabled(true);
                    ((RadioButton) holder.radioGroupOkNok.getChildAt(0)).setChecked(false);
                    ((RadioButton) holder.radioGroupOkNok.getChildAt(0)).setEnabled(true);
                    break;
            }
        }

        // The listener captures this row's item and its position at bind time, so callbacks act on
        // that item even after the list scrolls.
        holder.radioGroupOkNok.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (!preventCheckedChange) {
                    // OK path: a missing mandatory photo hands off to the fragment's photo check;
                    // an assembly component item opens that screen; an item without observations
                    // may need them entered first; otherwise the item is marked OK and saved.
                    if (checkedId == R.id.list_item_radio_ok) {
                        TabMaintOrderActivityFragment.maintOrderActivity = maintOrderActivity;
                        if(maintOrderActivity.isMandatoryPhoto() && (TextUtils.isEmpty(maintOrderActivity.getExecutedFileName()))){
                            tabMaintOrderActivityFragment.validateMandatoryPhotoList(group);
                            return;
                        } else if(maintOrderActivity.isInformAssemblyComponent()) {
                            selectedItemPositionIdx = position;
                            tabMaintOrderActivityFragment.openInformAssemblyComponentActivity(maintOrderActivity, holder.radioOK);
                        } else if(TextUtils.isEmpty(maintOrderActivity.getObservations())) {
                            DatabaseHelper db = DatabaseHelper.getHelper(context);
                            // The area-specific setting wins only when its value is "1"; otherwise
                            // the global setting is read. For example, area value "0" with global
                            // "1" still shows the dialog, while having neither setting skips it.
                            Setting optionObservationsField = MivirioDao.getSettingByKey(db, Setting.DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM, tabMaintOrderActivityFragment.areaId);
                            if(optionObservationsField == null || !optionObservationsField.getSettingValue().equals("1")) {
                                optionObservationsField = MivirioDao.getSettingByKey(db, Setting.DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM);
                            }

                            if(optionObservationsField != null && optionObservationsField.getSettingValue().equals("1")) {
                                final RadioButton radioButtonChecked = (RadioButton) group.findViewById(checkedId);
                                // clearCheck fires this listener again with id -1; the flag sends
                                // that call to the else branch below, and the button stays
                                // unchecked until notes are entered.
                                preventCheckedChange = true;
                                group.clearCheck();
                                LayoutInflater li = tabMaintOrderActivityFragment.getActivity().getLayoutInflater();
                                View dialogView = li.inflate(R.layout.view_dialog_box, null);

                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

                                builder.setView(dialogView);
                                builder.setTitle(context.getString(R.string.wert_observations));
                                builder.setCancelable(false);

                                final TextView edtFieldChecks = dialogView.findViewById(R.id.editDialogBox);

                                // No handler is given here because builder handlers always dismiss
                                // the dialog; the real handler is attached after show so that an
                                // empty entry can keep the dialog open.
                                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                // Cancel leaves the group cleared, unchecks the fragment's shared
                                // OK button and saves the item without observations.
                                builder.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, which) -> {
                                    TabMaintOrderActivityFragment.radioOK.setChecked(false);
                                    tabMaintOrderActivityFragment.saveMaintOrderActivity();
                                });

                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                // getButton returns the button only after show(), which is why it
                                // is called at this point.
                                final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                                positiveButton.setOnClickListener(viewBt -> {
                                    String notes = edtFieldChecks.getText().toString();
                                    if (TextUtils.isEmpty(notes)) {
                                        edtFieldChecks.setError(context.getResources().getString(R.string.wert_required_field));
                                        edtFieldChecks.requestFocus();
                                        return;
                                    } else {
                                        alertDialog.dismiss();
                                        maintOrderActivity.setObservations(notes);
                                        TabMaintOrderActivityFragment.maintOrderActivity = maintOrderActivity;
                                        TabMaintOrderActivityFragment.radioOK.setChecked(true);
                                        TabMaintOrderActivityFragment.radioOK.setChecked(false);
                                        tabMaintOrderActivityFragment.saveMaintOrderActivity();
                                        // Re-checking the button fires this listener again; with
                                        // observations now filled in, that call skips the dialog
                                        // and, unless the photo or assembly rules apply, marks the
                                        // item OK and saves it.
                                        radioButtonChecked.setChecked(true);
                                    }
                                });
                            } else {
                                // Observations are not required, so the item is marked OK and
                                // saved at once, and the flag is reset before the early return.
                                TabMaintOrderActivityFragment.radioNOK.setChecked(false);
                                TabMaintOrderActivityFragment.radioOK.setChecked(true);
                                maintOrderActivity.setStatusId(MaintOrderActivityStatus.OK);
                                tabMaintOrderActivityFragment.saveMaintOrderActivity();
                                preventCheckedChange = false;
                                return;
                            }
                        } else {
                            TabMaintOrderActivityFragment.radioNOK.setChecked(false);
                            TabMaintOrderActivityFragment.radioOK.setChecked(true);
                            maintOrderActivity.setStatusId(MaintOrderActivityStatus.OK);
                            tabMaintOrderActivityFragment.saveMaintOrderActivity();
                        }
                    } else if (checkedId == R.id.list_item_radio_nok) {
                        // NOK path: flags the fragment as needing a save, drops any earlier punch
                        // list entry and allows the punch list screen to open again, then lets the
                        // fragment's mandatory photo check continue the flow.
                        TabMaintOrderActivityFragment.radioNOK.setChecked(true);
                        TabMaintOrderActivityFragment.radioOK.setChecked(false);
                        tabMaintOrderActivityFragment.needSave = true;
                        TabMaintOrderActivityFragment.maintPunchListNOK = null;
                        MaintOrderFragment.setAvoidPunchListFragmentOpened(false);
                        selectedItemPositionIdx = position;
                        TabMaintOrderActivityFragment.maintOrderActivity = maintOrderActivity;
                        tabMaintOrderActivityFragment.validateMandatoryPhotoList(group);
                    }

                    preventCheckedChange = false;
                } else{
                    // skip the change caused by clearing the group programmatically
                    preventCheckedChange = false;
                }
            }
        });

        // Switches the tab from list mode to detailed mode for this item. It stores the item and
        // its position as the current page, flips the mode buttons and view visibility, then has
        // the fragment load the item's data while the refresh indicator shows.
        holder.detailedActivity.setOnClickListener(v -> {
            TabMaintOrderActivityFragment.swipeRefreshLayoutDetailed.setRefreshing(true);
            TabMaintOrderActivityFragment.maintOrderActivity = maintOrderActivity;
            MaintOrderFragment._currentPageMaintOrderActivity = position;

            TabMaintOrderActivityFragment.detailedModeViewRB.setChecked(true);
            TabMaintOrderActivityFragment.activityDetailedView.setVisibility(View.VISIBLE);
            TabMaintOrderActivityFragment.listedModeViewRB.setChecked(false);
            TabMaintOrderActivityFragment.activityListView.setVisibility(View.GONE);
            tabMaintOrderActivityFragment.prepareMaintOrderActivityData();
            TabMaintOrderActivityFragment.swipeRefreshLayoutDetailed.setRefreshing(false);

        });
    }

    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (allData == null) {
            return 0;
        }
        return allData.size();
    }

    /**
     * Holds one row's views; radioOK is passed to the fragment when the assembly component screen
     * is opened.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView activityName;
        private RadioGroup radioGroupOkNok;
        private RadioButton radioOK;
        private RadioButton radioNOK;
        public TextView detailedActivity;


        public ItemViewHolder(final View itemView) {
            super(itemView);
            activityName = itemView.findViewById(R.id.list_activity_name);
            radioGroupOkNok = itemView.findViewById(R.id.radio_group_ok_nok);
            radioNOK = itemView.findViewById(R.id.list_item_radio_nok);
            radioOK = itemView.findViewById(R.id.list_item_radio_ok);
            detailedActivity = itemView.findViewById(R.id.tooltip_loc1);
        }
    }
}
