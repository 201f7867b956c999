/*
 * Posts a high-importance notification on one fixed channel, and builds the Intent that opens
 * MainActivity from a tapped notification. showNotification registers the channel with its light,
 * vibration and sound on each call, then posts under a random id. That id also names the
 * notification's group and is passed with the tap Intent to Utils. createPendintIntent returns an
 * Intent marked with ACTION_CLICK_PUSH_NOTIFICATION, which can be handed to showNotification as
 * its intent argument.
 */
package com.mivirio.wert.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;

import java.util.Random;

public abstract class NotificationUtils {

	//region BROADCAST PARAM
	public static final String NOTIFICATION_FOR_USER = "user_id";
	public static final String TITLE                 = "title";
	public static final String BODY                  = "body";
	public static final String ACTION_TYPE           = "type";
	public static final String OBJECT_ID             = "object_id";
	public static final String COUNT_NOTIFICATIONS   = "count_notifications";
	/**
	 * Set as the action of the Intent built by createPendintIntent.
	 */
	public static final String ACTION_CLICK_PUSH_NOTIFICATION       = "push_notification";
	//endregion

	public static final String NOTIFICATION_CHANNEL_ID = "mivirio_channel";

    //region NOTIFICATION
	public static void showNotification(Context context, String title, String message, Intent intent) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		//Personalizar Canales de Notificaciones
		NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.wert_alerts), NotificationManager.IMPORTANCE_HIGH);
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
			.setUsage(AudioAttributes.USAGE_ALARM)
			.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
			.build();

		// Configure the notification channel.
		mChannel.setDescription(context.getString(R.string.wert_app_name));
		mChannel.enableLights(true);

		// Sets the notification light color for notifications posted to this
		// channel, if the device supports this feature.
		mChannel.setLightColor(Color.RED);
		mChannel.enableVibration(true);
		// Pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
		mChannel.setVibrationPattern(new long[]{ 0, 1000, 500, 1000 });
		mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
		// Registering a channel id that already exists does not reset the user's settings for it,
		// so calling this on every notification is harmless.
		notificationManager.createNotificationChannel(mChannel);

		Random random = new Random();
		// Id falls in 0 to 999, and a repeated id replaces the notification still shown under it.
		int nNotificationId = random.nextInt(1000);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentText(message);
		notificationBuilder.setWhen(System.currentTimeMillis() - 1000);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
		notificationBuilder.setSmallIcon(R.drawable.icon);
		// On devices that use channels, sound and vibration come from the channel, so these
		// builder settings only matter on older versions.
		notificationBuilder.setVibrate(new long[]{ 0, 1000, 500, 1000 });
		notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
		notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		notificationBuilder.setGroupSummary(false);
		// Each notification gets a group named after its own id, so separate notifications are not
		// bundled together.
		notificationBuilder.setGroup(Integer.toString(nNotificationId));

		if (intent != null) {
			// The same random id is passed as the request code, with FLAG_UPDATE_CURRENT for the
			// pending intent.
			notificationBuilder.setContentIntent(Utils.createPendingIntentGetActivity(context, nNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		// El id de la notificación nNotificationId debe ser único por aplicación
		//si se actualiza el id de notificación, se crea una nueva
		notificationManager.notify(nNotificationId, notificationBuilder.build());
	}

	public static Intent createPendintIntent(Context context, Bundle data) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK is needed because the context here may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(ACTION_CLICK_PUSH_NOTIFICATION);
		// Copies the push data bundle into the Intent's extras.
		intent.putExtras(data);

		return intent;
	}
}
