/*
 * Builds one fuel and counter reading for an asset and saves it, either straight to the server or
 * to the local database for later sync. Pick-list fragments opened with setTargetFragment return
 * their choice through onActivityResult, which stores it in a matching *Select field and redraws
 * the form through fillAutomaticTextRecyclerView. The asset comes from setAsset or from a QR scan
 * that starts when no asset was set. Saving runs validateFieldsPresence, onSaveRecord, then
 * checkOnlineMode, which sends or stores the record and then the optional photo through
 * saveDocument. On success, clearForm swaps this screen for TabCounterFuelFragment.
 */
package com.mivirio.wert.controllers.fragments.counter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.TabDocumentMaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewAssetSensor;
import com.mivirio.wert.views.recyclers.ListViewEmployee;
import com.mivirio.wert.views.recyclers.ListViewEmployeeTeam;
import com.mivirio.wert.views.recyclers.ListViewFuelType;
import com.mivirio.wert.views.recyclers.ListViewMeasureUnit;
import com.mivirio.wert.views.recyclers.RecyclerViewCalendar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements InterfaceMivirio, whose setFields, checkOnlineMode and sendData are the form's setup
 * and save steps.
 */
public class TabCounterFuelNewFragment extends Fragment implements InterfaceMivirio {
    protected static final String TAG = "TabCounterFuelNewFragment";
    /**
     * Static, so every instance shares the helper that onCreateView last obtained.
     */
    static DatabaseHelper databaseHelper;

    /**
     * Plain file Uri of the photo the camera was asked to write; set in dispatchTakePictureIntent
     * and turned into a path in onActivityResult.
     */
    private static Uri nameFile;
    /**
     * Static layout root, read through the class name by clearTextView and the clear helpers, so
     * they act on the layout most recently inflated by any instance.
     */
    private static View view;
    private static Button btnNewRecordCancel;
    private static Button btnNewRecordSave;
    private static SessionUser sessionUser;
    /**
     * Table name handed to Utils.getRetrofitError when sending the appointment fails; document
     * errors use "documents" instead.
     */
    private static String table = "counter_fuel_appointments";
    Context context;
    /**
     * Area of the session user, loaded in onCreateView and copied into every FilterRecyclerView.
     */
    String areaUsers;
    Gson gson = new Gson();
    private ImageView imageAssetFuel;
    private TextView txtAsset;
    private TextView txtCounter;
    private TextView txtEntryDate;
    private TextView txtUnitMeasure;
    private TextView txtOperator;
    private TextView txtOperatorTeam;
    private TextView txtCalendar;
    private TextView txtFuelType;
    /**
     * Filled by setAsset, a scanned QR code or an asset pick; saveDocument reads its code and id.
     * validateFieldsPresence demands text in txtAsset, which only this field fills.
     */
    private Asset assetSelect = null;
    private Employee operatorSelect = null;
    private EmployeeTeam operatorTeamSelect = null;
    private Calendar calendarSelect = null;
    private MeasureUnit measureUnitSelect = null;
    private FuelType fuelTypeSelect = null;
    private AssetSensor assetSensorSelect = null;
    private EditText edtCounterValue;
    private EditText edtFuelConsumption;
    private EditText edtFuelValue;
    /**
     * The record being built. onSaveRecord copies the form into it, checkOnlineMode or sendData
     * stores or sends it, and clearFields swaps in a new instance.
     */
    CounterFuelAppointment counterFuelAppointment = new CounterFuelAppointment();
    /**
     * Counter reading shown in brackets after the chosen sensor.
     */
    private Float accumulatedValue;
    /**
     * Holds the captured photo file rather than a folder; null when no photo was taken, in which
     * case saving skips the document step and goes straight to clearForm.
     */
    private File mediaStorageDir;
    /**
     * Picked entry day. setFields defaults it to the start of today and the date picker replaces
     * it; onSaveRecord formats it for the record.
     */
    private DateTime entryDateTime = null;
    /**
     * elapsedRealtime value stamped by onSaveRecord; the save button ignores clicks that come less
     * than 2000 ms later.
     */
    private long mLastClickTime = 0;

    /**
     * Call before the view is created: a non-null asset stops onCreateView from opening the
     * scanner, and fillAutomaticTextRecyclerView then writes it into txtAsset.
     */
    public void setAsset(Asset assetSelect) {
        this.assetSelect = assetSelect;
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int percent = message.arg1;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets onCreateOptionsMenu add the menu that holds the QR scan item.
        setHasOptionsMenu(true);

        // Logs only whether a token exists, never the token itself.
        MivirioLog.i(TAG, "authorizationToken: " + (MivirioClient.token != null ? "[set]" : "null"));

        try {
            view = inflater.inflate(R.layout.fragment_tab_new_counter_fuel_appointment, container, false);
        } catch (InflateException ignored) {
        }

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_counter_fuel_appointment");

        // The host activity; later code casts it to MainActivity and uses it for dialogs, toasts
        // and strings.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        // The session user drives sign-in before sending, the pick-list filters and the owner of a
        // saved photo document.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must come first because fillAutomaticTextRecyclerView writes into the views it
        // looks up. Selections live in instance fields, so when the view is recreated, for example
        // on returning from the back stack, this call shows the earlier choices again.
        setFields(view);
        fillAutomaticTextRecyclerView();
        // A failed area lookup is reported but does not block the form; filters then carry a null
        // area.
        try {
            areaUsers = MivirioDao.getAreaUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // With no preset asset the ZXing scanner opens at once, in portrait and limited to QR
        // codes. Its result reaches onActivityResult, which passes the text to getQrCode to set
        // the asset.
        if(assetSelect == null) {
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
    public void setFields(View view) {
        txtAsset = view.findViewById(R.id.txt_asset);
        txtAsset.setEnabled(false);

        txtCounter = view.findViewById(R.id.txt_counter);
        clearTextView(R.id.clear_counter);

        txtOperatorTeam = view.findViewById(R.id.txt_operator_team);
        txtOperatorTeam.setEnabled(true);
        clearTextView(R.id.clear_operator_team);

        txtOperator = view.findViewById(R.id.txt_operator);
        txtOperator.setEnabled(true);
        clearTextView(R.id.clear_operator);

        txtEntryDate = view.findViewById(R.id.txt_entry_date);
        // Keeps a day picked earlier when the view is rebuilt. Otherwise it uses midnight of today
        // in the device's default time zone.
        if (entryDateTime == null) {
            entryDateTime = new LocalDate().toDateTimeAtStartOfDay();
        }

        edtCounterValue = view.findViewById(R.id.edt_counter_value);
        edtFuelConsumption = view.findViewById(R.id.edt_fuel_consumption);
        edtFuelValue = view.findViewById(R.id.edt_fuel_value);

        txtFuelType = view.findViewById(R.id.txt_fuel_type);
        txtFuelType.setEnabled(true);
        clearTextView(R.id.clear_fuel_type);

        txtUnitMeasure = view.findViewById(R.id.txt_unit_measure);
        txtUnitMeasure.setEnabled(true);
        clearTextView(R.id.clear_unit_measure);

        txtCalendar = view.findViewById(R.id.txt_calendar);
        txtCalendar.setEnabled(true);
        clearTextView(R.id.clear_calendar);

        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        imageAssetFuel = view.findViewById(R.id.image_asset_fuel);

        // Must run after every view above is found, because it attaches click listeners to them.
        prepareRecyclerView();
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            sendData();
        } else {
            try {
                databaseHelper.getCounterFuelAppointmentDao().createOrUpdate(counterFuelAppointment);
                // A photo file that still exists on disk goes through saveDocument; without one
                // the form resets and the screen closes right away.
                if(mediaStorageDir != null && mediaStorageDir.exists())
                    saveDocument();
                else
                    clearForm();

                if (Utils.isConnected(context)) {
                    MivirioServicePOST.sendCounterFuelAppointmentNew(databaseHelper, true);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save),Toast.LENGTH_SHORT).show();
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void sendData(){
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        // Prepares the sign-in request from the session user; getSignIn below uses it.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendCounterFuelAppointment(counterFuelAppointment, new MivirioCallbacksClass<CounterFuelAppointment>() {
                        @Override
                        public void onResponse(CounterFuelAppointment counterFuelAppointmentFromServer) {
                            Utils.dialogDismiss(dialog);
                            if(counterFuelAppointmentFromServer != null) {
                                // The record counts as saved only when the server returns it with
                                // an id above zero. A null reply or an id of zero or less closes
                                // the dialog, shows no message and leaves the form filled.
                                if (counterFuelAppointmentFromServer.getId() > 0) {
                                    if (mediaStorageDir != null && mediaStorageDir.exists())
                                        saveDocument();
                                    else
                                        clearForm();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    // Sign-in that reports no success without an error only closes the dialog.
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
     * Final step after a successful save: resets the form, confirms with a toast and leaves
     * through onCancelRecord.
     */
    public void clearForm() {
        clearFields();
        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved),Toast.LENGTH_SHORT).show();
        onCancelRecord();
    }

    private void prepareRecyclerView() {

        txtCounter.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            ListViewAssetSensor listViewAssetSensor = new ListViewAssetSensor();
            // The filter is a snapshot taken at click time, so the list narrows its items by the
            // asset, operator, team, calendar and sensor chosen so far.
            listViewAssetSensor.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetSensor.setTargetFragment(TabCounterFuelNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_ASSET_SENSORS);
            transactionRecyclerView(listViewAssetSensor, ListViewAssetSensor.getTAG());
        });

        txtOperator.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            Bundle args = new Bundle();
            args.putInt("employee_type_id", 2);

            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());
            listViewEmployee.setArguments(args);
            listViewEmployee.setTargetFragment(TabCounterFuelNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE);
            transactionRecyclerView(listViewEmployee, ListViewEmployee.getTAG());
        });

        txtOperatorTeam.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            Bundle args = new Bundle();
            args.putInt("employee_type_id", 2);

            ListViewEmployeeTeam listViewEmployeeTeam = new ListViewEmployeeTeam();
            listViewEmployeeTeam.setFilterRecyclerView(getFilterRecyclerView());
            listViewEmployeeTeam.setArguments(args);
            listViewEmployeeTeam.setTargetFragment(TabCounterFuelNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);
            transactionRecyclerView(listViewEmployeeTeam, ListViewEmployeeTeam.getTAG());
        });

        txtCalendar.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            RecyclerViewCalendar recyclerViewCalendar = new RecyclerViewCalendar();
            recyclerViewCalendar.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewCalendar.setTargetFragment(TabCounterFuelNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_CALENDAR);
            transactionRecyclerView(recyclerViewCalendar, RecyclerViewCalendar.getTAG());
        });

        txtUnitMeasure.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            Bundle args = new Bundle();
            args.putBoolean("is_fuel", true);
            args.putBoolean(ListViewMeasureUnit.getHasFilterFuel(), true);

            ListViewMeasureUnit listViewMeasureUnit = new ListViewMeasureUnit();
            listViewMeasureUnit.setFilterRecyclerView(getFilterRecyclerView());
            listViewMeasureUnit.setArguments(args);
            listViewMeasureUnit.setTargetFragment(TabCounterFuelNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_MEASURE_UNIT);
            transactionRecyclerView(listViewMeasureUnit, ListViewMeasureUnit.getTAG());
        });

        txtFuelType.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            ListViewFuelType listViewFuelType = new ListViewFuelType();
            listViewFuelType.setFilterRecyclerView(getFilterRecyclerView());
            listViewFuelType.setTargetFragment(TabCounterFuelNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_FUEL_TYPE);
            transactionRecyclerView(listViewFuelType, ListViewFuelType.getTAG());
        });

        txtEntryDate.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // Passing txtEntryDate makes the picker update entryDateTime as well as the text.
            openDateTimePicker(txtEntryDate);
        });

        btnNewRecordCancel.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(view -> {
            // The 2000 ms window counts from the last onSaveRecord, not the last click, so a click
            // that fails validation starts no timer. Example: a save at 10000 ms blocks a click at
            // 11500 ms (gap 1500), but a click at 12100 ms goes on.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, view);
            if (validateFieldsPresence()) {
                onSaveRecord();
            }
        });

        // Tapping the thumbnail opens the camera; the new photo replaces any earlier one.
        imageAssetFuel.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            dispatchTakePictureIntent();
        });
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photo = TabDocumentMaintOrderFragment.getTempFile(context);
            nameFile = Uri.fromFile(photo);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", photo));

            // The result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Shows a date-only picker whose latest allowed day is today. The chosen day is written into
     * txtDate using the wert_date_formatter pattern. entryDateTime changes only when txtDate is
     * the entry date field.
     */
    public void openDateTimePicker(TextView txtDate) {
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);

        ((MainActivity) context).setBackgroundColorButton(dialogView);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        final DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
        datePicker.setMaxDate(DateTime.now().getMillis());

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            // DatePicker months count from zero, hence the plus one: March gives 2 and becomes 3.
            // Joda clamps the day while year and month change, for example when today is the 31st
            // and the picked month is shorter. withDayOfMonth then sets the picked day, and the
            // result is midnight in the default zone.
            DateTime date = new LocalDate()
                    .withYear(datePicker.getYear())
                    .withMonthOfYear(datePicker.getMonth() + 1)
                    .withDayOfMonth(datePicker.getDayOfMonth())
                    .toDateTimeAtStartOfDay();

            txtDate.setText(date.toString(getActivity().getString(R.string.wert_date_formatter)));
            if (txtDate.getId() == R.id.txt_entry_date)
                entryDateTime = date;
            alertDialog.dismiss();
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * The five fields that must not be empty, in a fixed order; operator, team and calendar stay
     * optional.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textView = new ArrayList<>();
        textView.add(0, txtAsset);
        textView.add(1, txtCounter);
        textView.add(2, txtEntryDate);
        textView.add(3, txtUnitMeasure);
        textView.add(4, txtFuelType);
        return textView;
    }

    /**
     * Checks every field without stopping at the first gap, so each empty field gets its own error
     * and the result is false if any is empty. The three number boxes each call requestFocus when
     * empty, so the last empty one in order keeps the focus. With counter value and consumption
     * both empty, consumption ends up focused.
     */
    private boolean validateFieldsPresence() {
        boolean result = true;
        ArrayList<TextView> textView = instantiateTextView();

        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView text = textView.get(i);
            text.setError(null);

            // matches("") is true only for an empty string; text made of spaces counts as filled.
            if (text.getText().toString().matches("")) {
                text.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));

                result = false;
            }
        }

        edtCounterValue.setError(null);
        if (edtCounterValue.getText().toString().isEmpty()) {
            edtCounterValue.setError(getString(R.string.wert_required_field));
            edtCounterValue.requestFocus();
            result = false;
        }

        edtFuelValue.setError(null);
        if (edtFuelValue.getText().toString().isEmpty()) {
            edtFuelValue.setError(getString(R.string.wert_required_field));
            edtFuelValue.requestFocus();
            result = false;
        }

        edtFuelConsumption.setError(null);
        if (edtFuelConsumption.getText().toString().isEmpty()) {
            edtFuelConsumption.setError(getString(R.string.wert_required_field));
            edtFuelConsumption.requestFocus();
            result = false;
        }

        return result;
    }

    private boolean validateFieldsValues() {
        boolean valid = false;
        String error = "";

        if (error.isEmpty())
            valid = true;
        else
            Utils.createDialog(context, getString(R.string.wert_error_title), "", getString(R.string.wert_ok), null);

        return valid;
    }

    /**
     * Starts the double-click window, then copies the id of each chosen item into the record. An
     * item left unchosen leaves that id as the record already had it, which after clearFields is a
     * fresh instance.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();

        if(assetSelect != null)
            counterFuelAppointment.setAssetId(assetSelect.getId());

        if(assetSensorSelect != null)
            counterFuelAppointment.setAssetSensorId(assetSensorSelect.getId());

        if(operatorSelect != null)
            counterFuelAppointment.setOperatorId(operatorSelect.getId());

        if(operatorTeamSelect != null)
            counterFuelAppointment.setOperatorTeamId(operatorTeamSelect.getId());

        if (calendarSelect != null)
            counterFuelAppointment.setCalendarId(calendarSelect.getId());

        if(measureUnitSelect != null)
            counterFuelAppointment.setFuelConsumptionMeasureUnitId(measureUnitSelect.getId());

        if(fuelTypeSelect != null)
            counterFuelAppointment.setFuelTypeId(fuelTypeSelect.getId());

        if(calendarSelect != null)
            counterFuelAppointment.setCalendarId(calendarSelect.getId());

        counterFuelAppointment.setEntryDate(txtEntryDate.toString());
        // validateFieldsPresence has already ensured these three boxes are non-empty. Text that is
        // not a float shows the save error and stops here.
        try {
            // The order of the three parses sets which value is stored before a failing one stops
            // the method.
            counterFuelAppointment.setFuelConsumption(Float.parseFloat(edtFuelConsumption.getText().toString()));
            counterFuelAppointment.setFuelUnitCost(Float.parseFloat(edtFuelValue.getText().toString()));
            counterFuelAppointment.setValue(Float.parseFloat(edtCounterValue.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save),Toast.LENGTH_SHORT).show();
            return;
        }

        // Prints the day, a time of 00:00:00 and the zone offset in "+hhmm" form, such as "+0200"
        // for a zone two hours ahead of UTC.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss Z");

        String entryDate = "";
        // Without a picked day the entry date is an empty string; setFields normally prevents this
        // by defaulting to today.
        if (entryDateTime != null)
            entryDate = fmt.print(entryDateTime);
        counterFuelAppointment.setEntryDate(entryDate);

        // Date and creation time both come from Utils.getDateTimeUTC, separate from the
        // user-picked entry day.
        counterFuelAppointment.setDate(Utils.getDateTimeUTC());
        counterFuelAppointment.setCreatedAt(Utils.getDateTimeUTC());
        // Marks the record as not yet synced; the local write in checkOnlineMode keeps this flag.
        counterFuelAppointment.setNeedSync(true);

        if (validateFieldsValues())
            checkOnlineMode();
    }

    /**
     * Wraps the photo in a Document linked to the asset by recordModelName "Asset" and the asset
     * id. Online it is uploaded through uploadFile. Offline it is stored locally, the fields are
     * cleared while the screen stays open, and pending documents are pushed on a background thread
     * when the device has a network.
     */
    private void saveDocument() {
        Document document = new Document();

        // Default type when the file is not flagged as an attachment.
        String contentType = "image/png";

        // When isAttach is set, the content type is the MIME type of the file extension:
        // "IMG_1.jpeg" gives "image/jpeg", an unknown one "application/octet-stream".
        if (TabDocumentMaintOrderFragment.isAttach)
            contentType = FileUtils.contentType(mediaStorageDir);

        // For asset code "A12" the description is "A12_MB_" followed by
        // Utils.getDateTimeDocument(); trim removes only outer spaces.
        document.setDescription((assetSelect.getCode() + "_MB_" + Utils.getDateTimeDocument()).trim());
        document.setAttachedDocument(mediaStorageDir.getAbsolutePath());
        document.setAttachedDocumentFileSize(mediaStorageDir.length());
        document.setAttachedDocumentContentType(contentType);
        document.setAttachedDocumentFileName(mediaStorageDir.getName());
        document.setModelAttach(true);
        document.setRecordModelName("Asset");
        document.setModelId(assetSelect.getId());
        document.setNeedSync(true);
        document.setUserId(sessionUser.getId());

        if(MivirioApplication.isOnline()) {
            uploadFile(document);
        } else {
            try {
                databaseHelper.getDocumentDao().createOrUpdate(document);
                clearFields();

                if(Utils.isConnected(context)){
                    // A separate thread keeps the network work off the main thread.
                    new Thread(() -> MivirioServicePOST.sendDocumentsNew(databaseHelper, true, context, null, "Asset")).start();
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Signs in, then sends a Retrofit multipart POST holding the file part "attached_document",
     * text parts for model id, model name and the attach flag, plus the description, the mobile id
     * and the device uuid. A successful reply ends in clearForm. Every branch closes the progress
     * dialog.
     */
    public void uploadFile(Document document) {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    try {
                        if (document.getModelId() != null) {
                            File file = new File(document.getAttachedDocument());
                            if (file.exists()) {
                                // Stays empty when the session or its application configuration is
                                // missing.
                                String uuid = "";
                                if(sessionUser != null && sessionUser.getApplicationConfiguration() != null)
                                    uuid = sessionUser.getApplicationConfiguration().getMobileUuid();
                                // The file part uses the document's own content type, such as
                                // "image/png".
                                RequestBody requestFile = RequestBody.create(MediaType.parse(document.getAttachedDocumentContentType()), file);

                                MultipartBody.Part body = MultipartBody.Part.createFormData("attached_document", file.getName(), requestFile);
                                // Values travel as text parts: model id 42 becomes "42" and the
                                // attach flag becomes "true".
                                RequestBody modelId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getModelId()));
                                RequestBody recordModelName = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.getRecordModelName()));
                                RequestBody isModelAttach = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.isModelAttach()));

                                Call<GenericResponsePost<DocumentModel>> call = MivirioClient.getSynchronizeServiceFilePost().upload(MivirioClient.token, modelId, recordModelName, isModelAttach, document.getDescription(), document.getIdMobile(), uuid, body);

                                call.enqueue(new Callback<GenericResponsePost<DocumentModel>>() {
                                    @Override
                                    public void onResponse(@NonNull Call<GenericResponsePost<DocumentModel>> call, @NonNull Response<GenericResponsePost<DocumentModel>> response) {
                                        Utils.dialogDismiss(dialog);
                                        // Needs both a success reply and a code no higher than
                                        // HTTPResponse.RESPONSE_OK; any other code is shown as an
                                        // error for "documents".
                                        if (response.isSuccessful() && response.code() <= HTTPResponse.RESPONSE_OK) {
                                            clearForm();
                                        } else {
                                            HTTPResponse errorResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                            Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "documents", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<GenericResponsePost<DocumentModel>> call, @NonNull Throwable t) {
                                        Utils.dialogDismiss(dialog);
                                        // A network failure has no HTTP code, so it is reported
                                        // with code 1 and the exception message.
                                        HTTPResponse errorResponse = new HTTPResponse(1, false, t.getMessage());
                                        Utils.alertErrors(context, Utils.getRetrofitError(errorResponse, "documents", context));
                                    }
                                });
                            } else {
                                // The appointment was already saved before this step; a missing
                                // photo file is only logged and the form stays filled.
                                Utils.dialogDismiss(dialog);
                                MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                            }
                        } else {
                            Utils.dialogDismiss(dialog);
                            MivirioLog.i(TAG, "Não achou o modelId do documento... " + document.toString());
                        }
                    } catch (Exception e) {
                        Utils.dialogDismiss(dialog);
                        Utils.errorShows(e);
                    }
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
            }
        });
    }

    /**
     * Resets the text, the chosen items, the record and the photo. The asset and sensor choices
     * are kept, so the next reading can go to the same counter.
     */
    private void clearFields(){
        txtOperator.setText("");
        txtOperatorTeam.setText("");
        txtCalendar.setText("");
        txtEntryDate.setText("");
        txtUnitMeasure.setText("");
        txtFuelType.setText("");

        edtCounterValue.setText("");
        edtFuelValue.setText("");
        edtFuelConsumption.setText("");

        this.operatorSelect = null;
        this.operatorTeamSelect = null;
        this.calendarSelect = null;
        this.measureUnitSelect = null;
        this.fuelTypeSelect = null;
        // A new instance keeps the next save from reusing ids or values set on the record just
        // saved.
        this.counterFuelAppointment = new CounterFuelAppointment();

        this.mediaStorageDir = null;
        // Shows the camera icon again in place of the thumbnail.
        Picasso.get()
                .load(R.drawable.ic_action_camera)
                .into(imageAssetFuel);
    }

    /**
     * Writes each chosen item into its field. An item that is null leaves its text untouched, so
     * clearing is done by clearFields and the clear helpers. Errors are shown rather than thrown.
     */
    public void fillAutomaticTextRecyclerView() {

        try {

            if (operatorSelect != null)
                txtOperator.setText(operatorSelect.toString());

            if (operatorTeamSelect != null)
                txtOperatorTeam.setText(operatorTeamSelect.toString());

            if (assetSelect != null)
                txtAsset.setText(assetSelect.toString());

            if(assetSensorSelect != null) {
                // Online the sensor's own accumulated value is used; offline it is replaced by
                // MivirioDao.getMaxCounterEntry over local data. A sensor shown as S with value
                // 1520.5 reads "S (1520.5)", and a null value shows S alone.
                accumulatedValue = assetSensorSelect.getAccumulatedValue();

                if(!MivirioApplication.isOnline())
                    accumulatedValue = MivirioDao.getMaxCounterEntry(databaseHelper, assetSensorSelect);

                if(accumulatedValue != null)
                    txtCounter.setText(assetSensorSelect.toString() + " (" + accumulatedValue + ")");
                else
                    txtCounter.setText(assetSensorSelect.toString());
            }

            if (calendarSelect != null)
                txtCalendar.setText(calendarSelect.toString());

            if(measureUnitSelect != null)
                txtUnitMeasure.setText(measureUnitSelect.toString());

            if(fuelTypeSelect != null)
                txtFuelType.setText(fuelTypeSelect.toString());

            if (entryDateTime != null)
                txtEntryDate.setText(entryDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));

            // Redraws the saved photo as a 200 by 200 centre-cropped thumbnail.
            if (mediaStorageDir != null && mediaStorageDir.exists()) {
                Picasso.get()
                        .load(mediaStorageDir)
                        .resize(200, 200)
                        .centerCrop()
                        .into(imageAssetFuel);
            }

            validateClearButton();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Shows the clear button for operator, team, sensor and calendar whenever one is chosen.
     */
    private void validateClearButton() {
        if (operatorSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_operator);

        if (operatorTeamSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_operator_team);

        if (assetSensorSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_counter);

        if (calendarSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_calendar);
    }

    /**
     * Hides the clear button and sets what it clears. Clearing cascades: team also clears
     * operator, and calendar clears operator, team and calendar. Counter clears only the sensor,
     * and ids with no case fall to the default branch.
     */
    private void clearTextView(final int id) {
        // Reads the static layout, so view must be assigned before setFields calls this.
        View view = TabCounterFuelNewFragment.view.findViewById(id);
        view.setVisibility(View.GONE);
        view.setOnClickListener(v -> {

            switch (id) {
                case R.id.clear_operator:
                    clearAutocompleteOperator();
                    break;

                case R.id.clear_operator_team:
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;

                case R.id.clear_counter:
                    clearAutocompleteAssetSensor();
                    break;

                case R.id.clear_calendar:
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    clearAutocompleteCalendar();
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Each clear helper empties the text, forgets the choice and hides its button; the next filter
     * snapshot then no longer narrows by it.
     */
    public void clearAutocompleteOperator() {
        txtOperator.setText("");
        operatorSelect = null;
        Utils.goneClearTextView(view, R.id.clear_operator);
    }

    public void clearAutocompleteOperatorTeam() {
        txtOperatorTeam.setText("");
        operatorTeamSelect = null;
        Utils.goneClearTextView(view, R.id.clear_operator_team);
    }

    public void clearAutocompleteAssetSensor() {
        txtCounter.setText("");
        assetSensorSelect = null;
        Utils.goneClearTextView(view, R.id.clear_counter);
    }

    public void clearAutocompleteCalendar() {
        txtCalendar.setText("");
        calendarSelect = null;
        Utils.goneClearTextView(view, R.id.clear_calendar);
    }

    /**
     * Builds a new filter on every call, so a list already open does not see later changes here.
     * It is flagged for fuel.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setAsset(assetSelect);
        filterRecyclerView.setOperator(operatorSelect);
        filterRecyclerView.setOperatorTeam(operatorTeamSelect);
        filterRecyclerView.setCalendar(calendarSelect);
        filterRecyclerView.setAssetSensor(assetSensorSelect);
        filterRecyclerView.setFilterIsFuel(true);

        return filterRecyclerView;
    }

    /**
     * Adds rather than replaces, so this fragment and its state stay underneath. The back stack
     * entry named after the list lets Back return here.
     */
    private void transactionRecyclerView(Fragment fragment, String fragmentName) {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_layout, fragment, fragmentName)
                .addToBackStack(fragmentName)
                .commit();
    }

    /**
     * Replaces this form with the counter list for the same asset. It is used both for Cancel and
     * after a successful save, and the back stack entry lets Back reopen this form.
     */
    public void onCancelRecord() {
        TabCounterFuelFragment counterFuelFragment = new TabCounterFuelFragment();
        counterFuelFragment.setAsset(assetSelect);
        getActivity()
                .getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_layout, counterFuelFragment)
                .addToBackStack("TabCounterFuelFragment")
                .commit();
    }

    /**
     * Sets the action bar title and menu id through MainActivity; called from both onStart and
     * onResume.
     */
    public void setTitle() {
        try {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_counter_fuel), PermissionUserGroupDevice.MENU_COUNTER_FUEL);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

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
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>"+String.valueOf(item.getItemId()));
        switch (item.getItemId()) {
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items left by the activity or other fragments before inflating menu_maint_req,
        // whose qrcode item the method above handles.
        menu.clear();
        inflater.inflate(R.menu.menu_maint_req, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        String nameImage;
        // IntentIntegrator returns null unless the request code is its own. That null decides
        // whether the default handling at the end runs.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        System.gc();

        if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // A new photo replaces the old one. If the path cannot be found, mediaStorageDir
                // stays null and no photo is attached.
                mediaStorageDir = null;
                if (nameFile != null) {
                    nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                    MivirioLog.i(TAG, "nameImage: " + nameImage);
                    if (nameImage != null)
                        mediaStorageDir = new File(nameImage);

                    if (mediaStorageDir != null && mediaStorageDir.exists()) {
                        MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);

                        Picasso.get()
                                .load(mediaStorageDir)
                                .resize(200, 200)
                                .centerCrop()
                                .into(imageAssetFuel);
                    }
                }
            }
        }

        if (resultCode == Activity.RESULT_OK) {

            // Each picker branch first looks the id up in the local database. If nothing is found,
            // it decodes the object sent as JSON in the companion extra with Gson, then redraws
            // the form.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM && data.hasExtra("operator_team_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> OPERATOR_TEAM_ID..." + data.getExtras().getInt("operator_team_id"));

                    operatorTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(data.getExtras().getInt("operator_team_id"));
                    if (operatorTeamSelect == null)
                        if (data.hasExtra("operator_team"))
                            operatorTeamSelect = gson.fromJson(data.getExtras().getString("operator_team"), EmployeeTeam.class);

                    MivirioLog.i(TAG, ">>>>>>>>>> operatorTeamSelect..." + operatorTeamSelect.toString());
                    fillAutomaticTextRecyclerView();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE && data.hasExtra("operator_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> OPERATOR_ID..." + data.getExtras().getInt("operator_id"));

                    operatorSelect = databaseHelper.getEmployeeDao().queryForId(data.getExtras().getInt("operator_id"));
                    if (operatorSelect == null)
                        if (data.hasExtra("operator"))
                            operatorSelect = gson.fromJson(data.getExtras().getString("operator"), Employee.class);

                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> operatorSelect..." + operatorSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET && data.hasExtra("asset_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSET_ID..." + data.getExtras().getInt("asset_id"));

                    assetSelect = databaseHelper.getAssetDao().queryForId(data.getExtras().getInt("asset_id"));
                    if(assetSelect == null)
                        if (data.hasExtra("asset"))
                            assetSelect = gson.fromJson(data.getExtras().getString("asset"), Asset.class);

                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> assetSelect..." + assetSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_SENSORS && data.hasExtra("asset_sensor_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSET_SENSOR_ID..." + data.getExtras().getInt("asset_sensor_id"));

                    assetSensorSelect = databaseHelper.getAssetSensorDao().queryForId(data.getExtras().getInt("asset_sensor_id"));
                    if (assetSensorSelect == null)
                        if (data.hasExtra("asset_sensor"))
                            assetSensorSelect = gson.fromJson(data.getExtras().getString("asset_sensor"), AssetSensor.class);

                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> assetSensorSelect..." + assetSensorSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_CALENDAR && data.hasExtra("calendar_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> CALENDAR_ID..." + data.getExtras().getInt("calendar_id"));

                    calendarSelect = databaseHelper.getCalendarDao().queryForId(data.getExtras().getInt("calendar_id"));
                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> calendarSelect..." + calendarSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Runs after the block above for the same request. When the local lookup left no
            // calendar, the JSON "calendar" extra fills it in.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_CALENDAR && data.hasExtra("calendar_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> CALENDAR_ID..." + data.getExtras().getInt("calendar_id"));

                    if (calendarSelect == null)
                        if (data.hasExtra("calendar")) {
                            calendarSelect = gson.fromJson(data.getExtras().getString("calendar"), Calendar.class);
                            MivirioLog.i(TAG, ">>>>>>>>>> calendarSelect..." + calendarSelect.toString());
                        }

                    fillAutomaticTextRecyclerView();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MEASURE_UNIT && data.hasExtra("measure_unit_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MEASURE_UNIT_ID..." + data.getExtras().getInt("measure_unit_id"));

                    measureUnitSelect = databaseHelper.getMeasureUnitDao().queryForId(data.getExtras().getInt("measure_unit_id"));
                    if (measureUnitSelect == null)
                        if (data.hasExtra("measure_unit"))
                            measureUnitSelect = gson.fromJson(data.getExtras().getString("measure_unit"), MeasureUnit.class);

                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> measureUnitSelect..." + measureUnitSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_FUEL_TYPE && data.hasExtra("fuel_type_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> FUEL_TYPE_ID..." + data.getExtras().getInt("fuel_type_id"));

                    fuelTypeSelect = databaseHelper.getFuelTypeDao().queryForId(data.getExtras().getInt("fuel_type_id"));
                    if (fuelTypeSelect == null)
                        if (data.hasExtra("fuel_type"))
                            fuelTypeSelect = gson.fromJson(data.getExtras().getString("fuel_type"), FuelType.class);

                    fillAutomaticTextRecyclerView();
                    MivirioLog.i(TAG, ">>>>>>>>>> fuelTypeSelect..." + fuelTypeSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }

        // Null contents mean the scan was cancelled. Results that are not from the scanner go to
        // the default handling.
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");
                getQrCode(scanResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Expects JSON that Gson maps to MivirioQrCode. Only table "assets" is used, and the asset is
     * looked up by id in the local database; a code for table "assets" with id 7 selects local
     * asset 7. Any other table, a missing asset or a parse error shows the no-data toast.
     */
    public void getQrCode(String result) {
        MivirioQrCode qrCode;
        try {
            Gson gson = new Gson();

            qrCode = gson.fromJson(result, MivirioQrCode.class);

            Asset asset;
            switch (qrCode.getTable()) {
                case "assets":
                    try {
                        asset = MivirioDao.getAssetById(databaseHelper, qrCode.getId());

                        if (asset != null) {
                            // Sets only the asset and its text, without
                            // fillAutomaticTextRecyclerView, so the other choices, including a
                            // sensor, remain.
                            assetSelect = asset;
                            txtAsset.setText(asset.toString());
                        } else {
                            noDataForAsset();
                        }
                    } catch (Exception e) {
                        noDataForAsset();
                    }

                    break;
                default:
                    noDataForAsset();
            }
        } catch (Exception e) {
            noDataForAsset();
        }
    }

    /**
     * Long toast shared by every failed scan case in getQrCode.
     */
    public void noDataForAsset() {
        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset),Toast.LENGTH_LONG).show();
    }
}
