/*
 * Waits for the service run broadcast registered in AccountServiceTask.connect. It then starts the
 * bind and unregisters itself through the task's runReceiver field, so it acts once.
 */
package com.meizu.gamesdk.account.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceRunReceiver extends BroadcastReceiver {
	private AccountServiceTask controller;

	ServiceRunReceiver(AccountServiceTask request) {
		this.controller = request;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.controller.bindService();
		this.controller.activity.getApplicationContext()
				.unregisterReceiver(this.controller.runReceiver);
	}
}
