/*
 * On broadcast, queues a single background task that resynchronizes the document categories, the
 * two kinds of document model, the category user groups and the setting keys, one after another.
 */
package com.mivirio.wert.controllers.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivirio.wert.controllers.services.MivirioServiceGET;

public class RefreshDocumentsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// onReceive only submits the work and returns at once, so the network calls do not run on
		// the receiver's thread.
		MivirioServiceGET.submitTaskAsync(new Runnable() {
			@Override
			public void run() {
				MivirioServiceGET.synchronizeDocumentCategories(true, true);
				MivirioServiceGET.synchronizeDocumentModelsMaintOrders(true, true);
				MivirioServiceGET.synchronizeDocumentModelsMaintReqs(true, true);
				MivirioServiceGET.synchronizeDocumentsCategoryUserGroups(true, true);
				MivirioServiceGET.synchronizeSettingKey(true, true, false);
			}
		});
	}
}
