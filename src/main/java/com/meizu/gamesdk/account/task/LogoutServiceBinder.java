/*
 * Converter used by LogoutController's connector. It turns the bound service's IBinder into an
 * IAccountAuthService via asInterface, either the local object or a proxy.
 */
package com.meizu.gamesdk.account.task;

import android.os.IBinder;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.connector.ServiceConnector;

final class LogoutServiceBinder implements ServiceConnector.BinderConverter {
	@Override
	public final Object convert(IBinder binder) {
			return IAccountAuthService.Stub.asInterface(binder);
		}
}
