/*
 * Background half of logout. It gets the service from the controller's connector, adds the package
 * name and key_sdk_version 1 to the bundle it was given, and calls requestLogout with no response
 * callback. A failed bind or a RemoteException only logs on the main thread, and the caller is
 * never told. The connector is released in onPostExecute.
 */
package com.meizu.gamesdk.account.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.utils.ThreadUtils;

final class LogoutTask extends AsyncTask<Void, Void, Void> {
	final LogoutController controller;
	private Bundle extras;

	LogoutTask(LogoutController controller, Bundle extras) {
			this.controller = controller;
			this.extras = extras;
		}

	@Override
	protected final Void doInBackground(Void[] params) {
		return bindInBackground();
	}

	@Override
	protected final void onPostExecute(Void result) {
		this.controller.serviceHolder.release();
	}

	private Void bindInBackground() {
		IAccountAuthService service = this.controller.serviceHolder.get();
		if (service != null) {
			try {
					String packageName = this.controller.context.getApplicationContext().getPackageName();
					// The extras are changed in place; logout() creates a new bundle for each
					// task, so no other request shares them.
					this.extras.putString("packageName", packageName);
					this.extras.putInt("key_sdk_version", 1);
					// A null response means the outcome of the logout is not observed here.
					service.requestLogout(this.extras, null);
				} catch (RemoteException e) {
					Log.w("LogoutController", e);
								ThreadUtils.runOnMainThread(new Runnable() {
						@Override
						public final void run() {
							Log.e("LogoutController",
									"service exception");
										}
										});
									}
								} else {
					ThreadUtils.runOnMainThread(new Runnable() {
									@Override
									public final void run() {
								Log.e("LogoutController",
										"service exception");
									}
								});
							}
		return null;
	}
}
