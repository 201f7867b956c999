/*
 * Records one predictive tire measurement (entry date and time, a utilization value, pressure and
 * a depth per groove) and posts it to the server as a single record. onCreateView runs
 * prepareFragment, which wires the form in setFields and, in prepareListData, signs in and loads
 * the groove rows for the current tire. The view, the groove list, its adapter, the Bluetooth
 * socket, the device name and the reader thread live in static fields of
 * TabTirePredictiveMeasurementOnline, so they outlive this fragment and are shared with that tab.
 * The save button validates the form and then calls onSaveRecord, which signs in, builds the
 * record and sends it. The Bluetooth menu item checks permissions, lists paired devices and
 * connects on a background thread; incoming bytes go through the handler on the main thread and
 * fill the pressure field or the next empty groove row. setFields reads _tire without a null
 * check, so setTire has to run before the view is created.
 */
package com.mivirio.wert.controllers.fragments.online;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Measure;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.TirePredictiveMeasurement;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePostMessage;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewTirePredictiveMeasurement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import static com.mivirio.wert.controllers.fragments.online.TabTirePredictiveMeasurementOnline.adapterFilterTireMeasurements;
import static com.mivirio.wert.controllers.fragments.online.TabTirePredictiveMeasurementOnline.deviceName;
import static com.mivirio.wert.controllers.fragments.online.TabTirePredictiveMeasurementOnline.sendReceive;
import static com.mivirio.wert.controllers.fragments.online.TabTirePredictiveMeasurementOnline.socket;
import static com.mivirio.wert.controllers.fragments.online.TabTirePredictiveMeasurementOnline.tireMeasurements;

public class TabTirePredictiveMeasurementNewFragment extends Fragment {

    /**
     * Used as the log tag and as the screen name passed to Piwik.configMatomo.
     */
    public static final String TAG = "TabTirePredictivePointEntryNewFragment";
    /**
     * The static view references are rebound by setFields each time the view is prepared; the
     * Bluetooth handler and the network callbacks reach the widgets through them.
     */
    private static ListView lvMeasurements;
    private static TableRow trInfoMeasurement, tbrEditValue, tbrTextValue;
    /**
     * Static, so the tire given to setTire is seen by any instance and by getFilter; set it before
     * the view is created.
     */
    private static Tire _tire;
    private static ProgressDialog dialog;
    /**
     * True while a save request is in flight, so further taps on save do nothing. Every callback
     * path in onSaveRecord sets it back to false.
     */
    private static boolean blockBtnSave = false;
    private static Button btnNewRecordSave, btnNewRecordCancel;
    private static TextView txtEntryDate;
    private static String errorMessage = "";
    private static int totalRequestResponse = 0;
    private static int hasAnyError = 0;
    private static int hasOKResponse = 0;


    public void setTire(Tire tire) {
        TabTirePredictiveMeasurementNewFragment._tire = tire;
    }

    /**
     * elapsedRealtime of the last save that passed the checks; onSaveRecord compares against it
     * for its 3000 ms debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Loaded in prepareFragment and used to sign in before a save.
     */
    private static SessionUser sessionUser;
    /**
     * Loaded in setFields; signs in before the groove list is fetched and supplies the user id of
     * the saved record.
     */
    SessionUser userLogged;
    String areaUsers;
    private EditText editValue, editPressure;
    private String measurement = "";
    /**
     * Entry instant in the default time zone. setFields sets it to now only when it is still null,
     * the time picker replaces it, and an invalid pick sets it back to null.
     */
    private DateTime entryDateDateTime = null;
    /**
     * Midnight of the day chosen in the date picker, held until the time picker is confirmed and
     * combines it with the hour and minute.
     */
    private DateTime pickedDate = null;

    /**
     * Set from the activity in prepareFragment; static so the async callbacks and the handler can
     * use them after the response arrives.
     */
    static DatabaseHelper databaseHelper;
    static Context context;

    //region BLUETOOTH
    public int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final Integer REQUEST_ID_PERMISSIONS = 1;
    private static final String APP_NAME = "Mivirio";
    /**
     * Service record UUID used by ClientClass to open the RFCOMM socket to the chosen device.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothAdapter bluetoothAdapter;
    /**
     * Paired devices in the same order as the rows of the device dialog, so a clicked position
     * maps directly to its device.
     */
    BluetoothDevice[] btArray;

    /**
     * Saved in onCreateOptionsMenu; deviceConected changes the icon of its first item.
     */
    private Menu mMenu;
    /**
     * Values of Message.what that the handler switches on.
     */
    static final int STATE_LISTENING = 1;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;
    static final int STATE_CONNECTION_FAILED = 4;
    static final int STATE_MESSAGE_RECEIVED = 5;
    static final int STATE_DESCONECTED = 6;


    //endregion

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Needed so that onCreateOptionsMenu is called and the Bluetooth item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated only once and kept in the shared static field, so returning to
        // this screen reuses the same widgets, and Piwik is configured only on that first inflate.
        if (TabTirePredictiveMeasurementOnline.viewMeasurement == null) {
            TabTirePredictiveMeasurementOnline.viewMeasurement = inflater.inflate(R.layout.fragment_tab_new_tire_predictive_measurement, container, false);
            Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_tire_predictive_measurement");
        }

        // Runs on every onCreateView, so the listeners and field values are set again on the
        // reused view.
        prepareFragment();

        //region BLUETOOTH
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //endregion

        return TabTirePredictiveMeasurementOnline.viewMeasurement;
    }

    //region Logic
    private void prepareFragment() {
        // The activity also serves as the MainActivity that setFields and the picker methods cast
        // it to.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If the session cannot be loaded, the error is shown and sessionUser keeps its
            // earlier value.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        setFields(TabTirePredictiveMeasurementOnline.viewMeasurement);
        setTitle();

        // Without a tire there is no filter for the request, so the groove list is not loaded.
        if (_tire != null) {
            prepareListData();
        }
    }

    private void setFields(final View view) {
        txtEntryDate = view.findViewById(R.id.txtEntryDate);

        // Both value rows start hidden and are shown below only when the tire has an active
        // sensor; instantiateTextView uses the same check to decide whether editValue is required.
        tbrTextValue = view.findViewById(R.id.tbr_text_value);
        tbrTextValue.setVisibility(View.GONE);

        tbrEditValue = view.findViewById(R.id.tbr_edit_value);
        tbrEditValue.setVisibility(View.GONE);

        editValue = view.findViewById(R.id.editValue);

        editPressure = view.findViewById(R.id.editPressure);
        // The view is reused, so the pressure from the previous entry is cleared here.
        editPressure.setText("");

        trInfoMeasurement = view.findViewById(R.id.tr_info_measurement);
        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        lvMeasurements = view.findViewById(R.id.list_parameter);

        if (_tire.getTireManagementAssetSensor() != null) {
            if (_tire.getTireManagementAssetSensor().isActive()) {
                tbrTextValue.setVisibility(View.VISIBLE);
                tbrEditValue.setVisibility(View.VISIBLE);
                // The field is seeded with the sensor's actual value, so the utilization is
                // usually already filled in.
                editValue.setText(String.valueOf(_tire.getTireManagementAssetSensor().getActualValue()));
            }
        }

        // The groove ListView sits inside a scrolling parent. On touch down the parent is told not
        // to intercept, on touch up it may intercept again, and the event is then handled by the
        // list itself and reported as consumed.
        lvMeasurements.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                view.onTouchEvent(event);
                return true;
            }
        });

        // Both lookups open the helper again from context instead of reusing databaseHelper.
        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        ((MainActivity) context).setTextViewDrawableColor(txtEntryDate);

        // The label always shows the current time, formatted with the app's date-time pattern.
        txtEntryDate.setText(Utils.formatDateFromString(Utils.getDateTimeFormat(), context.getString(R.string.wert_datetime_formatter), context.getString(R.string.wert_datetime_formatter)));
        // Only set when still null, so a time picked earlier in this instance is kept when the
        // view is prepared again.
        if (entryDateDateTime == null) {
            entryDateDateTime = DateTime.now();
        }


        txtEntryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                openDateTimePicker(txtEntryDate);
            }
        });


        // Cancel leaves without sending anything by popping the back stack.
        btnNewRecordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                getFragmentManager().popBackStack();
            }
        });

        btnNewRecordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared and the keyboard hidden before validating. The fields are
                // checked here and again inside onSaveRecord after sign-in.
                View focusedView = ((MainActivity) context).getCurrentFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }

                Utils.hideKeyboardView(context, v);

                // onSaveRecord is reached only when every required field is filled and no groove
                // row is marked zero.
                if (validateFieldsPresence()) {
                    btnNewRecordSave.clearFocus();
                    onSaveRecord();
                }
            }
        });

        editValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A leading dot empties the field: typing "." gives "", while "0.5" stays as it
                // is. Clearing from inside onTextChanged triggers the watcher again, this time
                // with empty text, which does nothing.
                try {
                    String valueFlow = editValue.getText().toString();

                    //Prevents a dot in the first position
                    if (!TextUtils.isEmpty(valueFlow) && valueFlow.substring(0, 1).equals(".")) {
                        editValue.setText("");
                    }
                } catch (Exception e) {
                    // Any failure while checking resets the field to "0".
                    MivirioLog.e(TAG, e.getMessage());
                    editValue.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editPressure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as for editValue: a value starting with "." is cleared, and any
                // failure resets the field to "0".
                try {
                    String valuePressure = editPressure.getText().toString();

                    //Prevents a dot in the first position
                    if (!TextUtils.isEmpty(valuePressure) && valuePressure.substring(0, 1).equals(".")) {
                        editPressure.setText("");
                    }
                } catch (Exception e) {
                    MivirioLog.e(TAG, e.getMessage());
                    editPressure.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds a single filter on the tire id, serialized by getJSON under the "filter" key. For a
     * tire with id 42 the filter is "tire_predictive_measurements.tire_id" = "42". Needs _tire to
     * be set.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> fields = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();
        filters.add(MivirioClient.getInstance().getFilter("tire_predictive_measurements.tire_id", String.valueOf(_tire.getId())));
        fields.put("filter", MivirioClient.getInstance().getJSON(filters));
        return fields;
    }

    private void prepareListData() {
        // The session is signed in before fetching. A failed request shows an error dialog and
        // leaves the list as it was.
        MivirioClient.getInstance().setRequestLogin(userLogged, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getTirePredictiveMeasurement(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TirePredictiveMeasurement>>() {
                        @Override
                        public void onResponse(GenericResponseGet<TirePredictiveMeasurement> response) {
                            if (response != null) {
                                // An empty result returns before the rows are made visible.
                                if (response.getData().size() <= 0) {
                                    return;
                                }

                                // New rows are taken from the response only when the shared list
                                // is empty; otherwise the rows already loaded are kept. The loop
                                // counts rows and stops once the count equals the groove number of
                                // the current row, so rows with groove number 4 give the first
                                // four rows. If no row matches, every row is taken.
                                if ((tireMeasurements == null || tireMeasurements.size() < 1)) {
                                    tireMeasurements = new ArrayList<>();
                                    int cont = 0;
                                    for (TirePredictiveMeasurement tireMeasurement : response.getData()) {
                                        cont++;
                                        tireMeasurements.add(tireMeasurement);
                                        if (cont == tireMeasurement.getGrooveNumber()) {
                                            break;
                                        }
                                    }
                                }
                                // Every row starts blank: the value is set to 0, which
                                // validateFieldsPresence treats as missing, and the text is set to
                                // null, which the Bluetooth handler treats as free to fill.
                                for (TirePredictiveMeasurement tire : tireMeasurements) {
                                    tire.setMeasureValue(0.0F);
                                    tire.setValue(null);
                                }

                                trInfoMeasurement.setVisibility(View.VISIBLE);
                                lvMeasurements.setVisibility(View.VISIBLE);

                                // The adapter is stored in the shared static field, so
                                // onSaveRecord, validation and the Bluetooth handler all read the
                                // same rows.
                                adapterFilterTireMeasurements = new AdapterListViewTirePredictiveMeasurement(context, tireMeasurements);
                                lvMeasurements.setAdapter(adapterFilterTireMeasurements);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse httpResponse) {
                            String error = Utils.getRetrofitError(httpResponse, "tire_predictive_measurements", getActivity());
                            Utils.createDialog(context, context.getString(R.string.wert_error), error, context.getString(R.string.wert_ok), null);
                        }
                    });
                } else {
                    // A sign-in that returns false shows the generic error string as both the
                    // title and the message.
                    Utils.createDialog(context, context.getString(R.string.wert_error), context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                String error = Utils.getRetrofitError(httpResponse, "tire_predictive_measurements", getActivity());
                Utils.createDialog(context, context.getString(R.string.wert_error), error, context.getString(R.string.wert_ok), null);
            }
        });
    }

    /**
     * The checks run in this order: the 3000 ms debounce, connectivity, then the in-flight flag.
     * The click time is recorded only after all of them pass. For example, taps at 10000 and 11500
     * ms elapsed: the second is dropped because 1500 is less than 3000.
     */
    public void onSaveRecord() { //region onSaveRecord
        // Prevents duplicate saves from repeated clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            return;
        }

        boolean connected = Utils.isConnected(context);
        if (!connected) {
            Utils.msgInternetChecks(context);
            return;
        }

        if (blockBtnSave) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        // With no tire or no groove rows, nothing happens: no progress dialog is shown and the
        // flag is not set.
        if (_tire != null) {
            if (adapterFilterTireMeasurements != null && adapterFilterTireMeasurements.getCount() > 0) {
                blockBtnSave = true;
                dialog = new ProgressDialog(context);
                // The progress dialog is kept in the static field so that each callback below can
                // dismiss it.
                dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {

                            TirePredictiveMeasurement tirePredictiveMeasurement = new TirePredictiveMeasurement();

                            // Keeps the same instant and only changes the zone to UTC, so the
                            // formatter prints UTC fields followed by a literal Z. For example,
                            // 10:30 in a zone three hours behind UTC is sent as T13:30:00Z.
                            DateTime correctDateTime = new DateTime().withZone(DateTimeZone.UTC).withMillis(entryDateDateTime.getMillis());
                            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

                            tirePredictiveMeasurement.setId(0);
                            tirePredictiveMeasurement.setEntryDate(fmt.print(correctDateTime));
                            // An empty utilization field is sent as 0.0.
                            tirePredictiveMeasurement.setUtilization(TextUtils.isEmpty(editValue.getText().toString()) ? 0.0F : Float.valueOf(editValue.getText().toString()).floatValue());

                            // Pressure is set only when the field has text, although validation
                            // already requires it.
                            if (!editPressure.getText().toString().isEmpty()) {
                                tirePredictiveMeasurement.setPressure(Float.valueOf(editPressure.getText().toString()));
                            }

                            tirePredictiveMeasurement.setTireId(_tire.getId());
                            tirePredictiveMeasurement.setUserId(userLogged.getId());

                            // Checked again after sign-in. If it fails, the dialog is dismissed
                            // and saving is unblocked, and the field errors are the only feedback.
                            if (validateFieldsPresence()) {
                                List<Measure> measures = new ArrayList<>();
                                // Rows are walked from last to first and rows with a value of 0 or
                                // less are skipped. The first positive row found supplies the
                                // groove fields and the measure value of the record itself; the
                                // remaining positive rows go into measures. With values 5.0, 0 and
                                // 7.0, index 2 (7.0) fills the record, index 1 is skipped, and
                                // index 0 (5.0) becomes the only entry in measures.
                                boolean weAlladyHaveAutModeId = false;
                                for (int cont = adapterFilterTireMeasurements.getCount() - 1; cont >= 0; cont--) {
                                    TirePredictiveMeasurement tire = adapterFilterTireMeasurements.getItem(cont);
                                    Measure measure = tire.convertToMeasure();
                                    if (measure.getMeasureValue() > 0.0F) {

                                        if (!weAlladyHaveAutModeId) {
                                            tirePredictiveMeasurement.setMaximumGrooveLimit(adapterFilterTireMeasurements.getItem(cont).getMaximumGrooveLimit());
                                            tirePredictiveMeasurement.setMinimumGrooveLimit(adapterFilterTireMeasurements.getItem(cont).getMinimumGrooveLimit());
                                            tirePredictiveMeasurement.setGrooveNumber(adapterFilterTireMeasurements.getItem(cont).getGrooveNumber());
                                            tirePredictiveMeasurement.setGroovePattern(adapterFilterTireMeasurements.getItem(cont).getGroovePattern());
                                            tirePredictiveMeasurement.setMeasureIndex(adapterFilterTireMeasurements.getItem(cont).getMeasureIndex());
                                            tirePredictiveMeasurement.setMeasureValue(adapterFilterTireMeasurements.getItem(cont).getMeasureValue());
                                            tirePredictiveMeasurement.setIndexDescription(adapterFilterTireMeasurements.getItem(cont).getIndexDescription());
                                            weAlladyHaveAutModeId = true;
                                            continue;
                                        }

                                        measures.add(measure);
                                    }
                                }

                                tirePredictiveMeasurement.setMeasures(measures);

                                // The server result counts as success only when its success field
                                // is the string "true".
                                MivirioClient.getInstance().sendTirePredictiveMeasurement(tirePredictiveMeasurement, new MivirioCallbacksClass<GenericResponsePostMessage<TirePredictiveMeasurement>>() {
                                    @Override
                                    public void onResponse(GenericResponsePostMessage<TirePredictiveMeasurement> response) {
                                        if (response.getSuccess() != null && response.getSuccess().equals("true")) {
                                            Utils.dialogDismiss(dialog);
                                            blockBtnSave = false;
                                            /* Toast activity */
                                            Toast.makeText(context, getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

                                            // Without a server message the screen closes at once;
                                            // with one, the message is shown first and the screen
                                            // closes when it is confirmed.
                                            if (response.getMessage() == null || response.getMessage().isEmpty()) {
                                                getFragmentManager().popBackStack();
                                            } else {
                                                new AlertDialog.Builder(context)
                                                        .setTitle(context.getString(R.string.wert_base))
                                                        .setMessage(response.getMessage())
                                                        .setNegativeButton(context.getString(R.string.wert_ok), (dialog, which) -> {
                                                            dialog.dismiss();
                                                            getFragmentManager().popBackStack();
                                                        })
                                                        .show();
                                            }
                                        } else {
                                            Utils.dialogDismiss(dialog);
                                            blockBtnSave = false;
                                            // The errors in the server response are turned into
                                            // the dialog text by Utils.getMetaErrors.
                                            String error = Utils.getMetaErrors(context, response.getErrors());

                                            /* Create dialog error */
                                            Utils.createDialog(context,
                                                    context.getString(R.string.wert_error),
                                                    error,
                                                    context.getString(R.string.wert_ok),
                                                    null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse httpResponse) {
                                        Utils.dialogDismiss(dialog);
                                        blockBtnSave = false;
                                        String error = Utils.getRetrofitError(httpResponse, "tire_predictive_measurements", getActivity());
                                        Utils.createDialog(context,
                                                context.getString(R.string.wert_error),
                                                error,
                                                context.getString(R.string.wert_ok),
                                                null);
                                    }
                                });
                            } else {
                                Utils.dialogDismiss(dialog);
                                blockBtnSave = false;
                            }
                        } else {
                            Utils.dialogDismiss(dialog);
                            blockBtnSave = false;
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse httpResponse) {
                        Utils.dialogDismiss(dialog);
                        blockBtnSave = false;
                        String error = Utils.getRetrofitError(httpResponse, "tire_predictive_measurements", getActivity());
                        Utils.createDialog(context,
                                context.getString(R.string.wert_error),
                                error,
                                context.getString(R.string.wert_ok),
                                null);
                    }
                });
            }
        }
    } //endregion onSaveRecord

    /**
     * Two steps: a date dialog, then a time dialog. State changes only when the target is
     * txtEntryDate. DatePicker months are zero-based, so choosing March gives getMonth() 2 and
     * month-of-year 3.
     */
    public void openDateTimePicker(final TextView textView) { //region openDateTimePicker
        final View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogView);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final DatePicker datePicker = dialogView.findViewById(R.id.date_picker);

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                // Start of the chosen day in the default zone. It is kept aside and applied to
                // entryDateDateTime only when the time picker is confirmed.
                DateTime dateTime = new LocalDate().withYear(datePicker.getYear()).withMonthOfYear(datePicker.getMonth() + 1).withDayOfMonth(datePicker.getDayOfMonth()).toDateTimeAtStartOfDay();

                //Set date and time variables
                if (textView.getId() == R.id.txtEntryDate) {
                    pickedDate = dateTime;
                }
                // The date dialog is closed before the time dialog opens, so only one of them is
                // on screen at a time.
                alertDialog.dismiss();
                openTimePicker(textView);
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    } //endregion openDateTimePicker

    /**
     * Combines the year, month and day of pickedDate with the chosen hour and minute, with seconds
     * and millis set to zero, and turns the result into a DateTime in the default zone. Choosing
     * 14:05 gives 14:05:00.000 on the picked day.
     */
    public void openTimePicker(final TextView textView) { //region openTimePicker
        final View dialogView = View.inflate(getActivity(), R.layout.time_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogView);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final TimePicker timePicker = dialogView.findViewById(R.id.time_picker);
        // In 24-hour mode the picker's hour is 0 to 23 and can be used directly as the hour of
        // day.
        timePicker.setIs24HourView(true);

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                try {
                    if (textView.getId() == R.id.txtEntryDate) {
                        entryDateDateTime = new LocalDateTime().withYear(pickedDate.getYear()).withMonthOfYear(pickedDate.getMonthOfYear()).withDayOfMonth(pickedDate.getDayOfMonth()).withHourOfDay(timePicker.getCurrentHour()).withMinuteOfHour(timePicker.getCurrentMinute()).withSecondOfMinute(0).withMillisOfSecond(0).toDateTime();
                        textView.setText(entryDateDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
                    }
                } catch (IllegalArgumentException e) {
                    // Joda throws IllegalArgumentException, or a subclass of it, for invalid
                    // fields or a local time that a daylight-saving gap skips. The label is then
                    // emptied, so validation rejects the form before a save could read the null
                    // date.
                    textView.setText("");
                    if (textView.getId() == R.id.txtEntryDate) {
                        entryDateDateTime = null;
                    }

                    /* Create dialog error */
                    Utils.createDialog(context,
                            getString(R.string.wert_error_title),
                            getString(R.string.wert_error_date_invalid),
                            getString(R.string.wert_ok),
                            null);
                }

                alertDialog.dismiss();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    } //endregion openTimePicker

    /**
     * Returns the text fields that must not be empty. The entry date is always included; editValue
     * is included only when the sensor row is shown.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViewArrayList = new ArrayList<>();
        textViewArrayList.add(0, txtEntryDate);

        if (_tire.getTireManagementAssetSensor() != null) {
            if (_tire.getTireManagementAssetSensor().isActive()) {
                textViewArrayList.add(1, editValue);
            }
        }

        return textViewArrayList;
    }

    /**
     * Marks every problem it finds instead of stopping at the first one: an empty required text
     * field, an empty pressure, and a groove row whose value is 0. Returns false if any check
     * fails.
     */
    private boolean validateFieldsPresence() {
        boolean isValid = true;

        ArrayList<TextView> textViewArrayList = instantiateTextView();
        for (int cont = 0; cont < instantiateTextView().size(); cont++) {
            TextView tv = textViewArrayList.get(cont);
            tv.setError(null);
            // Matching the empty pattern is true only for empty text; a single space counts as
            // filled.
            if (tv.getText().toString().matches("")) {
                tv.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                isValid = false;
            }
        }

        if (TextUtils.isEmpty(editPressure.getText().toString())) {
            editPressure.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
            // Pressure takes focus, though a zero groove row checked later can take it instead.
            editPressure.requestFocus();
            isValid = false;
        }

        // Checks the shared list for rows but walks the adapter's items, which share that same
        // list when prepareListData built the adapter.
        if (tireMeasurements != null && tireMeasurements.size() > 0) {
            for (int cont = 0; cont < adapterFilterTireMeasurements.getCount(); cont++) {
                if (adapterFilterTireMeasurements.getItem(cont).getMeasureValue().floatValue() == 0) {
                    View view = adapterFilterTireMeasurements.getViewByPosition(cont, lvMeasurements);
                    if (view != null) {
                        TextView txtEditValue = view.findViewById(R.id.edit_value);
                        if (txtEditValue != null) {
                            txtEditValue.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                            txtEditValue.requestFocus();
                            isValid = false;
                        }
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Errors, such as a missing or different activity, are only logged.
     */
    public void setTitle() {
        try {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_measurement), PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
        } catch (Exception ex) {
            MivirioLog.e(TAG, ex.getMessage());
        }
    }

    /**
     * A null or empty name clears the subtitle. Otherwise the connected label is put in front of
     * it, so a device named Gauge is shown as the connected text followed by ": Gauge".
     */
    public void setSubTitle(String subTitle) {
        try {
            if (subTitle != null && !subTitle.equals("")) {
                subTitle = context.getString(R.string.wert_bluetooth_connected) + ": " + subTitle;
            } else {
                subTitle = "";
            }
            ((MainActivity) getActivity()).setActionBarSubTitle(subTitle, PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
        } catch (Exception ex) {
            MivirioLog.e(TAG, ex.getMessage());
        }
    }
    //endregion Logic


    @Override
    public void onResume() {
        super.onResume();

        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //region BLUETOOTH
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_bluetooth, menu);

        mMenu = menu;
        deviceConected();

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The Bluetooth item switches the link. When the adapter is off, API 31 and above go through
     * checkPermissions, because the enable request needs BLUETOOTH_CONNECT, while older versions
     * ask for enabling directly. When it is on, a connected socket is closed and CONNECTION_FAILED
     * is posted so the icon and subtitle reset; otherwise a device is chosen.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bluetooth:
                if (!bluetoothAdapter.isEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        checkPermissions();
                    } else {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
                    }
                } else {
                    if (bluetoothAdapter.isEnabled()) {
                        if (socket != null && socket.isConnected()) {
                            try {
                                socket.close();
                                Message message = Message.obtain();
                                message.what = STATE_CONNECTION_FAILED;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        } else {
                            checkPermissions();
                        }
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * On API 31 and above, which is the same level as VERSION_CODES.S used above, it collects
     * whichever of CONNECT and SCAN are not granted and requests them. With both granted, it shows
     * the device list if Bluetooth is on or asks to enable it if it is off. Below 31 it goes
     * straight to the device list.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
            int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (result1 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_SCAN);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_PERMISSIONS);
            } else {
                if (bluetoothAdapter.isEnabled()){
                    dialog();
                } else {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
                }
            }
        } else {
            dialog();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ID_PERMISSIONS) {
            // Both permissions start as granted and the results overwrite them, so a permission
            // left out of this request counts as granted. If only SCAN was requested and denied,
            // CONNECT stays granted and the denial branch runs. Empty results, as when the request
            // is interrupted, change nothing.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.BLUETOOTH_CONNECT, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.BLUETOOTH_SCAN, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    if (bluetoothAdapter.isEnabled()){
                        dialog();
                    } else {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
                    }

                } else {
                    MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA");
                    // After a denial, no rationale for either permission is read as "don't ask
                    // again", and the dialog sends the user to the app's settings page. Otherwise
                    // the grant button runs checkPermissions again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_SCAN)) {
                        MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - SEM POSSIBILIDADE DE PERGUNTA (FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.wert_permissions_required));
                        builder.setMessage(context.getString(R.string.wert_permissions_required_text));
                        builder.setPositiveButton(context.getString(R.string.wert_grant), (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(intent);
                            Toast.makeText(getActivity().getBaseContext(), context.getString(R.string.wert_permissions_required_go_to_settings), Toast.LENGTH_LONG).show();
                        });
                        builder.setNegativeButton(context.getString(R.string.wert_cancel), (dialogInterface, i) -> {
                            dialogInterface.cancel();
                        });
                        builder.show();
                    } else {
                        MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - AINDA TEM A POSSIBILIDADE DE PERGUNTA (NÃO FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(context.getString(R.string.wert_permissions_required));
                        builder.setMessage(context.getString(R.string.wert_permissions_required_text));
                        builder.setPositiveButton(context.getString(R.string.wert_grant), (dialogInterface, i) -> {
                            checkPermissions();
                        });
                        builder.setNegativeButton(context.getString(R.string.wert_cancel), (dialogInterface, i) -> {
                            dialogInterface.cancel();
                        });
                        builder.show();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Lists paired devices by name. btArray is rebuilt in the same iteration order, so a clicked
     * position picks the matching device. With no paired devices the list stays empty. The click
     * starts ClientClass, which connects in the background, and closes the dialog.
     */
    @SuppressLint("MissingPermission")
    private void dialog() {
        Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
        String[] bluetoothDevicesList = new String[bluetoothDevices.size()];
        btArray = new BluetoothDevice[bluetoothDevices.size()];
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_bluetooth_list_devices);
        ListView listView = (ListView) dialog
                .findViewById(R.id.list_bluetooth_devices);
        if (bluetoothDevices.size() > 0) {
            int index = 0;
            for (BluetoothDevice device : bluetoothDevices) {
                btArray[index] = device;
                bluetoothDevicesList[index] = device.getName();
                index++;
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bluetoothDevicesList);
            listView.setAdapter(arrayAdapter);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ClientClass clientClass = new ClientClass(btArray[position]);
            clientClass.start();
            Toast.makeText(context, R.string.wert_bluetooth_connecting, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * This field is initialized when the fragment is built, so the handler runs messages on that
     * thread's looper. The background Bluetooth threads use it to reach the widgets and static
     * state on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case STATE_LISTENING:
                    Toast.makeText(context, R.string.wert_bluetooth_listening, Toast.LENGTH_SHORT).show();
                    break;
                case STATE_CONNECTING:
                    Toast.makeText(context, R.string.wert_bluetooth_connecting, Toast.LENGTH_SHORT).show();
                    break;
                case STATE_CONNECTED:
                    Toast.makeText(context, R.string.wert_bluetooth_connected, Toast.LENGTH_SHORT).show();
                    deviceConected();
                    break;
                case STATE_CONNECTION_FAILED:
                    Toast.makeText(context, R.string.wert_bluetooth_failed, Toast.LENGTH_SHORT).show();
                    deviceConected();
                    break;
                case STATE_MESSAGE_RECEIVED:
                    byte[] readBuff = (byte[]) msg.obj;
                    int size = msg.arg1;
                    // arg1 is the number of bytes read; only those bytes are decoded, using the
                    // platform default charset.
                    String tempMsg = new String(readBuff, 0, size);
                    // "P" prefix carries the pressure, "T" prefix a groove depth
                    if (tempMsg.startsWith("P")) {
                        // "P12.5" puts "12.5" into the pressure field.
                        String pressureMeas = tempMsg.substring(1);
                        editPressure.setText(pressureMeas);
                    } else if (tempMsg.startsWith("T") && tireMeasurements != null && !tireMeasurements.isEmpty() && adapterFilterTireMeasurements != null) {
                        // "T3.2" looks for the first list entry with a null or empty value and
                        // writes "3.2" into the entry whose index is the adapter's item id for
                        // that position. When every entry already has a value, it writes into the
                        // entry at the index from the adapter's no-argument getItemId. The adapter
                        // is then told to redraw.
                        String grooveMeas = tempMsg.substring(1);
                        boolean haveSet = false;
                        for(int cont = 0; cont < tireMeasurements.size(); cont++) {
                            if (tireMeasurements.get(cont).getValue() == null || tireMeasurements.get(cont).getValue().equals("")) {
                                tireMeasurements.get((int)adapterFilterTireMeasurements.getItemId(cont)).setValue(grooveMeas);
                                haveSet = true;
                                break;
                            }
                        }

                        if (!haveSet) {
                            tireMeasurements.get(adapterFilterTireMeasurements.getItemId()).setValue(grooveMeas);
                        }

                        adapterFilterTireMeasurements.notifyDataSetChanged();
                    }
                    break;
                case STATE_DESCONECTED:
                    Toast.makeText(context, R.string.wert_bluetooth_desconected, Toast.LENGTH_SHORT).show();
                    deviceConected();
                    break;
            }
            return true;
        }
    });

    /**
     * The constructor runs on the caller's thread and stores the new RFCOMM socket and the device
     * name in the shared static fields. run does the blocking connect off the main thread. On
     * success it posts CONNECTED, which tints the icon and sets the subtitle, and then starts the
     * SendReceive reader kept in the shared field. On failure it clears the socket and name and
     * posts CONNECTION_FAILED.
     */
    private class ClientClass extends Thread {
        private BluetoothDevice device;

        @SuppressLint("MissingPermission")
        public ClientClass(BluetoothDevice device1) {
            device = device1;
            try {
                socket = device.createRfcommSocketToServiceRecord(MY_UUID);
                deviceName = socket.getRemoteDevice().getName();
            } catch (IOException e) {
                Utils.errorShows(e);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            try {
                socket.connect();
                Message message = Message.obtain();
                message.what = STATE_CONNECTED;
                handler.sendMessage(message);

                sendReceive = new SendReceive(socket);
                sendReceive.start();
            } catch (IOException e) {
                socket = null;
                deviceName = null;
                Message message = Message.obtain();
                message.what = STATE_CONNECTION_FAILED;
                handler.sendMessage(message);
                Utils.errorShows(e);
            }
        }
    } //endregion Bluetooth Connection: ClientClass

    /**
     * Holds the socket's two streams. A failure to get them is reported and leaves that stream
     * null.
     */
    public class SendReceive extends Thread {
        private final BluetoothSocket bluetoothSocket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public SendReceive(BluetoothSocket socket){
            bluetoothSocket = socket;
            InputStream tempIn = null;
            OutputStream tempOut = null;
            try {
                tempIn = bluetoothSocket.getInputStream();
                tempOut = bluetoothSocket.getOutputStream();
            } catch (IOException e){
                Utils.errorShows(e);
            }

            inputStream = tempIn;
            outputStream = tempOut;
        }

        @Override
        public void run() {
            // Reads up to 1024 bytes at a time. Each chunk is sent as a clone because the next
            // read reuses the buffer before the handler may have run.
            byte[] buffer = new byte[1024];
            int bytes;
            while (true){
                try {
                    bytes = inputStream.read(buffer);
                    handler.obtainMessage(STATE_MESSAGE_RECEIVED, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    try {
                        socket = null;
                        deviceName = null;
                        Message message = Message.obtain();
                        message.what = STATE_DESCONECTED;
                        handler.sendMessage(message);
                        Utils.errorShows(e);
                        break;
                    } catch (Exception e2) {
                        Utils.errorShows(e2);
                    }
                }
            }
        }
        /**
         * Sends bytes to the connected device; write errors are reported and otherwise ignored.
         */
        public void write(byte[] bytes) {
            try {
                outputStream.write(bytes);
            } catch (IOException e) {
                Utils.errorShows(e);
            }
        }
    } //endregion Bluetooth Connection: SendReceive

    /**
     * Loads the Bluetooth icon again and tints it green if the shared socket is connected. If it
     * is not connected, the icon is tinted white and the socket and name are cleared. The subtitle
     * is then updated and the icon is set on the first menu item. Errors, such as a menu that does
     * not exist yet, are reported.
     */
    private void deviceConected() {
        try {
            Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_bluetooth);
            Drawable wrapedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            if (socket != null && socket.isConnected()) {
                DrawableCompat.setTint(wrapedDrawable, Color.GREEN);
            } else {
                DrawableCompat.setTint(wrapedDrawable, Color.WHITE);
                socket = null;
                deviceName = null;
            }

            setSubTitle(deviceName);
            mMenu.getItem(0).setIcon(unwrappedDrawable);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void requestEnableBluetooth() {

    }
    //endregion BLUETOOTH




}
