package com.mivirio.wert.controllers.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service that deletes every SessionUser row once the configured session time has
 * passed, then stops itself.
 */
public class SessionService extends Service {
    private static final String TAG = "SessionService";
    private Context context;

    private static Timer timerSession;
    private TimerTask timerTaskObj;
    /**
     * 15 * 60 * 1000 = 900000 ms. This field is static, so a value read from settings stays in
     * effect for later starts in the process.
     */
    private static long TIME_IN_MILLISECONDS = 15 * 60 * 1000; // default 15 minutos

    private static DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        timerSession = new Timer();
        databaseHelper = DatabaseHelper.getHelper(context);
        // Runs on every creation, before any setting is read, and unlike LocationService it is not
        // wrapped in a try.
        startMivirioForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Setting st = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_DEFINE_TIME_SESSION);
        // The setting is in minutes and must parse as an integer, or NumberFormatException
        // escapes; e.g. "30" gives 1800000 ms. A negative value keeps the previous time, and 0
        // disables the logout.
        if (st != null && Integer.parseInt(st.getSettingValue()) >= 0) {
            TIME_IN_MILLISECONDS = Integer.parseInt(st.getSettingValue()) * (60 * 1000L);
        }

        // Caso seja maior que 0 significa que é uma configuracao valida
        if(TIME_IN_MILLISECONDS > 0) {
            MivirioLog.i(TAG, "Start Session Service");
            if (timerTaskObj != null) {
                timerTaskObj.cancel();
            }
            timerTaskObj = new TimerTask() {
                public void run() {
                    executeSchedule();
                }
            };

            // There is no period, so the logout runs once per start command.
            timerSession.schedule(timerTaskObj, TIME_IN_MILLISECONDS);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startMivirioForeground() {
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
                .setContentTitle(context.getString(R.string.wert_mivirio_running_background))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE);
        Notification notification = notificationBuilder.build();
        int NOTIFICATION_ID = 42;
        startForeground(NOTIFICATION_ID, notification);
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
        if(timerSession != null) {
            timerSession.cancel();
            timerSession.purge();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void executeSchedule() {
        MivirioLog.e(TAG, "Logout session");
        try {
            // Clears all sessions, not only one user's. On SQLException the service is not stopped
            // and no retry is scheduled.
            databaseHelper.getSessionUserDao().delete(databaseHelper.getSessionUserDao().queryForAll());

            stopSelf();
        } catch (SQLException e) {
            MivirioLog.e(TAG, "Error to logout: " + e.getMessage());
            Utils.errorShows(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
