/*
 * Records one counter reading for an asset or a vehicle. When the app is online the reading is
 * sent to the server; when it is offline it is stored in the local database and the sensor's
 * accumulated value is updated. The asset or vehicle comes either from the setters, called before
 * the view exists, or from a QR code scan, which is resolved through the API online and through
 * the local database offline. The sensor, operator, team and calendar are chosen in list fragments
 * added on top of the form, and each list reports back through onActivityResult under its own
 * request code. Saving fills the shared counterEntryAppointment and checks that the required
 * fields are present. Offline, it also checks whether a reading already exists for the same sensor
 * and instant, then saves or sends. A successful save clears the form and replaces it with
 * TabCounterEntryFragment.
 */
package com.mivirio.wert.controllers.fragments.counter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableRow;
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
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MeasurePointType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewAssetSensor;
import com.mivirio.wert.views.recyclers.ListViewEmployee;
import com.mivirio.wert.views.recyclers.ListViewEmployeeTeam;
import com.mivirio.wert.views.recyclers.RecyclerViewCalendar;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements the InterfaceMivirio steps: setFields builds the form, checkOnlineMode picks between
 * the local save and sendData, and sendData does the upload.
 */
public class TabCounterEntryNewFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = "TabCounterEntryNewFragment";

    /**
     * Static so that the static validateFieldsValues can query it. It is only assigned in
     * onCreateView, so that method has to run before any validation.
     */
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private static View view;

    /**
     * Passed as the table name to Utils.getRetrofitError when an upload or sign-in fails, so the
     * error text can be mapped for counter entry appointments.
     */
    private static String table = "counter_entry_appointments";
    Context context;

    private static Button btnNewRecordCancel;
    private static Button btnNewRecordSave;
    /**
     * Only ever set to true in this class. Because it is static, the value stays true for later
     * instances in the same process once one form has shown the vehicle row.
     */
    private static boolean SHOW_VEHICLE_ITEMS = false;

    private EditText edtCounterValue;
    private TextView txtAsset;
    private TextView txtVehicle;
    private TextView lbVehicle;
    private TableRow tableRowVehicle;
    private TextView txtOperator;
    private TextView txtOperatorTeam;
    private TextView txtCounter;
    private TextView txtCalendar;
    private TextView txtEntryDate;

    Gson gson = new Gson();
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Employee operatorSelect = null;
    private EmployeeTeam operatorTeamSelect = null;
    private Calendar calendarSelect = null;
    private AssetSensor assetSensorSelect = null;

    /**
     * The instant saved as the entry date. setFields defaults it to now, and openTimePicker
     * replaces it only with a valid pick.
     */
    private DateTime entryDateTime = null;
    /**
     * Holds the day chosen in the date dialog until the time dialog combines it with an hour and a
     * minute.
     */
    private DateTime pickedDate = null;
    Integer entryDateTimeHour = null;
    Integer entryDateTimeMinute = null;

    /**
     * Elapsed-realtime millis of the last save that passed validation. The save button compares
     * against it to drop repeated taps.
     */
    private long mLastClickTime = 0;

    /**
     * A single instance reused for each save. onSaveRecord sets its fields, and checkOnlineMode or
     * sendData then stores or uploads this same object.
     */
    CounterEntryAppointment counterEntryAppointment = new CounterEntryAppointment();
    String areaUsers;
    /**
     * Filled from the selected sensor by fillAutomaticTextRecyclerView. It is the lower bound that
     * validateFieldsPresence enforces for sequential hour meters.
     */
    private Float actualValue;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int arg1 = msg.arg1;
        }
    };

    /**
     * Calling this before the view is created pre-fills the asset and stops onCreateView from
     * starting a QR scan.
     */
    public void setAsset(Asset assetSelect) {
        this.assetSelect = assetSelect;
    }

    public void setVehicle(Asset vehicleSelect) {
        this.vehicleSelect = vehicleSelect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu runs and the QR code menu item appears.
        setHasOptionsMenu(true);

        // Logs only whether a token exists, never its value.
        MivirioLog.i(TAG, "authorizationToken: " + (MivirioClient.token != null ? "<hidden>" : "null"));
        try {
            // Stored in the static view field, which clearTextView and validateClearButton read
            // later.
            view = inflater.inflate(R.layout.fragment_tab_new_counter_entry_appointment, container, false);
        } catch (InflateException e) {

        }

        //PIWIK
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_counter_entry_appointment");

        //GET CONTEXT
        this.context = getActivity();

        //GET DATABASEHELPER
        this.databaseHelper = DatabaseHelper.getHelper(context);

        //GET SESSION USER
        this.sessionUser = UserDao.getSessionUser(databaseHelper);

        // context and databaseHelper must be set before this call, because setFields looks up the
        // vehicle setting in the database.
        setFields(view);
        fillAutomaticTextRecyclerView();

        // Each picker filter carries the user's area. It is read after the form is filled, and a
        // failure is reported and leaves areaUsers null.
        try {
            this.areaUsers = MivirioDao.getAreaUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // With neither an asset nor a vehicle preset, the camera scan starts at once. Its result
        // arrives in onActivityResult and goes on to getQrCode.
        if (this.assetSelect == null && this.vehicleSelect == null) {
            IntentIntegrator integrator = IntentIntegrator.forFragment(this);
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();
        }

        return view;
    }

    @Override
    public void setFields(final View view) {

        this.txtAsset = (TextView) view.findViewById(R.id.txt_asset);
        this.txtAsset.setEnabled(false);
        this.txtVehicle = (TextView) view.findViewById(R.id.txt_vehicle);
        this.txtVehicle.setEnabled(false);
        this.lbVehicle = (TextView) view.findViewById(R.id.lb_vehicle);
        this.tableRowVehicle = (TableRow) view.findViewById(R.id.tableRowVehicle);
        this.lbVehicle.setVisibility(View.GONE);
        this.tableRowVehicle.setVisibility(View.GONE);

        // The area comes from the asset first, then from the vehicle. It stays null when neither
        // is set, for example before a QR scan has run.
        Integer areaId = null;
        if (assetSelect != null) {
            areaId = assetSelect.getAreaId();
        } else if (vehicleSelect != null) {
            areaId = vehicleSelect.getAreaId();
        }

        // The vehicle label and row stay hidden unless the SHOW_VEHICLE_ITEMS setting is on for
        // that area.
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId)) {
            this.lbVehicle.setVisibility(View.VISIBLE);
            this.tableRowVehicle.setVisibility(View.VISIBLE);
            SHOW_VEHICLE_ITEMS = true;
        }

        this.txtCounter = (TextView)view.findViewById(R.id.txt_counter);
        this.txtCounter.setEnabled(true);
        clearTextView(R.id.clear_counter);

        this.txtOperatorTeam = (TextView)view.findViewById(R.id.txt_operator_team);
        this.txtOperatorTeam.setEnabled(true);
        clearTextView(R.id.clear_operator_team);

        this.txtOperator = (TextView)view.findViewById(R.id.txt_operator);
        this.txtOperator.setEnabled(true);
        clearTextView(R.id.clear_operator);

        this.txtEntryDate = (TextView)view.findViewById(R.id.txt_entry_date);
        // Keeps an entry time this instance has already set. Otherwise it uses today at the
        // current time in the default zone, which fillAutomaticTextRecyclerView then prints.
        if (this.entryDateTime == null) {
            this.entryDateTime = new LocalDate().toDateTimeAtCurrentTime();
        }

        this.edtCounterValue = (EditText)view.findViewById(R.id.edt_counter_value);

        this.txtCalendar = (TextView) view.findViewById(R.id.txt_calendar);
        this.txtCalendar.setEnabled(true);
        clearTextView(R.id.clear_calendar);

        this.btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        this.btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

        // The listeners attach to the views found above, so this call must come after all of them.
        prepareRecyclerView();

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        // Online, the record is sent and nothing is written locally at this point. Offline, the
        // sensor and the appointment are written straight to the local database.
        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            try {
                // A sequential hour meter stores the typed value as its new total. Any other
                // sensor adds the typed value to its total. For example, an accumulated value of
                // 500 with 20 typed becomes 520, while a sequential meter with 1250 typed becomes
                // 1250.
                if (this.assetSensorSelect.getMeasurePointType() != null && this.assetSensorSelect.getMeasurePointType().getId() == MeasurePointType.HOUR_METER_SEQUENTIAL) {
                    this.assetSensorSelect.setAccumulatedValue(Float.parseFloat(this.edtCounterValue.getText().toString()));
                } else {
                    this.assetSensorSelect.setAccumulatedValue(this.assetSensorSelect.getAccumulatedValue() + Float.parseFloat(this.edtCounterValue.getText().toString()));
                }
                // The sensor is written before the appointment. A failure in either one shows the
                // save error toast and leaves the form unchanged.
                databaseHelper.getAssetSensorDao().createOrUpdate(this.assetSensorSelect);
                databaseHelper.getCounterEntryAppointmentDao().createOrUpdate(this.counterEntryAppointment);
                clearForm();

                // The list of entries is refreshed only when a network connection is available.
                if (Utils.isConnected(this.context)) {
                    TabCounterEntryFragment.refreshContent(context);
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void sendData() {

        // The dialog is indeterminate, and every callback path below dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        // Sets the session user's login on the client before getSignIn, so each upload signs in
        // first.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // Runs only after a successful sign-in. The same counterEntryAppointment
                    // filled by onSaveRecord is posted.
                    MivirioClient.getInstance().sendCounterEntryAppointment(counterEntryAppointment, new MivirioCallbacksClass<CounterEntryAppointment>() {
                        @Override
                        public void onResponse(CounterEntryAppointment objectResponse) {
                            try {
                                Utils.dialogDismiss(dialog);
                                // The save counts as done only when the response comes back with
                                // an id above zero. Otherwise the dialog closes and the form keeps
                                // its input.
                                if (objectResponse != null && objectResponse.getId() > 0) {

                                    if (!MivirioApplication.isOnline()) {
                                        if (TabCounterEntryNewFragment.this.assetSensorSelect.getMeasurePointType() != null
                                                && TabCounterEntryNewFragment.this.assetSensorSelect.getMeasurePointType().getId() == MeasurePointType.HOUR_METER_SEQUENTIAL) {

                                            TabCounterEntryNewFragment.this.assetSensorSelect.setAccumulatedValue(Float.parseFloat(TabCounterEntryNewFragment.this.edtCounterValue.getText().toString()));
                                        } else {
                                            TabCounterEntryNewFragment.this.assetSensorSelect.setAccumulatedValue(TabCounterEntryNewFragment.this.assetSensorSelect.getAccumulatedValue() + Float.parseFloat(TabCounterEntryNewFragment.this.edtCounterValue.getText().toString()));
                                        }
                                        TabCounterEntryNewFragment.databaseHelper.getAssetSensorDao().createOrUpdate(TabCounterEntryNewFragment.this.assetSensorSelect);
                                    }

                                    clearForm();
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            // A failed upload shows the mapped error in an alert and keeps the
                            // form as it is.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });

                } else {
                    // A sign-in that reports false closes the dialog and shows no alert.
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });

    }

    /**
     * Used after a successful local or remote save.
     */
    public void clearForm() {
        clearFields();
        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

        // Swaps to the entry list with the same asset and vehicle, so the list stays on that asset
        // after the save.
        onCancelRecord();
    }

    private void prepareRecyclerView() {

        // Each picker gets a snapshot of the current selections as its filter, and a request code
        // as target fragment. onActivityResult uses that code to tell which selection came back.
        this.txtCounter.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            ListViewAssetSensor listViewAssetSensor = new ListViewAssetSensor();

            FilterRecyclerView filter = getFilterRecyclerView();
            listViewAssetSensor.setFilterRecyclerView(filter);

            listViewAssetSensor.setTargetFragment(TabCounterEntryNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_ASSET_SENSORS);
            transactionRecyclerView(listViewAssetSensor, ListViewAssetSensor.getTAG());

        });

        this.txtOperator.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            Bundle bundles = new Bundle();
            // The operator list and the team list both receive the same employee_type_id value in
            // their arguments.
            bundles.putInt("employee_type_id", 2);

            ListViewEmployee listViewEmployee = new ListViewEmployee();

            FilterRecyclerView filter = getFilterRecyclerView();
            listViewEmployee.setFilterRecyclerView(filter);

            listViewEmployee.setArguments(bundles);
            listViewEmployee.setTargetFragment(TabCounterEntryNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE);
            transactionRecyclerView(listViewEmployee, ListViewEmployee.getTAG());

        });

        this.txtOperatorTeam.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            Bundle bundles = new Bundle();

            bundles.putInt("employee_type_id", 2);

            ListViewEmployeeTeam listViewEmployeeTeam = new ListViewEmployeeTeam();

            FilterRecyclerView filter = getFilterRecyclerView();
            listViewEmployeeTeam.setFilterRecyclerView(filter);

            listViewEmployeeTeam.setArguments(bundles);
            listViewEmployeeTeam.setTargetFragment(TabCounterEntryNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);
            transactionRecyclerView(listViewEmployeeTeam, ListViewEmployeeTeam.getTAG());

        });

        this.txtCalendar.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            RecyclerViewCalendar recyclerViewCalendar = new RecyclerViewCalendar();

            FilterRecyclerView filter = getFilterRecyclerView();
            recyclerViewCalendar.setFilterRecyclerView(filter);

            recyclerViewCalendar.setTargetFragment(TabCounterEntryNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_CALENDAR);
            transactionRecyclerView(recyclerViewCalendar, RecyclerViewCalendar.getTAG());
        });

        // The entry date is set in two steps: the date dialog first, then the time dialog.
        this.txtEntryDate.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            openDateTimePicker((TextView) v);
        });

        this.btnNewRecordCancel.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            onCancelRecord();
        });

        this.btnNewRecordSave.setOnClickListener(v -> {

            // VERIFICA SE O CLICK NÃO FOI REALIZADO HÁ MENOS DE 2 SEGUNDOS
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                // mLastClickTime is only updated in onSaveRecord. For example, with a save
                // accepted at 10000 ms elapsed, a tap at 11500 gives 1500, below 2000, and is
                // dropped, while a tap at 12100 goes through.
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }

            Utils.hideKeyboardView(context, v);

            // A counter value that is not a number shows the save error instead of crashing.
            try {
                // Presence is checked here so onSaveRecord only runs with a complete form.
                // onSaveRecord checks again after it has filled the appointment.
                if (validateFieldsPresence()) {
                    onSaveRecord();
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    abre o seletor de data para o textview informado (txt_entry_date)
    e em seguida chama o openTimePicker(TextView)
    */
    public void openDateTimePicker(final TextView textView) {
        // The cast on context requires the host activity to be MainActivity.
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogView);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
        // Future days cannot be chosen. The limit is the moment the dialog opens.
        datePicker.setMaxDate(DateTime.now().getMillis());

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            // DatePicker months run from 0 to 11, hence the +1, so picker month 0 becomes January
            // (1). The day starts at midnight in the default zone.
            DateTime dateTime = new LocalDate()
                    .withYear(datePicker.getYear())
                    .withMonthOfYear(datePicker.getMonth() + 1)
                    .withDayOfMonth(datePicker.getDayOfMonth())
                    .toDateTimeAtStartOfDay();

            // Only the date is kept aside here, and openTimePicker merges the time into it.
            if (textView.getId() == R.id.txt_entry_date) {
                TabCounterEntryNewFragment.this.pickedDate = dateTime;
            }

            // The date dialog closes before the time dialog opens, so only one is shown at a time.
            alertDialog.dismiss();

            //chama a timepicker
            openTimePicker(textView);
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /*
    when to click on (btn_date_time_set) from openDateTimePicker, this action to call the openTimePicker
    */
    public void openTimePicker(final TextView textView) {

        View dialogView = View.inflate(getActivity(), R.layout.time_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogView);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // The 24-hour view gives hours 0 to 23, which is the range withHourOfDay expects below.
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        // The time is preset only when both stored parts are non-null. Otherwise the picker shows
        // its own default time.
        if (textView.getId() == R.id.txt_entry_date) {
            if (this.entryDateTimeHour != null && this.entryDateTimeMinute != null) {

                timePicker.setCurrentHour(this.entryDateTimeHour);
                timePicker.setCurrentMinute(this.entryDateTimeMinute);
            }
        }

        // The time layout reuses the btn_date_time_set id as its confirm button.
        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {

            Utils.hideKeyboardView(context, v);

            DateTime dateTime = null;
            try {
                if (textView.getId() == R.id.txt_entry_date) {

                    // The date part comes from pickedDate and the time from the picker, with
                    // seconds and millis set to zero. A local time that falls in a daylight-saving
                    // gap of the default zone makes toDateTime throw an IllegalArgumentException
                    // subtype, which the catch below handles.
                    dateTime = new LocalDateTime()
                            .withYear(TabCounterEntryNewFragment.this.pickedDate.getYear())
                            .withMonthOfYear(TabCounterEntryNewFragment.this.pickedDate.getMonthOfYear())
                            .withDayOfMonth(TabCounterEntryNewFragment.this.pickedDate.getDayOfMonth())
                            .withHourOfDay(timePicker.getCurrentHour())
                            .withMinuteOfHour(timePicker.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0)
                            .toDateTime();

                    // entryDateTime changes only on a valid combination. onSaveRecord later reads
                    // it as the instant to save.
                    TabCounterEntryNewFragment.this.entryDateTime = dateTime;
                    textView.setText(dateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
                }
            } catch (IllegalArgumentException e) {
                // Clearing the text together with entryDateTime makes validateFieldsPresence flag
                // the entry date as missing. onSaveRecord therefore never runs with a null
                // entryDateTime.
                textView.setText("");
                if (textView.getId() == R.id.txt_entry_date) {
                    TabCounterEntryNewFragment.this.entryDateTime = null;
                }

                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
            }
            // The dialog closes after both a valid and an invalid time.
            alertDialog.dismiss();
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Lists the text views that must not be empty, in a fixed order: the counter first, then the
     * entry date. A new list is built on every call.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViews = new ArrayList<TextView>();

        textViews.add(0, this.txtCounter);
        textViews.add(1, this.txtEntryDate);

        return textViews;
    }

    /**
     * Clears earlier errors first, then marks every missing or invalid field instead of stopping
     * at the first one. It returns false if any check fails.
     */
    private boolean validateFieldsPresence() {
        boolean ok = true;
        ArrayList<TextView> views = instantiateTextView();

        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView v = views.get(i);
            v.setError(null);
            // Matching the pattern "" is true only for an empty string, so text made only of
            // spaces passes.
            if (v.getText().toString().matches("")) {

                v.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                ok = false;
            }
        }
        edtCounterValue.setError(null);
        txtAsset.setError(null);
        txtVehicle.setError(null);

        // At least one side needs both text on screen and a selected object. For example, asset
        // text with a null assetSelect and an empty vehicle flags both fields.
        if ((this.txtAsset.getText().toString().isEmpty() || this.assetSelect == null)
                && (this.txtVehicle.getText().toString().isEmpty() || this.vehicleSelect == null)) {
            txtAsset.setError(getString(R.string.wert_required_field));
            txtVehicle.setError(getString(R.string.wert_required_field));
            txtAsset.requestFocus();
            ok = false;
        }

        if (edtCounterValue.getText().toString().isEmpty()) {
            edtCounterValue.setError(getString(R.string.wert_required_field));
            edtCounterValue.requestFocus();
            ok = false;
        } else {
            if (assetSensorSelect != null) {
                //VALIDAÇÂO PARA CONTADOR SEQUENCIAL
                if (assetSensorSelect.getMeasurePointType() != null && assetSensorSelect.getMeasurePointType().getId() == MeasurePointType.HOUR_METER_SEQUENTIAL) {
                    // Text that is not a number makes parseFloat throw NumberFormatException. The
                    // save button's listener catches it and shows the save error.
                    Float counterValue = Float.parseFloat(edtCounterValue.getText().toString());
                    if (actualValue != null) {
                        // A null actualValue skips the check. With actualValue 1200.5, a typed
                        // 1199 is rejected, while 1200.5 or more passes.
                        if (counterValue < actualValue) {
                            edtCounterValue.setError(getString(R.string.wert_sequential_counter_value_greater_than, String.valueOf(actualValue)));
                            edtCounterValue.requestFocus();
                            ok = false;
                        }
                    }
                }
            }
        }

        return ok;
    }

    /**
     * Static, and it depends on the static databaseHelper set in onCreateView. Online it returns
     * true without looking at local data.
     */
    public static boolean validateFieldsValues(DateTime entry_date, AssetSensor assetSensorSelect, Context context) {
        String errorMessage = "";

        if (MivirioApplication.isOnline()) {
            return true;
        } else {

            try {

                // Prints the wall time in entry_date's own zone. onSaveRecord passes the UTC copy,
                // so 14:30 local at UTC-3 is looked up as time 17:30:00.
                DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                String entryDateString = format.print(entry_date);

                // Existing appointments are searched first. Counter entries are searched only when
                // no appointment matches, and either match gives the same message.
                CounterEntryAppointment counterEntryAppointment = MivirioDao.getCounterEntryAppointmentByAssetSensor(databaseHelper, entryDateString, assetSensorSelect);
                if (counterEntryAppointment != null) {
                    errorMessage += context.getString(R.string.wert_error_counter_entry_appointment);
                } else {
                    if (MivirioDao.getCounterEntryByAssetSensor(databaseHelper, entryDateString, assetSensorSelect) != null) {
                        errorMessage += context.getString(R.string.wert_error_counter_entry_appointment);
                    }
                }
            } catch (Exception e) {
                // A failed lookup blocks the save and shows the generic error.
                errorMessage += context.getString(R.string.wert_error_generic_msg);
                Utils.errorShows(e);
            }

        }

        // Only a non-empty message shows the dialog and returns false.
        if (errorMessage.isEmpty()) {
            return true;
        } else {
            Utils.createDialog(context, context.getString(R.string.wert_error_title), errorMessage, context.getString(R.string.wert_ok), null);
            return false;
        }
    }

    /**
     * Copies the form's selections into counterEntryAppointment. Fields whose selection is null
     * keep the values already on the shared object.
     */
    public void onSaveRecord() {

        // UTILIZANDO O SystemClock PARA FAZER A VALIDAÇÃO DE 2 SEGUNDOS ENTRE OS CLIQUES
        mLastClickTime = SystemClock.elapsedRealtime();

        // The asset and the vehicle fill the same assetId. When both are set, the vehicle's id
        // written next wins.
        if (this.assetSelect != null) {
            this.counterEntryAppointment.setAssetId(this.assetSelect.getId());
        }
        if (this.vehicleSelect != null) {
            this.counterEntryAppointment.setAssetId(this.vehicleSelect.getId());
        }

        if (this.assetSensorSelect != null) {
            this.counterEntryAppointment.setAssetSensorId(this.assetSensorSelect.getId());
        }
        if (this.operatorSelect != null) {
            this.counterEntryAppointment.setOperatorId(this.operatorSelect.getId());
        }
        if (this.operatorTeamSelect != null) {
            this.counterEntryAppointment.setOperatorTeamId(this.operatorTeamSelect.getId());
        }
        if (this.calendarSelect != null) {
            this.counterEntryAppointment.setCalendarId(this.calendarSelect.getId());
        }

        // Holds the same instant as entryDateTime, expressed in UTC. entryDateTime is set whenever
        // txtEntryDate shows text, and the presence check requires that text.
        DateTime newDate = new DateTime().withZone(DateTimeZone.UTC).withMillis(this.entryDateTime.getMillis());

        try {
            // The 'Z' is literal text, so it is only correct because newDate is in UTC. For
            // example, 14:30 local at UTC-3 prints as T17:30:00.000Z.
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String dataFormatada = dtf.print(newDate);

            this.counterEntryAppointment.setEntryDate(dataFormatada);

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // The record date and created time both come from Utils.getDateTimeUTC at the moment of
        // saving, not from the chosen entry date.
        this.counterEntryAppointment.setStatusId(2);
        this.counterEntryAppointment.setDate(Utils.getDateTimeUTC());
        this.counterEntryAppointment.setCreatedAt(Utils.getDateTimeUTC());
        // Parses the counter text again. The presence check has already made sure it is not empty.
        this.counterEntryAppointment.setValue(Float.parseFloat(this.edtCounterValue.getText().toString()));

        this.counterEntryAppointment.setNeedSync(true);

        // Presence runs again here. The duplicate check in validateFieldsValues only looks at
        // local data when offline.
        if (validateFieldsPresence()) {
            if (validateFieldsValues(newDate, assetSensorSelect, context)) {
                checkOnlineMode();
            }
        }
    }

    /**
     * Resets the pickers, the typed value and the entry date text. The asset, the vehicle and
     * entryDateTime are kept.
     */
    private void clearFields() {

        this.txtOperator.setText("");
        this.txtOperatorTeam.setText("");
        this.txtCounter.setText("");
        this.txtCalendar.setText("");
        this.txtEntryDate.setText("");
        this.edtCounterValue.setText("");

        this.operatorSelect = null;
        this.operatorTeamSelect = null;
        this.assetSensorSelect = null;
        this.calendarSelect = null;
    }

    /**
     * Copies every non-null selection into its text view and then shows the matching clear
     * buttons. Any exception is reported and stops the remaining updates.
     */
    public void fillAutomaticTextRecyclerView() {
        try {
            if (this.operatorSelect != null) {
                this.txtOperator.setText(this.operatorSelect.toString());
                // An operator that belongs to a team replaces the chosen team with that team.
                if (this.operatorSelect.getEmployeeTeam() != null) {
                    this.operatorTeamSelect = this.operatorSelect.getEmployeeTeam();
                }
            }
            if (this.operatorTeamSelect != null) {
                this.txtOperatorTeam.setText(this.operatorTeamSelect.toString());
            }

            if (this.assetSelect != null) {
                this.txtAsset.setText(this.assetSelect.toString());
            }

            if (this.vehicleSelect != null) {
                this.txtVehicle.setText(this.vehicleSelect.toString());
            }

            if (this.assetSensorSelect != null) {

                // Also refreshes actualValue from the sensor. When a current value exists it is
                // shown after the sensor text in parentheses, for example "(1200.5)".
                if ((actualValue = this.assetSensorSelect.getActualValue()) != null) {
                    this.txtCounter.setText(this.assetSensorSelect.toString() + " (" + actualValue + ")");
                } else {
                    this.txtCounter.setText(this.assetSensorSelect.toString());
                }
            }

            if (this.calendarSelect != null) {
                this.txtCalendar.setText(this.calendarSelect.toString());
            }
            // Formatted with the pattern stored in the wert_datetime_formatter string resource.
            if (this.entryDateTime != null) {
                txtEntryDate.setText(this.entryDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
            }

            validateClearButton();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Only makes buttons visible. The clearAutocomplete methods hide them again.
     */
    private void validateClearButton() {

        if (this.operatorSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_operator);
        }
        if (this.operatorTeamSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_operator_team);
        }
        if (this.assetSensorSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_counter);
        }
        if (this.calendarSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_calendar);
        }
    }

    /**
     * The parameter is a view id and shadows the view field, hence this.view below. The button
     * starts hidden until validateClearButton finds a selection.
     */
    private void clearTextView(final int view) {
        View clearView = this.view.findViewById(view);
        clearView.setVisibility(View.GONE);

        clearView.setOnClickListener(v -> {
            // Clears along the dependency chain: the team also drops the operator, and the
            // calendar drops the operator, the team and the calendar.
            switch (view) {

                case R.id.clear_counter:
                    clearAutocompleteAssetSensor();
                    break;
                case R.id.clear_operator_team:
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                case R.id.clear_operator:
                    clearAutocompleteOperator();
                    break;
                case R.id.clear_calendar:
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    clearAutocompleteCalendar();
                    break;
            }

        });
    }

    /**
     * Resets the operator text and object and hides its clear button. The team and calendar clear
     * buttons also call this.
     */
    public void clearAutocompleteOperator() {
        this.txtOperator.setText("");
        this.operatorSelect = null;
        Utils.goneClearTextView(view, R.id.clear_operator);
    }

    public void clearAutocompleteOperatorTeam() {
        this.txtOperatorTeam.setText("");
        this.operatorTeamSelect = null;
        Utils.goneClearTextView(view, R.id.clear_operator_team);
    }

    public void clearAutocompleteAssetSensor() {
        this.txtCounter.setText("");
        this.assetSensorSelect = null;
        Utils.goneClearTextView(view, R.id.clear_counter);
    }

    public void clearAutocompleteCalendar() {
        this.txtCalendar.setText("");
        this.calendarSelect = null;
        Utils.goneClearTextView(view, R.id.clear_calendar);
    }

    /**
     * A new filter each time holds the session user, the area and every current selection, so each
     * list can narrow its rows by what is already chosen.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filter = new FilterRecyclerView();
        filter.setSessionUser(this.sessionUser);
        filter.setAreaUser(this.areaUsers);
        filter.setAsset(assetSelect);
        filter.setVehicle(vehicleSelect);
        filter.setOperator(this.operatorSelect);
        filter.setOperatorTeam(this.operatorTeamSelect);
        filter.setCalendar(this.calendarSelect);
        filter.setAssetSensor(this.assetSensorSelect);

        return filter;
    }

    /**
     * add rather than replace keeps the form and its state underneath, and the back stack entry
     * lets Back return to it.
     */
    private void transactionRecyclerView(Fragment newFragment, String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fragment_layout, newFragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Swaps in a new TabCounterEntryFragment carrying the asset and vehicle, and pushes it on the
     * back stack.
     */
    public void onCancelRecord() {

        TabCounterEntryFragment tabCounterEntryFragment = new TabCounterEntryFragment();
        tabCounterEntryFragment.setAsset(assetSelect);
        tabCounterEntryFragment.setVehicle(vehicleSelect);

        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_layout, tabCounterEntryFragment).addToBackStack("TabCounterEntryFragment").commit();

    }

    /**
     * Casts the activity to MainActivity. Any failure is passed to Utils.errorShows instead of
     * being thrown.
     */
    public void setTitle() {
        try {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_counter_entry), PermissionUserGroupDevice.MENU_COUNTER_ENTRY);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The title is set on both start and resume, so it is restored when this form comes back to
     * the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + String.valueOf(item.getItemId()));

        switch (item.getItemId()) {
            // Starts the same QR scan setup that onCreateView uses when no asset is preset.
            case R.id.qrcode:
                MivirioLog.i(TAG, "QRCODE");
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                integrator.setDesiredBarcodeFormats("QR_CODE");
                integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
                integrator.setCameraId(0);
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityPortrait.class);
                integrator.initiateScan();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // clear the default menus
        menu.clear();
        //add the menu_maint_req menu
        inflater.inflate(R.menu.menu_maint_req, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");
        // Returns null for request codes other than the scanner's, so picker results skip the QR
        // branch at the end and go to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // Picker results are used only with RESULT_OK. Each branch also needs its id extra to be
        // present.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM && data.hasExtra("operator_team_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> OPERATOR_TEAM_ID..." + data.getExtras().getInt("operator_team_id"));

                    // Reads the local database first. If the row is missing, the team is rebuilt
                    // from the JSON extra sent by the list.
                    this.operatorTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(data.getExtras().getInt("operator_team_id"));
                    //FALLBACK: CASO OS DADOS DA CHAVE ESTRANGEIRA NÃO ESTEJA NO BANCO DE DADOS ELE IRÁ FICAR COM O OBJETO VAZIO.
                    if (this.operatorTeamSelect == null && data.hasExtra("operator_team")) {
                        this.operatorTeamSelect = gson.fromJson(data.getExtras().getString("operator_team"), EmployeeTeam.class);
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> operatorTeamSelect..." + this.operatorTeamSelect.toString());

                    // The operator is dropped first, because fillAutomaticTextRecyclerView would
                    // otherwise overwrite the new team with the operator's own team.
                    clearAutocompleteOperator();
                    fillAutomaticTextRecyclerView();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE && data.hasExtra("operator_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> OPERATOR_ID..." + data.getExtras().getInt("operator_id"));
                    // After the fill, the chosen operator's team, when set, becomes the team
                    // selection.
                    this.operatorSelect = databaseHelper.getEmployeeDao().queryForId(data.getExtras().getInt("operator_id"));
                    //FALLBACK: CASO OS DADOS DA CHAVE ESTRANGEIRA NÃO ESTEJA NO BANCO DE DADOS ELE IRÁ FICAR COM O OBJETO VAZIO.
                    if (this.operatorSelect == null && data.hasExtra("operator")) {
                        this.operatorSelect = gson.fromJson(data.getExtras().getString("operator"), Employee.class);
                    }
                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> operatorSelect..." + this.operatorSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }

            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_SENSORS && data.hasExtra("asset_sensor_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSET_SENSOR_ID..." + data.getExtras().getInt("asset_sensor_id"));

                    // Choosing a sensor also refreshes actualValue during the fill, which sets the
                    // lower bound for sequential values.
                    this.assetSensorSelect = databaseHelper.getAssetSensorDao().queryForId(data.getExtras().getInt("asset_sensor_id"));
                    //FALLBACK: CASO OS DADOS DA CHAVE ESTRANGEIRA NÃO ESTEJA NO BANCO DE DADOS ELE IRÁ FICAR COM O OBJETO VAZIO.
                    if (this.assetSensorSelect == null && data.hasExtra("asset_sensor")) {
                        this.assetSensorSelect = gson.fromJson(data.getExtras().getString("asset_sensor"), AssetSensor.class);
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> assetSensorSelect..." + this.assetSensorSelect.toString());

                    fillAutomaticTextRecyclerView();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_CALENDAR && data.hasExtra("calendar_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> CALENDAR_ID..." + data.getExtras().getInt("calendar_id"));

                    // Only the database lookup happens here. The JSON fallback for the calendar is
                    // in the next block.
                    this.calendarSelect = databaseHelper.getCalendarDao().queryForId(data.getExtras().getInt("calendar_id"));

                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> calendarSelect..." + this.calendarSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Runs after the lookup above for the same request code. It fills calendarSelect from
            // the JSON extra only when the lookup left it null.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_CALENDAR && data.hasExtra("calendar_id")) {

                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> CALENDAR_ID..." + data.getExtras().getInt("calendar_id"));

                    //FALLBACK: CASO OS DADOS DA CHAVE ESTRANGEIRA NÃO ESTEJA NO BANCO DE DADOS ELE IRÁ FICAR COM O OBJETO VAZIO.
                    if (this.calendarSelect == null && data.hasExtra("calendar")) {
                        this.calendarSelect = gson.fromJson(data.getExtras().getString("calendar"), Calendar.class);

                        MivirioLog.i(TAG, ">>>>>>>>>> calendarSelect..." + this.calendarSelect.toString());
                    }


                    fillAutomaticTextRecyclerView();

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

        }

        // A cancelled scan has null contents and does nothing.
        if (result != null) {
            if (result.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");
                getQrCode(result.getContents());
            }
        } else {
            // Only results the scanner did not parse are passed to the framework.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void getQrCode(String qrCode) {
        try {

            // The QR text is JSON holding a table name and an id. Malformed text throws, and the
            // outer catch shows the no-data toast.
            MivirioQrCode mivirioQrCode = new Gson().fromJson(qrCode, MivirioQrCode.class);
            String table = mivirioQrCode.getTable();
            // A null table makes the String switch throw NullPointerException, which ends in
            // noDataForAsset. Any table other than "assets" also ends there.
            switch (table) {
                case "assets":
                    // Online, the asset comes from the API. Offline, it comes from the local
                    // database, and a missing row shows nothing.
                    if (MivirioApplication.isOnline()) {
                        getAsset(mivirioQrCode.getId());
                    } else {

                        try {
                            Asset asset = databaseHelper.getAssetDao().queryForId(mivirioQrCode.getId());
                            if (asset != null) {
                                // Only ASSET and VEHICLE types are accepted. Any other type shows
                                // the no-data toast.
                                if (asset.getAssetTypeId() == AssetType.ASSET || (asset.getAssetTypeId() == AssetType.VEHICLE)) {
                                    // A vehicle is refused unless the SHOW_VEHICLE_ITEMS setting
                                    // is on for its area.
                                    if (asset.getAssetTypeId() == AssetType.VEHICLE && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()) == false) {
                                        noDataForAsset();
                                    } else {
                                        // Exactly one of assetSelect and vehicleSelect is set, and
                                        // the other becomes null.
                                        if (asset.getAssetTypeId() == AssetType.ASSET) {
                                            this.assetSelect = asset;
                                            this.vehicleSelect = null;
                                        } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                            this.assetSelect = null;
                                            this.vehicleSelect = asset;
                                        }
                                        fillAutomaticTextRecyclerView();
                                    }
                                } else {
                                    noDataForAsset();
                                }
                            }
                        } catch (Exception e) {
                            // Any database error is shown as the no-data toast.
                            noDataForAsset();
                        }

                    }
                    break;
                default:
                    noDataForAsset();
                    break;
            }

        } catch (Exception e) {
            noDataForAsset();
        }

    }

    /**
     * The single message for every scan that cannot produce an asset or vehicle.
     */
    public void noDataForAsset() {
        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
    }

    //------------------------------------------- SERVICE: API REST ------------------------------------------//
    public void getAsset(int id) {

        // Without a connection, only the internet message is shown and the selection stays as it
        // was.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        } else {

            // The response holds a Component, which is stored in the Asset fields below.
            MivirioClient.getInstance().getAssetQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                @Override
                public void onResponse(GenericResponsePost<Component> objectResponse) {

                    // A null response or null data leaves the form unchanged and shows no message.
                    if (objectResponse != null && objectResponse.getData() != null) {

                        Component asset = objectResponse.getData();

                        if (asset != null) {
                            MivirioLog.i("QRCODE", asset.toString());
                            // Applies the same type and vehicle-setting rules as the offline
                            // branch of getQrCode.
                            if (asset.getAssetTypeId() == AssetType.ASSET || (asset.getAssetTypeId() == AssetType.VEHICLE)) {
                                if (asset.getAssetTypeId() == AssetType.VEHICLE && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()) == false) {
                                    noDataForAsset();
                                } else {
                                    if (asset.getAssetTypeId() == AssetType.ASSET) {
                                        TabCounterEntryNewFragment.this.assetSelect = asset;
                                        TabCounterEntryNewFragment.this.vehicleSelect = null;
                                    } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                        TabCounterEntryNewFragment.this.assetSelect = null;
                                        TabCounterEntryNewFragment.this.vehicleSelect = asset;
                                    }
                                }

                            } else {
                                noDataForAsset();
                            }

                            // Runs even after a no-data toast, in which case the earlier selection
                            // is shown again unchanged.
                            fillAutomaticTextRecyclerView();
                        } else {
                            noDataForAsset();
                        }

                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {

                    // The error is mapped under the assets table name, not under this form's
                    // table.
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                }
            });
        }

    }

}
