/*
 * On broadcast, queues one background task that resynchronizes rating data (ratings, answers, user
 * answers, questions), the setting keys and the per-area maintenance subjects, in that order.
 */
package com.mivirio.wert.controllers.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivirio.wert.controllers.services.MivirioServiceGET;

public class RefreshMaintReqReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only submits the work, so onReceive returns without waiting for the network.
		MivirioServiceGET.submitTaskAsync(new Runnable() {
			@Override
			public void run() {
				MivirioServiceGET.synchronizeRatings(true, true);
				MivirioServiceGET.synchronizeRatingAnswers(true, true);
				MivirioServiceGET.synchronizeRatingUserAnswers(true, true);
				MivirioServiceGET.synchronizeRatingQuestion(true, true);
				MivirioServiceGET.synchronizeSettingKey(true, true, false);
				MivirioServiceGET.synchronizeAreasMaintSubject(true, true);
			}
		});
	}
}
