/*
 * Collects one purchased-service entry for the current general request and posts it to the server.
 * prepareFragment loads the session and area data from the local database, binds the form fields
 * and wires the service and supplier pickers. Those pickers open list fragments on top of this one
 * with this fragment as their target, and the chosen item comes back through onActivityResult.
 * Saving validates the form, copies the field values into the shared maintOrderServicePurchased
 * model and, only when online, signs in and sends it. A successful send replaces this form with
 * the main purchased-service fragment.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqServicePurchasedMainFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.MaintOrderServicePurchased;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewService;
import com.mivirio.wert.views.recyclers.RecyclerViewSupplier;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TabGeneralReqServicePurchasedNewFragment extends Fragment implements InterfaceMivirio {

    // Fragment based standard fields
    public static final String TAG = "TabGeneralReqServicePurchasedNewFragment";
    /**
     * Writes a static field, so the request is shared by every instance and outlives this one. Set
     * it before saving, because onSaveRecord does nothing while it is null.
     */
    public void setGeneralReq(GeneralReq _generalReq) {
        TabGeneralReqServicePurchasedNewFragment._generalReq = _generalReq;
    }
    private static GeneralReq _generalReq;
    /**
     * Static, so it always holds the layout inflated last; clearTextView and both clear methods
     * look up their views through it.
     */
    private static View view;
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    Integer areaId;
    String areaUsers;
    Context context;
    // Buttons
    private static Button btnClearRecord;
    private static Button btnNewRecordCancel;
    private static Button btnNewRecordSave;

    private static ViewDialog viewDialog;

    private ProgressDialog dialog
;
    Gson gson = new Gson();

    // Standard fields
    private EditText editInputType;
    private Supplier supplierSelected;
    private GeneralReqEstService generalReqEstServiceSelected;
    private TextView txtService;
    private TextView txtSupplier;
    private EditText editUnitCost;
    private EditText editQuantity;
    private TextView txtDeadLine;
    private EditText editInvoice;
    private EditText editRequestNumber;
    /**
     * Deadline picked in the date dialog, null until one is chosen; it preselects the picker and
     * becomes the UTC delivery time on save.
     */
    private DateTime usedDateTime = null;
    /**
     * Elapsed-realtime stamp of the last save that passed validation, used to ignore a second save
     * tap within two seconds.
     */
    private long mLastClickTime = 0;
    SessionUser userLogged;

    /**
     * One model per fragment instance; each save overwrites its fields before sending.
     */
    MaintOrderServicePurchased maintOrderServicePurchased = new MaintOrderServicePurchased();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_service_purchased, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_service_purchased");

        viewDialog = new ViewDialog(getActivity());
        prepareFragment();

        return view;
    }

    /**
     * Runs again after every service or supplier pick, rebinding the fields and listeners on the
     * same static view and hiding both clear icons again.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(databaseHelper);

        setFields(view);
        prepareRecyclerView();
    }

    @Override
    public void setFields(View view) {
        txtService = view.findViewById(R.id.txt_service);
        // Hides the clear icon for the service field and wires it to empty that field.
        TabGeneralReqServicePurchasedNewFragment.this.clearTextView(R.id.clear_service);

        txtSupplier = view.findViewById(R.id.txt_supplier);
        TabGeneralReqServicePurchasedNewFragment.this.clearTextView(R.id.clear_supplier);

        editUnitCost = view.findViewById(R.id.edit_unit_cost);
        editQuantity = view.findViewById(R.id.edit_quantity);
        txtDeadLine = view.findViewById(R.id.txt_deadline);

        txtDeadLine.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            openDateTimePicker(txtDeadLine);
        });

        editInvoice = view.findViewById(R.id.edit_invoice);
        editInputType = view.findViewById(R.id.edit_input_type);
        editRequestNumber = view.findViewById(R.id.edit_request_number);

        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordCancel.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            onCancelRecord();
        });

        btnClearRecord = view.findViewById(R.id.btn_clear_record);
        // This button only hides the keyboard; it does not reset the form.
        btnClearRecord.setOnClickListener(view1 -> Utils.hideKeyboardView(context, view1));

        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordSave.setOnClickListener(view1 -> {
            // Debounce: with mLastClickTime at 10000 ms, a tap at 11500 ms gives 1500 < 2000 and
            // is ignored, while a tap at 12100 ms goes through. The stamp is set only inside
            // onSaveRecord, so taps that fail validation are never throttled.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, view1);
            // onSaveRecord is reached only when validation passes, which guarantees a supplier and
            // a service are selected before their ids are read.
            if (validateFieldsPresence()) {
                onSaveRecord();
            }
        });
    }

    /**
     * Shows a date-only dialog and writes the choice back only when the target is the deadline
     * view; for any other view it just closes.
     */
    public void openDateTimePicker (final TextView txtDateTime) {
        final View alertLayout = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(alertLayout);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        DatePicker picker = alertLayout.findViewById(R.id.date_picker);

        if (txtDateTime.getId() == R.id.txt_deadline) {
            if( usedDateTime != null ) {
                // Joda months run from 1 to 12 and DatePicker months from 0 to 11, so a stored
                // month of 3 is passed as 2.
                picker.updateDate(usedDateTime.getYear(), usedDateTime.getMonthOfYear() - 1, usedDateTime.getDayOfMonth());
            }
        }

        alertLayout.findViewById(R.id.btn_date_time_set).setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // Builds the date from the picker (month shifted back by one) and takes midnight in
            // the default time zone, so the time part is always start of day.
            DateTime dateSelected =
                    new LocalDate().withYear(picker.getYear())
                            .withMonthOfYear(picker.getMonth() + 1)
                            .withDayOfMonth(picker.getDayOfMonth())
                            .toDateTimeAtStartOfDay();

            if (txtDateTime.getId() == R.id.txt_deadline) {
                usedDateTime = dateSelected;
                // The visible text uses the app's date format string; the ISO value sent to the
                // server is derived later from usedDateTime.
                txtDateTime.setText(dateSelected.toString(getActivity().getString(R.string.wert_date_formatter)));
            }
            dialog.dismiss();
        });

        dialog.setView(alertLayout);
        dialog.show();
    }

    @Override
    public void checkOnlineMode() {
        // When offline, nothing is shown and the record is not sent.
        if (MivirioApplication.isOnline()) {
            dialog
                    = new ProgressDialog(context);
            dialog
                    = ProgressDialog.show(context,
                    context.getString(R.string.wert_wait),
                    context.getString(R.string.wert_sending_data),
                    true);

            sendData();
        }
    }

    @Override
    public  void sendData() {
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        // Signs in first with the session user; the record is posted only after sign-in reports
        // success.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
            if (success) {
                MivirioClient.getInstance().sendMaintServicePurchased(maintOrderServicePurchased, new MivirioCallbacksClass<MaintOrderServicePurchased>() {
                    @Override
                    public void onResponse(MaintOrderServicePurchased maintOrderServicePurchased) {
                        Utils.dialogDismiss(dialog
);

                        // A send counts as successful only if a record came back with a server id
                        // and an empty meta-errors string.
                        if (maintOrderServicePurchased != null && maintOrderServicePurchased.getId() != null && maintOrderServicePurchased.getMetaErrors().equals("")) {
                            try {
                                clearForm();
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        } else {
                            // On failure, shows the server's meta errors when a record came back,
                            // otherwise the generic error text.
                            Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderServicePurchased != null ? maintOrderServicePurchased.getMetaErrors() : context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_materials_usages", context));
                    }
                });
            } else {
                // A failed sign-in only closes the progress dialog and shows no message.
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

    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /**
     * Hides the clear icon for the given id and binds it to the clear action for service or
     * supplier; any other id gets a listener that does nothing.
     */
    private void clearTextView(final int clear_activity_id) {
        View clearMatActvView = TabGeneralReqServicePurchasedNewFragment.view.findViewById(clear_activity_id);
        clearMatActvView.setVisibility(View.GONE);
        clearMatActvView.setOnClickListener(view -> {
            switch (clear_activity_id) {
                case R.id.clear_service:
                    clearAutocompleteService();
                    break;
                case R.id.clear_supplier:
                    clearAutocompleteSupplier();
                    break;
            }
        });
    }

    public void clearAutocompleteService() {
        txtService.setText("");
        Utils.goneClearTextView(view, R.id.clear_service);
    }

    public void clearAutocompleteSupplier() {
        txtSupplier.setText("");
        // Dropping the selected supplier makes validation fail until another one is picked.
        supplierSelected = null;
        Utils.goneClearTextView(view, R.id.clear_supplier);
    }

    public void onSaveRecord() {
        // Stamping here, after validation passed, is what arms the two-second debounce in the save
        // listener.
        mLastClickTime = SystemClock.elapsedRealtime();
        // With no general request set, the whole save is skipped and nothing is sent.
        if (_generalReq != null) {
            if (_generalReq.getId() != null) {
                maintOrderServicePurchased.setGeneralReqId(_generalReq.getId());
            }

            maintOrderServicePurchased.setGeneralReqEstServiceId(generalReqEstServiceSelected.getId());
            maintOrderServicePurchased.setInvoice(editInvoice.getText().toString());
            // Unit cost and quantity are read as floats from the text fields; validation only
            // checks that they are not empty.
            maintOrderServicePurchased.setUnitaryCost(Float.parseFloat(editUnitCost.getText().toString()));
            maintOrderServicePurchased.setQuantity(Float.parseFloat(editQuantity.getText().toString()));

            maintOrderServicePurchased.setSupplier(supplierSelected);
            maintOrderServicePurchased.setSupplierId(supplierSelected.getId());
            // Delivery date starts as the displayed text and is replaced below by an ISO UTC
            // string when a date was picked.
            maintOrderServicePurchased.setDeliveryAt(txtDeadLine.getText().toString());

            maintOrderServicePurchased.setRequestNumber(editRequestNumber.getText().toString());
            maintOrderServicePurchased.setNeedSync(true);

            try {
                if (this.usedDateTime != null) {
                    DateTime dateTimeNow = new DateTime();
                    // Keeps the instant and moves it to UTC, so local midnight in a zone three
                    // hours behind UTC is printed as 03:00:00.
                    dateTimeNow = dateTimeNow.withZone(DateTimeZone.UTC).withMillis(this.usedDateTime.getMillis());

                    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");

                    String dateTimeIso = formatter.print(dateTimeNow);
                    maintOrderServicePurchased.setDeliveryAt(dateTimeIso);
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            // Sending happens only through checkOnlineMode, which shows the progress dialog that
            // every callback path later dismisses.
            checkOnlineMode();
        }
    }

    /**
     * Returns to the list by replacing the container with a new main purchased-service fragment;
     * used both on cancel and after a successful save.
     */
    public void onCancelRecord() {
        try {
            TabGeneralReqServicePurchasedMainFragment fragment;
            fragment = new TabGeneralReqServicePurchasedMainFragment();
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_general_req_service_purchased, fragment, "TabGeneralReqServicePurchasedMainFragment")
                    .commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Order matters: service, supplier, unit cost and quantity, which validateFieldsPresence walks
     * by index.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> arrayList = new ArrayList<>();
        arrayList.add(0, txtService);
        arrayList.add(1, txtSupplier);
        arrayList.add(2, editUnitCost);
        arrayList.add(3, editQuantity);
        return arrayList;
    }

    private boolean validateFieldsPresence() {
        ArrayList<TextView> fields = instantiateTextView();
        boolean valid = true;

        // Every field's error is cleared first, so a field fixed since the last attempt loses its
        // error mark.
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView field = fields.get(i);
            field.setError(null);

            // matches("") is true only for an empty string; a field holding only spaces counts as
            // filled.
            if (field.getText().toString().matches("")) {
                field.setError(getString(R.string.wert_required_field));
                valid = false;
            }
        }

        if (supplierSelected == null) {
            txtSupplier.setError(getString(R.string.wert_required_field));
            txtSupplier.requestFocus();
            valid = false;
        }

        // The service check runs last, so when both selections are missing the focus ends on the
        // service field.
        if (generalReqEstServiceSelected == null) {
            txtService.setError(getString(R.string.wert_required_field));
            txtService.requestFocus();
            valid = false;
        }

        return valid;
    }

    // RecyclerView
    private void transactionRecyclerView(Fragment fragment, String TAG) {
        // Adds the list on top of this form with a back-stack entry, so going back shows the form
        // with its current input.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_general_req_service_purchased, fragment, TAG)
                .addToBackStack(TAG)
                .commit();
    }

    /**
     * Bundles the session user and the area users as the filter for the picker lists.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        return filterRecyclerView;
    }

    private void prepareRecyclerView() {
        txtService.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewService listViewService = new ListViewService();
            listViewService.setFilterRecyclerView(getFilterRecyclerView());
            listViewService.setGenralReq(_generalReq);

            // Request code 122 is the one onActivityResult checks for a service pick.
            listViewService.setTargetFragment(TabGeneralReqServicePurchasedNewFragment.this, 122);

            transactionRecyclerView(listViewService, ListViewService.getTAG());
        });

        txtSupplier.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewSupplier fragment = new RecyclerViewSupplier();
            fragment.setFilterRecyclerView(getFilterRecyclerView());

            fragment.setTargetFragment(TabGeneralReqServicePurchasedNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_SUPPLIER);

            transactionRecyclerView(fragment, RecyclerViewSupplier.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode +" Intent "+data);
        // The scan parse result is discarded; service and supplier results are handled below by
        // request code.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if ((resultCode == Activity.RESULT_OK)) {
            // 122: service list result
            if (requestCode == 122 && data.hasExtra("service")) {
                try {
                    // The service arrives as JSON under the "service" extra and is parsed with
                    // Gson.
                    generalReqEstServiceSelected = gson.fromJson(data.getExtras().getString("service"), GeneralReqEstService.class);
                    MivirioLog.i(TAG, ">>>>>>>>>> generalReqEstServiceSelected..." + generalReqEstServiceSelected.toString());
                    txtService.setText(generalReqEstServiceSelected.toString());

                    // Rebinding here also resets the deadline and button listeners; already
                    // entered text stays in the views.
                    prepareFragment();
                 } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // 83: supplier list result
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SUPPLIER && data.hasExtra("supplier_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> SUPPLIER_ID..." + data.getExtras().getInt("supplier_id"));
                    // Online, the supplier is parsed from JSON under the "suppliers" extra;
                    // offline, it is loaded from the local supplier table by "supplier_id".
                    if (MivirioApplication.isOnline() && data.hasExtra("supplier_id")) {
                        supplierSelected = gson.fromJson(data.getExtras().getString("suppliers"), Supplier.class);
                     } else {
                        supplierSelected = databaseHelper.getSupplierDao().queryForId(data.getExtras().getInt("supplier_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> supplierSelected..." + supplierSelected.toString());
                    txtSupplier.setText(supplierSelected.toString());

                    prepareFragment();
                 } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
    }

}
