/*
 * Runs a form that creates or edits one resource usage entry on a maintenance order. The user
 * picks a resource from a list fragment or by scanning a QR code, then sets a start and a finish
 * date-time through a date dialog followed by a time dialog. On save, the form checks that fields
 * are present and then that their values are valid. It copies the order id, resource and UTC times
 * onto the usage object, then either sends it to the server after sign-in or, offline, stores it
 * locally marked for sync. The order, the update flag and the usage object are static and read in
 * onCreateView, so setMaintOrder and isUpdateRecord must be called before the view is created. A
 * successful save or a cancel replaces this form with the resource usage list for the same order.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewOrderResouceUsage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

public class TabMaintOrderResourceUsageNewFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = "TabMaintOrderResourceUsageNewFragment";
    /**
     * Usage record being built or edited. It is static, so it outlives a single fragment instance.
     * For new records, validateFieldsValue replaces it before each save.
     */
    private static MaintOrderResourcesUsage _maintOrderResourceUsage;
    /**
     * When true, prepareFragment takes the resource from the existing usage, validation keeps that
     * object instead of replacing it, and the resource clear icon stays hidden.
     */
    private static boolean _isUpdateRecord;
    private static MaintOrder _maintOrder;
    private static Button btnNewRecordCancel;
    private static Button btnNewRecordSave;
    /**
     * The inflated form, reassigned in each onCreateView. clearTextView,
     * clearAutocompleteResourceType and the visibility helpers find children through it.
     */
    private static View view;
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    static DatabaseHelper databaseHelper;
    String areaUsers;
    SessionUser userLogged;
    Context context;
    Gson gson = new Gson();
    private Resource resourceSelected;
    private ProgressDialog dialog;
    private TextView txtMaintResourceType;
    private TextView txtStartedAt;
    private TextView txtFinishedAt;
    /**
     * Holds the date chosen in the first dialog, at start of day, until the time dialog combines
     * it with an hour and minute. startDateTime and finishDateTime hold the committed values that
     * validation and onSaveRecord read.
     */
    private DateTime datePickerDateTime = null;
    private DateTime startDateTime = null;
    private DateTime finishDateTime = null;
    /**
     * Hour and minute copied from the committed value in openDateTimePicker so openTimePicker can
     * preset its picker. They stay null until a value has been chosen once.
     */
    Integer startDateTimeHour = null;
    Integer startDateTimeMinute = null;
    Integer finishDateTimeHour = null;
    Integer finishDateTimeMinute = null;
    /**
     * elapsedRealtime of the last save that passed validation, set in onSaveRecord. The save
     * button ignores taps within 2000 ms of it.
     */
    private long mLastClickTime = 0;

    public TabMaintOrderResourceUsageNewFragment() {
    }

    /**
     * Stored in a static field, so the flag also applies to later instances until it is set again.
     */
    public void isUpdateRecord(boolean isUpdate) {
        _isUpdateRecord = isUpdate;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Turns on the options menu that holds the QR scan item. The static view must be assigned
     * before prepareFragment, since setFields and clearTextView look up children through it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView--");
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tab_form_new_maint_order_resource_usage, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_form_new_maint_order_resource_usage");
        viewDialog = new ViewDialog(getActivity());
        prepareFragment();
        return view;
    }

    /**
     * Also rerun from onActivityResult after a resource is picked, which rebinds listeners and
     * refills the resource field. The first line also sets context, which nearly every later
     * method and lambda uses. In update mode the existing usage must already be present, because
     * its resource is read here.
     */
    private void prepareFragment() {
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        setFields(view);
        if (_isUpdateRecord) {
            resourceSelected = _maintOrderResourceUsage.getResource();
        }
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    /**
     * Binds the three form fields and two buttons and wires their click handlers. The resource
     * clear icon starts hidden.
     */
    public void setFields(View view) {
        txtMaintResourceType = view.findViewById(R.id.txt_maint_resource_type);
        clearTextView(R.id.clear_maint_resource_type);
        txtStartedAt = (TextView) view.findViewById(R.id.txt_started_at);
        txtFinishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        // Alter color button
        MainActivity cmaActivity = (MainActivity) getActivity();
        cmaActivity.setBackgroundColorButton(view);

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView( context, v );
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(v -> {
            // mLastClickTime changes only in onSaveRecord, so a tap within two seconds of the last
            // accepted save is logged and dropped. For example, a tap 1500 ms later is ignored,
            // while one at 2100 ms goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView( context, v );
            // The && short-circuits, so value validation runs only when all three fields have
            // text. That validation also prepares the usage object that onSaveRecord fills.
            if (validateFieldsPresence() && validateFieldsValue()) {
                onSaveRecord();
            }
        });

        txtStartedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView( context, v );
            openDateTimePicker(txtStartedAt);
        });

        txtFinishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView( context, v );
            openDateTimePicker(txtFinishedAt);
        });

    }

    /**
     * Collects error texts in one string. It returns true only when none were added; otherwise it
     * shows them all in a single dialog. Any exception appends the generic error message, so
     * validation fails instead of propagating the error.
     */
    private boolean validateFieldsValue() {
        String message = "";
        try {
            // For a new record, validation replaces the shared usage object with a fresh one that
            // onSaveRecord then fills, so it has to run before every save. In update mode the
            // existing record is kept so it is updated.
            if (!_isUpdateRecord || _maintOrderResourceUsage == null) {
                _maintOrderResourceUsage = new MaintOrderResourcesUsage();
            }

            // Equal times are rejected too, so a period such as 10:00 to 10:00 cannot be saved.
            if (startDateTime != null && finishDateTime != null &&
                    (startDateTime.isAfter(finishDateTime) || startDateTime.equals(finishDateTime))) {
                message += context.getString(R.string.wert_error_date_must_be_greater);
            }
            // The overlap check uses only local data and runs just offline. Online, this block is
            // skipped and a server rejection comes back as meta errors handled in sendData.
            if (!MivirioApplication.isOnline()) {
                DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
                DateTime startDateTimeUTC = null, finishDateTimeUTC = null;
                if (startDateTime != null) {
                    // withMillis keeps the UTC zone, so the same instant is printed as UTC time.
                    // For example, 10:00 in a zone three hours behind UTC prints as 13:00.
                    startDateTimeUTC = new DateTime().withZone(DateTimeZone.UTC).withMillis(startDateTime.getMillis());
                    _maintOrderResourceUsage.setStartedAt(dateTimeFormatter.print(startDateTimeUTC));
                }
                if (finishDateTime != null) {
                    finishDateTimeUTC = new DateTime().withZone(DateTimeZone.UTC).withMillis(finishDateTime.getMillis());
                    _maintOrderResourceUsage.setFinishedAt(dateTimeFormatter.print(finishDateTimeUTC));
                }
                if (startDateTime != null && finishDateTime != null) {
                    // Runs only when both ends are set. It asks the local DAO for a usage on this
                    // order that overlaps the UTC span, and appends a message naming the order
                    // number and period when one is found.
                    MaintOrderResourcesUsage maintOrderResourcesUsageConflicted = MivirioDao.getMaintOrderResourceUsageConflictedByMaintOrder(
                            DatabaseHelper.getHelper(context), _maintOrderResourceUsage, dateTimeFormatter.print(startDateTimeUTC), dateTimeFormatter.print(finishDateTimeUTC) );
                    if ( maintOrderResourcesUsageConflicted != null ) {
                        message += String.format( context.getString(R.string.wert_resource_usage_already_used_at_period), _maintOrder.getOrderNumber(),
                                Utils.parseDateTimeUTC( _maintOrderResourceUsage.getStartedAt(), context),
                                Utils.parseDateTimeUTC( _maintOrderResourceUsage.getFinishedAt(), context) );
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            message += context.getString(R.string.wert_error_generic_msg);
        }
        if (message.isEmpty()) {
            return true;
        } else {
            Utils.createDialog( context, getString(R.string.wert_error_title), message, getString(R.string.wert_ok), null );
            return false;
        }
    }

    /**
     * First of two chained dialogs. Its set button stores the chosen day and opens openTimePicker
     * for the same text view. When the field already holds a value, the date picker starts at that
     * date.
     */
    public void openDateTimePicker(TextView txtView) {

        View view = View.inflate(getActivity(), R.layout.date_picker, null);

        MainActivity cmaActivity = (MainActivity) context;
        cmaActivity.setBackgroundColorButton(view);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final DatePicker picker = view.findViewById(R.id.date_picker);
        // The start branch preloads only when startDateTime is set; the finish branch does the
        // same for finishDateTime.
        if (txtView.getId() == R.id.txt_started_at && startDateTime != null) {
            picker.updateDate(startDateTime.getYear(), startDateTime.getMonthOfYear() - 1, startDateTime.getDayOfMonth());
            // Capture the previous hour and minute now so the time picker opens preset to them.
            startDateTimeHour = startDateTime.getHourOfDay();
            startDateTimeMinute = startDateTime.getMinuteOfHour();
        } else if (txtView.getId() == R.id.txt_finished_at) {
            if (finishDateTime != null) {
                picker.updateDate(finishDateTime.getYear(), finishDateTime.getMonthOfYear() - 1, finishDateTime.getDayOfMonth());
                finishDateTimeHour = finishDateTime.getHourOfDay();
                finishDateTimeMinute = finishDateTime.getMinuteOfHour();
            }
        }

        view.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView( context, v );
            // DatePicker months run 0 to 11 and Joda months 1 to 12, hence the +1 here and the -1
            // when preloading the picker; March is 2 in the picker and 3 in Joda. The value is kept
            // aside at midnight in the default zone until the time picker supplies the hour.
            DateTime dateTime = new LocalDate()
                    .withYear(picker.getYear())
                    .withMonthOfYear(picker.getMonth() + 1)
                    .withDayOfMonth(picker.getDayOfMonth())
                    .toDateTimeAtStartOfDay();
            // Kept in a field because openTimePicker reads it later, when its own set button is
            // pressed.
            datePickerDateTime = dateTime;
            alertDialog.dismiss();
            openTimePicker(txtView);
        });

        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Second dialog of the chain, in 24-hour mode, preset to the last committed hour and minute
     * for that field. Its set button merges the day from datePickerDateTime with the picked hour
     * and minute, and stores the result as start or finish depending on which text view opened the
     * chain.
     */
    public void openTimePicker(TextView txtView) {
        View timePicker = View.inflate(getActivity(), R.layout.time_picker, null);

        MainActivity cmaActivity = (MainActivity) context;
        cmaActivity.setBackgroundColorButton(timePicker);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final TimePicker picker = (TimePicker) timePicker.findViewById(R.id.time_picker);
        picker.setIs24HourView(true);
        if (txtView.getId() == R.id.txt_started_at && startDateTimeHour != null && startDateTimeMinute != null) {
            picker.setCurrentHour(startDateTimeHour);
            picker.setCurrentMinute(startDateTimeMinute);
        } else if (txtView.getId() == R.id.txt_finished_at) {
            if (finishDateTimeHour != null && finishDateTimeMinute != null) {
                picker.setCurrentHour(finishDateTimeHour);
                picker.setCurrentMinute(finishDateTimeMinute);
            }
        }

        timePicker.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView( context, v );
            try {
                if (txtView.getId() == R.id.txt_started_at) {
                    // Seconds and milliseconds are zeroed and the local value is placed in the
                    // default zone. For example, a picked day plus 14:30 becomes that day at
                    // 14:30:00.000 local, shown using the wert_datetime_formatter pattern.
                    DateTime dateTime = new LocalDateTime()
                            .withYear(datePickerDateTime.getYear())
                            .withMonthOfYear(datePickerDateTime.getMonthOfYear())
                            .withDayOfMonth(datePickerDateTime.getDayOfMonth())
                            .withHourOfDay(picker.getCurrentHour())
                            .withMinuteOfHour(picker.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime();
                    startDateTime = dateTime;
                    txtView.setText(dateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
                } else if (txtView.getId() == R.id.txt_finished_at) {
                    DateTime dateTime = new LocalDateTime()
                            .withYear(datePickerDateTime.getYear())
                            .withMonthOfYear(datePickerDateTime.getMonthOfYear())
                            .withDayOfMonth(datePickerDateTime.getDayOfMonth())
                            .withHourOfDay(picker.getCurrentHour())
                            .withMinuteOfHour(picker.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime();
                    finishDateTime = dateTime;
                    txtView.setText(dateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
                }
            } catch (IllegalArgumentException e) {
                txtView.setText("");
                if (txtView.getId() == R.id.txt_started_at) {
                    startDateTime = null;
                } else if (txtView.getId() == R.id.txt_finished_at) {
                    finishDateTime = null;
                }
                Utils.createDialog( context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null );
            }
            // The time dialog is dismissed on both paths, after the error dialog is opened if
            // there was one.
            alertDialog.dismiss();
        });

        alertDialog.setView(timePicker);
        alertDialog.show();
    }

    /**
     * Online, shows a blocking progress dialog and sends the usage to the server. Offline, writes
     * it to the local database with needSync set, shows the saved toast and returns to the list,
     * then starts Utils.sendData for "maint_orders". A database error is rethrown unchecked.
     */
    public void checkOnlineMode() {
        // Check if there is internet
        if (MivirioApplication.isOnline()) {
            this.dialog = new ProgressDialog(this.context);
            // The progress dialog is kept in a field so every callback path in sendData can
            // dismiss it.
            this.dialog = ProgressDialog.show(this.context, this.context.getString(R.string.wert_wait),
                    this.context.getString(R.string.wert_sending_data), true);
            sendData();
        } else {
            try {
                _maintOrderResourceUsage.setNeedSync(true);
                databaseHelper.getMaintOrderResourcesUsageDao().createOrUpdate(_maintOrderResourceUsage);
                clearForm();
                Utils.sendData(databaseHelper, true, "maint_orders", this.context);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs in with the session user, then posts the usage. Every outcome dismisses the progress
     * dialog: success, a server-side rejection, a false sign-in and an HTTP failure. HTTP failures
     * become an alert built with the "maint_order_resources_usages" key.
     */
    public void sendData() {
        MivirioClient mivirioClient = MivirioClient.getInstance();
        mivirioClient.setRequestLogin(sessionUser, false);
        mivirioClient.getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioCallbacksClass<MaintOrderResourcesUsage> cb = new MivirioCallbacksClass<MaintOrderResourcesUsage>() {
                        @Override
                        public void onResponse(MaintOrderResourcesUsage maintOrderResourcesUsage) {
                            Utils.dialogDismiss(dialog);
                            // Empty meta errors count as saved and return to the list. Non-empty
                            // meta errors are shown in an alert and the form stays open. A null
                            // response only closes the progress dialog.
                            if (maintOrderResourcesUsage != null && maintOrderResourcesUsage.getMetaErrors().equals("")) {
                                try {
                                    clearForm();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            } else if (maintOrderResourcesUsage != null && !maintOrderResourcesUsage.getMetaErrors().equals("")) {
                                Utils.createDialog(context, context.getString(R.string.wert_alert), maintOrderResourcesUsage.getMetaErrors(),
                                        context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_resources_usages", context));
                        }
                    };
                    MivirioClient.getInstance().sendMaintOrderResourcesUsage(_maintOrderResourceUsage, cb);
                } else {
                    // Sign-in reported false, so the dialog closes and nothing is sent.
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_resources_usages", context));
            }
        });
    }

    /**
     * Called after a successful save, both online and offline.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /**
     * Hides the clear icon with the given id and makes it clear the matching field when tapped.
     * Only the resource-type id has an action.
     */
    private void clearTextView(int txtClear) {
        View txtAutoClear = view.findViewById(txtClear);
        txtAutoClear.setVisibility(View.GONE);
        txtAutoClear.setOnClickListener(v -> {
            if (txtClear == R.id.clear_maint_resource_type) {
                clearAutocompleteResourceType();
            }
        });
    }

    /**
     * Only the text is emptied; resourceSelected is not changed. The empty text still makes
     * presence validation fail until a resource is picked again.
     */
    public void clearAutocompleteResourceType() {
        txtMaintResourceType.setText("");
        Utils.goneClearTextView(view, R.id.clear_maint_resource_type);
    }

    /**
     * Sets mLastClickTime first to arm the save debounce, and does nothing more when no order is
     * set. It copies the order id, the chosen resource and its id, and both times as UTC strings,
     * then hands off to checkOnlineMode. startDateTime, finishDateTime and resourceSelected are
     * dereferenced here, so it relies on the presence check and on the field texts matching those
     * values.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();
        if (_maintOrder != null) {
            if (_maintOrder.getId() != null) {
                _maintOrderResourceUsage.setMaintOrderId(_maintOrder.getId());
            }
            if (resourceSelected != null) {
                _maintOrderResourceUsage.setResource(resourceSelected);
                _maintOrderResourceUsage.setResourceId(resourceSelected.getId());
            }
            DateTime startDateTimeUTC = new DateTime().withZone(DateTimeZone.UTC).withMillis(startDateTime.getMillis());
            DateTime finishDateTimeUTC = new DateTime().withZone(DateTimeZone.UTC).withMillis(finishDateTime.getMillis());

            try {
                // The unquoted Z prints the zone offset, so a UTC time such as 13:00 is written as
                // ...T13:00:00+0000.
                DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                _maintOrderResourceUsage.setStartedAt(dateTimeFormatter.print(startDateTimeUTC));
                _maintOrderResourceUsage.setFinishedAt(dateTimeFormatter.print(finishDateTimeUTC));
            } catch (Exception e) {
                Utils.errorShows(e);
            }
            _maintOrderResourceUsage.setResource(resourceSelected);
            _maintOrderResourceUsage.setResourceId(resourceSelected.getId());
            checkOnlineMode();
        }
    }

    /**
     * Replaces this fragment in its container with a new list fragment for the same order. No
     * back-stack entry is added. Any exception is only passed to Utils.errorShows.
     */
    public void onCancelRecord() {
        try {
            TabMaintOrderResourceUsageFragment tabMaintOrderResourceUsageFragment = new TabMaintOrderResourceUsageFragment();
            tabMaintOrderResourceUsageFragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_tab_maint_order_resource_usage, tabMaintOrderResourceUsageFragment, "TabMaintOrderResourceUsageFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Fixed order: resource type, start, finish. validateFieldsPresence walks this list.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> autocompleteList = new ArrayList<TextView>();
        autocompleteList.add(0, txtMaintResourceType);
        autocompleteList.add(1, txtStartedAt);
        autocompleteList.add(2, txtFinishedAt);
        return autocompleteList;
    }

    /**
     * Clears earlier errors, then marks each empty field as required. It checks all three fields
     * without stopping at the first empty one, so each missing field shows its own error.
     * matches("") is true only for empty text.
     */
    private boolean validateFieldsPresence() {
        ArrayList<TextView> listFields = instantiateTextView();
        boolean result = true;
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView field = listFields.get(i);
            field.setError(null);
            if (field.getText().toString().matches("")) {
                field.setError(getString(R.string.wert_required_field));
                result = false;
            }
        }
        return result;
    }

    /**
     * Shows the chosen resource in its field. The clear icon appears only for new records, so in
     * update mode the resource can be changed by picking again but not cleared through the icon.
     */
    public void fillAutomaticTextRecyclerView() {
        if (resourceSelected != null) {
            txtMaintResourceType.setText(resourceSelected.toString());
            if (!_isUpdateRecord) {
                Utils.visibleClearTextView(view, R.id.clear_maint_resource_type);
            }
        }
    }

    /**
     * Adds the list on top of this form with a back-stack entry, so pressing back returns to the
     * form with its entries still in place.
     */
    private void transactionRecyclerView(Fragment fragment, String tag) {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_tab_maint_order_resource_usage, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Filter passed to the resource list: session user, area and the current order.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaintOrder(_maintOrder);
        return filterRecyclerView;
    }

    /**
     * Tapping the resource field opens the resource list with this fragment as target under
     * RECYCLER_VIEW_ORDER_RESOUCES_USAGE, so the pick comes back through onActivityResult.
     */
    private void prepareRecyclerView() {
        txtMaintResourceType.setOnClickListener( v -> {
            Utils.hideKeyboardView( context, v );
            ListViewOrderResouceUsage listViewOrderResouceUsage = new ListViewOrderResouceUsage();
            listViewOrderResouceUsage.setFilterRecyclerView(getFilterRecyclerView());
            listViewOrderResouceUsage.setMaintOrder(_maintOrder);
            listViewOrderResouceUsage.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ORDER_RESOUCES_USAGE);
            transactionRecyclerView(listViewOrderResouceUsage, ListViewOrderResouceUsage.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MivirioLog.i( TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data );

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ORDER_RESOUCES_USAGE) {
                if (data.hasExtra( "resource_id" )) {
                    try {
                        MivirioLog.i( TAG, ">>>>>>>>>> RESOURCE_ID..." + data.getExtras().getInt( "resource_id" ) );
                        if (MivirioApplication.isOnline() && data.hasExtra( "resource" )) {
                            resourceSelected = gson.fromJson(data.getExtras().getString( "resource" ), Resource.class);
                        } else {
                            resourceSelected = databaseHelper.getResourceDao().queryForId(data.getExtras().getInt( "resource_id" ));
                        }
                        MivirioLog.i( TAG, ">>>>>>>>>> resourceSelected..." + resourceSelected.toString() );
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }

        if (result != null) {
            if (result.getContents() != null) {
                getQrCode( result.getContents() );
            }
        } else {
            super.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * A scan resolves a resource only when online; offline, the scanned text is dropped.
     */
    public void getQrCode(String qrCodeString) {
        // LER CODIGO DE BARRAS DO RESOURCE
        if (MivirioApplication.isOnline()) {
            getResource(qrCodeString);
        }
    }

    /**
     * Expects the scanned text to be JSON with an "id" field. After sign-in it requests page 1
     * with limit 1, filtered by resources.id and the device language, and takes the first entry as
     * the selected resource. A parse error or an empty result shows the no-data toast. The loading
     * dialog is hidden on every path.
     */
    public void getResource(final String qrCodeString ) {
        if ( qrCodeString.isEmpty() ) { return; }
        // show loading dialog
        viewDialog.showDialog();
        //create client
        MivirioClient.getInstance().setRequestLogin( sessionUser, false );
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            public void onResponse(Boolean success) {
                if (success) {
                    try{
                        JSONObject jsonObject = new JSONObject( qrCodeString );
                        Map<String, String> queryParams = new HashMap<String, String>();
                        ArrayList params = new ArrayList();
                        params.add(MivirioClient.getFilter( "resources.id", jsonObject.getString( "id" )));
                        queryParams.put( "page", String.valueOf(1) );
                        queryParams.put("filter", MivirioClient.getJSONArray( params ));
                        queryParams.put( "lang", String.valueOf( Utils.getLocaleDevice() ) );
                        queryParams.put( "limit", String.valueOf(1) );
                        MivirioClient.getInstance().getResources(queryParams, new MivirioCallbacksClass<GenericResponseGet<Resource>>() {
                            public void onResponse(GenericResponseGet<Resource> response) {
                                // The first entry is used only when the data list is non-null,
                                // non-empty and its first element is non-null.
                                if ( response.getData() != null && response.getData().size() > 0 && response.getData().get(0) != null  ) {
                                    resourceSelected = response.getData().get(0);
                                    fillAutomaticTextRecyclerView();
                                } else {
                                    Toast.makeText( getActivity(), context.getString(R.string.wert_no_data_for_resource), Toast.LENGTH_LONG ).show();
                                }
                                // hide loading dialog
                                viewDialog.hideDialog();
                            }

                            public void onFailure(HTTPResponse error) {
                                // hide loading dialog
                                viewDialog.hideDialog();
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "resources", context));
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        // hide loading dialog
                        viewDialog.hideDialog();
                        Toast.makeText( getActivity(), context.getString(R.string.wert_no_data_for_resource), Toast.LENGTH_LONG ).show();
                    }
                } else {
                    // hide loading dialog
                    viewDialog.hideDialog();
                }
            }
            public void onFailure(HTTPResponse error) {
                // hide loading dialog
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "resources", context));
            }
        });
    }


    /**
     * The barcode item starts a ZXing scan limited to QR codes, on camera id 0, with orientation
     * locked, beep on and the landscape capture activity. IntentIntegrator.forFragment routes the
     * result back to this fragment's onActivityResult. Other items go to the default handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i( TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId() );

        if (item.getItemId() == R.id.barcode_new_resource) {

            MivirioLog.i( TAG, "QrCode" );

            IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
            intentIntegrator.setPrompt(this.context.getString(R.string.wert_scan_qr_code));
            intentIntegrator.setCameraId(0);
            intentIntegrator.setOrientationLocked(true);
            intentIntegrator.setBeepEnabled(true);
            intentIntegrator.setCaptureActivity(CaptureActivityLandscape.class);
            intentIntegrator.initiateScan();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is cleared first, so only this form's items show in place of any earlier ones.
        menu.clear();
        inflater.inflate(R.menu.menu_new_resource, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

}
