/*
 * Runs on the main thread when no service was bound. If launchPending is set it calls
 * launchRetryTransfer with the activity; otherwise it reports onServiceException.
 */
package com.meizu.gamesdk.account.task;

final class BindFallbackRunnable implements Runnable {
	private BindTask task;

	BindFallbackRunnable(BindTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (this.task.controller.launchPending) {
			this.task.controller.launchRetryTransfer(this.task.controller.activity);
		} else {
			this.task.controller.onServiceException();
		}
	}
}
