/*
 * Logout that reports nothing back. logout() builds a bundle, adding the system UI visibility only
 * when the context is an Activity, and hands it to a LogoutTask that binds the account service in
 * the background. The connector is created once, in the constructor, and each LogoutTask releases
 * it after running. No result reaches the caller.
 */
package com.meizu.gamesdk.account.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.connector.ServiceConnector;

public final class LogoutController {
	Context context;
	ServiceConnector<IAccountAuthService> serviceHolder;

	public LogoutController(Context context) {
		this.context = context;
		LogoutServiceBinder binder = new LogoutServiceBinder();
		this.serviceHolder = new ServiceConnector<IAccountAuthService>(
				context, binder, "com.meizu.account.auth.service",
				"com.meizu.gamecenter.service", context
						.getApplicationContext().getPackageName());
	}

	public final void logout() {
		Bundle bundle = new Bundle();
		if ((this.context instanceof Activity)) {
			int visibility = ((Activity) this.context).getWindow()
					.getDecorView().getSystemUiVisibility();
			bundle.putInt("systemUiVisibility", visibility);
		}
		new LogoutTask(this, bundle).execute(new Void[0]);
	}
}
