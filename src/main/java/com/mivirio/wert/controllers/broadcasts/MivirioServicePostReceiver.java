/*
 * On any broadcast, logs the start and runs the POST synchronization with the app's database
 * helper and a true flag.
 */
package com.mivirio.wert.controllers.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.configs.DatabaseHelper;

public class MivirioServicePostReceiver extends BroadcastReceiver {

	protected static final String TAG = "MivirioServicePostReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		MivirioLog.i(TAG, "Start");
		// Clears the refresh flag before the sync call, so the run started here sees it false.
		MivirioServicePOST.setIsRefresh(false);
		MivirioServicePOST.synchronizeServerPost(DatabaseHelper.getHelper(context), true, context);
	}
}
