/*
 * Binder callback for the transfer-activity route. Results and errors from the remote side arrive
 * on a binder thread and are posted again to the task's main-thread handler. onStartIntent asks
 * the task to launch an intent that the remote side supplies.
 */
package com.meizu.gamesdk.account.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.account.IAccountAuthResponse;

final class ResultCallback extends IAccountAuthResponse.AccountAuthResponseStub {
	final AccountServiceTask controller;

	ResultCallback(AccountServiceTask controller) {
		this.controller = controller;
	}

	@Override
	public final void onResult(final Bundle result) throws RemoteException {
		controller.postOnMainThread(new Runnable() {
			@Override
			public final void run() {
				controller.handleResult(result);
			}
		});
	}

	@Override
	public final void onError(final int errorCode, final String message)
			throws RemoteException {
		controller.postOnMainThread(new Runnable() {
			@Override
			public final void run() {
				controller.onServiceError(errorCode, message);
			}
		});
	}

	@Override
	public final void onStartIntent(Bundle bundle) throws RemoteException {
		// A bundle without an intent key is ignored. A supplied intent still passes through
		// launchActivity's package and URI-grant checks.
		if (bundle.containsKey("intent")) {
			Intent intent = bundle.getParcelable("intent");
			controller.launchActivity(intent);
		}
	}
}
