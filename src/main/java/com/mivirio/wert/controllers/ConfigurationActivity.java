/*
 * Registers this device with the server. The user types or scans a key made of two three-character
 * parts and enters a device name. The key and device identifiers are sent for validation, and the
 * accepted record is stored locally under id 1. The activity then fetches the ADFS settings and
 * closes. The validate button runs validateFields, then a connectivity check, then start();
 * start's Retrofit callback saves the result and calls settingAdfs, whose own callback dismisses
 * the shared progress dialog and finishes the activity.
 */
package com.mivirio.wert.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.adfs.SettingAdfs;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.Session;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class ConfigurationActivity extends Activity {

    public static final String TAG = "ConfigurationActivity";
    /**
     * key1 and key2 hold the two halves of the device key, which concatKey joins and splitKey
     * fills; deviceName is sent along with the key.
     */
    private EditText key1, key2, deviceName;
    private ImageButton img_qrcode;
    private Button button_validate;
    private TextView text_imei;
    DatabaseHelper databaseHelper;
    /**
     * Created by start() and dismissed from the validation callback or from settingAdfs's
     * callback, whichever ends the flow.
     */
    private ProgressDialog dialog;
    protected TextView title;
    /**
     * Shared by both click listeners, so a tap on either button also blocks the other for the next
     * 2000 ms.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.startBugsnag(this);
        Utils.startFirebase(this);
        Utils.setUtilsContext(this);
        Piwik.configMatomo(TAG, this, this.getApplication(), "/register");
        // Must be obtained before fieldsForm, which reads the stored registration through it.
        databaseHelper = DatabaseHelper.getHelper(this);
        setContentView(R.layout.register);
        // Binds button_validate and img_qrcode, so it has to run before their listeners are
        // attached below.
        fieldsForm();
        setFinishOnTouchOutside(false);
        button_validate.setOnClickListener(v -> {
            // Ignores taps within 2000 ms of the last accepted one. For example, with an accepted
            // tap at 10,000 ms, a tap at 11,500 gives 1500 < 2000 and is dropped. A dropped tap
            // leaves the timestamp unchanged, so a tap at 12,100 goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            try {
                internetChecks();
            } catch (ParseException e) {
                Utils.errorShows(e);
            }
        });
        img_qrcode.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            try {
                openQrCode();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        });
        // Runs after fieldsForm because it tints button_validate.
        checkDeviceRegistration();
    }

    public void fieldsForm() {
        key1 = findViewById(R.id.edit_register_key1);
        key2 = findViewById(R.id.edit_register_key2);
        deviceName = findViewById(R.id.editDeviceName);
        img_qrcode = findViewById(R.id.img_qrcode);
        button_validate = findViewById(R.id.validate);
        text_imei = findViewById(R.id.text_imei);

        try {
            // The registration table is used as a single row with id 1; start() also writes with
            // id 1, so this reads back the last saved key and name.
            RegisteredDevice deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (deviceRegistration != null) {
                deviceName.setText(deviceRegistration.getDeviceName());
                // Refills the key fields from the stored key; a stored key that is not in
                // "XXX-XXX" form only raises a toast.
                splitKey(deviceRegistration.getAuthKey());
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        // This label is also the source of the device id sent in start(), which reads it back with
        // text_imei.getText().
        text_imei.setText(Utils.getDeviceId(this));

        // Each half is capped at 3 characters here, and validateFields requires at least 3, so an
        // accepted half is exactly 3 characters.
        key1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        key2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        key1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus to the second half as soon as three characters are in the first, so
                // the key can be typed without tapping between fields.
                if (s.length() >= 3) key2.requestFocus();
            }
        });

        key2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Likewise moves on to the device name once the second half is full.
                if (s.length() >= 3) deviceName.requestFocus();
            }
        });

    }

    private String concatKey() {
        // "ABC" and "123" give "ABC-123", the same 7-character form that splitKey accepts.
        return key1.getText().toString() + "-" + key2.getText().toString();
    }

    /**
     * Accepts only a 7-character string containing a dash whose two parts are each 3 characters.
     * For example, "ABC-123" splits into "ABC" and "123" and fills both fields. "AB-1234" is also
     * 7 long, but its parts have 2 and 4 characters, so it only shows the invalid-format toast.
     */
    private void splitKey(String keys) {
        String[] separateKey = keys.split("-");
        if (keys.length() == 7 && keys.contains("-")) {
            if (separateKey[0].length() == 3 && separateKey[1].length() == 3) {
                key1.setText(separateKey[0]);
                key2.setText(separateKey[1]);
            } else {
                Toast.makeText(this, R.string.wert_invalid_format_registered_device, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.wert_invalid_format_registered_device, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The fields are listed in screen order (first half, second half, name), which is the order
     * validateFields marks them.
     */
    public ArrayList<EditText> instantiateEditText() {
        ArrayList<EditText> fieldsValidation = new ArrayList<>();
        fieldsValidation.add(0, key1);
        fieldsValidation.add(1, key2);
        fieldsValidation.add(2, deviceName);
        return fieldsValidation;
    }

    /**
     * No request is made unless every field passes; without a connection only a message is shown.
     */
    private void internetChecks() throws ParseException {
        if (validateFields()) {
            if (Utils.hasInternet(this)) {
                start();
            } else {
                Utils.msgInternetChecks(this);
            }
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all errors appear at once.
     * setError(null) first clears marks left from an earlier attempt. An empty field gets the
     * required-field error; one or two characters get the minimum-length error formatted with "3".
     * The device name must also have at least three characters.
     */
    private boolean validateFields() {
        ArrayList<EditText> fieldsValidation = instantiateEditText();
        boolean returnValidate = true;
        for (int position = 0; position < fieldsValidation.size(); position++) {
            EditText editText = fieldsValidation.get(position);
            editText.setError(null);
            if (editText.getText().toString().matches("")) {
                editText.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                returnValidate = false;
            } else if (editText.getText().toString().length() < 3) {
                editText.setError(Html.fromHtml("<font color='red'>" + String.format(getString(R.string.wert_required_field_characters), "3") + "</font>"));
                returnValidate = false;
            }
        }
        return returnValidate;
    }

    private void start() throws ParseException {
        dialog = new ProgressDialog(this);
        // The dialog is indeterminate and stays up until one of the callbacks below dismisses it.
        dialog = ProgressDialog.show(this, getString(R.string.wert_wait),
                getString(R.string.wert_device_valid), true);
        // Themed context used by the alert dialogs built in the error branches of the callback.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
        try {
            final RegisteredDevice deviceRegistrationUpdated = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            // The request always carries id 1, loginOnline true, the concatenated key, and the
            // device id shown in text_imei.
            final RegisteredDevice deviceRegistrationNew = new RegisteredDevice();
            deviceRegistrationNew.set_id(1);
            deviceRegistrationNew.setAuthKey(concatKey());
            deviceRegistrationNew.setDeviceName(deviceName.getText().toString());
            deviceRegistrationNew.setDeviceId(text_imei.getText().toString());
            deviceRegistrationNew.setSecDeviceId(Utils.getSecDeviceId(this));
            deviceRegistrationNew.setLoginOnline(true);

            final ConfigurationActivity context = this;

            // The call is asynchronous, so start() returns at once and all further work happens in
            // these callbacks.
            MivirioClient.getInstance().getSynchronizeServiceAuthKey().sendValidateDeviceKey(deviceRegistrationNew).enqueue(new Callback<GenericResponsePost<RegisteredDevice>>() {
                @Override
                public void onResponse(Call<GenericResponsePost<RegisteredDevice>> call, retrofit2.Response<GenericResponsePost<RegisteredDevice>> response) {
                    Utils.dialogDismiss(dialog);
                    if (response.isSuccessful() && response.code() <= 300) {
                        GenericResponsePost<RegisteredDevice> _response = response.body();
                        MivirioLog.i(TAG, "isSuccessful: " + _response.getSuccess());
                        try {
                            RegisteredDevice deviceRegistrationUpdated = _response.getData();
                            // Forcing id 1 makes createOrUpdate overwrite the single local row.
                            // loginOnline is copied from the request, so the locally stored value
                            // is always true.
                            deviceRegistrationUpdated.set_id(1);
                            deviceRegistrationUpdated.setLoginOnline(deviceRegistrationNew.getLoginOnline());

                            // The application device is written to its own table before the
                            // registration row is saved.
                            if (deviceRegistrationUpdated.getApplicationDevice() != null) {
                                databaseHelper.getApplicationDeviceDao().createOrUpdate(deviceRegistrationUpdated.getApplicationDevice());
                            }
                            // A reply whose meta success is "false" is still accepted when the
                            // returned key and device id match the sent ones, ignoring case.
                            // Otherwise the server's errors are shown and nothing is saved. Both
                            // accepted paths persist the row, set it app-wide and call
                            // settingAdfs, which later closes the screen.
                            if (_response.getMeta().get("success").equals("false")) {
                                Utils.dialogDismiss(dialog);

                                if (deviceRegistrationUpdated.getAuthKey().equalsIgnoreCase(deviceRegistrationNew.getAuthKey())
                                        && deviceRegistrationUpdated.getDeviceId().equalsIgnoreCase(deviceRegistrationNew.getDeviceId())) {
                                    databaseHelper.getRegisteredDeviceDao().createOrUpdate(deviceRegistrationUpdated);
                                    settingAdfs(deviceRegistrationUpdated);
                                    MivirioApplication.setDeviceRegistration(deviceRegistrationUpdated);
                                } else {
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                    alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                    // The meta "errors" value is cast to String and rendered as
                                    // HTML in the alert.
                                    String[] errorMessage = new String[]{(String) _response.getMeta().get("errors")};
                                    alertDialogBuilder.setMessage(Html.fromHtml(errorMessage[0]));
                                    alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                    alertDialogBuilder.setCancelable(true);
                                    alertDialogBuilder.create().show();
                                }
                            } else {
                                databaseHelper.getRegisteredDeviceDao().createOrUpdate(deviceRegistrationUpdated);
                                settingAdfs(deviceRegistrationUpdated);
                                MivirioApplication.setDeviceRegistration(deviceRegistrationUpdated);
                            }

                            // Runs on every path through this try block, including the one that
                            // only shows the server's errors.
                            Utils.createMobileUuid(databaseHelper);
                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                            Utils.dialogDismiss(dialog);
                            finish();
                        }
                    } else {
                        // A 401 has its error body parsed by Gson into a Session, and that
                        // session's errors are shown with the status code appended. Any other code
                        // gets a generic support message; a 500, for example, ends in "... 500.".
                        if (response.code() == 401) {
                            String abc = "";
                            try {
                                // errorBody().string() reads the whole stream and can only be done
                                // once per response.
                                abc = response.errorBody().string();
                                String errorString = abc;
                                Session session = new Gson().fromJson(errorString, Session.class);
                                String msg = session.getErrors() + " <br><br> " + context.getString(R.string.wert_error_status) + " (" + response.code() + ")";
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                alertDialogBuilder.setMessage(Html.fromHtml(msg));
                                alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                alertDialogBuilder.setCancelable(true);
                                alertDialogBuilder.create().show();
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        } else {
                            String msg = context.getString(R.string.wert_error_contact_support_following_error) + "<br>" + context.getString(R.string.wert_error_connection) + " " + response.code() + ".";
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                            alertDialogBuilder.setMessage(Html.fromHtml(msg));
                            alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.create().show();

                        }

                    }
                }

                @Override
                public void onFailure(Call<GenericResponsePost<RegisteredDevice>> call, Throwable t) {
                    // Transport or conversion failures all show the invalid-key message, whatever
                    // the cause.
                    MivirioLog.i(TAG, t.getMessage());
                    Utils.dialogDismiss(dialog);
                    String msg = context.getString(R.string.wert_device_key_invalid);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                    alertDialogBuilder.setMessage(Html.fromHtml(msg));
                    alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                }
            });
        } catch (Exception ex) {
            // Covers failures before the call is queued, such as the local database read.
            Utils.errorShows(ex);
        }
    }

    /**
     * Tints the validate button with the stored primary color, for example "#3366CC". This needs a
     * stored row with a non-null getId() and a non-empty color. If Color.parseColor rejects the
     * string, it throws IllegalArgumentException; the catch below takes it and the button keeps
     * its default look.
     */
    private void checkDeviceRegistration() {
        try {
            final RegisteredDevice deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (deviceRegistration != null && deviceRegistration.getId() != null) {
                if (deviceRegistration.getApplicationDevice() != null) {
                    if (deviceRegistration.getApplicationDevice().getPrimaryColor() != null
                            && !deviceRegistration.getApplicationDevice().getPrimaryColor().equals("")) {
                        int color = Color.parseColor(deviceRegistration.getApplicationDevice().getPrimaryColor());
                        button_validate.setBackgroundColor(color);
                    }
                }
            }
        } catch (java.sql.SQLException | IllegalArgumentException ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Builds a session from the new registration and hands it to the shared client before
     * requesting the ADFS settings. Each returned setting is saved with createOrUpdate. Whatever
     * the outcome, the callback dismisses the progress dialog and finishes the activity.
     */
    public void settingAdfs(RegisteredDevice deviceRegistration) {
        {
            final SessionUser sessionUser = new SessionUser();
            sessionUser.setApplicationDevice(deviceRegistration.getApplicationDevice());
            sessionUser.setRegisteredDevice(deviceRegistration);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            MivirioClient.getInstance().getSynchronizeServiceAdfs().getSettingADFS()
                    .enqueue(new Callback<GenericResponseGet<SettingAdfs>>() {
                        @Override
                        public void onResponse(Call<GenericResponseGet<SettingAdfs>> call,
                                               retrofit2.Response<GenericResponseGet<SettingAdfs>> response) {
                            if (response.isSuccessful()) {
                                try {
                                    GenericResponseGet<SettingAdfs> adfsReturn = response.body();
                                    for (SettingAdfs adfs : adfsReturn.getData()) {
                                        databaseHelper.getSettingAdfsDao().createOrUpdate(adfs);
                                    }
                                } catch (SQLException e) {
                                    Utils.errorShows(e);
                                }
                            }
                            // Also reached for non-2xx responses, so the activity closes once the
                            // registration has been stored, even if no settings were saved.
                            Utils.dialogDismiss(dialog);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<GenericResponseGet<SettingAdfs>> call,
                                              Throwable t) {
                            Utils.dialogDismiss(dialog);
                            finish();
                        }
                    });
        }
    }

    /**
     * Starts the ZXing scanner for QR codes only, on camera 0, with a portrait capture activity
     * and a beep. The scanned text comes back through onActivityResult.
     */
    public void openQrCode() {
        IntentIntegrator integrator = new IntentIntegrator(ConfigurationActivity.this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt(getString(R.string.wert_scan_qr_code));
        integrator.setCameraId(0);
        integrator.setOrientationLocked(true);
        integrator.setBeepEnabled(true);
        integrator.setCaptureActivity(CaptureActivityPortrait.class);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");
        // parseActivityResult returns null for results that are not from the scanner, and those
        // are passed to super. Contents are null when the scan is cancelled. Scanned text must be
        // in "XXX-XXX" form, or splitKey only shows a toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String keys = result.getContents();
            if (keys != null) {
                splitKey(keys);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
