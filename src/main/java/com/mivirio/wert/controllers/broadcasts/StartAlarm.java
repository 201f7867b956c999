/*
 * Broadcast receiver that starts a background data sync when an alarm fires, and helpers to cancel
 * that alarm and post a notification. On receipt it holds a partial wake lock while it checks
 * connectivity, loads the stored session user, hands that user to the shared client, starts the
 * API sync and then notifies the user that the sync began.
 */
package com.mivirio.wert.controllers.broadcasts;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

public class StartAlarm extends BroadcastReceiver {

    /**
     * The notification id is fixed, so each new sync notification replaces one still shown.
     */
    public static final int NOTIFICATION_ID = 1;

    protected static final String TAG = "StartAlarm";

	@Override
    public void onReceive(Context context, Intent intent) {
        
    	MivirioLog.i(TAG, "StartAlarm");
    	
        try {
        	
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            
            wl.acquire();
            // The inner finally releases the wake lock even if the sync throws, before the outer
            // catch logs the error.
            try {
            
            // Sync runs only when the device has internet and MivirioApplication.isOnline() is
            // false.
            if (Utils.hasInternet(context) && !MivirioApplication.isOnline()) {
            		
            	// Without a stored session user nothing is synced and no notification is posted.
            	SessionUser sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
            	
            	if (sessionUser != null) {    	               
            		// The client is given the session user before the sync starts.
            		MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            		MivirioServiceGET.syncAPIData(true);
            		createNotification(context.getString(R.string.wert_scheduled_synchronization_started), context);
		        }	
            	
            } else {
            	// Also reached when MivirioApplication.isOnline() is true, though the message
            	// speaks only of missing internet.
            	MivirioLog.d(TAG, "Sem internet para atualizar os dados");
            }
			
            } finally {
                wl.release();
            }
            
        } catch (Exception ex) {
        	// Any failure, including wake lock errors, is only logged; the message may be null.
        	MivirioLog.e(TAG, ex.getMessage());
        }
    }

    public void setAlarm(Context context) {
    	MivirioLog.i(TAG, "StartAlarm - setAlarm");
    }

    public void cancelAlarm(Context context) {
    	MivirioLog.i(TAG, "StartAlarm - cancelAlarm");
    	// AlarmManager cancels only alarms whose PendingIntent matches this one, so the target
    	// class and request code 0 must match those used when the alarm was set.
    	Intent intent = new Intent(context, StartAlarm.class);
        PendingIntent sender = Utils.createPendingIntentGetBroadCast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
    
	public void createNotification(String body, Context context) {

		NotificationManager notifyManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String idChannel = "scheduled_synchronization_started_channel_id_01";
		String nameChannel = "ScheduledSynchronizationStarted";
		
		// Re-creating an existing channel id updates only its name and description, so the later
		// light and vibration settings take effect only the first time.
		NotificationChannel channel = new NotificationChannel(idChannel, nameChannel, NotificationManager.IMPORTANCE_MAX);
		channel.setDescription(body);
		channel.enableLights(true);
		channel.setLightColor(Color.RED);
		// The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
		channel.setVibrationPattern(new long[] { 0, 1000, 500, 1000 });
		channel.enableVibration(true);

		notifyManger.createNotificationChannel(channel);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, idChannel);
		builder
		.setAutoCancel(true)
		.setDefaults(-1)
		.setWhen(System.currentTimeMillis())
		.setSmallIcon(R.drawable.icon)
		.setContentText(body);

		notifyManger.notify(NOTIFICATION_ID, builder.build());
	}

}
