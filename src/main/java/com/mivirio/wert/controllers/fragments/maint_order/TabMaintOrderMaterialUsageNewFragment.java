/*
 * Shows the form for recording one material usage against a maintenance order and saves it to the
 * server or to the local database. The order is handed in through a static setter before the view
 * is built. Warehouse, material and activity are picked in list fragments added on top of this
 * one, which send their choice back through onActivityResult; a material can also come from a
 * barcode scan. Each pick or lookup re-runs the form setup, which redraws the chosen values. On
 * save, the fields are checked, the usage object is filled in, and it is sent online or stored for
 * later sync, after which the order's usage list replaces this form.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewMaintOrderActivity;
import com.mivirio.wert.views.recyclers.ListViewMaterial;
import com.mivirio.wert.views.recyclers.ListViewWarehouse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Form fragment whose state lives in its selection fields and in one usage object that is filled
 * in on each save.
 */
public class TabMaintOrderMaterialUsageNewFragment extends Fragment implements InterfaceMivirio {
    protected final static String TAG = "TabMaintOrderMaterialUsageNewFragment";
    private View view;
    /**
     * Static, so it is shared by every instance and outlives the fragment; setMaintOrder must run
     * before onCreateView, because areaId and the settings lookups read it there.
     */
    private static MaintOrder _maintOrder;
    private static SessionUser sessionUser;
    private ViewDialog viewDialog;
    Context context;
    /**
     * Static and reassigned on every prepareFragment call from the current activity's context.
     */
    static DatabaseHelper databaseHelper;
    SessionUser userLogged;
    String areaUsers;
    /**
     * Area that area-scoped settings are read for; set in onCreateView, and left null when there
     * is no order, or when offline with no area on the order.
     */
    Integer areaId;
    private ProgressDialog dialog;
    private TextView txtWarehouse;
    private TextView txtMaterial;
    private EditText editQuantity;
    private TextView txtMaintOrderActivity;
    private Button btnNewRecordCancel, btnNewRecordSave;
    private TableLayout tlMaintOrderActivity;
    private TextView txtUsedIn;
    Gson gson = new Gson();
    /**
     * Read from the area's settings in setFields; when true, the activity row is shown and
     * validation requires an activity.
     */
    boolean MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY = false;
    /**
     * Midnight, in device time, of the day picked in the date dialog; it stays null until a day is
     * picked, and then no used-at value is sent.
     */
    private DateTime usedDateTime = null;
    /**
     * Elapsed-realtime stamp set at the start of onSaveRecord, so a save tap within 2000 ms of the
     * last attempt that passed validation is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * One instance per fragment; every save attempt writes onto this same object before it is
     * created locally or sent.
     */
    MaintOrderMaterialsUsage maintOrderMaterialsUsage = new MaintOrderMaterialsUsage();
    Setting settingWarehouseOnMaterialHouse = null;
    private Material materialSelected;
    private Warehouse warehouseSelected;
    private MaintOrderActivity maintOrderActivitySelected;
    /**
     * Setting whose value is used as a warehouse id to prefill the warehouse when the form has no
     * warehouse or material chosen yet.
     */
    Setting AUTOFILL_WAREHOUSE_ON_MO_MATERIALS_USAGE;


    public TabMaintOrderMaterialUsageNewFragment() {
    }


    /**
     * Stores the order in the static field, so it is seen by every instance of this fragment and
     * by onCancelRecord when it hands the order on to the list fragment.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView--");
        // Needed so onCreateOptionsMenu runs and the barcode menu item appears.
        this.setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_material_usage, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_material_usage");
        viewDialog = new ViewDialog(getActivity());
        // Online, the order's area id field is used; offline, only the nested area object is read,
        // so an order without one leaves areaId null.
        if (MivirioApplication.isOnline() && _maintOrder != null)
            areaId = _maintOrder.getAreaId();
        else if (_maintOrder != null && _maintOrder.getArea() != null)
            areaId = _maintOrder.getArea().getId();
        prepareFragment();
        return view;
    }

    /**
     * Runs on creation and again after each pick returned in onActivityResult, so listeners are
     * rebound, settings are re-read and the chosen values are redrawn each time.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        // setFields must come first: it binds the text views that prepareRecyclerView and
        // fillAutomaticTextRecyclerView use, and it hides the clear buttons that the fill step
        // shows again for set values.
        setFields(view);
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    /**
     * Binds the views, applies the mandatory-activity and autofill-warehouse settings, and wires
     * the save, cancel and date listeners.
     */
    @Override
    public void setFields(View view) {
        txtWarehouse = (TextView) view.findViewById(R.id.txt_warehouse);
        //setup button x in the txtWarehouse
        clearTextView(R.id.clear_warehouses);
        txtMaterial = (TextView) view.findViewById(R.id.txt_material);
        clearTextView(R.id.clear_material);
        editQuantity = (EditText) view.findViewById(R.id.edit_quantity);
        txtMaintOrderActivity = (TextView) view.findViewById(R.id.txt_maint_order_activity);
        clearTextView(R.id.clear_maint_order_activity);
        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
        tlMaintOrderActivity = (TableLayout) view.findViewById(R.id.tl_maint_order_activity);
        txtUsedIn = (TextView) view.findViewById(R.id.txt_used_in);
        // With an area on the order, the setting is looked up for areaId; otherwise it is looked
        // up with a null area.
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY, areaId);
        } else {
            MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY, null);
        }

        if (MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY)
            tlMaintOrderActivity.setVisibility(View.VISIBLE);
        else
            tlMaintOrderActivity.setVisibility(View.GONE);


        AUTOFILL_WAREHOUSE_ON_MO_MATERIALS_USAGE = MivirioDao.getSettingByKey(databaseHelper, Setting.AUTOFILL_WAREHOUSE_ON_MO_MATERIALS_USAGE);

        // Only when nothing is picked yet, so a rebuild after the user picks a warehouse or
        // material does not override the choice.
        if (warehouseSelected == null && materialSelected == null && AUTOFILL_WAREHOUSE_ON_MO_MATERIALS_USAGE != null && AUTOFILL_WAREHOUSE_ON_MO_MATERIALS_USAGE.getSettingValue() != null)
            getWareHouse(AUTOFILL_WAREHOUSE_ON_MO_MATERIALS_USAGE.getSettingValue());


        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(v -> {
            // For example, with the last accepted save at 10.0 s, a tap at 11.5 s is only logged
            // and ignored, while a tap at 12.1 s goes on to validation.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, v);
            // Save runs only when every field check passes; onSaveRecord still rejects a quantity
            // that is not a valid float.
            if (validateFieldsPresence()) {
                onSaveRecord();
            }
        });

        txtUsedIn.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtUsedIn);
        });
    }

    /**
     * Shows a day-only picker dialog; only the used-in field is handled, other views close the
     * dialog without any change.
     */
    public void openDateTimePicker(final TextView inDateEt) {
        final View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogView);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        // Joda months run 1 to 12 and DatePicker months 0 to 11, so March (3) is passed as 2.
        if (inDateEt.getId() == R.id.txt_used_in && usedDateTime != null)
            datePicker.updateDate(usedDateTime.getYear(), usedDateTime.getMonthOfYear() - 1, usedDateTime.getDayOfMonth());

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // Starts from today and replaces the year, month and day, giving local midnight of the
            // picked day; the picker month is shifted back up by one.
            DateTime dateTime = new LocalDate()
                    .withYear(datePicker.getYear())
                    .withMonthOfYear(datePicker.getMonth() + 1)
                    .withDayOfMonth(datePicker.getDayOfMonth())
                    .toDateTimeAtStartOfDay();

            if (inDateEt.getId() == R.id.txt_used_in) {
                usedDateTime = dateTime;
                inDateEt.setText(usedDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            }
            alertDialog.dismiss();

        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Online, the usage is sent behind a blocking progress dialog that sendData's callbacks
     * dismiss; offline, it is written to the local table and a sync of maint_orders is started.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData();
        } else {
            try {
                // If the insert or the sync call throws, the form stays open with an error toast,
                // so the user can try again.
                databaseHelper.getMaintOrderMaterialsUsageDao().create(maintOrderMaterialsUsage);
                Utils.sendData(databaseHelper, true, "maint_orders", context);
                clearForm();
            } catch (Exception e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void sendData() {
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderMaterialsUsage(
                            maintOrderMaterialsUsage,
                            new MivirioCallbacksClass<MaintOrderMaterialsUsage>() {
                                @Override
                                public void onResponse(MaintOrderMaterialsUsage maintOrderMaterialsUsage) {
                                    Utils.dialogDismiss(dialog);
                                    // Saved only when the server returns the usage with an id and
                                    // blank meta errors; otherwise the meta errors, or a generic
                                    // save error when nothing came back, are shown and the form
                                    // stays open.
                                    if (maintOrderMaterialsUsage != null && maintOrderMaterialsUsage.getId() != null && maintOrderMaterialsUsage.getMetaErrors().equals("")) {
                                        try {
                                            clearForm();
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    } else {
                                        Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderMaterialsUsage != null ? maintOrderMaterialsUsage.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_materials_usages", context));
                                }
                            });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_materials_usages", context));
            }
        });

    }

    /**
     * Success path shared by the online and offline saves: toast, then back to the usage list.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /**
     * This relies on the inflated view, so it must run after onCreateView has inflated the layout.
     * The clear button starts hidden.
     */
    private void clearTextView(final int ViewId) {
        // Looked up in the fragment's inflated view, not in the view passed to setFields.
        View view = this.view.findViewById(ViewId);
        view.setVisibility(View.GONE);
        view.setOnClickListener(v -> {

            // The material case has no break, so clearing the material also clears the activity;
            // clearing the warehouse also clears the material but not the activity.
            switch (ViewId) {
                case R.id.clear_warehouses:
                    clearAutocompleteWarehouse();
                    clearAutocompleteMaterial();
                    break;
                case R.id.clear_material:
                    clearAutocompleteMaterial();
                case R.id.clear_maint_order_activity:
                    clearAutocompleteMaintOrderActivity();
                default:
                    break;
            }
        });
    }

    /**
     * Resets both the text and the selection, so validation fails until a new warehouse is chosen,
     * and hides the clear button.
     */
    public void clearAutocompleteWarehouse() {
        txtWarehouse.setText("");
        warehouseSelected = null;
        Utils.goneClearTextView(view, R.id.clear_warehouses);
    }


    public void clearAutocompleteMaterial() {
        txtMaterial.setText("");
        materialSelected = null;
        Utils.goneClearTextView(view, R.id.clear_material);
    }

    public void clearAutocompleteMaintOrderActivity() {
        txtMaintOrderActivity.setText("");
        maintOrderActivitySelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_order_activity);
    }

    /**
     * Does nothing without an order. It expects the warehouse and material set by
     * validateFieldsPresence, and fills the shared usage object before sending or storing it.
     */
    public void onSaveRecord() {
        // Stamped before the quantity format check, so a rejected format still starts the 2000 ms
        // tap guard.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (_maintOrder != null) {
            // The order object is always attached below, so an order with no id is still linked
            // through setMaintOrderMobile.
            if (_maintOrder.getId() != null)
                maintOrderMaterialsUsage.setMaintOrderId(_maintOrder.getId());

            maintOrderMaterialsUsage.setMaintOrderMobile(_maintOrder);
            maintOrderMaterialsUsage.setWarehouse(warehouseSelected);
            maintOrderMaterialsUsage.setWarehouseId(warehouseSelected.getId());
            maintOrderMaterialsUsage.setMaterial(materialSelected);
            maintOrderMaterialsUsage.setMaterialId(materialSelected.getId());
            if (maintOrderActivitySelected != null) {
                maintOrderMaterialsUsage.setMaintOrderActivityId(maintOrderActivitySelected.getId());
            }

            // Checks the trimmed text; on failure the error is shown and nothing is saved.
            if (!Utils.isValidFloat(editQuantity.getText().toString().trim())) {
                editQuantity.setError(getString(R.string.wert_msg_wrong_format_float));
                editQuantity.requestFocus();
                return;
            }
            // A decimal comma is turned into a point before parsing, so "1,5" is stored as 1.5.
            maintOrderMaterialsUsage.setQuantity(Float.parseFloat(editQuantity.getText().toString().replace(",", ".")));
            maintOrderMaterialsUsage.setNeedSync(true);
            try {
                if (usedDateTime != null) {
                    // Converts the picked local midnight to UTC by keeping its instant; in a UTC-3
                    // zone, midnight of a day becomes 03:00 UTC of that day.
                    DateTime utcDateTime = new DateTime().withZone(DateTimeZone.UTC).withMillis(usedDateTime.getMillis());
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
                    maintOrderMaterialsUsage.setUsedAt(fmt.print(utcDateTime));
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            // Offline only, the costs come from the local warehouse-material record; for unit cost
            // 2.0 and quantity 1.5, the total cost is 3.0. With no record or no unit cost, neither
            // is set.
            if (!MivirioApplication.isOnline()) {
                WarehousesMaterial warehousesMaterial = MivirioDao.getWarehousesMaterialById(databaseHelper, materialSelected, warehouseSelected);
                if (warehousesMaterial != null && warehousesMaterial.getUnitaryCost() != null) {
                    maintOrderMaterialsUsage.setTotalCost(warehousesMaterial.getUnitaryCost() * maintOrderMaterialsUsage.getQuantity());
                    maintOrderMaterialsUsage.setUnitCost(warehousesMaterial.getUnitaryCost());
                }

            }

            // Decides between sending and local storage, and leads to clearForm on success.
            checkOnlineMode();
        }
    }


    /**
     * Replaces this form in the usage container with a new list fragment for the same order; this
     * is the exit both for cancel and after a save.
     */
    public void onCancelRecord() {
        try {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            String key = "TabMaintOrderMaterialUsageFragment";
            TabMaintOrderMaterialUsageFragment tabMaintOrderMaterialUsageFragment = new TabMaintOrderMaterialUsageFragment();
            tabMaintOrderMaterialUsageFragment.setMaintOrder(_maintOrder);
            ft.replace(R.id.fragment_frame_layout_maint_order_material_usage, tabMaintOrderMaterialUsageFragment, key);
            ft.commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The two text fields that must be non-blank; it is rebuilt on each call.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> occurrences = new ArrayList<>();
        occurrences.add(0, txtWarehouse);
        occurrences.add(1, txtMaterial);
        return occurrences;
    }

    /**
     * Runs every check so each failing field shows its error; the last field that asks for focus
     * keeps it, and any failure returns false.
     */
    private boolean validateFieldsPresence() {

        ArrayList<TextView> occurrences = instantiateTextView();
        boolean focusView = true;
        boolean result = false;
        // An empty text matches the empty pattern, so a blank warehouse or material field is
        // flagged.
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView _view = occurrences.get(i);
            _view.setError(null);
            if (_view.getText().toString().matches("")) {
                _view.setError(getString(R.string.wert_required_field));
                focusView = false;
            }
        }

        // A typed-looking but unselected value still fails, because the selection object, not the
        // text, is what gets saved.
        if (warehouseSelected == null) {
            txtWarehouse.setError(getString(R.string.wert_required_field));
            txtWarehouse.requestFocus();
            focusView = false;
        }


        if (materialSelected == null) {
            txtMaterial.setError(getString(R.string.wert_required_field));
            txtMaterial.requestFocus();
            focusView = false;
        }

        editQuantity.setError(null);
        // A non-empty quantity is checked against stock only when the stock-movement setting
        // applies to this area.
        if (editQuantity.getText().toString().isEmpty()) {
            editQuantity.setError(getString(R.string.wert_required_field));
            editQuantity.requestFocus();
            focusView = false;
        } else {
            try {
                boolean MATERIAL_MOVEMENT_ON_OM = false;
                if (_maintOrder != null && _maintOrder.getArea() != null) {
                    MATERIAL_MOVEMENT_ON_OM = MivirioDao.isRequiredKey(databaseHelper, Setting.MATERIAL_MOVEMENT_ON_OM, areaId);
                } else {
                    MATERIAL_MOVEMENT_ON_OM = MivirioDao.isRequiredKey(databaseHelper, Setting.MATERIAL_MOVEMENT_ON_OM, null);
                }

                // With stock movement on, the quantity may not exceed the current stock of the
                // chosen material in the chosen warehouse.
                if (!editQuantity.getText().toString().equals("") && MATERIAL_MOVEMENT_ON_OM) {
                    WarehousesMaterial warehousesMaterials = MivirioDao.getWarehousesMaterialById(databaseHelper, materialSelected, warehouseSelected);

                    // For example, a current stock of 4 and a quantity of "5" flags the field; a
                    // missing stock record skips the check, and a parse error is caught and leaves
                    // the result as it was.
                    if (warehousesMaterials != null && warehousesMaterials.getCurrentStock() < Float.parseFloat(editQuantity.getText().toString().replace(",", "."))) {
                        editQuantity.setError(getString(R.string.wert_quantity_warehouses_material));
                        editQuantity.requestFocus();
                        focusView = false;
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }

        // Activity is enforced only when the mandatory-activity setting read in setFields is on.
        if (MAINT_ORDER_MATERIAL_MANDATORY_ACTIVITY && maintOrderActivitySelected == null) {
            txtMaintOrderActivity.setError(getString(R.string.wert_required_field));
            txtMaintOrderActivity.requestFocus();
            focusView = false;
        }

        result = focusView;

        return result;
    }

    /**
     * Writes the chosen values into their fields and shows their clear buttons; the cleared state
     * stays from setFields.
     */
    public void fillAutomaticTextRecyclerView() {

        if (materialSelected != null) {
            txtMaterial.setText(materialSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_material);
        }

        // With a material but no warehouse, the warehouses matching the current filter, which
        // carries the material, are queried; exactly one match is picked automatically.
        if (materialSelected != null && warehouseSelected == null) {
            List<Warehouse> wareHouses = RecyclerViewDao.getAllWarehouse(databaseHelper, 0, getFilterRecyclerView(), "");
            if (wareHouses != null && wareHouses.size() == 1) {
                warehouseSelected = wareHouses.get(0);
            }
        }

        if (warehouseSelected != null) {
            txtWarehouse.setText(warehouseSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_warehouses);
        }

        if (maintOrderActivitySelected != null) {
            txtMaintOrderActivity.setText(maintOrderActivitySelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_maint_order_activity);
        }
    }

    /**
     * Added on top with a back-stack entry, so going back returns to this form with its selections
     * kept.
     */
    private void transactionRecyclerView(Fragment fragment, String tag) {
        getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_maint_order_material_usage, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Built fresh on each call from the current selections, so the list screens are filtered by
     * what is already chosen.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setWarehouse(warehouseSelected);
        filterRecyclerView.setMaterial(materialSelected);
        filterRecyclerView.setMaintOrder(_maintOrder);
        return filterRecyclerView;
    }

    /**
     * Each field opens a list screen targeting this fragment with its own request code, which
     * onActivityResult uses to tell the results apart.
     */
    private void prepareRecyclerView() {

        txtWarehouse.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewWarehouse fullRecyclerViewWarehouse = new ListViewWarehouse();
            fullRecyclerViewWarehouse.setFilterRecyclerView(getFilterRecyclerView());
            fullRecyclerViewWarehouse.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE);
            transactionRecyclerView(fullRecyclerViewWarehouse, ListViewWarehouse.getTAG());
        });

        txtMaterial.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // The asset group of the order held by MaintOrderFragment is passed to the material
            // list; -1 is sent when that order or its asset group is missing.
            int assetGroupId = -1;
            if (MaintOrderFragment.getMaintOrder() != null && MaintOrderFragment.getMaintOrder().getAssetGroupId() != null) {
                assetGroupId = MaintOrderFragment.getMaintOrder().getAssetGroupId();
            }
            Bundle args = new Bundle();
            args.putInt("asset_group_id", assetGroupId);
            ListViewMaterial fullRecyclerViewMaterial = new ListViewMaterial();
            fullRecyclerViewMaterial.setFilterRecyclerView(getFilterRecyclerView());
            fullRecyclerViewMaterial.setArguments(args);
            fullRecyclerViewMaterial.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MATERIAL);
            transactionRecyclerView(fullRecyclerViewMaterial, ListViewMaterial.getTAG());
        });

        txtMaintOrderActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewMaintOrderActivity maintOrderActivityRecyclerView = new ListViewMaintOrderActivity();
            maintOrderActivityRecyclerView.setFilterRecyclerView(getFilterRecyclerView());
            maintOrderActivityRecyclerView.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY);
            transactionRecyclerView(maintOrderActivityRecyclerView, ListViewMaintOrderActivity.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        // ZXing returns a result only for its own scan request code, so list results give null
        // here.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // Only accepted results are read; each pick is deserialized from its JSON extra when
        // online and present, or else loaded from the local table by its id extra.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MATERIAL) {
                if (intent.hasExtra("material_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> MATERIAL_ID..." + intent.getExtras().getInt("material_id"));
                        // The id extra must be present even on the JSON path; otherwise the result
                        // is ignored.
                        if (MivirioApplication.isOnline() && intent.hasExtra("material"))
                            materialSelected = gson.fromJson(intent.getExtras().getString("material"), Material.class);
                        else
                            materialSelected = databaseHelper.getMaterialDao().queryForId(intent.getExtras().getInt("material_id"));
                        MivirioLog.i(TAG, ">>>>>>>>>> materialSelected..." + materialSelected.toString());
                        // Rebuilds the form so the new pick is shown and the settings-driven steps
                        // run again.
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }


            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE) {
                if (intent.hasExtra("warehouse_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> WAREHOUSE_ID..." + intent.getExtras().getInt("warehouse_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("warehouse")) {
                            warehouseSelected = gson.fromJson(intent.getExtras().getString("warehouse"), Warehouse.class);

                        } else
                            warehouseSelected = databaseHelper.getWarehouseDao().queryForId(intent.getExtras().getInt("warehouse_id"));
                        MivirioLog.i(TAG, ">>>>>>>>>> warehouseSelected..." + warehouseSelected.toString());
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY) {
                if (intent.hasExtra("maint_order_activity_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> MAINT_ORDER_DEFAULT_ACTIVITY_ID..." + intent.getExtras().getInt("maint_order_activity_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_order_activity"))
                            maintOrderActivitySelected = gson.fromJson(intent.getExtras().getString("maint_order_activity"), MaintOrderActivity.class);
                        else
                            maintOrderActivitySelected = databaseHelper.getMaintOrderActivityDao().queryForId(intent.getExtras().getInt("maint_order_activity_id"));
                        MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + maintOrderActivitySelected.toString());
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }
        // A scan with content looks up the material; a cancelled scan has null content and does
        // nothing.
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                String codeBar = scanResult.getContents();
                getBarCode(codeBar);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Online, the server is queried by barcode; offline, the local lookup is filtered by the
     * chosen warehouse, and a miss or error shows a no-data toast.
     */
    public void getBarCode(String codeBar) {
        if (MivirioApplication.isOnline()) {
            getMaterial(codeBar);
        } else {
            try {
                Material material = MivirioDao.getMaterialByBarCode(databaseHelper, codeBar, warehouseSelected);
                if (material != null) {
                    materialSelected = material;
                    fillAutomaticTextRecyclerView();
                } else
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Blank codes are ignored. The client is rebuilt and signed in before querying, and the
     * loading dialog is hidden on every path.
     */
    public void getMaterial(final String codeBar) {
        if (codeBar.isEmpty())
            return;
        viewDialog.showDialog();
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    Map<String, String> options = new HashMap<>();
                    ArrayList queryBuilder = new ArrayList();
                    // Filters materials by barcode and asks for one item from page 1, so only the
                    // first match is used.
                    queryBuilder.add(MivirioClient.getInstance().getFilter("materials.barcode", codeBar));
                    options.put("page", String.valueOf(1));
                    options.put("filter", MivirioClient.getInstance().getJSONArray(queryBuilder));
                    options.put("lang", String.valueOf(Utils.getLocaleDevice()));
                    options.put("limit", String.valueOf(1));
                    MivirioClient.getInstance().getMaterial(
                            options,
                            new MivirioCallbacksClass<GenericResponseGet<Material>>() {
                                @Override
                                public void onResponse(GenericResponseGet<Material> response) {
                                    // An empty or null data list keeps the current material and
                                    // shows a no-data toast.
                                    if (response.getData() != null && response.getData().size() > 0 && response.getData().get(0) != null) {
                                        materialSelected = response.getData().get(0);
                                        fillAutomaticTextRecyclerView();
                                    } else
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
                                    viewDialog.hideDialog();
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    viewDialog.hideDialog();
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "materials", context));
                                }
                            });
                } else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "materials", context));
            }
        });
    }


    /**
     * Online, the warehouse is fetched from the server by id after signing in; offline, the id
     * text is parsed to an integer and read from the local table.
     */
    public void getWareHouse(final String warehouseId) {
        if (MivirioApplication.isOnline()) {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser,false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        Map<String, String> options = new HashMap<>();
                        ArrayList queryBuilder = new ArrayList();
                        queryBuilder.add(MivirioClient.getInstance().getFilter("warehouses.id", warehouseId));
                        options.put("filter", MivirioClient.getInstance().getJSONArray(queryBuilder));
                        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
                        options.put("limit", String.valueOf(1));
                        MivirioClient.getInstance().getWarehouse(
                                options,
                                new MivirioCallbacksClass<GenericResponseGet<Warehouse>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<Warehouse> response) {
                                        if (response.getData() != null && response.getData().size() > 0 && response.getData().get(0) != null) {
                                            warehouseSelected = response.getData().get(0);
                                            fillAutomaticTextRecyclerView();
                                        } else
                                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
                                        viewDialog.hideDialog();
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        viewDialog.hideDialog();
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "warehouses", context));
                                    }
                                });
                    } else {
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "warehouses", context));
                }
            });
        } else {
            try {
                // Integer.valueOf throws on non-numeric text, and only SQLException is caught
                // here.
                warehouseSelected = databaseHelper.getWarehouseDao().queryForId(Integer.valueOf(warehouseId));
                fillAutomaticTextRecyclerView();
            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        // The barcode item starts a ZXing scan whose result comes back through onActivityResult.
        switch (item.getItemId()) {
            case R.id.barcode_new_material:
                MivirioLog.i(TAG, "BARCODE");
                // Limits the scan to one-dimensional codes, uses camera 0 with orientation locked,
                // and uses the landscape capture activity.
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                integrator.setPrompt(context.getString(R.string.wert_scan_barcode));
                integrator.setCameraId(0);
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityLandscape.class);
                integrator.initiateScan();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops the items already in the menu from being kept alongside this
        // fragment's barcode menu.
        menu.clear();
        inflater.inflate(R.menu.menu_new_material, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


}
