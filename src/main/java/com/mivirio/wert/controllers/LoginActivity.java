/*
 * Runs the app's login screen. It loads the registered device (the row with id 1), styles the
 * screen from that device's settings and asks for runtime permissions. It then offers a credential
 * login and an ADFS login, which gets an access token through the ADAL library. Both paths go
 * through loginActions, which debounces clicks, checks permissions and registration, records
 * CURRENT_LOGIN_TYPE and runs the server version check before calling login or loginAdfs. A
 * successful sign-in starts and binds MivirioServiceGET, whose progress comes back through
 * LoginResultReceiver; on a clean END_SAVE that receiver saves the session user and opens
 * MainActivity. Without a network, login falls back to comparing the typed credentials with the
 * locally stored user.
 */
package com.mivirio.wert.controllers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.broadcasts.RefreshDocumentsReceiver;
import com.mivirio.wert.controllers.broadcasts.RefreshMaintOrderReceiver;
import com.mivirio.wert.controllers.broadcasts.RefreshMaintReqReceiver;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.controllers.services.SessionService;
import com.mivirio.wert.databinding.LayoutChangePasswordBinding;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.adfs.Constants;
import com.mivirio.wert.models.adfs.SettingAdfs;
import com.mivirio.wert.models.configs.ApplicationVersionDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.ColorUtil;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.PreferenceManager;
import com.mivirio.wert.utils.Utils;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state lives in instance fields shared by view listeners, network callbacks and the result
 * receiver. context, databaseHelper, view, sessionUser and CURRENT_LOGIN_TYPE are static, so each
 * new instance or login attempt overwrites the values the previous one left.
 */
public class LoginActivity extends Activity {
    protected static final String TAG = "LoginActivity";
    /**
     * Static so that anonymous callbacks and the receiver can build dialogs and read resources
     * from it. onCreate sets it to the current instance, so it always points at the most recently
     * created login screen.
     */
    static Context context;
    /**
     * Request code passed to ActivityCompat.requestPermissions. onRequestPermissionsResult acts
     * only when this value comes back; every other code falls through the switch and does nothing.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Set in onCreate and used by every DAO call in the class. Only saveLoginPrefs checks it for
     * null; every other method assumes onCreate has already run.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Stays null until a sync ends cleanly at END_SAVE, which reloads it from the session table;
     * getSessionUser returns it. onCreate declares a local variable with the same name, so the
     * session read there never reaches this field.
     */
    public static SessionUser sessionUser;
    /**
     * Read from the settings table in setFields and read again before each save in saveLoginPrefs.
     * When false, the password is neither restored into the form nor written to preferences by
     * saveLoginPrefs.
     */
    private Boolean SAVE_USER_PASSWORD_MOBILE = false;
    /**
     * Set true by onServiceConnected and also straight after the bind request in startService, so
     * it means "bind requested" rather than "binder received". loadData starts the sync only when
     * it is true; sendMain navigates only when it is true.
     */
    boolean isBound = false;
    /**
     * Holds the device row with id 1, reloaded by setupLogin, existDeviceRegistration,
     * checkDeviceRegistration and changeScreenColors. null means the device has not been
     * configured yet, which sends the user to ConfigurationActivity.
     */
    RegisteredDevice registeredDevice = null;
    /**
     * Filled from the local binder in onServiceConnected.
     */
    MivirioServiceGET mivirioService;
    private ImageView btnConfiguration;
    private ImageView imgLogo;
    private Button btnLogin;
    private Button btnLoginAdfs;
    private Button btnCloseAdfs;
    private TableLayout tableFooterLogo;
    private RelativeLayout layoutLogin;
    private View viewLogin;
    private TextInputEditText editEmail;
    private TextInputEditText editPassword;
    private TextInputLayout emailInputLayout;
    private TextInputLayout passwordInputLayout;
    private CheckBox saveLoginCheckBox;
    private CheckBox loginOnline;
    /**
     * Copy of the "saveLogin" preference, read once in setFields to decide whether the saved
     * username (and maybe the password) is put back into the form.
     */
    private Boolean saveLogin;
    private TextView txtForgotPassword;
    /**
     * Both come from the PreferenceManager singleton, so saveLoginPrefs and loadData write to the
     * same preference file that setFields reads.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * One progress dialog shared by the version check, the ADFS flow, loadData, the receiver and
     * UpdateUI. Callers dismiss the old dialog before assigning a new one, so at most one is left
     * on screen; it is never set back to null.
     */
    private ProgressDialog dialog;
    /**
     * The change-password overlay added on top of layoutLogin by openChangePasswordForm.
     * onBackPressed and a successful password reset remove it.
     */
    private View inflatedView;
    private static View view;
    private LinearLayout linearLogin;
    private LinearLayout linearLoginMivirio;
    private LinearLayout linearLoginAdfs;
    /**
     * Built when the activity object is created, which is on the main thread, so posting to it
     * moves dialog work from the receiver's thread onto the UI thread. The shown code uses it only
     * for posts.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message message) {
            int message_type = message.arg1;
        }
    };
    /**
     * Shared builder created in onCreate with the custom dialog theme and reused by login and
     * verifyUser. Each use sets the message and button again before create(), because a reused
     * builder keeps the previous call's settings.
     */
    AlertDialog.Builder builder;
    /**
     * Reset to null at the start of each loginActions call. Most receiver error branches build a
     * dialog only while it is null, so one login attempt shows at most one of those error dialogs.
     */
    public AlertDialog.Builder builderMsg;

    /**
     * Connection used by startService's bindService call and released by onDestroy and
     * stopService.
     */
    private ServiceConnection mivirioConnection =
            new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder binder) {

                    MivirioLog.i(TAG, "onServiceConnected");

                    // This cast works only because MivirioServiceGET runs in the same process and
                    // returns its LocalBinder; a binder of any other kind would throw
                    // ClassCastException here.
                    MivirioServiceGET.LocalBinder localBinder = (MivirioServiceGET.LocalBinder) binder;
                    mivirioService = localBinder.getService();

                    isBound = true;
                }

                public void onServiceDisconnected(ComponentName className) {
                    MivirioLog.i(TAG, "onServiceDisconnected");

                    // Called when the service process dies unexpectedly, not on a normal unbind;
                    // clearing the flag makes the next startService bind again.
                    isBound = false;
                }
            };
    /**
     * Created again on every startService call with a null handler. ResultReceiver then calls
     * onReceiveResult directly on whichever thread sends the result, which is why the receiver
     * pushes UI work through runOnUiThread and handler.post.
     */
    LoginResultReceiver resultReceiver;

    /**
     * Stops a flood of ERROR_TABLE results from opening several dialogs. The first one sets it,
     * and loadData clears it before each sync.
     */
    boolean isErrorTable = false;

    /**
     * Read once in onCreate. loginOffline refuses to log in while it is null, because there is no
     * earlier sync to fall back on.
     */
    SyncTable syncTable = null;
    SyncTable lastSyncTable = null;
    /**
     * Integer so it can be null before any login choice. loginActions and checkDeviceRegistration
     * set it, checkApplicationVersionSuccess and startSyncAPI branch on it, and it is compared to
     * the int constants below by unboxing.
     */
    private static Integer CURRENT_LOGIN_TYPE;
    private static int LOGIN_TYPE_MIVIRIO = 1;
    private static int LOGIN_TYPE_ADFS = 2;
    /**
     * Request code for ConfigurationActivity. It has the same value as
     * REQUEST_ID_MULTIPLE_PERMISSIONS, but the two codes travel through different callbacks, so
     * they never clash.
     */
    private static int CONFIG_ACTIVITY = 1;

    /**
     * Created for each ADFS attempt in loginAdfs. onActivityResult forwards every result to it
     * while it is non-null, so the interactive token request can finish.
     */
    private AuthenticationContext mAuthContext;
    /**
     * Assigned as a side effect of getSettingsAdfs. null means no ADFS configuration exists for
     * the current device, and loginAdfs then does nothing.
     */
    SettingAdfs settingAdfs = null;

    /**
     * Timestamps from SystemClock.elapsedRealtime, in milliseconds, used to debounce clicks: 2000
     * ms for login and 1000 ms for configuration, info and forgot password.
     */
    private long mLastLoginClickTime = 0;
    private long mLastClickTimeConf = 0;
    private long mLastClickTimeInfo = 0;
    private long mLastClickTimeForgotPassword = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // Crash reporting and Firebase start before anything else, so errors raised later in
        // onCreate can be reported.
        Utils.startBugsnag(this);
        Utils.startFirebase(this);

        // Must be set before setFields and the dialog builder below, because both read the static
        // context.
        context = this;
        Utils.setUtilsContext(this);

        // Piwik Statics
        Piwik.configMatomo(TAG, this, getApplication(), "/activity_login");

        // The window feature has to be requested before setContentView; Android throws if it is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // The root view is kept statically so loginActions can hide the keyboard whatever view
        // triggered it.
        view = getWindow().getDecorView().getRootView();

        databaseHelper = DatabaseHelper.getHelper(this);

        //Dialog Builder
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        // The builder is themed through a ContextThemeWrapper so the dialogs take the custom alert
        // style instead of the activity theme.
        builder = new AlertDialog.Builder(ctw);

        // Snapshot taken once per creation. A sync that finishes later in this instance does not
        // change what loginOffline sees here.
        syncTable = MivirioDao.getSyncTable(databaseHelper);
        lastSyncTable = MivirioDao.getLastSyncTable(databaseHelper);

        // Binds the views, restores saved credentials and calls configButtons, so it must run
        // before any method below touches a view.
        setFields();

        createLocalConnection();

        // Permissions and registration are checked only when the SecurityManager check returns
        // false; when it returns true, neither step runs on start.
        if (!com.mivirio.wert.utils.SecurityManager.checkEmulatorOrRoot(context)) {
            // Returns true only when every permission is already granted. Otherwise the system
            // prompt opens, and onRequestPermissionsResult goes on to checkDeviceRegistration once
            // everything is granted.
            if (checkAndRequestPermissions()) {
                checkDeviceRegistration();
            }
        }

        // A stored session without an OAuth2 token came from the credential path, not ADFS. If the
        // device is online and online mode is on, the session service is stopped and the
        // credential login reruns with whatever setFields restored.
        SessionUser sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(this));

        if (sessionUser != null) {
            if(sessionUser.getOauth2Token() == null) {
                if (Utils.isConnected(context) && MivirioApplication.isOnline()) {
                    stopService(new Intent(this, SessionService.class));
                    // The login type is passed explicitly, because CURRENT_LOGIN_TYPE is still
                    // unset this early in onCreate.
                    loginActions(LOGIN_TYPE_MIVIRIO);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setFields() {
        editEmail = findViewById(R.id.edit_email);
        editPassword = findViewById(R.id.edit_password);
        saveLoginCheckBox = findViewById(R.id.remember_email);
        loginOnline = findViewById(R.id.login_online);
        linearLogin = findViewById(R.id.linearLogin);
        linearLoginMivirio = findViewById(R.id.linearLoginMivirio);
        linearLoginAdfs = findViewById(R.id.linearLoginAdfs);
        emailInputLayout = findViewById(R.id.emailInputLayout);
        passwordInputLayout = findViewById(R.id.passwordInputLayout);
        txtForgotPassword = findViewById(R.id.txt_forgot_password);
        btnConfiguration = findViewById(R.id.btn_configuration);
        btnLogin = findViewById(R.id.btn_login);
        btnLoginAdfs = findViewById(R.id.btn_login_adfs);
        btnCloseAdfs = findViewById(R.id.btn_close_adfs);
        imgLogo = findViewById(R.id.img_logo);
        tableFooterLogo = findViewById(R.id.table_footer_logo);
        layoutLogin = findViewById(R.id.layout_login);
        viewLogin = findViewById(R.id.view_login);

        // Decides whether the stored password is restored into the form and whether saveLoginPrefs
        // writes it.
        SAVE_USER_PASSWORD_MOBILE = MivirioDao.isRequiredKey(databaseHelper, Setting.SAVE_USER_PASSWORD_MOBILE, null);

        loginPreferences = PreferenceManager.getInstance(context).mPrefs;
        loginPrefsEditor = PreferenceManager.getInstance(context).mEditor;
        // Migration runs before any saved value is read below.
        PreferenceManager.getInstance(context).migrateToEncryptedSharedPreferences(context);

        // Defaults to false when the key is absent, for example on first launch or after
        // saveLoginPrefs cleared the file.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin) {
            editEmail.setText(loginPreferences.getString("username", ""));
            if(SAVE_USER_PASSWORD_MOBILE) {
                editPassword.setText(loginPreferences.getString("encrypted_password", ""));
            }
            saveLoginCheckBox.setChecked(true);
        }

        // With password saving turned off, the password field always starts empty, even if an
        // older value was kept under "encrypted_password".
        if(!SAVE_USER_PASSWORD_MOBILE) {
            editPassword.setText("");
        }

        // Each tap writes or clears the saved login at once, using the current field contents.
        saveLoginCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveLoginPrefs();
            }
        });

        // Pressing delete while the email field is empty also clears the password, so a password
        // restored from preferences is not kept for a different user. Returning false lets the
        // normal delete still happen.
        editEmail.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!editPassword.getText().equals("")) {
                        if (editEmail.length() == 0 || editEmail.getText().equals("")) {
                            editPassword.setText("");
                        }
                    }
                }
                return false;
            }
        });

        // onKey fires for both key down and key up, so Enter can call loginActions twice. The 2000
        // ms debounce in loginActions drops the second call. Returning false lets the event
        // continue to default handling.
        editPassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!editPassword.getText().toString().equals("")) {
                        Utils.hideKeyboard(context, v);
                        loginActions(LOGIN_TYPE_MIVIRIO);
                    }
                }
                return false;
            }
        });

        // setupLogin runs first so the "login online" choice is saved on the device row before
        // loginActions reads that row.
        btnLogin.setOnClickListener(v -> {
            setupLogin();
            loginActions(LOGIN_TYPE_MIVIRIO);
        });

        btnLoginAdfs.setOnClickListener(v -> {
            setupLogin();
            loginActions(LOGIN_TYPE_ADFS);
        });

        btnCloseAdfs.setOnClickListener(v -> onCloseAdfs());

        // Shows or hides the credential and ADFS panels from the ADFS setting, then applies the
        // device colors.
        configButtons();
    }

    /**
     * Saves the current "login online" checkbox on device row 1 and pushes the row to
     * MivirioApplication. It also resets firstTryUpdateRegisteredDevice and refreshes the row from
     * the server without rerunning checkDeviceRegistration. With no row, MivirioApplication
     * receives null.
     */
    public void setupLogin() {
        try {
            registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if(registeredDevice != null){
                registeredDevice.setLoginOnline(loginOnline.isChecked());
                databaseHelper.getRegisteredDeviceDao().createOrUpdate(registeredDevice);
                firstTryUpdateRegisteredDevice = true;
                updateRegisteredDevice(registeredDevice, false);
            }

            MivirioApplication.setDeviceRegistration(registeredDevice);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Turns off one manifest receiver if it is currently enabled. DONT_KILL_APP keeps the process
     * alive while the change applies. A receiver in the default state is left alone and nothing is
     * logged for it.
     */
    private void checkBroadCastRec(ComponentName componentName) {
        PackageManager pm = getApplicationContext().getPackageManager();
        int stat = pm.getComponentEnabledSetting(componentName);
        if (stat == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            getApplicationContext().getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            MivirioLog.d("Check stat", "receiver is enabled");
        } else if (stat == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            MivirioLog.d("Check stat", "receiver is disabled");
        }
    }

    /**
     * Calls configButtons first, which reloads settingAdfs through getSettingsAdfs, then builds
     * the ADAL context from that setting's authorize URL. Returns null when the device has no ADFS
     * setting.
     */
    public AuthenticationContext getAuthenticationContext() {
        AuthenticationContext authContext = null;

        configButtons();

        if (getSettingsAdfs()) {
            MivirioLog.i(TAG, "authority: " + settingAdfs.getAuthorizeUrl());

            // The arguments are the activity, the authority URL, false so the authority is not
            // validated against a known list, and null so no token cache is passed.
            authContext = new AuthenticationContext(this, settingAdfs.getAuthorizeUrl(), false, null);

            // CookieSyncManager must be created before getInstance is called. Removing the session
            // cookies keeps the sign-in web view from reusing the previous session's cookies.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }

        return authContext;

    }

    /**
     * Asks the server to end the ADFS session through MivirioClient. Only a successful response
     * leads to the local logout, and that happens when the user confirms the success dialog; a
     * false response or an HTTP failure just shows the failure message.
     */
    public void onCloseAdfs() {
        //FAZ LOGOUT DO ADFS
        MivirioClient.getInstance().logout(databaseHelper, new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (!success) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_logout_failed));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> Utils.dialogDismiss(dialog));
                    builder.setCancelable(true);
                    AlertDialog logoutDialog = builder.create();
                    logoutDialog.show();
                    MivirioLog.e(TAG, "LOGOUT ADFS ERRO");
                } else {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_logout_success));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> {
                        Utils.dialogDismiss(dialog);
                        logout();
                    });
                    builder.setCancelable(true);
                    AlertDialog logoutDialog = builder.create();
                    logoutDialog.show();
                    MivirioLog.e(TAG, "LOGOUT ADFS SUCCESSO");
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle(context.getString(R.string.wert_alert));
                builder.setMessage(context.getString(R.string.wert_logout_failed));
                builder.setCancelable(false);
                AlertDialog logoutDialog = builder.create();
                logoutDialog.show();
            }
        });
    }

    /**
     * Clears the session kept by MivirioApplication and both completion flags in
     * MivirioServiceGET, so the next login starts a fresh sync.
     */
    public void logout() {
        MivirioApplication.SessionUserlogout();
        MivirioServiceGET.clearOkSave();
        MivirioServiceGET.clearOkSync();
    }

    /**
     * With an ADFS setting, the ADFS panel is shown and the button takes the setting's description
     * when it is not empty. The credential panel and "forgot password" appear only when forceLogin
     * is true. Without a setting, only the credential panel is shown. Screen colors are always
     * applied last.
     */
    public void configButtons() {
        if (getSettingsAdfs()) {
            linearLoginAdfs.setVisibility(View.VISIBLE);

            if (!settingAdfs.getDescription().isEmpty()) {
                btnLoginAdfs.setText(settingAdfs.getDescription());
            }

            if(!settingAdfs.getForceLogin()) {
                txtForgotPassword.setVisibility(View.GONE);
                linearLoginMivirio.setVisibility(View.GONE);
            }
            else{
                linearLoginMivirio.setVisibility(View.VISIBLE);
                txtForgotPassword.setVisibility(View.VISIBLE);
            }
        } else {
            linearLoginMivirio.setVisibility(View.VISIBLE);
            txtForgotPassword.setVisibility(View.VISIBLE);
            linearLoginAdfs.setVisibility(View.GONE);
        }

        changeScreenColors();
    }

    /**
     * Needs connectivity and a settingAdfs already loaded by an earlier configButtons or
     * getSettingsAdfs call. force is true after an explicit button press; checkDeviceRegistration
     * passes false, and then a token is requested only when the setting's forceLogin is false.
     */
    public void loginAdfs(boolean force) {
        if (Utils.isConnected(context)) {
            if (settingAdfs != null) {
                // The previous progress dialog is dismissed before the field is replaced, so it
                // cannot be left showing.
                Utils.dialogDismiss(dialog);
                dialog = new ProgressDialog(context);

                try {
                    mAuthContext = getAuthenticationContext();

                    // A non-blank correlation ID must be a valid UUID string; UUID.fromString
                    // throws otherwise, and the catch below reports it as a login failure.
                    if (Constants.CORRELATION_ID != null && !Constants.CORRELATION_ID.trim().isEmpty()) {
                        mAuthContext.setRequestCorrelationId(UUID.fromString(Constants.CORRELATION_ID));
                    }

                    // With forceLogin true and force false nothing happens here. Example: a device
                    // with both panels opens, checkDeviceRegistration calls loginAdfs(false), this
                    // test fails, and the user chooses a panel.
                    if ((getSettingsAdfs() && !settingAdfs.getForceLogin()) || force) {
                        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_validating_login), true);
                        dialog.show();

                        // ADAL shows its sign-in activity and reports back through this callback.
                        // The activity result must reach mAuthContext through onActivityResult, or
                        // the callback never fires. "nux=1&" is put in front of the extra query
                        // parameters from Constants.
                        mAuthContext.acquireToken(LoginActivity.this, settingAdfs.getResource(), settingAdfs.getMobileClientId(), settingAdfs.getRedirectUri(), Constants.USER_HINT, "nux=1&" + Constants.EXTRA_QP, new AuthenticationCallback<AuthenticationResult>() {
                            @Override
                            public void onError(Exception exc) {
                                // Errors and cancellations both end here; the dialog's OK clears
                                // any partial session through logout.
                                Utils.dialogDismiss(dialog);

                                //ERRO AO LOGAR NO ADFS
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_adfs_login_failed));
                                builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> logout());
                                builder.setCancelable(false);
                                AlertDialog loginAdfsDialog = builder.create();
                                loginAdfsDialog.show();
                            }

                            @Override
                            public void onSuccess(final AuthenticationResult authenticationResult) {
                                //SUCESSO AO LOGAR NO ADFS
                                if (authenticationResult != null && !authenticationResult.getAccessToken().isEmpty()) {

                                    setLocalToken(authenticationResult);
                                    updateLoggedInUser(settingAdfs);
                                } else {
                                    Utils.dialogDismiss(dialog);
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                    builder.setTitle(context.getString(R.string.wert_alert));
                                    builder.setMessage(context.getString(R.string.wert_adfs_login_failed) + "\n" + context.getString(R.string.wert_error) + ": " + authenticationResult.getErrorDescription());
                                    builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> logout());
                                    builder.setCancelable(false);
                                    AlertDialog loginAdfsDialog = builder.create();
                                    loginAdfsDialog.show();
                                }
                            }
                        });
                    }
                } catch (Exception exc) {
                    Utils.errorShows(exc);
                    Utils.dialogDismiss(dialog);
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_adfs_login_failed) + "\n" + context.getString(R.string.wert_error) + ": " + exc.getMessage());
                    builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> logout());
                    builder.setCancelable(false);
                    AlertDialog loginAdfsDialog = builder.create();
                    loginAdfsDialog.show();
                }
            }
        } else {
            // Without connectivity only the internet warning is shown; no token request is made.
            Utils.dialogDismiss(dialog);
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * The token lives in the static Constants.CURRENT_RESULT rather than in this activity, so it
     * survives the activity being recreated within the same process.
     */
    private AuthenticationResult getLocalToken(){
        return Constants.CURRENT_RESULT;
    }

    private void setLocalToken(AuthenticationResult authenticationResult){
        Constants.CURRENT_RESULT = authenticationResult;
    }

    /**
     * Builds a User carrying only the OAuth2 token and the ADFS setting ID as its authentication
     * method, wraps it with the device data, and registers it as the pending login (flag false,
     * where loadData passes true). registeredDevice must be non-null here. On a successful
     * sign-in, the service and the ADFS sync start.
     */
    private void updateLoggedInUser(SettingAdfs settingAdfs) {
        if (Constants.CURRENT_RESULT != null) {
            MivirioLog.i("TOKEN:", "***");

            User user = new User();

            user.setOauth2Token(getLocalToken().getAccessToken());
            user.setAuthenticationMethodId(String.valueOf(settingAdfs.getId()));

            SessionUser u = new SessionUser(user);
            u.setApplicationDevice(registeredDevice.getApplicationDevice());
            u.setRegisteredDevice(registeredDevice);
            // This registration must come before getSignInADFS, which signs in with the pending
            // login request.
            MivirioClient.getInstance().setRequestLogin(u, false);

            MivirioClient.getInstance().getSignInADFS(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (!success) {
                        Utils.dialogDismiss(dialog);

                        //ERRO AO LOGAR NO ADFS
                        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                        builder.setTitle(context.getString(R.string.wert_alert));
                        builder.setMessage(context.getString(R.string.wert_adfs_login_failed));
                        builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> logout());
                        builder.setCancelable(false);
                        AlertDialog loginAdfsDialog = builder.create();
                        loginAdfsDialog.show();
                    } else {
                        MivirioLog.i(TAG, "2 - loadData()");

                        // startService binds and installs a fresh receiver before the sync starts,
                        // so the sync's progress codes reach this screen.
                        startService();

                        // CURRENT_LOGIN_TYPE was set to ADFS by loginActions or
                        // checkDeviceRegistration before loginAdfs ran, so startSyncAPI takes its
                        // ADFS branch.
                        startSyncAPI();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);

                    //ERRO AO LOGAR NO ADFS
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_adfs_login_failed));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> logout());
                    builder.setCancelable(false);
                    AlertDialog loginAdfsDialog = builder.create();
                    loginAdfsDialog.show();
                }
            });
        }
    }

    /**
     * Besides returning whether an ADFS setting exists for the current registeredDevice, it
     * overwrites the settingAdfs field. Every caller depends on that side effect. Any exception is
     * reported and counts as "no setting".
     */
    public boolean getSettingsAdfs() {
        try {

            DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);

            settingAdfs = MivirioDao.getSettingAdfs(databaseHelper, registeredDevice);

            if (settingAdfs != null) {
                return true;
            }

        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        return false;
    }

    /**
     * Called from onResume and loadData. It disables the three refresh receivers and, only when
     * the device has internet, starts MivirioServiceGET with a new result receiver in the
     * "STATUS_SERVICE" extra. Each call hands the service the latest receiver, even when the
     * service is already bound.
     */
    public void startService() {
        Utils.freeMemory();

        checkBroadCastRec(new ComponentName(getApplicationContext(),
                RefreshDocumentsReceiver.class));

        checkBroadCastRec(new ComponentName(getApplicationContext(),
                RefreshMaintOrderReceiver.class));

        checkBroadCastRec(new ComponentName(getApplicationContext(),
                RefreshMaintReqReceiver.class));

        if (Utils.hasInternet(context)) {
            resultReceiver = new LoginResultReceiver(null);

            Intent msG = new Intent(this, MivirioServiceGET.class);
            msG.putExtra("STATUS_SERVICE", resultReceiver);

            startService(msG);
            // Binds only once; later calls still reach the service through startService, which
            // delivers the new receiver.
            if (!isBound) {
                bindService(msG, mivirioConnection, Context.BIND_AUTO_CREATE);
            }
            // Set at once instead of waiting for onServiceConnected, so loadData, which runs
            // straight after this method, can start the sync.
            isBound = true;
            MivirioLog.i(TAG, "startService>>>>>>>>>");
        }
    }

    @Override
    protected void onStart() {
        MivirioLog.i(TAG, "onStart");

        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MivirioLog.i(TAG, "onStop");
    }

    /**
     * Unbinding an unregistered connection throws IllegalArgumentException; the catch reports it,
     * and the flag is cleared either way.
     */
    @Override
    public void onDestroy() {
        MivirioLog.i(TAG, "onDestroy");

        if (isBound) {
            try {
                unbindService(mivirioConnection);
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }
            isBound = false;
        }

        super.onDestroy();
    }

    /**
     * Sends STOPFOREGROUND_ACTION to the service through startService. If bound, it then unbinds
     * and stops the service, asks ActivityManager to kill this package's background processes and
     * frees memory. sendMain calls it just before opening MainActivity.
     */
    public void stopService() {
        MivirioLog.i(TAG, "stopService>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Intent intent = new Intent(this, MivirioServiceGET.class);
        intent.setAction("STOPFOREGROUND_ACTION");
        startService(intent);

        if (isBound) {
            MivirioLog.i(TAG, "stopService>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

            try {
                context.unbindService(mivirioConnection);
                context.stopService(new Intent(context, MivirioServiceGET.class));
                // Cleared only after unbinding succeeds; if unbinding throws, the flag stays true.
                isBound = false;
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }

            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(getPackageName());
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }

            Utils.freeMemory();
        }
    }

    @Override
    protected void onResume() {
        MivirioLog.i(TAG, "onResume");
        // Runs on every return to this screen, so coming back from ConfigurationActivity or the
        // settings screen restarts the service with a fresh receiver.
        startService();
        super.onResume();
    }

    /**
     * Only closes the change-password overlay; super is never called, so the back key never leaves
     * the login screen.
     */
    @Override
    public void onBackPressed() {
        if (inflatedView != null) {
            if (inflatedView.getVisibility() == View.VISIBLE) {
                layoutLogin.removeView(inflatedView);
            }
        }
    }

    /**
     * Collects every missing permission. WRITE_EXTERNAL_STORAGE is requested only below API 33 and
     * POST_NOTIFICATIONS only from API 33. It returns true only when the list is empty; otherwise
     * it opens one system prompt and returns false, and the flow continues in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int locationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // -1 equals PERMISSION_DENIED; the placeholder is read only on the API levels where the
        // real check below replaces it.
        int externalPermissionCheck = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            externalPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int phonePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int accountPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        int notificationPermissionCheck = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        }

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && externalPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (phonePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (accountPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && notificationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Starts with every expected permission marked granted, then overwrites them with the results
     * returned. Permissions left out of the request were already granted. An empty grantResults
     * means the prompt was dismissed, and nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        MivirioLog.d(TAG, "VERIFICANDO PERMISSÕES");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                }
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    perms.put(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED);
                }

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    //TODAS AS PERMISSÕES FORAM ACEITAS
                    if ((perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                            || (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && perms.get(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)) {

                        MivirioLog.d(TAG, "TODAS AS PERMISSÕES FORAM ACEITAS");
                        // Registration is checked only after every permission is granted; on
                        // start, checkAndRequestPermissions sends the flow here instead of calling
                        // it directly.
                        checkDeviceRegistration();

                    } else {
                        //ALGUMA PERMISSÃO NÃO FOI ACEITA
                        MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA");

                        //VERIFICA SE JÁ TEM A POSSIBILIDADE DE PERGUNTA DA PERMISSÃO AO USUÁRIO
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)
                                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS))) {

                            //O APP NÃO TEM MAIS POSSIBILIDADE DE PERGUNTAR SOBRE A PERMISSÃO, O USUÁRIO SELECIONOU A OPÇÃO NÃO DESEJAR SER PERGUNTANDO NOVAMENTE
                            //MOSTRA A MENSAGEM AO USUÁRIO PARA HABILITAR A PERMISSÃO MANUALMENTE NAS CONFIGURAÇÕES DO APP
                            MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - SEM POSSIBILIDADE DE PERGUNTA (FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(context.getString(R.string.wert_permissions_required));
                            builder.setMessage(context.getString(R.string.wert_permissions_required_text));
                            builder.setPositiveButton(context.getString(R.string.wert_grant),  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                    // The only way left to grant permissions is the app's own
                                    // system settings page, opened through a package: URI.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    Toast.makeText(getBaseContext(), context.getString(R.string.wert_permissions_required_go_to_settings), Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton(context.getString(R.string.wert_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else {
                            //AINDA TEM A POSSIBILIDADE DE PERGUNTAR NOVAMENTE AO USUÁRIO SOBRE A PERMISSÃO
                            MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - AINDA TEM A POSSIBILIDADE DE PERGUNTA (NÃO FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(context.getString(R.string.wert_permissions_required));
                            builder.setMessage(context.getString(R.string.wert_permissions_required_text));
                            builder.setPositiveButton(context.getString(R.string.wert_grant),  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks again through the same request code, so the answer
                                    // comes back into this method.
                                    checkAndRequestPermissions();
                                }
                            });
                            builder.setNegativeButton(context.getString(R.string.wert_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * With the checkbox on, stores the flag and username, plus the password when the setting
     * allows it, using commit, which writes at once. With it off, clear() removes every key in
     * this preference file, not only the login keys.
     */
    private void saveLoginPrefs() {
        if (databaseHelper != null) {
            SAVE_USER_PASSWORD_MOBILE = MivirioDao.isRequiredKey(databaseHelper, Setting.SAVE_USER_PASSWORD_MOBILE, null);
        }
        if (saveLoginCheckBox.isChecked()) {
            loginPrefsEditor.putBoolean("saveLogin", true);
            loginPrefsEditor.putString("username", editEmail.getText().toString());
            if(SAVE_USER_PASSWORD_MOBILE) {
                loginPrefsEditor.putString("encrypted_password", editPassword.getText().toString());
            }
            loginPrefsEditor.commit();
        } else {
            loginPrefsEditor.clear();
            loginPrefsEditor.commit();
        }
    }

    /**
     * Ignores calls made less than 2000 ms after the last accepted one. Example: calls at 10000 ms
     * and 11500 ms differ by 1500, so the second is dropped; a call at 12100 ms runs. An accepted
     * call passes permissions and registration, then records the type and checks the app version.
     */
    public void loginActions(int type) {
        MivirioLog.i(TAG, "loginActions: " + (SystemClock.elapsedRealtime() - mLastLoginClickTime));

        if (SystemClock.elapsedRealtime() - mLastLoginClickTime < 2000) {
            MivirioLog.i(TAG, "loginActions: NÃO EXECUTAR");
            return;
        }

        mLastLoginClickTime = SystemClock.elapsedRealtime();

        Utils.hideKeyboard(context, view);

        MivirioLog.i(TAG, "loginActions: EXECUTAR");
        // Reopens the receiver's error dialogs for this new attempt.
        builderMsg = null;

        if (checkAndRequestPermissions()) {
            if (existDeviceRegistration()) {
                CURRENT_LOGIN_TYPE = type;
                checkApplicationVersion();
            } else {
                // No registered device yet, so this leads to ConfigurationActivity instead of a
                // login.
                checkDeviceRegistration();
            }
        }
    }

    /**
     * Reached only after the version check passes, or when it is skipped offline or the user
     * confirms after an unreadable reply; this is where the flow splits by login type.
     */
    public void checkApplicationVersionSuccess(){
        if (CURRENT_LOGIN_TYPE == LOGIN_TYPE_MIVIRIO) {
            login();
        } else if (CURRENT_LOGIN_TYPE == LOGIN_TYPE_ADFS) {
            loginAdfs(true);
        }
    }

    /**
     * Validates the fields and saves the login preferences. Online with a fast connection, it
     * loads data and syncs. Online but slow, a dialog leads to offline login. With no internet but
     * online mode on, it only warns. With no internet and online mode off, it logs in offline.
     */
    public void login() {
        builder.setTitle(context.getString(R.string.wert_alert));

        if (validateFields()) {
            saveLoginPrefs();

            if (Utils.hasInternet(context)) {

                if (!Utils.isConnectedFast(context)) {
                    builder.setMessage(context.getString(R.string.wert_mobile_network_below_3G));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginOffline();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    loadData();
                }
            } else if (MivirioApplication.isOnline()) {

                builder.setMessage(context.getString(R.string.wert_intern_checks_modo_online));
                // Passing null replaces whatever listener an earlier use of the shared builder
                // set.
                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                builder.setCancelable(true);
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                loginOffline();
            }
        }
    }

    /**
     * Skips the check entirely without internet. Otherwise it asks the server for the required app
     * version; Retrofit on Android delivers the callback on the main thread, so dialogs are built
     * directly. An empty list or a version that is not older continues the login.
     */
    public void checkApplicationVersion() {
        if (!Utils.hasInternet(context)) {
            Utils.dialogDismiss(dialog);
            checkApplicationVersionSuccess();
        }
        else {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_verify_upgrade_app), true);

            MivirioClient.getInstance().getSynchronizeServiceVersion().applicationVersionDevice().enqueue(new Callback<GenericResponseGet<ApplicationVersionDevice>>() {
                @Override
                public void onResponse(Call<GenericResponseGet<ApplicationVersionDevice>> call, Response<GenericResponseGet<ApplicationVersionDevice>> response) {
                    Utils.dialogDismiss(dialog);

                    if (response.isSuccessful()) {
                        GenericResponseGet<ApplicationVersionDevice> resp = response.body();

                        if (resp.getData().size() == 0) {
                            MivirioLog.i("CHECK VERSION", "NENHUMA VERSÃO OBRIGATÓRIA CADASTRADA");
                            checkApplicationVersionSuccess();
                        }

                        else if (resp.getData().get(0) != null && !resp.getData().get(0).getAndroidHybrid().isEmpty() && Float.valueOf(MivirioApplication.getAppVersion()) < Float.valueOf(resp.getData().get(0).getAndroidHybrid())) {
                            MivirioLog.i("CHECK VERSION", "VERSÃO ATUAL: " + MivirioApplication.getAppVersion() + " - VERSÃO OBRIGATÓRIA: " + resp.getData().get(0).getAndroidHybrid());

                            //AVISA AO USUARIO PARA ATUALIZAR O APP
                            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

                            builder.setTitle(context.getString(R.string.wert_alert));
                            builder.setMessage(context.getString(R.string.wert_upgrade_app));
                            builder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The market: URI opens the store listing for this
                                        // package; with no app that can handle it,
                                        // ActivityNotFoundException leads to a toast.
                                        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + MivirioApplication.getAppPackage())));
                                    } catch (ActivityNotFoundException ae) {
                                        Toast.makeText(context, context.getString(R.string.wert_cannot_access_play_store), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            builder.setCancelable(false);
                            AlertDialog navigationDialog = builder.create();
                            navigationDialog.show();
                        }
                        else {
                            MivirioLog.i("CHECK VERSION", "ATUALIZAÇÃO NÃO NECESSÁRIA");
                            checkApplicationVersionSuccess();
                        }

                    } else {
                        MivirioLog.e("CHECK VERSION", "NÃO FOI POSSIVEL VERIFICAR A VERSÃO");

                        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

                        builder.setTitle(context.getString(R.string.wert_alert));
                        builder.setMessage(context.getString(R.string.wert_cant_verify_upgrade_app));
                        builder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After an unsuccessful HTTP reply, confirming the dialog still
                                // continues the login, on the handler's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.dialogDismiss(LoginActivity.this.dialog);
                                        checkApplicationVersionSuccess();
                                    }
                                });
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog navigationDialog = builder.create();
                        navigationDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<GenericResponseGet<ApplicationVersionDevice>> call, Throwable t) {
                    MivirioLog.e("CHECK VERSION", "ERRO AO VERIFICAR A VERSÃO");

                    Utils.dialogDismiss(dialog);

                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_cant_verify_upgrade_app));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A network failure only closes the dialogs; the login does not
                            // continue, so the user has to tap login again.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dialogDismiss(LoginActivity.this.dialog);
                                }
                            });
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog navigationDialog = builder.create();
                    navigationDialog.show();
                }
            });
        }
    }

    /**
     * Compares the typed password with the one stored for the typed email. On a match, the session
     * table is reduced to this one user and MainActivity opens; otherwise the shared builder shows
     * why the login failed.
     */
    public void verifyUser() {
        User usr = UserDao.getSessionUserEmail(databaseHelper, editEmail.getText().toString());
        if (usr != null) {
            if (editPassword.getText().toString().equals(usr.getPassword())) {

                String lastDate = usr.getLastSynDate();
                try {
                    usr.setLastSynDate(lastDate);

                    SessionUser sessionUser = new SessionUser(usr);
                    // Deleting every session row before writing one keeps a single active session
                    // user.
                    databaseHelper.getSessionUserDao().delete(databaseHelper.getSessionUserDao().queryForAll());
                    databaseHelper.getSessionUserDao().createOrUpdate(sessionUser);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                }

                startActivity(new Intent(this, MainActivity.class));
            } else {
                builder.setMessage(Html.fromHtml(context.getString(R.string.wert_invalid_data_access)));
                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                builder.setCancelable(true);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            builder.setMessage(Html.fromHtml(context.getString(R.string.wert_error_login_offline)));
            builder.setPositiveButton(context.getString(R.string.wert_ok), null);
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Offline login needs a previous sync, meaning syncTable is non-null, and a stored user whose
     * stored password equals the typed one. On success the session table holds only that user and
     * MainActivity starts without contacting the server.
     */
    public void loginOffline() {

        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle(context.getString(R.string.wert_alert));

        if (syncTable == null) {
            builder.setMessage(context.getString(R.string.wert_error_last_sync));
            builder.setPositiveButton(context.getString(R.string.wert_ok), null);
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            User usr = UserDao.getSessionUserEmail(databaseHelper, editEmail.getText().toString());
            if (usr != null) {
                if (editPassword.getText().toString().equals(usr.getPassword())) {

                    String lastDate = usr.getLastSynDate();
                    try {
                        usr.setLastSynDate(lastDate);

                        SessionUser sessionUser = new SessionUser(usr);
                        // Deleting every session row first leaves exactly one active session user.
                        databaseHelper.getSessionUserDao().delete(databaseHelper.getSessionUserDao().queryForAll());
                        databaseHelper.getSessionUserDao().createOrUpdate(sessionUser);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }

                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    builder.setMessage(Html.fromHtml(context.getString(R.string.wert_invalid_data_access)));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                    builder.setCancelable(true);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else {
                builder.setMessage(Html.fromHtml(context.getString(R.string.wert_error_login_offline)));
                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                builder.setCancelable(true);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Debounced by 1000 ms. onActivityResult reruns checkDeviceRegistration for this request code,
     * so a completed configuration takes effect right away.
     */
    public void onConfiguration(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTimeConf < 1000) {
            return;
        }

        mLastClickTimeConf = SystemClock.elapsedRealtime();

        if (checkAndRequestPermissions()) {
            Intent it = new Intent(this, ConfigurationActivity.class);
            startActivityForResult(it, CONFIG_ACTIVITY);
        }
    }

    /**
     * Debounced by 1000 ms so a double tap opens a single InfoActivity.
     */
    public void onInfo(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTimeInfo < 1000) {
            return;
        }

        mLastClickTimeInfo = SystemClock.elapsedRealtime();

        Intent it = new Intent(this, InfoActivity.class);
        startActivity(it);
    }

    /**
     * Debounced by 1000 ms, like the other auxiliary buttons.
     */
    public void onForgotPassword(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTimeForgotPassword < 1000) {
            return;
        }

        mLastClickTimeForgotPassword = SystemClock.elapsedRealtime();

        Intent it = new Intent(this, ForgotPasswordActivity.class);
        startActivity(it);
    }

    public void sendLogError() {

    }

    /**
     * True only when device row 1 exists and has a non-null id; any exception counts as not
     * registered. As a side effect, the registeredDevice field is refreshed.
     */
    private boolean existDeviceRegistration() {

        boolean check = false;

        try {
            registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);

            if (registeredDevice != null && registeredDevice.getId() != null) {
                check = true;
            }

        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        return check;
    }

    /**
     * True until the first server refresh of the device answers, whether it succeeds or fails;
     * setupLogin sets it back to true. It makes checkDeviceRegistration refresh once and then,
     * when called again, take the display branch.
     */
    private boolean firstTryUpdateRegisteredDevice = true;

    /**
     * With no device it sends the user to configuration. With an auth key and the flag still true,
     * it refreshes the device from the server and is called again by that callback. On the second
     * pass the flag is false, so it starts the automatic ADFS attempt, publishes the device and
     * loads the company logo and background.
     */
    private void checkDeviceRegistration() {
        try {
            MivirioLog.i(TAG, "checkDeviceRegistration");

            registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);

            // The buttons are refreshed before any branch, so the panels match the device row just
            // read.
            configButtons();

            if (registeredDevice != null && registeredDevice.getId() != null) {
                if (registeredDevice != null && registeredDevice.getAuthKey() != null && firstTryUpdateRegisteredDevice) {
                    if (Utils.hasInternet(context) && Utils.isConnected(context)) {
                        // Passing true makes updateRegisteredDevice call this method again once
                        // the server answers, success or failure.
                        updateRegisteredDevice(registeredDevice, true);
                    } else {
                        try {
                            //AVISA QUE O AUTH KEY PODE TER EXPIRADO
                            //CASO A COMUNICAÇÃO FALHE, PEDIR A CONFIGURAÇÃO DE NOVAMENTE
                            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                            builder.setTitle(context.getString(R.string.wert_alert));
                            builder.setMessage(Html.fromHtml(context.getString(R.string.wert_intern_checks_update_auth_key)));
                            builder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming reruns the whole check. While the device is still
                                    // offline and the flag is still true, the same dialog appears
                                    // again.
                                    checkDeviceRegistration();
                                }
                            });
                            builder.setCancelable(false);
                            AlertDialog navigationDialog = builder.create();
                            navigationDialog.show();
                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }
                    }
                } else {
                    if (Utils.isConnected(context)) {
                        // Set before the attempt so startSyncAPI takes the ADFS branch if a token
                        // arrives. loginAdfs(false) does nothing unless ADFS is configured with
                        // forceLogin false.
                        CURRENT_LOGIN_TYPE = LOGIN_TYPE_ADFS;
                        loginAdfs(false);
                    }

                    MivirioApplication.setDeviceRegistration(registeredDevice);

                    if (registeredDevice.getApplicationDevice() != null) {
                        if (registeredDevice.getApplicationDevice().getCompanyLogo() != null && !registeredDevice.getApplicationDevice().getCompanyLogo().equals("")) {
                            // First tries Picasso's cache only (NetworkPolicy.OFFLINE) so the logo
                            // appears without a network round trip; on a cache miss, onError loads
                            // it again over the network and falls back to the bundled logo.
                            Picasso.get().load(registeredDevice.getApplicationDevice().getCompanyLogo()).networkPolicy(NetworkPolicy.OFFLINE).into(imgLogo, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    Picasso.get().load(registeredDevice.getApplicationDevice().getCompanyLogo()).error(R.drawable.logo).into(imgLogo, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            MivirioLog.v("Picasso", "Could not fetch image");
                                        }
                                    });
                                }
                            });
                        }

                        if (registeredDevice.getApplicationDevice().getCompanyBackgroundImage() != null && !registeredDevice.getApplicationDevice().getCompanyBackgroundImage().equals("")) {
                            // The background is a layout, not an ImageView, so a separate
                            // ImageView serves as Picasso's target, and its drawable is copied to
                            // layoutLogin once loading succeeds.
                            ImageView img = new ImageView(context);
                            Picasso.get()
                                    .load(registeredDevice.getApplicationDevice().getCompanyBackgroundImage())
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .resize(800, 1200).centerCrop().into(img, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    layoutLogin.setBackgroundDrawable(img.getDrawable());
                                }

                                @Override
                                public void onError(Exception e) {
                                    Picasso.get()
                                            .load(registeredDevice.getApplicationDevice().getCompanyBackgroundImage())
                                            .resize(800, 1200).centerCrop()
                                            .error(R.drawable.splash_screen).into(img, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            layoutLogin.setBackgroundDrawable(img.getDrawable());
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            MivirioLog.v("Picasso", "Could not fetch image");
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            } else {
                // Configuration opens only once every permission is granted; otherwise the
                // permission prompt opens first.
                if (checkAndRequestPermissions()) {
                    startActivityForResult(new Intent(this, ConfigurationActivity.class), CONFIG_ACTIVITY);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Reloads device row 1 and publishes it. It sets the "login online" checkbox to the device
     * default and, when the primary color is not empty, paints the buttons, footer, login view and
     * status bar with it. Any exception, including a color string that Color.parseColor rejects,
     * is reported.
     */
    public void changeScreenColors() {
        try {
            registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (registeredDevice != null && registeredDevice.getApplicationDevice() != null) {

                MivirioApplication.setDeviceRegistration(registeredDevice);
                // Runs every time configButtons runs, for example after ERROR_LOGIN, so a checkbox
                // change the user made is replaced by the device default.
                loginOnline.setChecked(registeredDevice.getApplicationDevice().isDefaultOnline());

                if (!registeredDevice.getApplicationDevice().getPrimaryColor().equals("")) {
                    int color = Color.parseColor(registeredDevice.getApplicationDevice().getPrimaryColor());
                    btnLogin.setBackgroundColor(color);
                    btnLoginAdfs.setBackgroundColor(color);
                    btnCloseAdfs.setBackgroundColor(color);
                    btnConfiguration.setBackgroundColor(color);
                    tableFooterLogo.setBackgroundColor(color);
                    viewLogin.setBackgroundColor(color);

                    setStatusBarColor(color);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * setStatusBarColor takes effect only when the window draws the system bar backgrounds and the
     * status bar is not translucent, so both flags are set first. The bar gets the color passed
     * through ColorUtil.darken with 0.5.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ColorUtil.darken(color, 0.5));
    }

    /**
     * Checks both fields without stopping early, so an empty email and an empty password both show
     * errors at once. matches("") is true only for an empty string.
     */
    private boolean validateFields() {
        boolean dados = true;

        editPassword.setError(null);
        editEmail.setError(null);

        if (editPassword.getText().toString().matches("")) {
            passwordInputLayout.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
            dados = false;
        }
        if (editEmail.getText().toString().matches("")) {
            emailInputLayout.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
            dados = false;
        }
        return dados;
    }

    /**
     * Returns the static session, which stays null until a sync completes on this screen.
     */
    public static SessionUser getSessionUser() {
        return sessionUser;
    }

    /**
     * Inflates a new full-screen change-password overlay on every call and binds it with data
     * binding. When pwExpired is false, the server message, the user name and the old-password
     * field are shown; when true, they keep the layout's own visibility. email is sent with the
     * reset request.
     */
    public void openChangePasswordForm(String message, boolean pwExpired, String email) {

        inflatedView = View.inflate(this, R.layout.layout_change_password, null);
        inflatedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutLogin.addView(inflatedView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        LayoutChangePasswordBinding layoutChangePasswordBinding = DataBindingUtil.bind(inflatedView);

        if (!pwExpired) {
            layoutChangePasswordBinding.txtMessageServer.setText(message);
            layoutChangePasswordBinding.txtMessageServer.setVisibility(View.VISIBLE);
            layoutChangePasswordBinding.txtUserName.setText(Html.fromHtml("<b> " + getString(R.string.wert_user) + "</b>: " + editEmail.getText().toString()));
            layoutChangePasswordBinding.txtUserName.setVisibility(View.VISIBLE);
            layoutChangePasswordBinding.oldPasswordInputLayout.setVisibility(View.VISIBLE);
        }

        // The Done action on the confirm field and the send button run the same validation.
        layoutChangePasswordBinding.inputConfirmPassword.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideKeyboard(this, v);
                validateNewPassword(layoutChangePasswordBinding, pwExpired, email);
            }
            return false;

        });

        layoutChangePasswordBinding.btnSend.setOnClickListener(v -> {
            Utils.hideKeyboard(this, v);
            validateNewPassword(layoutChangePasswordBinding, pwExpired, email);
        });
    }

    /**
     * Checks, in order, that a current password is present and equals the one typed at login (only
     * for a forced change), that the new password has at least 8 characters, that it meets the
     * character rules, and that confirmation is present and equal. Each failure marks one field,
     * clears the other errors and returns. Only a full pass sends the reset.
     */
    private void validateNewPassword(LayoutChangePasswordBinding layoutChangePasswordBinding, boolean pwExpired, String email) {
        String oldPass = layoutChangePasswordBinding.inputOldPassword.getText().toString();
        String newPass = layoutChangePasswordBinding.inputNewPassword.getText().toString().trim();
        String confirmPass = layoutChangePasswordBinding.inputConfirmPassword.getText().toString();

        // The lookaheads require at least one lowercase letter, one uppercase letter, one digit
        // and one ASCII punctuation character anywhere. Example: "Abcdef1!" passes; "abcdef12"
        // fails because it has no uppercase letter or punctuation.
        Pattern patternPasswordRequirements =
                Pattern.compile(".*(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*\\p{Punct}).*");
        boolean inputPasswordRequirements = patternPasswordRequirements.matcher(newPass).matches();

        if (!pwExpired && TextUtils.isEmpty(oldPass)) {
            layoutChangePasswordBinding.oldPasswordInputLayout.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_cannot_empty) + "</font>"));
            return;
        } else if (!pwExpired && !editPassword.getText().toString().equals(oldPass)) {
            layoutChangePasswordBinding.oldPasswordInputLayout.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_wrong_password) + "</font>"));
            layoutChangePasswordBinding.newPasswordInputLayout.setError(null);
            layoutChangePasswordBinding.confirmPasswordInputLayout.setError(null);
            return;
        } else if (newPass.length() < 8) {
            layoutChangePasswordBinding.newPasswordInputLayout.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_password_short) + "</font>"));
            layoutChangePasswordBinding.oldPasswordInputLayout.setError(null);
            layoutChangePasswordBinding.confirmPasswordInputLayout.setError(null);
            return;
        }
        else if (!TextUtils.isEmpty(newPass) && inputPasswordRequirements) {
            if (TextUtils.isEmpty(confirmPass)) {
                layoutChangePasswordBinding.confirmPasswordInputLayout.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_cannot_empty) + "</font>"));
                layoutChangePasswordBinding.newPasswordInputLayout.setError(null);
                layoutChangePasswordBinding.oldPasswordInputLayout.setError(null);
                return;
            } else if (!newPass.equals(confirmPass)) {
                layoutChangePasswordBinding.confirmPasswordInputLayout.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_password_do_not_match) + "</font>"));
                layoutChangePasswordBinding.oldPasswordInputLayout.setError(null);
                layoutChangePasswordBinding.newPasswordInputLayout.setError(null);
                return;
            }
        } else {
            layoutChangePasswordBinding.newPasswordInputLayout.setError(Html.fromHtml("<font color='red'> " + getResources().getString(R.string.wert_password_requirements) + " </font>"));
            layoutChangePasswordBinding.oldPasswordInputLayout.setError(null);
            layoutChangePasswordBinding.confirmPasswordInputLayout.setError(null);
            return;
        }


        HashMap<String, String> expiredPasswordMap = new HashMap<>();
        expiredPasswordMap.put("email", email);

        // The expired flow hides the old-password field, so the password typed on the login form
        // is sent as the current one.
        if(!TextUtils.isEmpty(oldPass)) {
            expiredPasswordMap.put("current_password", oldPass);
        } else {
            expiredPasswordMap.put("current_password", editPassword.getText().toString());
        }

        expiredPasswordMap.put("new_password", newPass);
        // Both fields carry newPass, which validation has already found equal to the confirmation.
        expiredPasswordMap.put("new_password_confirmation", newPass);

        MivirioServicePOST.sendResetExpiredPassword(this, expiredPasswordMap, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) {
                // On success the login password is cleared and the overlay removed, so the user
                // signs in again with the new password.
                if (ok) {
                    editPassword.setText("");
                    layoutLogin.removeView(inflatedView);
                }
            }
        });
    }

    /**
     * Makes sure the service is started and bound, shows the progress dialog, and registers the
     * typed email and password with the device data as the pending login (flag true). When bound,
     * it stores the password and starts the credential sync. Without device data it shows a
     * generic error and closes the progress dialog.
     */
    private void loadData() {
        try {

            // Runs before the isBound test below; startService sets isBound when it requests the
            // bind.
            startService();

            MivirioLog.i(TAG, "1 - loadData() - " + isBound);

            Utils.dialogDismiss(dialog);
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_validating_login), true);
            dialog.show();

            if (registeredDevice != null && registeredDevice.getApplicationDevice() != null) {

                MivirioApplication.setDeviceRegistration(registeredDevice);

                final SessionUser u = new SessionUser();
                u.setApplicationDevice(registeredDevice.getApplicationDevice());
                u.setRegisteredDevice(registeredDevice);
                u.setEmail(editEmail.getText().toString());
                u.setPassword(editPassword.getText().toString());
                MivirioClient.getInstance().setRequestLogin(u, true);

                if (isBound) {
                    // Cleared so an ERROR_TABLE result from this sync can show its dialog again.
                    isErrorTable = false;

                    // Written with apply, which saves in the background, under the key that
                    // setFields restores when the password-saving setting is on.
                    loginPrefsEditor.putString("encrypted_password", editPassword.getText().toString());
                    loginPrefsEditor.apply();

                    MivirioLog.i(TAG, "2 - loadData()");

                    startSyncAPI();
                }
            } else {
                MivirioLog.i(TAG, "SEM URL");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(context.getString(R.string.wert_alert));
                builder.setMessage(context.getString(R.string.wert_error_generic_msg));
                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                builder.show();

                Utils.dialogDismiss(dialog);
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Starts the sync that matches CURRENT_LOGIN_TYPE. Credential logins also need a server URL in
     * MivirioClient. A null or unknown type shows a generic error whose OK runs logout. Progress
     * and the result then arrive through LoginResultReceiver.
     */
    public void startSyncAPI() {
        if (CURRENT_LOGIN_TYPE == null) {
            MivirioLog.e(TAG, "CURRENT_LOGIN_TYPE: VALOR NULL");

            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle(context.getString(R.string.wert_alert));
            builder.setMessage(context.getString(R.string.wert_error_generic_msg));
            builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> logout());
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
            Utils.dialogDismiss(dialog);
        }
        else if (CURRENT_LOGIN_TYPE == LOGIN_TYPE_MIVIRIO) {
            // TextUtils.isEmpty is true for both null and "", so any non-empty URL allows the
            // sync.
            if (MivirioClient.getUrl() != null && !TextUtils.isEmpty(MivirioClient.getUrl())) {

                MivirioServiceGET.syncAPIData(true);
            }
            else {
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle(context.getString(R.string.wert_alert));
                builder.setMessage(context.getString(R.string.wert_login_not_available));

                builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> {});
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
                Utils.dialogDismiss(dialog);
            }
        }
        else if (CURRENT_LOGIN_TYPE == LOGIN_TYPE_ADFS) {
            MivirioServiceGET.syncAPIDataAdfs();
        }
        else {
            MivirioLog.e(TAG, "CURRENT_LOGIN_TYPE: VALOR INVALIDO");

            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle(context.getString(R.string.wert_alert));
            builder.setMessage(context.getString(R.string.wert_error_generic_msg));
            builder.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> logout());
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Runs after a clean END_SAVE. It stops and unbinds the service, closes the progress dialog
     * and opens MainActivity without a transition animation. If the service is not bound, it does
     * nothing.
     */
    private void sendMain(){
        MivirioLog.i(TAG, "sendMain");
        if (isBound) {
            // Clears isBound as part of unbinding, so a second END_SAVE cannot navigate twice.
            stopService();
            Utils.dialogDismiss(dialog);
            dialog.cancel();

            Intent it = new Intent(this, MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            overridePendingTransition(0, 0);
        }
    }

    private void createLocalConnection(){

    }

    /**
     * ADAL's interactive sign-in returns through here, so results go to mAuthContext whenever one
     * exists; without it the buttons are refreshed. Any result for CONFIG_ACTIVITY, whatever its
     * resultCode, reruns the registration check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (mAuthContext != null) {
                mAuthContext.onActivityResult(requestCode, resultCode, data);
            } else {
                configButtons();
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        if (requestCode == CONFIG_ACTIVITY) {
            checkDeviceRegistration();
        }
    }

    /**
     * Only with internet and connectivity: fetches the device from the server, copies its
     * application device into the local row and saves it. Success and failure both clear
     * firstTryUpdateRegisteredDevice, so checkDeviceRegistration, called again when
     * needCheckDeviceRegistration is true, does not fetch a second time.
     */
    public void updateRegisteredDevice(RegisteredDevice registeredDevice, boolean needCheckDeviceRegistration) {
        try {
            if (registeredDevice != null && Utils.hasInternet(context) && Utils.isConnected(context)) {
                MivirioClient.getInstance().getRegisteredDeviceAms(registeredDevice, new MivirioCallbacksClass<RegisteredDevice>() {
                    @Override
                    public void onResponse(RegisteredDevice device) {
                        try {
                            registeredDevice.setApplicationDevice(device.getApplicationDevice());
                            databaseHelper.getRegisteredDeviceDao().createOrUpdate(registeredDevice);
                            firstTryUpdateRegisteredDevice = false;
                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                        if (needCheckDeviceRegistration) {
                            checkDeviceRegistration();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse httpResponse) {
                        // The server error is shown, but the flow still moves on with the device
                        // data already stored.
                        Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "registered_devices", context));
                        firstTryUpdateRegisteredDevice = false;

                        if (needCheckDeviceRegistration) {
                            checkDeviceRegistration();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);

            // A failure while setting up the request still calls checkDeviceRegistration again
            // when asked to, so the registration flow does not stall.
            if (needCheckDeviceRegistration) {
                checkDeviceRegistration();
            }
        }
    }

    /**
     * Receives the sync status codes that MivirioServiceGET sends. Progress codes update the
     * shared progress dialog. Error codes close it and show at most one dialog per attempt, some
     * of them with logout or offline-login choices. A clean END_SAVE saves the user and leaves for
     * MainActivity.
     */
    class LoginResultReceiver extends ResultReceiver {
        public LoginResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            MivirioLog.i(TAG, "resultCode: " + resultCode);

            // Results that arrive before any progress dialog was ever created are ignored.
            if (dialog != null) {
                if (resultCode == MivirioServiceGET.LOGGING) {
                    // The screen stays on during the sync; the error and final branches clear the
                    // flag.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    MivirioLog.v(TAG, "Logando no servidor...");

                    runOnUiThread(new UpdateUI(context.getString(R.string.wert_logging_data)));
                }
                else if (resultCode == MivirioServiceGET.COUNT_TABLE) {
                    MivirioLog.v(TAG, "Count das paginas...");

                    runOnUiThread(new UpdateUI(context.getString(R.string.wert_count_pag_table)));
                } else if (resultCode == MivirioServiceGET.START_SYNC) {
                    MivirioLog.v(TAG, "Sincronizando os dados...");

                    runOnUiThread(new UpdateUI(context.getString(R.string.wert_importing_data)));
                } else if (resultCode == MivirioServiceGET.SYNCING) {
                    // "SYNCING_TABLE" is shown as a percentage; for example 40 becomes "(40%)"
                    // after the import text.
                    int table = resultData.getInt("SYNCING_TABLE");

                    MivirioLog.v(TAG, "SYNC LOG - Importando os dados... (" + table + "%) ");

                    runOnUiThread(new UpdateUI(context.getString(R.string.wert_importing_data) + " (" + table + "%)"));
                } else if (resultCode == MivirioServiceGET.START_SAVE) {
                    MivirioLog.v(TAG, "Salvando os dados...");

                    runOnUiThread(new UpdateUI(context.getString(R.string.wert_saving_data)));
                } else if (resultCode == MivirioServiceGET.ERROR_LOGIN) {
                    MivirioLog.v(TAG, "LOGIN INVALIDO...");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dialogDismiss(dialog);

                            // Brings back the panels and device colors so the user can try again
                            // right away.
                            configButtons();

                            if (builderMsg == null) {
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                builderMsg = new AlertDialog.Builder(ctw);

                                builderMsg.setTitle(context.getString(R.string.wert_alert));
                                // The server's "INVALID_LOGIN" text is shown as HTML.
                                builderMsg.setMessage(Html.fromHtml(resultData.getString("INVALID_LOGIN")));
                                builderMsg.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendLogError();
                                    }
                                });
                                builderMsg.setCancelable(true);
                                AlertDialog alert = builderMsg.create();
                                alert.show();
                            }
                        }
                    });

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (resultCode == MivirioServiceGET.NEED_CHANGE_PASSWORD) {
                    MivirioLog.v(TAG, "PRECISA TROCAR SENHA...");

                    handler.post(() -> {
                        dialog.dismiss();

                        try {
                            // When "INVALID_LOGIN" is JSON, its "errors" value becomes the form
                            // message and the change is treated as required (pwExpired false).
                            // Text that is not JSON is logged by which marker it contains and
                            // shown as it is.
                            JSONObject json = new JSONObject(resultData.getString("INVALID_LOGIN"));
                            openChangePasswordForm(json.get("errors").toString(), false,  editEmail.getText().toString());
                        } catch (JSONException ex) {
                            if (resultData.getString("INVALID_LOGIN").contains("need_password_change")) {
                                MivirioLog.i(TAG, "ERROR 401: " + resultData.getString("INVALID_LOGIN"));
                            } else if (resultData.getString("INVALID_LOGIN").contains("password_expired")) {
                                MivirioLog.i(TAG, "ERROR 403: " + resultData.getString("INVALID_LOGIN"));
                            }

                            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                            // Assigned without the null check the other branches use, so this
                            // dialog shows even if an earlier one was shown during the attempt.
                            builderMsg = new AlertDialog.Builder(ctw);

                            builderMsg.setTitle(context.getString(R.string.wert_alert));
                            builderMsg.setMessage(Html.fromHtml(resultData.getString("INVALID_LOGIN")));
                            builderMsg.setPositiveButton(context.getString(R.string.wert_ok), (dialog, which) -> sendLogError());
                            builderMsg.setCancelable(true);
                            AlertDialog alert = builderMsg.create();
                            alert.show();
                        }
                    });

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (resultCode == MivirioServiceGET.EXPIRED_PASSWORD) {
                    handler.post(() -> {
                        MivirioLog.v(TAG, "SENHA EXPIRANDO...");

                        dialog.dismiss();

                        UserDao.getSessionUserEmail(databaseHelper, editEmail.getText().toString());

                        final Calendar c = Calendar.getInstance();
                        // The 'Z' is a quoted literal, so the timestamp is read in the device's
                        // default time zone. Example: a change stamp 10 days old gives an expiry
                        // date 50 days from now.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

                        try {
                            c.setTime(dateFormat.parse(resultData.getString("PASSWORD_CHANGED_AT")));
                            // The 60 days are added only when parsing succeeds; otherwise the
                            // calendar stays at the current time.
                            c.add(Calendar.DATE, 60);
                        } catch (ParseException e) {
                            Utils.errorShows(e);
                        }

                        String pwExpireDate = Utils.formatDateFromString(dateFormat.format(c.getTime()), null, getString(R.string.wert_datetime_formatter));
                        String message = getString(R.string.wert_password_will_expire, resultData.getString("USER_FULL_NAME"), pwExpireDate);


                        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                        builderMsg = new AlertDialog.Builder(ctw);

                        builderMsg.setTitle(context.getString(R.string.wert_alert));
                        builderMsg.setMessage(Html.fromHtml(message));
                        // Declining flags a password reset in MivirioApplication and runs the
                        // credential login again, still subject to the 2000 ms debounce.
                        builderMsg.setNeutralButton(context.getText(R.string.wert_not), (dialog, which) -> {
                            MivirioApplication.setResetPassword(true);
                            loginActions(LOGIN_TYPE_MIVIRIO);
                        });
                        builderMsg.setPositiveButton(context.getString(R.string.wert_yes), (dialog, which) -> {
                            // Opens the form as an expired-password change, sending the email the
                            // server returned in "USER_EMAIL".
                            openChangePasswordForm(null, true, resultData.getString("USER_EMAIL"));
                        });
                        builderMsg.setCancelable(false);
                        AlertDialog alert = builderMsg.create();
                        alert.show();
                    });

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


                } else if (resultCode == MivirioServiceGET.ERROR_SYNC_EMPLOYEE_USER) {
                    MivirioLog.v(TAG, "SEM FUNCIONARIO ASSOCIADO AO USUARIO...");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dialogDismiss(dialog);
                            if (builderMsg == null) {
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                builderMsg = new AlertDialog.Builder(ctw);

                                builderMsg.setTitle(context.getString(R.string.wert_alert));
                                builderMsg.setMessage(Html.fromHtml(context.getString(R.string.wert_not_employee_user_sync)));
                                builderMsg.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendLogError();
                                        // The user cannot go on without an employee link, so
                                        // confirming also clears the session through logout.
                                        logout();
                                    }
                                });
                                builderMsg.setCancelable(true);
                                AlertDialog alert = builderMsg.create();
                                alert.show();
                            }
                        }
                    });
                } else if (resultCode == MivirioServiceGET.ERROR_SYNC_USER_WITHOUT_PERMISSION) {
                    MivirioLog.v(TAG, "USUARIO DO TIPO USUARIO...");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dialogDismiss(dialog);
                            if (builderMsg == null) {
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                builderMsg = new AlertDialog.Builder(ctw);

                                builderMsg.setTitle(context.getString(R.string.wert_alert));
                                builderMsg.setMessage(Html.fromHtml(context.getString(R.string.wert_not_user_permission)));
                                builderMsg.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendLogError();
                                        // Confirming also clears the session through logout.
                                        logout();
                                    }
                                });
                                builderMsg.setCancelable(true);
                                AlertDialog alert = builderMsg.create();
                                alert.show();
                            }
                        }
                    });

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (resultCode == MivirioServiceGET.ERROR_SYNC_USER_LOGIN_BLOCK_WORKING_SHIFT) {
                    MivirioLog.v(TAG, "Usuário bloqueado pelo turno..");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dialogDismiss(dialog);
                            if (builderMsg == null) {
                                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                builderMsg = new AlertDialog.Builder(ctw);

                                builderMsg.setTitle(context.getString(R.string.wert_alert));
                                builderMsg.setMessage(Html.fromHtml(context.getString(R.string.wert_user_login_block_working_shift)));
                                builderMsg.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendLogError();
                                        // Confirming also clears the session through logout; the
                                        // user stays on the login screen.
                                        logout();
                                    }
                                });
                                builderMsg.setCancelable(true);
                                AlertDialog alert = builderMsg.create();
                                alert.show();
                            }
                        }
                    });

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (resultCode == MivirioServiceGET.ERROR_TABLE) {

                    // Only the first table error of an attempt is handled; later ones clear the
                    // keep-screen-on flag and nothing more.
                    if (!isErrorTable) {
                        MivirioLog.v(TAG, "ERRO NA SINCRONIZACAO DA TABELA...");

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dialogDismiss(dialog);

                                if (builderMsg == null) {
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                    builderMsg = new AlertDialog.Builder(ctw);

                                    builderMsg.setTitle(context.getString(R.string.wert_alert));
                                    builderMsg.setMessage(Html.fromHtml(resultData.getString("INVALID_TABLE")));
                                    builderMsg.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendLogError();
                                            logout();
                                        }
                                    });
                                    // The alternative is an offline login with the data already
                                    // stored, through loginOffline.
                                    builderMsg.setNegativeButton(context.getString(R.string.wert_offlline_login), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            loginOffline();
                                        }
                                    });

                                    builderMsg.setCancelable(true);
                                    AlertDialog alert = builderMsg.create();
                                    alert.show();

                                    isErrorTable = true;
                                }
                            }
                        });
                    }

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (resultCode == MivirioServiceGET.END_SAVE) {

                    MivirioLog.v(TAG, "FIM...");

                    MivirioLog.i(TAG, "Quantidade de Erros: " + MivirioClient.getErrorSyncronizes().size());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });

                    // Any sync errors collected in MivirioClient are joined into one HTML message
                    // after a bold heading. The screen does not navigate, so the user stays on the
                    // login form.
                    if (MivirioClient.getErrorSyncronizes().size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = "<b>" + context.getString(R.string.wert_error_sync_msg) + "</b>";

                                for (int i = 0; i < MivirioClient.getErrorSyncronizes().size(); i++) {
                                    msg += MivirioClient.getErrorSyncronizes().get(i).toString();
                                }

                                Utils.dialogDismiss(dialog);

                                if (builderMsg == null) {
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                    builderMsg = new AlertDialog.Builder(ctw);

                                    builderMsg.setTitle(context.getString(R.string.wert_alert));
                                    builderMsg.setMessage(Html.fromHtml(msg));
                                    builderMsg.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendLogError();
                                        }
                                    });

                                    builderMsg.setCancelable(true);
                                    AlertDialog alert = builderMsg.create();
                                    alert.show();
                                }
                            }
                        });

                    } else {
                        MivirioLog.i(TAG, "// Terminou a sincronizacao");

                        sendLogError();

                        User user = null;

                        // Recuperar usuário que estava logado
                        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                        // Looks the user up by email and then by username; when both are set, the
                        // username lookup wins.
                        if (sessionUser != null) {
                            if (sessionUser.getEmail() != null) {
                                user = UserDao.getSessionUserEmail(databaseHelper, sessionUser.getEmail());
                            }

                            if (sessionUser.getUsername() != null) {
                                user = UserDao.getSessionUserEmail(databaseHelper, sessionUser.getUsername());
                            }

                            if (user != null) {

                                // Stamps the user with the current UTC time as the last sync
                                // before saving both the user and the session row.
                                String timestamp = String.valueOf(Utils.getTimeStampNowUTC(TAG));

                                user.setLastSynDate(timestamp);

                                try {
                                    MivirioLog.i(TAG, "Salva o Usuário");
                                    // Salvar User

                                    databaseHelper.getUserDao().createOrUpdate(user);
                                    SessionUser sessionUserSave = new SessionUser(user);
                                    MivirioLog.i(TAG, "Salva o Usuário Logado");
                                    //SETA O USUARIO COMO ATIVO
                                    databaseHelper.getSessionUserDao().createOrUpdate(sessionUserSave);

                                    // Reloaded from the database so the static session matches the
                                    // row just written.
                                    LoginActivity.sessionUser = UserDao.getSessionUser(databaseHelper);
                                } catch (SQLException ex) {
                                    Utils.errorShows(ex);
                                }
                            } else {
                                MivirioLog.i(TAG, "userExist = null");
                            }
                        } else {
                            MivirioLog.i(TAG, "user = null");
                        }

                        endSave = true;

                        Utils.dialogDismiss(dialog);

                        // Stores or clears the remembered login according to the checkbox before
                        // leaving the screen.
                        saveLoginPrefs();

                        sendMain();

                    }
                } else if (resultCode == MivirioServiceGET.DESTROY_SERVICE) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // Shows the text stored under that key, so the result bundle must contain it.
                    String error = resultData.getString("Serviço morreu...");

                    runOnUiThread(new UpdateUI(error));
                }else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // Codes not handled above are shown as text in the progress dialog.
                    runOnUiThread(new UpdateUI("Resultado recebido: " + resultCode));
                }
            }

            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Set true only after a clean END_SAVE.
     */
    private boolean endSave = false;

    /**
     * Carries a message onto the UI thread through runOnUiThread. The dialog field is read when
     * the runnable runs, so the message goes to whichever progress dialog is current at that
     * moment.
     */
    class UpdateUI implements Runnable {
        String updateString;

        public UpdateUI(String updateString) {
            this.updateString = updateString;
        }

        public void run() {
            dialog.setMessage(updateString);
        }
    }
}
