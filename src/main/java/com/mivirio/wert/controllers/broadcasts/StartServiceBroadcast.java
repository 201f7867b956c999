/*
 * Schedules StartService to fire about every 30 minutes through an inexact repeating alarm that
 * wakes the device, with the first run about 30 minutes after this broadcast.
 */
package com.mivirio.wert.controllers.broadcasts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.utils.Utils;

import java.util.Calendar;

public class StartServiceBroadcast extends BroadcastReceiver {

	protected static final String TAG = "StartServiceBroadcast";

	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, matching the 60*30-second first delay below.
	 */
	private static final long REPEAT_TIME = 1000 * 60 * 30; // Alarme executado de meia em meia hora

	@Override
	public void onReceive(Context context, Intent intent) {

		Calendar delayCal = null;

		MivirioLog.i(TAG, "StartServiceBroadcast");

		// Tentar voltar a sincronizar dados da API de 30 em 30 min
		delayCal = Calendar.getInstance();
		delayCal.add(Calendar.SECOND, 60*30);

		AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent restartGetData = new Intent(context, StartService.class);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent for the same
		// target, so a repeated broadcast leaves only the newest alarm live instead of stacking
		// alarms.
		PendingIntent pendingService = Utils.createPendingIntentGetBroadCast(context, 0,restartGetData,PendingIntent.FLAG_CANCEL_CURRENT);
		// Inexact repeating lets the system batch the alarm, so actual runs can drift from the
		// 30-minute interval.
		service.setInexactRepeating(AlarmManager.RTC_WAKEUP, delayCal.getTimeInMillis(), REPEAT_TIME, pendingService);
	}

}
