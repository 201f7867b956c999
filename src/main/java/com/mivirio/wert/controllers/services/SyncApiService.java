package com.mivirio.wert.controllers.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service that periodically logs in the stored session user again and triggers a sync,
 * at the interval given by TIME_SYNC_APP_MOBILE.
 */
public class SyncApiService extends Service {
    private static final String TAG = "SyncApiService";
    private Context context;

    private static Timer timerSession;
    private TimerTask timerTaskObj;

    private static DatabaseHelper databaseHelper;
    public static final int NOTIFICATION_ID = 10;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        timerSession = new Timer();
        databaseHelper = DatabaseHelper.getHelper(context);

        Setting s = MivirioDao.getSettingByKey(databaseHelper, Setting.TIME_SYNC_APP_MOBILE);
        // The foreground notification is shown only when the setting is a positive integer, so an
        // empty value or 0 leaves the service in the background. A non-numeric value throws
        // NumberFormatException here.
        if (s != null && !TextUtils.isEmpty(s.getSettingValue()) && Integer.parseInt(s.getSettingValue()) > 0) {
            startMivirioForeground();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MivirioLog.i(TAG, "onStartCommand");

        Setting s = MivirioDao.getSettingByKey(databaseHelper, Setting.TIME_SYNC_APP_MOBILE);
        if (s != null && !TextUtils.isEmpty(s.getSettingValue()) && Integer.parseInt(s.getSettingValue()) > 0) {
            // Converts minutes to milliseconds in long arithmetic: 5 gives 300000 ms, and 50000
            // gives 3000000000, which would overflow an int.
            long timeSyncApp = Integer.parseInt(s.getSettingValue()) * (60 * 1000L); // em milissegundos

            MivirioLog.i(TAG, "TIME_SYNC_APP_MOBILE: " + timeSyncApp);
            if (timerTaskObj != null) {
                timerTaskObj.cancel();
            }
            timerTaskObj = new TimerTask() {
                public void run() {
                    executeSchedule();
                }
            };

            // Fixed-delay repetition, with the first run after one full interval. The setting is
            // read again here, so onCreate and this call can disagree if it changed between them.
            timerSession.schedule(timerTaskObj, timeSyncApp, timeSyncApp);
        }
        return START_NOT_STICKY;
    }

    private void startMivirioForeground() {
        String NOTIFICATION_CHANNEL_ID = "mivirio_channel";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.wert_alerts), NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // Preferences to show alerts on lock screen
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);

        Notification notification = notificationBuilder
                // Set ongoing alert
                .setOngoing(true)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.wert_scheduled_synchronization_started))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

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
        MivirioLog.i(TAG, "executeSchedule");
        try {
            // Syncs only when Utils.hasInternet is true and MivirioApplication.isOnline() is
            // false; otherwise this period is skipped.
            if(Utils.hasInternet(context) && !MivirioApplication.isOnline()) {
                DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                // Without a stored session user, nothing is sent.
                if(user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    MivirioServiceGET.syncAPIData(true);
                }
            } else {
                MivirioLog.d(TAG, "Sem internet para atualizar os dados");
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
