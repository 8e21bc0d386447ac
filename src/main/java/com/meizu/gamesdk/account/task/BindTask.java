/*
 * Background step of the bind route. It gets the service from the task's connector off the main
 * thread, sends the request with a BindResponse callback, and releases the connector in
 * onPostExecute.
 */
package com.meizu.gamesdk.account.task;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthService;

final class BindTask extends AsyncTask<Void, Void, Void> {
	final AccountServiceTask controller;

	BindTask(AccountServiceTask controller) {
		this.controller = controller;
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		return bindInBackground();
	}

	@Override
	protected final void onPostExecute(Void result) {
		controller.serviceHolder.release();
	}

	private Void bindInBackground() {
		// 获得IAccountAuthService
		IAccountAuthService service = controller.serviceHolder.get();
		// A null service means binding failed; BindFallbackRunnable then chooses between a retry
		// through the transfer activity and reporting an exception.
		if (service != null) {
			try {
				controller.sendRequest(service, new BindResponse(this));
			} catch (RemoteException e) {
				Log.w("BaseController", e);
				controller.postOnMainThread(new ServiceExceptionRunnable(this));
			}
		} else {
			controller.postOnMainThread(new BindFallbackRunnable(this));
		}
		return null;
	}
}
