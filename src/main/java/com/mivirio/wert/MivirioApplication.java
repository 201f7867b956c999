/*
 * Holds process-wide state in static fields filled in onCreate: the app context, database helper,
 * package name and version, debuggable flag and stored device registration (row id 1). Other code
 * reads this through static getters. isOnline and isUpgraded return false whenever the
 * registration or its id is missing. SessionUserlogout clears stored session users and
 * MivirioClient's tokens. Picasso's shared instance is replaced with one using an OkHttp-backed
 * downloader, and the Matomo tracker is built lazily.
 */
package com.mivirio.wert;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public class MivirioApplication extends Application {

    public static final String TAG = "MivirioApplication";

    private static Context appContext;
    private static DatabaseHelper databaseHelper;
    private static RegisteredDevice deviceRegistration;
    private static String appPackage;
    private static String appVersion;
    /**
     * Stays -1 if the package lookup fails.
     */
    private static long appVersionCode = -1;
    private static boolean debuggable;
    private static boolean resetPassword;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that getContext works for code run during the rest of startup.
        appContext = this;

        databaseHelper = DatabaseHelper.getHelper(this);

        // debuggable state taken from the application info flags
        debuggable = (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appPackage = pinfo.packageName;
            appVersion = pinfo.versionName;
            //noinspection deprecation
            appVersionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.errorShows(e);
        }

        Picasso.Builder builder = new Picasso.Builder(this);
        // Integer.MAX_VALUE sets the disk-cache ceiling to about 2 GB.
        builder.downloader(new OkHttp3Downloader(this, Integer.MAX_VALUE));
        Picasso built = builder.build();
        built.setIndicatorsEnabled(false);
        // Must run before any Picasso.get() call, because Picasso refuses a singleton once one
        // exists.
        Picasso.setSingletonInstance(built);

        try {
            // A failed query is reported and leaves the registration null, and
            // getDeviceRegistration retries later.
            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        MivirioLog.i(TAG, "app onCreate ");
    }

    public static void SessionUserlogout() {
        MivirioLog.i(TAG, "SessionUserlogout>>>>>>>>>>>");
        try {
            // Deletes every stored session user. The tokens are cleared only if the delete
            // succeeds, because an SQLException skips them.
            databaseHelper.getSessionUserDao().delete(databaseHelper.getSessionUserDao().queryForAll());
            MivirioClient.token = null;
            MivirioClient.authorizationToken = null;
            MivirioClient.tokenExpiresAt = null;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    public static boolean isOnline() {
        // The Boolean is unboxed only after its null check.
        return deviceRegistration != null
                && deviceRegistration.getId() != null
                && deviceRegistration.getLoginOnline() != null
                && deviceRegistration.getLoginOnline();
    }

    public static void setDeviceRegistration(RegisteredDevice deviceRegistration) {
        MivirioApplication.deviceRegistration = deviceRegistration;
    }

    public static RegisteredDevice getDeviceRegistration() {
        // A missing or unreadable row keeps this null, so each later call queries again.
        if (deviceRegistration == null) {
            try {
                setDeviceRegistration(DatabaseHelper.getHelper(getContext()).getRegisteredDeviceDao().queryForId(1));
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }
        }
        return deviceRegistration;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static long getAppVersionCode() {
        return appVersionCode;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppPackage() {
        return appPackage;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isResetPassword() {
        return resetPassword;
    }

    public static void setResetPassword(boolean resetPassword) {
        MivirioApplication.resetPassword = resetPassword;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // A failed MultiDex install is printed and startup continues.
            MultiDex.install(this);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent callers build at most one tracker. Without a site id, this
     * returns null and tries again on the next call.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            final Integer siteId = Piwik.getPiwikSiteId();
            if (siteId != null)
                tracker = TrackerBuilder.createDefault("https://matomo.analytics.example/matomo.php", siteId).build(Matomo.getInstance(this));
        }

        return tracker;
    }

    public static boolean isUpgraded() {
        // Same null chain as isOnline, ending in the application device's upgraded flag.
        return deviceRegistration != null
                && deviceRegistration.getId() != null
                && deviceRegistration.getApplicationDevice() != null
                && deviceRegistration.getApplicationDevice().isUpgraded();
    }
}
