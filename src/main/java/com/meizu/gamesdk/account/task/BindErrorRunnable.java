/*
 * Carries an error code and message from BindResponse onto the main thread and passes them
 * unchanged to the task's onServiceError.
 */
package com.meizu.gamesdk.account.task;

final class BindErrorRunnable implements Runnable {
	private int code;
	private BindResponse callback;
	private String message;

	BindErrorRunnable(BindResponse callback, int code, String message) {
		this.callback = callback;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		this.callback.task.controller.onServiceError(this.code, this.message);
	}
}
