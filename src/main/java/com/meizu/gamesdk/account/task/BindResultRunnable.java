/*
 * Passes a result bundle received by BindResponse to the task's handleResult. It runs on the
 * main-thread handler it was posted to.
 */
package com.meizu.gamesdk.account.task;

import android.os.Bundle;

final class BindResultRunnable implements Runnable {
	private Bundle bundle;
	private BindResponse callback;

	BindResultRunnable(BindResponse callback, Bundle bundle) {
		this.callback = callback;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		this.callback.task.controller.handleResult(this.bundle);
	}
}
