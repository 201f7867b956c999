/*
 * Builds the form that adds one extra cost to a MaintOrder: description, used-at date and time,
 * quantity, unit price, computed total, invoice, entry type, and a supplier and measure unit
 * picked from list fragments. onCreateView inflates the layout, and prepareFragment binds the
 * views, wires the listeners and refills any chosen values; the list pickers report back through
 * onActivityResult, which runs prepareFragment again. Saving validates the fields, waits one
 * second, then copies them into a MaintOrderOtherCost. When online it posts the record after a
 * sign-in call; when offline it stores the record locally, marked for sync. On success either path
 * swaps the form for TabMaintOrderOtherCostsFragment.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.LoginActivity;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewMeasureUnit;
import com.mivirio.wert.views.recyclers.RecyclerViewSupplier;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TabMaintOrderOtherCostNewFragment extends Fragment {

    protected static final String TAG = "TabMaintOrderOtherCostNewFragment";
    private static Button btnNewRecordCancel, btnNewRecordSave;
    private EditText edtDescription, edtQuantity, edtUnitPrice, edtInvoice, edtInputType;
    private TextView txtSupplier, txtUnitMeasure, txtTotalCost;
    private static TextView txtUsedAt;
    /**
     * Static, so it holds the root inflated most recently by any instance; clearTextView, the
     * clear helpers and fillAutomaticTextRecyclerView look up views through it.
     */
    private static View view;
    /**
     * Static and written through this in setMaintOrder, so every instance of this class sees the
     * same order.
     */
    private static MaintOrder _maintOrder;

    /**
     * Written only by the text watchers; onSaveRecord reads the displayed text of txtTotalCost
     * rather than this field.
     */
    private double totalCost = 0;

    Gson gson = new Gson();
    SessionUser userLogged;
    String areaUsers;
    static DatabaseHelper databaseHelper;

    /**
     * The one record this form fills in onSaveRecord and then sends or stores.
     */
    MaintOrderOtherCost maintOrderOtherCost = new MaintOrderOtherCost();
    private Supplier supplierSelected;
    private MeasureUnit measureUnitSelected;
    Context context;

    //control time pickers
    private DateTime startDateTime = null;
    private DateTime finishDateTime = null;
    /**
     * Holds the date chosen in the first dialog until the time dialog combines it with hour and
     * minute into startDateTime.
     */
    private DateTime pickedDate = null;
    /**
     * Preloads the time picker with the used-at time already chosen, so reopening the dialogs
     * starts from the previous value.
     */
    Integer startDateTimeHour = null, startDateTimeMinute = null;

    public TabMaintOrderOtherCostNewFragment() {

    }

    /**
     * Must be called before the view is created, because prepareFragment wires the date, price and
     * button listeners only when an order is set.
     */
    public void setMaintOrder(MaintOrder maintOrder){
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in the static field view so that later lookups outside this method can
        // reach it.
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_other_cost, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_other_cost");

        prepareFragment();

        return view;
    }

    private void prepareFragment(){
        // context is assigned from getActivity inside this call, so every later use of context,
        // such as toasts, dialogs and MainActivity casts, depends on this line running first.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        // The session user and area are read here only to build the filter handed to the supplier
        // and measure unit pickers.
        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        setFields(view);

        Utils.msgOmDeleted(context, _maintOrder,databaseHelper);

        // Without an order the form still shows, but the used-at field, the price watchers and
        // both buttons get no listeners.
        if(_maintOrder != null){
            prepareListData();
        }

        prepareRecyclerView();
        // Restores the chosen supplier, unit and used-at text, which matters when onActivityResult
        // reruns this method after a pick.
        fillAutomaticTextRecyclerView();
    }

    private void setFields(View view){
        txtSupplier = (TextView) view.findViewById(R.id.txt_supplier);
        // Each clear icon starts hidden; fillAutomaticTextRecyclerView shows it again once a value
        // is chosen.
        clearTextView(R.id.clear_supplier);
        txtUnitMeasure = (TextView) view.findViewById(R.id.txt_unit_measure);
        clearTextView(R.id.clear_unit_measure);
        txtUsedAt = (TextView) view.findViewById(R.id.txt_used_at);
        ((MainActivity) context).setTextViewDrawableColor(txtUsedAt);
        edtDescription = (EditText) view.findViewById(R.id.edit_description);
        edtQuantity = (EditText) view.findViewById(R.id.edit_quantity);
        edtUnitPrice = (EditText) view.findViewById(R.id.edit_unit_price);
        txtTotalCost = (TextView) view.findViewById(R.id.txt_total_cost);
        edtInvoice = (EditText) view.findViewById(R.id.edit_invoice);
        edtInputType = (EditText) view.findViewById(R.id.edit_input_type);
        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);
    }

    /**
     * The click listener switches on the id it captured, so only the supplier and measure unit
     * icons reset anything; any other id does nothing on click.
     */
    private void clearTextView(final int view_id){
        View clearView = view.findViewById(view_id);
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(view -> {
            switch (view_id) {
                case R.id.clear_supplier:
                    clearAutocompleteSupplier();
                    break;
                case R.id.clear_unit_measure:
                    clearAutocompleteMeasureUnit();
                    break;
            }
        });
    }

    /**
     * Supplier is optional, since onSaveRecord skips the supplier fields when supplierSelected is
     * null.
     */
    public void clearAutocompleteSupplier() {
        txtSupplier.setText("");
        supplierSelected = null;
        Utils.goneClearTextView(view, R.id.clear_supplier);
    }

    /**
     * Measure unit is required: validateFieldsPresence fails while measureUnitSelected is null.
     */
    public void clearAutocompleteMeasureUnit() {
        txtUnitMeasure.setText("");
        measureUnitSelected = null;
        Utils.goneClearTextView(view, R.id.clear_unit_measure);
    }

    private void prepareListData(){
        txtUsedAt.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            openDateTimePicker(txtUsedAt);
        });

        edtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                CharSequence quantity = sequence.toString();
                try {
                // The total is recomputed only when the quantity just typed is positive and the
                // price field is non-empty. For example, quantity "2.5" with price "4" gives 10.0,
                // shown as "10.0". Clearing the quantity leaves the old total on screen.
                if(!TextUtils.isEmpty(quantity) && (Double.parseDouble(quantity.toString()) > 0)){
                    CharSequence unitPrice = edtUnitPrice.getText().toString();
                    if(!TextUtils.isEmpty(unitPrice)) {
                        totalCost = (Double.parseDouble(unitPrice.toString()) * Double.parseDouble(quantity.toString()));
                        txtTotalCost.setText(String.valueOf(totalCost));
                    }
                }
                } catch (NumberFormatException e) {
                    // An incomplete number such as "." leaves the last total as it is.
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                CharSequence unitPrice = sequence.toString();
                try {
                // Mirrors the quantity watcher, and only the field being edited must be positive.
                // For example, price "5" with quantity "0" sets the total to 0.0.
                if(!TextUtils.isEmpty(unitPrice) && (Double.parseDouble(unitPrice.toString()) > 0)){
                    CharSequence quantity = edtQuantity.getText().toString();
                    if(!TextUtils.isEmpty(quantity)) {
                        totalCost = (Double.parseDouble(unitPrice.toString()) * Double.parseDouble(quantity.toString()));
                        txtTotalCost.setText(String.valueOf(totalCost));
                    }
                }
                } catch (NumberFormatException e) {
                    // An incomplete number such as "." leaves the last total as it is.
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnNewRecordCancel.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // onSaveRecord is posted one second later on the looper of the click thread, and only
            // when validation passes.
            if (validateFieldsPresence()) {
                new Handler().postDelayed(() -> {
                        onSaveRecord();
                }, 1000);
            }
        });
    }

    public void onSaveRecord() {
        // With no order set, save does nothing and the form stays open.
        if (!(_maintOrder == null)) {
            DateTime startDateTimeUTC = new DateTime().withZone(DateTimeZone.UTC);
            // A UTC-zoned DateTime takes the instant of startDateTime, so the same moment prints
            // in UTC; 14:30 in a UTC-3 zone becomes 17:30:00.000Z. The used-at text is set only
            // together with startDateTime, so a non-empty text after validation means it is set.
            startDateTimeUTC = startDateTimeUTC.withMillis(startDateTime.getMillis());
            try {
                DateTimeFormatter dateTimeFormatterUTC = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                maintOrderOtherCost.setUsedAt(dateTimeFormatterUTC.print(startDateTimeUTC));
            } catch (Exception e){
                Utils.errorShows(e);
            }

            // The order id is copied only when the order has one.
            if(_maintOrder.getId()!=null) {
                maintOrderOtherCost.setMaintOrderId(_maintOrder.getId());
            }

            if (supplierSelected != null){
                maintOrderOtherCost.setSupplierId(supplierSelected.getId());
                maintOrderOtherCost.setSupplier(supplierSelected);
            }

            maintOrderOtherCost.setMeasureUnit(measureUnitSelected);
            // Validation has already ensured measureUnitSelected is not null.
            maintOrderOtherCost.setMeasureUnitId(measureUnitSelected.getId());
            maintOrderOtherCost.setDescription(edtDescription.getText().toString());
            maintOrderOtherCost.setQuantity(Float.parseFloat(edtQuantity.getText().toString()));
            maintOrderOtherCost.setUnitPrice(Float.parseFloat(edtUnitPrice.getText().toString()));
            // Quantity, unit price and cost are parsed as float. The cost comes from the text
            // String.valueOf wrote into txtTotalCost, so double precision narrows here.
            maintOrderOtherCost.setCost(Float.parseFloat(txtTotalCost.getText().toString()));
            maintOrderOtherCost.setInvoice(edtInvoice.getText().toString());
            maintOrderOtherCost.setEntryType(edtInputType.getText().toString());
            // Set in both the online and the offline path.
            maintOrderOtherCost.setNeedSync(true);

            checkOnlineMode();
        }
    }

    private ProgressDialog dialog;

    public void checkOnlineMode(){
        // The online branch keeps an indeterminate progress dialog in dialog, and every callback
        // in sendData dismisses it.
        if (MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData();
        }
        else {
            try {
                // Offline, the record is written through the local DAO; then comes a success
                // toast, a return to the list, and a call to Utils.sendData for the
                // maint_order_other_costs table.
                databaseHelper.getMaintOrderOtherCostDao().create(maintOrderOtherCost);
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                onCancelRecord();
                Utils.sendData(databaseHelper, true, "maint_order_other_costs", context);
            } catch (Exception e) {
                // Any failure in the offline save shows an error toast and leaves the form open
                // with its values.
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Used for both cancel and success. It replaces the frame's content with a new list fragment
     * for the same order, with no back-stack entry, so back does not return to this form.
     */
    public void onCancelRecord() {
        try{
            TabMaintOrderOtherCostsFragment fragment = new TabMaintOrderOtherCostsFragment();
            fragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_maint_order_other_cost, fragment, "TabMaintOrderOtherCostsFragment")
                    .commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sign-in runs first, and the cost is sent only when its callback reports success.
     */
    public void sendData(){
        try {
            MivirioClient.getInstance().setRequestLogin(LoginActivity.sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendMaintOrderOtherCost(maintOrderOtherCost, new MivirioCallbacksClass<MaintOrderOtherCost>() {
                            @Override
                            public void onResponse(MaintOrderOtherCost response) {
                                Utils.dialogDismiss(dialog);
                                // A null response, a null id or an id of 0 or below counts as a
                                // failure. The dialog then shows the response's meta errors, or no
                                // message when the response itself is null.
                                if ((response == null) || (response.getId() == null || response.getId() <= 0)){
                                    Utils.createDialog(context, context.getString(R.string.wert_error),
                                            response != null ? response.getMetaErrors() : null, context.getString(R.string.wert_ok), null);
                                }
                                else{
                                    clearForm();
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                // Utils.getRetrofitError turns the HTTP error into a message using
                                // the given table name, and alertErrors shows it.
                                Utils.alertErrors(context,
                                        Utils.getRetrofitError(error,
                                                "maint_order_worktimes", context));
                            }
                        });
                    }
                    else {
                        // A sign-in result of false only closes the progress dialog, with no
                        // message.
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(error,
                                    "maint_order_worktimes", context));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the calls are being started also close the dialog before
            // they are reported.
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }

    /**
     * Instead of resetting the fields, this shows a long success toast and discards the form
     * through onCancelRecord.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        onCancelRecord();
    }
    public void openDateTimePicker(final TextView view){
        View dateTimeView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity)context).setBackgroundColorButton(dateTimeView);
        final AlertDialog dateTimeDialog = new AlertDialog.Builder(getActivity()).create();
        final DatePicker simpleDatePiker = (DatePicker) dateTimeView.findViewById(R.id.date_picker);

        // Only txt_used_at is handled; any other view id leaves the picker at its default date.
        switch (view.getId()) {
            case R.id.txt_used_at:
                if (startDateTime != null) {
                    // DatePicker months run from 0 while Joda months run from 1, hence the minus
                    // one; Joda month 3 becomes picker month 2. The stored hour and minute are
                    // kept for the time dialog.
                    simpleDatePiker.updateDate(startDateTime.getYear(), startDateTime.getMonthOfYear() - 1, startDateTime.getDayOfMonth());
                    startDateTimeHour = startDateTime.getHourOfDay();
                    startDateTimeMinute = startDateTime.getMinuteOfHour();
                }
                break;
        }

        dateTimeView.findViewById(R.id.btn_date_time_set).setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);

            // The date is kept aside at local midnight in the default zone until the time picker
            // fills in hour and minute.
            DateTime dateTime = new LocalDate()
                    .withYear(simpleDatePiker.getYear())
                    .withMonthOfYear(simpleDatePiker.getMonth() +1)
                    .withDayOfMonth(simpleDatePiker.getDayOfMonth())
                    .toDateTimeAtStartOfDay();

            switch (view.getId()) {
                case R.id.txt_used_at:
                    pickedDate = dateTime;
                    break;
            }
            dateTimeDialog.dismiss();
            // The time picker reads the year, month and day from pickedDate, so the date must
            // already be kept before it opens.
            openTimePicker(view);
        });
        // The date dialog closes before the time dialog opens, so the user always goes through
        // both in order.
        dateTimeDialog.setView(dateTimeView);
        dateTimeDialog.show();
    }

    public void openTimePicker(final TextView view){
        View timeView = View.inflate(getActivity(), R.layout.time_picker, null);
        ((MainActivity)context).setBackgroundColorButton(timeView);
        final AlertDialog timeDialog = new AlertDialog.Builder(getActivity()).create();
        final TimePicker simpleTimePiker = (TimePicker) timeView.findViewById(R.id.time_picker);
        // The time picker is set to 24-hour mode, so the stored hour from 0 to 23 maps onto it
        // directly.
        simpleTimePiker.setIs24HourView(true);

        switch (view.getId()) {
            case R.id.txt_used_at:
                // Both parts must be present, otherwise the picker keeps its own default time.
                if(startDateTimeHour!=null && startDateTimeMinute!=null) {
                    simpleTimePiker.setCurrentHour(startDateTimeHour);
                    simpleTimePiker.setCurrentMinute(startDateTimeMinute);
                }
                break;
        }

        timeView.findViewById(R.id.btn_date_time_set).setOnClickListener(view12 -> {
            Utils.hideKeyboardView(context, view12);
            try {
                switch (view.getId()) {
                    case R.id.txt_used_at:
                        // Year, month and day come from pickedDate and hour and minute from the
                        // picker, with seconds and millis set to zero. toDateTime places the
                        // result in the default zone, which is kept in startDateTime and shown
                        // with the wert_datetime_formatter pattern.
                        view.setText((startDateTime = new LocalDateTime()
                                .withYear(pickedDate.getYear())
                                .withMonthOfYear(pickedDate.getMonthOfYear())
                                .withDayOfMonth(pickedDate.getDayOfMonth())
                                .withHourOfDay(simpleTimePiker.getCurrentHour())
                                .withMinuteOfHour(simpleTimePiker.getCurrentMinute())
                                .withSecondOfMinute(0)
                                .withMillisOfSecond(0)
                                .toDateTime())
                                .toString(getActivity().getString(R.string.wert_datetime_formatter)));
                        break;
                }
            }catch(IllegalArgumentException e){
                view.setText("");
                switch (view.getId()) {
                    case R.id.txt_used_at:
                        startDateTime = null;
                        break;
                }
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
            }
            // The dialog closes whether the time was accepted or rejected.
            timeDialog.dismiss();
        });
        timeDialog.setView(timeView);
        timeDialog.show();
    }

    /**
     * These five views are the ones whose empty text blocks saving; invoice, entry type and
     * supplier are left out, so they may stay empty.
     */
    public ArrayList<TextView> instantiateTextView(){
        ArrayList<TextView> arrayTextView = new ArrayList<>();
        arrayTextView.add(0, edtDescription);
        arrayTextView.add(1, txtUsedAt);
        arrayTextView.add(2, edtQuantity);
        arrayTextView.add(3, txtUnitMeasure);
        arrayTextView.add(4, edtUnitPrice);
        return arrayTextView;
    }

    private boolean validateFieldsPresence(){
        ArrayList<TextView> arrayTextView = instantiateTextView();
        boolean valid = true;

        for(int i = 0; i < instantiateTextView().size(); ++i){
            TextView textView = arrayTextView.get(i);
            // Old errors are cleared first, so only problems found by this run are shown.
            textView.setError(null);

            // matches("") is true only for an empty string, so a field holding just spaces passes
            // this check.
            if(textView.getText().toString().matches("")) {
                textView.setError(getString(R.string.wert_required_field));
                valid = false;
            }
        }

        // The focused checks below run in order, and the last failing one to call requestFocus
        // keeps focus; when quantity and price both fail, price ends up focused.
        if(TextUtils.isEmpty(edtQuantity.getText().toString())) {
            edtQuantity.setError(getString(R.string.wert_required_field));
            edtQuantity.requestFocus();
            valid = false;
        }

        if(measureUnitSelected == null){
            txtUnitMeasure.setError(getString(R.string.wert_required_field));
            txtUnitMeasure.requestFocus();
            valid = false;
        }

        if (TextUtils.isEmpty(edtUnitPrice.getText().toString())) {
            edtUnitPrice.setError(getString(R.string.wert_required_field));
            edtUnitPrice.requestFocus();
            valid = false;
        }

        // A zero or negative quantity replaces the required-field error with the greater-than-zero
        // message; "0" passes the emptiness checks but fails here.
        if(TextUtils.isEmpty(edtQuantity.getText().toString()) ||
                (Double.parseDouble(edtQuantity.getText().toString()) <= 0)){
            edtQuantity.setError(getString(R.string.wert_required_field_gt_0));
            edtQuantity.requestFocus();
            valid = false;
        }

        // Same rule for the unit price, so saving needs both values above zero.
        if(TextUtils.isEmpty(edtUnitPrice.getText().toString()) ||
                (Double.parseDouble(edtUnitPrice.getText().toString()) <= 0)){
            edtUnitPrice.setError(getString(R.string.wert_required_field_gt_0));
            edtUnitPrice.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * Fills the text views from the selected objects and shows the matching clear icons; fields
     * with nothing chosen are left as they are.
     */
    public void fillAutomaticTextRecyclerView() {
        if(supplierSelected!=null) {
            txtSupplier.setText(supplierSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_supplier);
        }

        if(measureUnitSelected!=null) {
            txtUnitMeasure.setText(measureUnitSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_unit_measure);
        }

        if(startDateTime!=null)
            txtUsedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
    }

    /**
     * The picker is added on top of this form in the same frame and pushed on the back stack, so
     * back returns to the form with its state still in place.
     */
    private void transactionRecyclerView(Fragment currentFragment, String TAG){
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_maint_order_other_cost, currentFragment, TAG)
                .addToBackStack(TAG)
                .commit();
    }

    /**
     * The pickers receive the session user, area and current order through this filter.
     */
    private FilterRecyclerView getFilterRecyclerView(){
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaintOrder(_maintOrder);
        return filterRecyclerView;
    }

    private void prepareRecyclerView(){
        // setTargetFragment and the request code let the picker return its choice to
        // onActivityResult here.
        txtSupplier.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewSupplier supplierFragment = new RecyclerViewSupplier();
            supplierFragment.setFilterRecyclerView(getFilterRecyclerView());
            // request code 83: supplier selection
            supplierFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SUPPLIER);
            transactionRecyclerView(supplierFragment, RecyclerViewSupplier.getTAG());
        });

        txtUnitMeasure.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            // Both the is_fuel flag and the fuel filter flag are passed as false for this list.
            bundle.putBoolean("is_fuel", false);
            bundle.putBoolean(ListViewMeasureUnit.getHasFilterFuel(), false);
            ListViewMeasureUnit mesureUnitFragment = new ListViewMeasureUnit();
            mesureUnitFragment.setFilterRecyclerView(getFilterRecyclerView());
            mesureUnitFragment.setArguments(bundle);
            // request code 23: measure unit selection
            mesureUnitFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MEASURE_UNIT);
            transactionRecyclerView(mesureUnitFragment, ListViewMeasureUnit.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..."+ requestCode +"...."+ resultCode +" Intent " + data);
        // -1 equals Activity.RESULT_OK, so cancelled or other results leave the selections
        // unchanged.
        if (resultCode == -1) {

            if(requestCode == TablesFieldsNames.RECYCLER_VIEW_SUPPLIER && data.hasExtra("supplier_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> SUPPLIER_ID..."+ data.getExtras().getInt("supplier_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("supplier_id")) {
                        // Online, the supplier is rebuilt with Gson from the JSON in the suppliers
                        // extra; offline, it is loaded from the local DAO by the supplier_id
                        // extra.
                        supplierSelected = gson.fromJson(data.getExtras().getString("suppliers"), Supplier.class);
                    } else {
                        supplierSelected = databaseHelper.getSupplierDao().queryForId(data.getExtras().getInt("supplier_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> supplierSelected..."+ supplierSelected.toString());
                    // Rerunning prepareFragment rebinds the listeners and shows the chosen name
                    // with its clear icon.
                    prepareFragment();

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if(requestCode == TablesFieldsNames.RECYCLER_VIEW_MEASURE_UNIT && data.hasExtra("measure_unit_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MEASURE_UNIT_ID..."+ data.getExtras().getInt("measure_unit_id"));
                    if (MivirioApplication.isOnline() && data.hasExtra("measure_unit_id")) {
                        // Online, the unit is rebuilt with Gson from the measure_unit extra;
                        // offline, MivirioDao.getObjectById loads it by the measure_unit_id extra.
                        measureUnitSelected = gson.fromJson(data.getExtras().getString("measure_unit"), MeasureUnit.class);
                    } else {
                        measureUnitSelected = MivirioDao.getObjectById(databaseHelper, MeasureUnit.class, data.getExtras().getInt("measure_unit_id"));
                    }

                    MivirioLog.i(TAG, ">>>>>>>>>> measureUnitSelected..."+ measureUnitSelected.toString());
                    // As with the supplier, the form is prepared again so the chosen unit and its
                    // clear icon appear.
                    prepareFragment();

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
    }
}
