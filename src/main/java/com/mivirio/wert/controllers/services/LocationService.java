package com.mivirio.wert.controllers.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.Position;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.SocketTracksis;
import com.mivirio.wert.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service that periodically reads the last known location and sends it to the URL from
 * the TRACKSIS_URL setting.
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";
    private Context context;

    private static Timer timerSession;
    private TimerTask timerTaskObj;
    private static DatabaseHelper databaseHelper;
    /**
     * This field is static, so a value taken from one start's extras stays for later starts in the
     * same process. The default of 20 s gives a 20000 ms delay and period.
     */
    private static long TIME_IN_SECONDS = 20;
    public static String tracksisDeviceUniqueId = "";
    public static String EMPLOYEE_GEOLOCATION = "EMPLOYEE_GEOLOCATION";
    public static String EMPLOYEE_UPDATE_FREQUENCY = "EMPLOYEE_UPDATE_FREQUENCY";

    public static Setting settingTracksisURL;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        timerSession = new Timer();
        databaseHelper = DatabaseHelper.getHelper(context);
        MivirioLog.v(TAG, "onCreate()");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        MivirioLog.v(TAG, "onStartCommand()");

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            MivirioLog.e(TAG, "no extras");
        } else {
            // Extras must hold a String and an Integer under these keys. Any other type fails the
            // cast with ClassCastException.
            String employeeGeolocation = (String) bundle.get(EMPLOYEE_GEOLOCATION);
            Integer employeeTimeInSeconds = (Integer) bundle.get(EMPLOYEE_UPDATE_FREQUENCY);
            tracksisDeviceUniqueId = employeeGeolocation;
            if(employeeTimeInSeconds != null){
                TIME_IN_SECONDS = employeeTimeInSeconds;
            }
            MivirioLog.v(TAG, "TIME_IN_SECONDS " + TIME_IN_SECONDS);
            startMivirioLocationServiceForeground();

            settingTracksisURL = MivirioDao.getSettingByKey(DatabaseHelper.getHelper(this), Setting.TRACKSIS_URL);

            timerTaskObj = new TimerTask() {
                public void run() {
                    executeSchedule();
                }
            };

            // Delay and period are in milliseconds, so a value of 0 or less makes Timer.schedule
            // throw IllegalArgumentException. Each start command adds another repeating task to
            // the same Timer.
            timerSession.schedule(timerTaskObj, TIME_IN_SECONDS * 1000, TIME_IN_SECONDS * 1000);
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so
        // tracking resumes only on a new start command.
        return START_NOT_STICKY;
    }

    private void startMivirioLocationServiceForeground() {
        try {
            String NOTIFICATION_CHANNEL_ID = "mivirio_channel";
            NotificationCompat.Builder notificationBuilder;

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.wert_alerts), NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Preferences to show alerts on lock screen
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder
                    // Set ongoing alert
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(context.getString(R.string.wert_tracksis_running_background))
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE);
            Notification notification = notificationBuilder.build();
            int NOTIFICATION_ID = 99;
            // ID 99 differs from the other services' notification IDs, so each service keeps its
            // own ongoing notification.
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception ex ) {
            // Failures here are only reported, and the timer is still scheduled afterwards.
            Utils.errorShows(ex);
        }
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        if(timerTaskObj != null) {
            // Cancelling the whole Timer also stops tasks from earlier start commands. A cancelled
            // Timer cannot take new tasks, so onCreate builds a new one.
            timerSession.cancel();
            timerSession.purge();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Runs on the Timer thread, and any exception thrown here ends that thread and all later runs.
     */
    private void executeSchedule() {
        MivirioLog.v(TAG, "executeSchedule()");
        if(MainActivity.mGoogleApiClient != null) {
            Location mLocation = LocationServices.FusedLocationApi.getLastLocation(MainActivity.mGoogleApiClient);
            if(mLocation != null){
                MainActivity.mLocation = mLocation;
                Position position = new Position(LocationService.tracksisDeviceUniqueId, mLocation);
                // Removes the slash after every ".com", e.g. "x.com/?id=1" becomes "x.com?id=1".
                String url = Utils.protocolFormatterTracksis(context, settingTracksisURL.getSettingValue(), position).replace(".com/", ".com");
                SocketTracksis.sendRequestAsync(url, success -> {
                    if(success) {
                        MivirioLog.v(TAG, "send location tracksis success");
                    } else {
                        MivirioLog.v(TAG, "send location tracksis failed");
                    }
                });
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
