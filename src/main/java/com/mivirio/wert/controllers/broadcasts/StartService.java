/*
 * Runs a full API data sync when a broadcast arrives, but only if the device has internet, the
 * application is not already marked online, a registered device row exists, and MivirioServiceGET
 * is already running. Before the sync it restores the client login from the stored session user.
 * Each path that skips the sync only logs, and any exception is logged and swallowed.
 */
package com.mivirio.wert.controllers.broadcasts;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

public class StartService extends BroadcastReceiver {

	protected static final String TAG = "StartService";

	@Override
	public void onReceive(Context context, Intent intent) {

		MivirioLog.i(TAG, "StartService");

		try {

				// Both conditions must hold; with no connection, or when the application already
				// counts as online, the code only logs.
				if (Utils.hasInternet(context) && !MivirioApplication.isOnline()) {

					DatabaseHelper helper = DatabaseHelper.getHelper(context);

					// The registered device is always read from the row with id 1.
					RegisteredDevice value = helper.getRegisteredDeviceDao().queryForId(1);

					// A missing row or a null application device ends here with a log and no sync.
					if (value != null && value.getApplicationDevice() != null) {

						SessionUser sessionUser = UserDao.getSessionUser(helper);

						// Login state is set on the shared client before any sync call uses it.
						MivirioClient.getInstance().setRequestLogin(sessionUser, false);

						// peekService only returns a binder when MivirioServiceGET is already
						// running. It never starts the service, so with no running service nothing
						// is synced.
						IBinder iBinder = peekService(context, new Intent(context, MivirioServiceGET.class));
						if (iBinder == null) {
							MivirioLog.d(TAG, "binder == null");
						} else {
							MivirioLog.d(TAG, "binder != null");
							MivirioServiceGET.syncAPIData(true);
						}

					} else {
						MivirioLog.i(TAG, "SEM URL");
					}

				} else {
					MivirioLog.d(TAG, "Sem internet para atualizar os dados");
				}

		} catch (Exception e) {
			// Catching Exception keeps a database or network failure from escaping onReceive.
			Log.e(TAG, "Falha ao sincronizar os dados", e);
		}
	}

	/**
	 * Matches MivirioServiceGET by class name against the services ActivityManager reports as
	 * running.
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every entry; on newer Android releases the list holds only
		// the caller's own services.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (MivirioServiceGET.class.getName().equals(service.service.getClassName())) {
				MivirioLog.i(TAG, "isServiceRunning: MivirioServiceGET rodando");
				return true;
			}
		}
		MivirioLog.i(TAG, "isServiceRunning: MivirioServiceGET parado");
		return false;
	}

}
