/*
 * Runnable posted by AccountServiceTask.start when building the transfer intent fails; it reports
 * error 6 to the task.
 */
package com.meizu.gamesdk.account.task;

final class StartErrorRunnable implements Runnable {
	private AccountServiceTask controller;

	StartErrorRunnable(AccountServiceTask request) {
		this.controller = request;
	}

	@Override
	public final void run() {
		controller.onServiceError(6,
				"start Request exception!");
	}
}
