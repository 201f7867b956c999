/*
 * Decides at launch whether to go straight to the main screen or to show a timed splash that leads
 * to login. onCreate first drops a duplicate launcher start. It then reads the session user, the
 * registered device with id 1 and the ADFS settings. With a device and a user but no ADFS
 * settings, it opens MainActivity unless the device is offline without a usable sync state. Every
 * other case runs sequenceSplash, which colors the status bar, shows the version and opens
 * LoginActivity three seconds later from a background thread. onPause finishes the activity, so it
 * never stays on the back stack.
 */
package com.mivirio.wert.controllers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.SessionService;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.adfs.SettingAdfs;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.ColorUtil;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;

public class SplashScreen extends Activity {
    private TextView txtVersionNumber;


    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        // The version view is looked up here and again in sequenceSplash; both lookups return the
        // same TextView.
        fieldsForm();

        // When this activity is not the task's root and the launcher started it with a MAIN
        // intent, the app already has a running task. Finishing here returns the user to that task
        // instead of restarting the launch flow.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        Utils.startBugsnag(SplashScreen.this);
        Utils.startFirebase(SplashScreen.this);
        Utils.setUtilsContext(this);
        //Get user logged, if exists
        SessionUser sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(SplashScreen.this));

        // Stays null if the query throws, which sends the flow to the splash branch below.
        RegisteredDevice registeredDevice = null;
        try {
            registeredDevice = (RegisteredDevice) DatabaseHelper.getHelper(SplashScreen.this)
                    .getRegisteredDeviceDao().queryForId(1);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        SettingAdfs settingAdfs = MivirioDao.getSettingAdfs(DatabaseHelper.getHelper(this), registeredDevice);

        // The main screen is possible only with a stored device and a logged-in user, and only
        // when no ADFS settings exist; any other combination shows the splash.
        if (registeredDevice != null && sessionUser != null && settingAdfs == null) {
            SyncTable lastSyncTable = MivirioDao.getLastSyncTable(DatabaseHelper.getHelper((this)));
            SyncTable firstEverSyncTable = MivirioDao.getSyncTable((DatabaseHelper.getHelper((this))));

            // Together the three offline branches show the splash when the device is offline and
            // either no first sync table exists or the last sync table exists and is not synced.
            // For example, offline with a first sync table and a synced last table falls through
            // to MainActivity, as does any online launch.
            if (!MivirioApplication.isOnline() && firstEverSyncTable == null && lastSyncTable != null && lastSyncTable.isSync() == false) {
                sequenceSplash();
            } else if (!MivirioApplication.isOnline() && firstEverSyncTable == null) {
                sequenceSplash();
            } else if (!MivirioApplication.isOnline() && firstEverSyncTable != null && lastSyncTable != null && lastSyncTable.isSync() == false) {
                sequenceSplash();
            } else {
                // The session service is stopped before MainActivity opens. This activity then
                // goes away through onPause once MainActivity covers it.
                Intent i = new Intent(this, SessionService.class);
                stopService(i);
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            sequenceSplash();
        }
    }

    /**
     * Applies the status bar color and version label, then schedules the login screen on a
     * separate thread so the three-second wait does not block the UI thread.
     */
    private void sequenceSplash() {
        fieldsForm();
        checkDeviceRegistration();

        try {
            String versionName = MivirioApplication.getAppVersion();
            txtVersionNumber.setText(versionName);

            // Release builds show the bare version name, while debuggable builds replace it with a
            // "v " prefix and the version code, e.g. "v 2.0 (15)".
            if (MivirioApplication.isDebuggable()) {
                long versionCode = MivirioApplication.getAppVersionCode();
                txtVersionNumber.setText("v " + versionName + " (" + versionCode + ")");
            }
        } catch (Exception e) {
            // On any failure while reading version data, the label is cleared and the error
            // reported; the login timer below still starts.
            txtVersionNumber.setText("");
            Utils.errorShows(e);
        }

        // The wait runs off the UI thread; the finally block opens the login screen even if the
        // sleep is interrupted, unless the splash has finished meanwhile (onPause finishes it when
        // the user leaves).
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for 3000 milliseconds
                    sleep(3 * 1000);
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    if (!isFinishing()) {
                        Intent loginIntent = new Intent(SplashScreen.this, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                }
            }

        };

        // start thread
        background.start();
    }

    /**
     * Only the status bar is styled here. A null or empty primary color is skipped, and a color
     * string that Color.parseColor rejects is caught by the inner handler and reported.
     */
    private void checkDeviceRegistration() {
        try {
            RegisteredDevice registeredDevice;
            registeredDevice = (RegisteredDevice) DatabaseHelper.getHelper(SplashScreen.this)
                    .getRegisteredDeviceDao().queryForId(1);

            if (registeredDevice != null && registeredDevice.getApplicationDevice() != null) {
                if (registeredDevice.getApplicationDevice().getPrimaryColor() != null && !registeredDevice.getApplicationDevice().getPrimaryColor().equals("")) {
                    try {
                        int applicationColor = Color.parseColor(registeredDevice.getApplicationDevice().getPrimaryColor());
                        Window window = SplashScreen.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.setStatusBarColor(ColorUtil.darken(applicationColor, 0.5));
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Finishing on every pause removes the splash once another activity or app covers it, so Back
     * from the next screen never returns here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }


    private void fieldsForm() {
        txtVersionNumber = (TextView) findViewById(R.id.txt_version_number);
    }

}
