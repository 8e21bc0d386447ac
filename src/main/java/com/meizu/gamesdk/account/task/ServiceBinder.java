/*
 * Converter handed to ServiceConnector. It turns the raw IBinder of the bound account service into
 * an IAccountAuthService, either the local object or a proxy.
 */
package com.meizu.gamesdk.account.task;

import android.os.IBinder;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.connector.ServiceConnector;

final class ServiceBinder implements ServiceConnector.BinderConverter {
	@Override
	public final Object convert(IBinder binder) {
		return IAccountAuthService.Stub.asInterface(binder);
	}
}
