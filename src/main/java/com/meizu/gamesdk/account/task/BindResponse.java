/*
 * Callback given to sendRequest on the bind route. Like ResultCallback, it packs each result or
 * error into BindResultRunnable or BindErrorRunnable and posts it through the task's main-thread
 * handler. onStartIntent launches the intent carried under the intent key, if there is one.
 */
package com.meizu.gamesdk.account.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.account.IAccountAuthResponse;

final class BindResponse extends IAccountAuthResponse.AccountAuthResponseStub {
	final BindTask task;

	BindResponse(BindTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(Bundle result) throws RemoteException {
		this.task.controller.postOnMainThread(new BindResultRunnable(this,
				result));
	}

	@Override
	public final void onError(int errorCode, String message)
			throws RemoteException {
		this.task.controller.postOnMainThread(new BindErrorRunnable(this,
				errorCode, message));
	}

	@Override
	public final void onStartIntent(Bundle bundle) throws RemoteException {
		if (bundle.containsKey("intent")) {
			Intent intent = bundle.getParcelable("intent");
			this.task.controller.launchActivity(intent);
		}
	}
}
