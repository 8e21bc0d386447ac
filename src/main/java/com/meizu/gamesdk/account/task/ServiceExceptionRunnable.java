/*
 * Posted by BindTask when sendRequest throws RemoteException; it calls the task's
 * onServiceException on the main thread.
 */
package com.meizu.gamesdk.account.task;

final class ServiceExceptionRunnable implements Runnable {
	private BindTask task;

	ServiceExceptionRunnable(BindTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.controller.onServiceException();
	}
}
