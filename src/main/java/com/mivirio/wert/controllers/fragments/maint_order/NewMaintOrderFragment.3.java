package com.mivirio.wert.controllers.fragments.maint_order;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;

import java.sql.SQLException;

import org.joda.time.DateTime;

/**
 * Form for creating a maintenance order. It either posts the order to the server or, in offline
 * mode, stores it locally flagged for sync.
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to the error formatter so failures are reported against the maintenance-order table.
     */
    private static String table = "maint_orders";
    private Button btnNewMaintOrder;
    private Button btnClearRecord;
    private Button btnCancelNewMaintOrder;
    static DatabaseHelper databaseHelper;
    Context context;
    SessionUser userLogged;
    private ProgressDialog dialog;
    private ScrollView scrollView;
    private ImageView colorMaintServiceTypeSelect;
    private LinearLayout linearLayoutLocation;
    private TableLayout tableLayoutCompleteLogicTree;

    private EditText editDescriptionOM, editDocumentSourceOM, editExecutedServiceHistoricOM, editPriorityOM;

    private TextView txtArea, txtCompany, txtDeliveryAt, txtEmployee, txtEmployeeTeam, txtEstFinishAt, txtLoc1, txtLoc2, txtLoc3, txtLoc4;
    private TextView txtNatureService, txtOpenedAt, txtOperator, txtOperatorTeam, txtScheduledTo, txtTypeService, txtWorkCenter;
    public TextView txtAssembly, txtAsset, txtAssetPart, txtAssetPartChild, txtComponent, txtVehicle;

    private View infoLoc1View, infoLoc2View, infoLoc3View, infoLoc4View, infoAssemblyView;
    private View infoAssetView, infoVehicleView, infoComponentView;
    private Tooltip tooltip;
    private TableRow tableRowWorkCenter,tableRowTextWorkCenter, tableRowVehicle, tableRowTextVehicle, tableRowLoc3, tableRowTextLoc3, tableRowLoc4, tableRowTextLoc4, tabExecutedServiceHistoricOMTitle, tabExecutedServiceHistoricOM;

    /**
     * When set, a successful save leaves the form filled and hides its action buttons instead of
     * navigating away.
     */
    private OeeDailyRegistry _oeeRd = null;
    private DateTime openedAtDateTime = null;
    private DateTime deliveryAtDateTime = null;
    private DateTime estFinishAtDateTime = null;
    private DateTime scheduledToDateTime = null;
    private MaintReq _maintReq = null;
    MaintOrder newRecord = new MaintOrder();
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;

    /**
     * Binds every view, resets the date fields and hides the optional rows, then re-shows some of
     * them from stored settings. databaseHelper must be set before this runs, and context must be
     * set before any listener fires.
     */
    public void setFields(View view) {

        txtCompany = (TextView) view.findViewById(R.id.textCompany);
        editDescriptionOM = (EditText) view.findViewById(R.id.editDescriptionOM);
        editExecutedServiceHistoricOM = (EditText) view.findViewById(R.id.editExecutedServiceHistoricOM);
        editDocumentSourceOM = (EditText) view.findViewById(R.id.editDocumentSourceOM);
        editPriorityOM = (EditText) view.findViewById(R.id.editPriorityOM);


        // Pull-to-refresh only stops the spinner at once and reloads nothing.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        txtArea = (TextView) view.findViewById(R.id.txtArea);
        txtArea.setEnabled(true);
        Utils.enableClearTextView(view, R.id.clear_area, true);
        clearTextView(R.id.clear_area);

        txtLoc1 = (TextView) view.findViewById(R.id.txtLoc1);
        txtLoc1.setEnabled(true);
        clearTextView(R.id.clear_loc1);
        Utils.enableClearTextView(view, R.id.clear_loc1, true);

        txtLoc2 = (TextView) view.findViewById(R.id.txtLoc2);
        txtLoc2.setEnabled(true);
        clearTextView(R.id.clear_loc2);
        Utils.enableClearTextView(view, R.id.clear_loc2, true);

        txtLoc3 = (TextView) view.findViewById(R.id.txtLoc3);
        txtLoc3.setEnabled(true);
        clearTextView(R.id.clear_loc3);
        Utils.enableClearTextView(view, R.id.clear_loc3, true);

        txtLoc4 = (TextView) view.findViewById(R.id.txtLoc4);
        txtLoc4.setEnabled(true);
        clearTextView(R.id.clear_loc4);
        Utils.enableClearTextView(view, R.id.clear_loc4, true);

        txtAsset = (TextView) view.findViewById(R.id.txtAsset);
        txtAsset.setEnabled(true);
        clearTextView(R.id.clear_asset);
        Utils.enableClearTextView(view, R.id.clear_asset, true);

        txtVehicle = (TextView) view.findViewById(R.id.txtVehicle);
        txtVehicle.setEnabled(true);
        clearTextView(R.id.clear_vehicle);
        Utils.enableClearTextView(view, R.id.clear_vehicle, true);

        txtAssembly = (TextView) view.findViewById(R.id.txtAssembly);
        txtAssembly.setEnabled(true);
        clearTextView(R.id.clear_assembly);
        Utils.enableClearTextView(view, R.id.clear_assembly, true);

        txtAssetPart = (TextView) view.findViewById(R.id.txtAssetPart);
        txtAssetPart.setEnabled(true);
        clearTextView(R.id.clear_asset_part);
        Utils.enableClearTextView(view, R.id.clear_asset_part, true);

        txtAssetPartChild = (TextView) view.findViewById(R.id.txtAssetPartChild);
        txtAssetPartChild.setEnabled(true);
        clearTextView(R.id.clear_asset_part_child);
        Utils.enableClearTextView(view, R.id.clear_asset_part_child, true);

        txtComponent = (TextView) view.findViewById(R.id.txtComponent);
        txtComponent.setEnabled(true);
        clearTextView(R.id.clear_component);
        Utils.enableClearTextView(view, R.id.clear_component, true);

        txtTypeService = (TextView) view.findViewById(R.id.txtTypeService);
        txtTypeService.setEnabled(true);
        clearTextView(R.id.clear_type_service);
        Utils.enableClearTextView(view, R.id.clear_type_service, true);

        txtNatureService = (TextView) view.findViewById(R.id.txtNatureService);
        txtNatureService.setEnabled(true);
        clearTextView(R.id.clear_nature_service);
        Utils.enableClearTextView(view, R.id.clear_nature_service, true);

        txtEmployeeTeam = (TextView) view.findViewById(R.id.txtEmployeeTeam);
        txtEmployeeTeam.setEnabled(true);
        clearTextView(R.id.clear_employee_team);
        Utils.enableClearTextView(view, R.id.clear_employee_team, true);

        txtEmployee = (TextView) view.findViewById(R.id.txtEmployee);
        txtEmployee.setEnabled(true);
        clearTextView(R.id.clear_employee);
        Utils.enableClearTextView(view, R.id.clear_employee, true);

        txtOperatorTeam = (TextView) view.findViewById(R.id.txtOperatorTeam);
        txtOperatorTeam.setEnabled(true);
        clearTextView(R.id.clear_operator_team);
        Utils.enableClearTextView(view, R.id.clear_operator_team, true);

        txtOperator = (TextView) view.findViewById(R.id.txtOperator);
        txtOperator.setEnabled(true);
        clearTextView(R.id.clear_operator);
        Utils.enableClearTextView(view, R.id.clear_operator, true);

        txtEstFinishAt = (TextView) view.findViewById(R.id.textEstFinishAt);
        // The keyboard is hidden before the picker opens, so it does not cover the picker.
        txtEstFinishAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtEstFinishAt);
        });

        txtDeliveryAt = (TextView) view.findViewById(R.id.textDeliveryAt);
        txtDeliveryAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtDeliveryAt);
        });


        txtScheduledTo = (TextView) view.findViewById(R.id.textScheduledTo);
        txtScheduledTo.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtScheduledTo);
        });

        txtOpenedAt = (TextView) view.findViewById(R.id.textOpenedAt);
        // All four date labels are always reset to the current UTC-formatted time, even when the
        // matching DateTime field already holds a value.
        txtOpenedAt.setText(Utils.getDateUTCFormat());

        txtScheduledTo.setText(Utils.getDateUTCFormat());
        txtDeliveryAt.setText(Utils.getDateUTCFormat());
        txtEstFinishAt.setText(Utils.getDateUTCFormat());

        txtWorkCenter = (TextView) view.findViewById(R.id.txtWorkCenter);
        clearTextView(R.id.clear_work_center);


        // DateTime fields are filled only while null, so values already set on this instance
        // survive a rebuilt view.
        if (openedAtDateTime == null)
            openedAtDateTime = DateTime.now();

        if (deliveryAtDateTime == null)
            deliveryAtDateTime = DateTime.now();

        if (estFinishAtDateTime == null)
            estFinishAtDateTime = DateTime.now();

        if (scheduledToDateTime == null)
            scheduledToDateTime = DateTime.now();

        linearLayoutLocation = (LinearLayout) view.findViewById(R.id.linear_layout_location);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view_maint_order);
        colorMaintServiceTypeSelect = (ImageView) view.findViewById(R.id.img_color_bar);

        tableRowLoc3 = (TableRow) view.findViewById(R.id.tableRowLoc3);
        tableRowTextLoc3 = (TableRow) view.findViewById(R.id.tableRowTextLoc3);

        tabExecutedServiceHistoricOMTitle = (TableRow) view.findViewById(R.id.tabExecutedServiceHistoricOMTitle);
        tabExecutedServiceHistoricOM = (TableRow) view.findViewById(R.id.tabExecutedServiceHistoricOM);

        // Optional rows start hidden. The settings checks further down may make some visible
        // again, so they must run after this hiding.
        tableRowLoc3.setVisibility(View.GONE);
        tableRowTextLoc3.setVisibility(View.GONE);

        tableRowLoc4 = (TableRow) view.findViewById(R.id.tableRowLoc4);
        tableRowTextLoc4 = (TableRow) view.findViewById(R.id.tableRowTextLoc4);
        tableRowLoc4.setVisibility(View.GONE);
        tableRowTextLoc4.setVisibility(View.GONE);

        tableRowVehicle = (TableRow) view.findViewById(R.id.tableRowVehicle);
        tableRowTextVehicle = (TableRow) view.findViewById(R.id.tableRowTextVehicle);
        tableRowVehicle.setVisibility(View.GONE);
        tableRowTextVehicle.setVisibility(View.GONE);

        tableRowWorkCenter = (TableRow) view.findViewById(R.id.tableRowWorkCenter);
        tableRowTextWorkCenter = (TableRow) view.findViewById(R.id.tableRowTextWorkCenter);
        tableRowWorkCenter.setVisibility(View.GONE);
        tableRowTextWorkCenter.setVisibility(View.GONE);

        tableLayoutCompleteLogicTree = (TableLayout) view.findViewById(R.id.tableLayoutCompleteLogicTree);

        btnNewMaintOrder = (Button)view.findViewById(R.id.btn_new_record_save);
        btnCancelNewMaintOrder = (Button)view.findViewById(R.id.btn_new_record_cancel);
        btnClearRecord = (Button)view.findViewById(R.id.btn_clear_record);

        infoAssetView = view.findViewById(R.id.tooltip_asset);
        infoVehicleView = view.findViewById(R.id.tooltip_vehicle);
        infoAssemblyView = view.findViewById(R.id.tooltip_assembly);
        infoComponentView = view.findViewById(R.id.tooltip_component);
        infoLoc1View = view.findViewById(R.id.tooltip_loc1);
        infoLoc2View = view.findViewById(R.id.tooltip_loc2);
        infoLoc3View = view.findViewById(R.id.tooltip_loc3);
        infoLoc4View = view.findViewById(R.id.tooltip_loc4);

        // Info icons start hidden and are only wired to their handlers here.
        infoAssetView.setVisibility(View.GONE);
        infoVehicleView.setVisibility(View.GONE);
        infoAssemblyView.setVisibility(View.GONE);
        infoComponentView.setVisibility(View.GONE);
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        infoAssetView.setOnClickListener(v -> {
            // At most one tooltip is kept: any earlier one is dismissed before the new one is
            // created.
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            // The validateTooltip index follows the field: 1 to 4 are the location levels, 5
            // asset, 6 vehicle, 7 assembly, 8 component.
            tooltip = Utils.createTooltip(context, v, validateTooltip(5), 48);

        });

        infoVehicleView.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(6), 48);

        });

        infoAssemblyView.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(7), 48);

        });

        infoComponentView.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(8), 48);

        });

        infoLoc1View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(1), 48);

        });

        infoLoc2View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(2), 48);

        });

        infoLoc3View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(3), 48);

        });

        infoLoc4View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(4), 48);

        });

        // Any scroll of the form closes the open tooltip.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (tooltip != null)
                tooltip.dismiss();
        });

        // The setting value must be numeric. Integer.parseInt throws NumberFormatException
        // otherwise, and that would abort view setup. Only the value 3 shows the executed-service
        // history field.
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_OM_STATUS);
        if (setting != null && Integer.parseInt(setting.getSettingValue()) == 3){
            tabExecutedServiceHistoricOM.setVisibility(View.VISIBLE);
            tabExecutedServiceHistoricOMTitle.setVisibility(View.VISIBLE);
        }

        // Vehicle rows become visible only when this setting parses to 1.
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1){
            tableRowVehicle.setVisibility(View.VISIBLE);
            tableRowTextVehicle.setVisibility(View.VISIBLE);
        }

        // The hosting activity must be a MainActivity, otherwise this cast throws
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);
    }

    /**
     * In online mode the order is sent and saved on the server. Otherwise it is stored locally,
     * and the server push is tried only if the device has a connection.
     */
    public void checkOnlineMode() {

        if (MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

            sendData();
        } else {
            try {

                // The flag is set before the write, so the stored row is already marked as
                // pending.
                newRecord.setNeedSync(true);

                databaseHelper.getMaintOrderDao().createOrUpdate(newRecord);

                // App online mode and device connectivity are checked separately. An app in
                // offline mode with a live connection still pushes the stored orders immediately.
                if (Utils.isConnected(context))
                    MivirioServicePOST.sendMaintOrderNew(databaseHelper, true, null);

                // The form is cleared with the local record, so navigation below uses that
                // record's status.
                clearForm(newRecord);
            }catch (SQLException ex){
                Utils.errorShows(ex);
            }
        }
    }

    /**
     * Refreshes the login first. The order is posted only when sign-in reports the app online. The
     * progress dialog is closed on every path.
     */
    public void sendData() {

        MivirioClient.getInstance().setRequestLogin(userLogged, false);

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks(){

            @Override
            public void onResponse(Boolean isOnline) {
                if (isOnline) {

                    MivirioClient.getInstance().sendMaintOrder(MivirioServicePOST.prepareMaintOrderNew(newRecord), new MivirioCallbacksClass<MaintOrder>(){

                        @Override
                        public void onResponse(MaintOrder maintOrderResult) {

                            // The dialog closes before the result is checked, so it never stays
                            // open after an error reply.
                            Utils.dialogDismiss(dialog);

                            // Success needs a returned record with an id and meta errors exactly
                            // equal to "". Anything else is shown to the user as an error dialog.
                            if(maintOrderResult != null && maintOrderResult.getId() != null && maintOrderResult.getMetaErrors().equals("")) {

                                try {
                                    clearForm(maintOrderResult);
                                }catch (Exception ex){
                                    Utils.errorShows(ex);
                                }

                            } else {

                                Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderResult.getMetaErrors(), context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(response,table, context));
                        }
                    });

                } else {
                    // When sign-in reports offline, the order is neither sent nor stored, and the
                    // form keeps its contents.
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(response,table, context));
            }
        });
    }

    /**
     * Shows the success toast, then decides what happens to the form. Only orders whose status id
     * is 1 lead to navigation; any other status leaves the user on the cleared form.
     */
    public void clearForm(MaintOrder maintOrder) {

        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        // Hiding the buttons here prevents a second submit of the same order from this screen.
        if (_oeeRd != null){
            btnNewMaintOrder.setVisibility(View.GONE);
            btnCancelNewMaintOrder.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.GONE);
        }else {
            clearFields();

            if (maintOrder.getMaintOrderStatusId().intValue() == 1) {

                MaintOrderFragment mOrderF = new MaintOrderFragment();
                // The order is handed over through a static setter, so whichever
                // MaintOrderFragment instance is shown next reads it.
                MaintOrderFragment.setMaintOrder(maintOrder);
                mOrderF.isOnline(false);
                mOrderF.isApproval(false);
                mOrderF.isHome(false);
                mOrderF.isMyMaintOrderList(false);
                mOrderF.isHistoricOM(false);

                // The navigation target depends on how the form was opened. From a maintenance
                // request it replaces the maintenance-order container. From a checklist it returns
                // a result and goes back. Otherwise it replaces the main layout.
                if (_maintReq != null) {
                    getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_maint_order_main, new MaintOrderFragment()).addToBackStack("MaintOrderFragment").commit();
                }else if(_simpleChecklistActivity != null){

                    Intent resultIntent = new Intent();
                    // A target fragment must be set whenever _simpleChecklistActivity is set. The
                    // result is RESULT_OK with an empty intent, and it is delivered before the
                    // back stack is popped.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);

                    getFragmentManager().popBackStack();
                }else{
                    getFragmentManager().beginTransaction().replace(R.id.fragment_layout, new MaintOrderFragment()).addToBackStack("MaintOrderFragment").commit();
                }
            }
        }

    }

}
