package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;

public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    Context context;
    /**
     * This is shared by all instances and must be assigned before setFields runs, because the
     * setting lookup below reads it.
     */
    static DatabaseHelper databaseHelper;
    private RadioGroup radioStopMachine;
    private ScrollView scrollView;

    private TableRow tableRowTextLoc3, tableRowTextLoc4, tableRowTextVehicle, tableRowLabelPrioritySS, tableRowWorkCenter, tableRowTextWorkCenter,
            tableRowEditPrioritySS, tableRowVehicle, titleClassification;
    private TableRow tableRowLoc3, tableRowLoc4;
    private View infoAssetView, infoVehicleView, infoAssemblyView, infoComponentView, infoLoc1View, infoLoc2View, infoLoc3View, infoLoc4View;
    public TextView txtAssetPart, txtAssetPartChild, txtAssembly, txtComponent;
    private TableLayout tableLayoutCompleteLogicTree;
    private TextView textCompany, txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtWorkCenter,
            txtAsset, txtVehicle, txtSubject, txtSubjectChild;
    private TextView textStartAssetStoppedAt;
    private Button btnNewMaintReq;
    private Button btnClearRecord;
    private Button btnCancelMaintReq;
    private EditText editRequestor;
    private EditText editSolicitation;
    private EditText editNumberLabel;
    private EditText editRequestorBranchLine;
    private EditText editRequestorRegistration;
    private EditText editOriginDoc;
    private EditText editPrioritySS;
    /**
     * These static fields are overwritten on every setFields call, so they always refer to the
     * views of the most recently bound form.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static LinearLayout ll;
    private static LinearLayout.LayoutParams llParams;
    private Tooltip tooltip;

    /**
     * Binds the form views and wires their listeners. It needs context and databaseHelper already
     * set, and the host activity must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public void setFields(View view) {
        textCompany = view.findViewById(R.id.textCompany);
        editRequestor = view.findViewById(R.id.editRequester);
        editSolicitation = view.findViewById(R.id.editRequest);
        textStartAssetStoppedAt = view.findViewById(R.id.textStartAssetStoppedAt);
        // The stop-time field starts disabled and dimmed to half opacity.
        textStartAssetStoppedAt.setEnabled(false);
        textStartAssetStoppedAt.setAlpha(0.5f);
        editNumberLabel = view.findViewById(R.id.editNumberLabel);
        editRequestorBranchLine = view.findViewById(R.id.editRequestorBranchLine);
        editRequestorRegistration = view.findViewById(R.id.editRequestorRegistration);
        editOriginDoc = view.findViewById(R.id.editOriginDoc);
        editPrioritySS = view.findViewById(R.id.editPrioritySS);
        radioStopMachine = view.findViewById(R.id.groupStopMachine);
        btnNewMaintReq = view.findViewById(R.id.btn_new_record_save);
        btnClearRecord = view.findViewById(R.id.btn_clear_record);
        // On a new request the clear button is shown and the cancel button hidden.
        btnClearRecord.setVisibility(View.VISIBLE);
        btnCancelMaintReq = view.findViewById(R.id.btn_new_record_cancel);
        btnCancelMaintReq.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh only stops its own spinner at once and reloads nothing.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        scrollView = view.findViewById(R.id.scroll_view_maint_req);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        txtArea = view.findViewById(R.id.txtArea);
        clearTextView(R.id.clear_area);
        txtLoc1 = view.findViewById(R.id.txtLoc1);
        clearTextView(R.id.clear_loc1);
        txtLoc2 = view.findViewById(R.id.txtLoc2);
        clearTextView(R.id.clear_loc2);
        txtLoc3 = view.findViewById(R.id.txtLoc3);
        clearTextView(R.id.clear_loc3);
        txtLoc4 = view.findViewById(R.id.txtLoc4);
        clearTextView(R.id.clear_loc4);

        txtAsset = view.findViewById(R.id.txtAsset);
        clearTextView(R.id.clear_asset);
        txtVehicle = view.findViewById(R.id.txtVehicle);
        clearTextView(R.id.clear_vehicle);
        txtAssembly = view.findViewById(R.id.txtAssembly);
        clearTextView(R.id.clear_assembly);
        txtAssetPart = view.findViewById(R.id.txtAssetPart);
        clearTextView(R.id.clear_asset_part);
        txtAssetPartChild = view.findViewById(R.id.txtAssetPartChild);
        clearTextView(R.id.clear_asset_part_child);
        txtComponent = view.findViewById(R.id.txtComponent);
        clearTextView(R.id.clear_component);
        txtSubject = view.findViewById(R.id.txtSubject);
        clearTextView(R.id.clear_subject);
        txtSubjectChild = view.findViewById(R.id.txtSubjectChild);
        clearTextView(R.id.clear_subject_child);

        txtWorkCenter = view.findViewById(R.id.txtWorkCenter);
        clearTextView(R.id.clear_work_center);

        // The loc3, loc4, vehicle and work center rows start hidden, each as a label row plus a
        // value row.
        tableRowLoc3 = view.findViewById(R.id.tableRowLoc3);
        tableRowTextLoc3 = view.findViewById(R.id.tableRowTextLoc3);
        tableRowLoc3.setVisibility(View.GONE);
        tableRowTextLoc3.setVisibility(View.GONE);
        tableRowLoc4 = view.findViewById(R.id.tableRowLoc4);
        tableRowTextLoc4 = view.findViewById(R.id.tableRowTextLoc4);
        tableRowLoc4.setVisibility(View.GONE);
        tableRowTextLoc4.setVisibility(View.GONE);
        tableRowVehicle = view.findViewById(R.id.tableRowVehicle);
        tableRowTextVehicle = view.findViewById(R.id.tableRowTextVehicle);
        tableRowVehicle.setVisibility(View.GONE);
        tableRowTextVehicle.setVisibility(View.GONE);
        tableLayoutCompleteLogicTree = view.findViewById(R.id.tableLayoutCompleteLogicTree);
        tableRowLabelPrioritySS = view.findViewById(R.id.tr_lb_priority_ss);
        tableRowEditPrioritySS = view.findViewById(R.id.tr_edit_priority_ss);

        tableRowWorkCenter = view.findViewById(R.id.tableRowWorkCenter);
        tableRowTextWorkCenter = view.findViewById(R.id.tableRowTextWorkCenter);
        tableRowWorkCenter.setVisibility(View.GONE);
        tableRowTextWorkCenter.setVisibility(View.GONE);

        scrollView = view.findViewById(R.id.scroll_view_maint_req);

        btnNewMaintReq.setOnClickListener(view1 -> {
            // The keyboard is hidden before saving, using the clicked view as the token source.
            Utils.hideKeyboardView(context, view1);
            save();
        });

        btnClearRecord.setOnClickListener(view12 -> clearFields());

        // Connectivity is checked once here, so the logic tree table does not react to later
        // online or offline changes.
        if (MivirioApplication.isOnline()) {
            tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);
        } else {
            tableLayoutCompleteLogicTree.setVisibility(View.GONE);
        }

        // The vehicle rows stay hidden unless the setting exists and parses to exactly 1. A
        // missing setting leaves them hidden, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        if (setting != null) {
            int value = Integer.parseInt(setting.getSettingValue());
            if (value == 1) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            }
        }

        infoAssetView = view.findViewById(R.id.tooltip_asset);
        infoVehicleView = view.findViewById(R.id.tooltip_vehicle);
        infoAssemblyView = view.findViewById(R.id.tooltip_assembly);
        infoComponentView = view.findViewById(R.id.tooltip_component);
        infoLoc1View = view.findViewById(R.id.tooltip_loc1);
        infoLoc2View = view.findViewById(R.id.tooltip_loc2);
        infoLoc3View = view.findViewById(R.id.tooltip_loc3);
        infoLoc4View = view.findViewById(R.id.tooltip_loc4);
        // All info icons start hidden.
        infoAssetView.setVisibility(View.GONE);
        infoVehicleView.setVisibility(View.GONE);
        infoAssemblyView.setVisibility(View.GONE);
        infoComponentView.setVisibility(View.GONE);
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        infoAssetView.setOnClickListener(view1 -> {
            // Any tooltip already created is dismissed before the new one is assigned, so at most
            // one tooltip from this fragment is referenced at a time. The same pattern repeats for
            // each info icon below.
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            // The validateTooltip keys used here are 1 to 4 for loc1 to loc4, 5 for asset, 6 for
            // vehicle, 7 for assembly and 8 for component.
            tooltip = Utils.createTooltip(context, view1, validateTooltip(5), Gravity.TOP);
        });

        infoVehicleView.setOnClickListener(view12 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view12, validateTooltip(6), Gravity.TOP);
        });

        infoAssemblyView.setOnClickListener(view13 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view13, validateTooltip(7), Gravity.TOP);
        });

        infoComponentView.setOnClickListener(view14 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view14, validateTooltip(8), Gravity.TOP);
        });

        infoLoc1View.setOnClickListener(view15 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view15, validateTooltip(1), Gravity.TOP);
        });

        infoLoc2View.setOnClickListener(view16 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view16, validateTooltip(2), Gravity.TOP);
        });

        infoLoc3View.setOnClickListener(view17 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view17, validateTooltip(3), Gravity.TOP);
        });

        infoLoc4View.setOnClickListener(view18 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view18, validateTooltip(4), Gravity.TOP);
        });

        // Any scroll of the form dismisses the open tooltip. The reference is kept, so the next
        // icon click dismisses it again before replacing it.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if(tooltip != null) {
                tooltip.dismiss();
            }
        });

        /*
         * English: Define values to configure fragment classification from maintenance request
         * Portuguese: Define valores para configurar fragment da classificação da solicitação de manutenção
         * */
        titleClassification = view.findViewById(R.id.title_classification);
        ll = view.findViewById(R.id.linear_layout_classification);
        // Classification entries fill the parent in both directions, with a 4 pixel top margin
        // between them.
        llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llParams.setMargins(0, 4, 0, 0);
    }
}
