/*
 * Binds a service of the game service package by action and hands back its interface. get() blocks
 * until the service is connected or the wait times out, so it must run off the main thread, where
 * the connection callback arrives. release() unbinds.
 */
package com.meizu.gamesdk.account.task.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ServiceConnector<T> implements ServiceConnection {
	public interface BinderConverter {
		Object convert(IBinder binder);
	}

	private final Context context;
	private final BinderConverter converter;
	private final String action;
	private final String servicePackage;
	private final String callerPackage;
	private CountDownLatch connected;
	private volatile T service;
	private boolean bound;

	public ServiceConnector(Context context, BinderConverter converter, String action,
			String servicePackage, String callerPackage) {
		this.context = context.getApplicationContext();
		this.converter = converter;
		this.action = action;
		this.servicePackage = servicePackage;
		this.callerPackage = callerPackage;
	}

	public synchronized T get() {
		if (service != null) {
			return service;
		}
		connected = new CountDownLatch(1);
		Intent intent = new Intent(action);
		intent.setPackage(servicePackage);
		intent.putExtra("packageName", callerPackage);
		try {
			bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
			if (bound) {
				connected.await(10, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			Log.w("ServiceConnector", e);
		}
		return service;
	}

	public synchronized void release() {
		if (bound) {
			bound = false;
			service = null;
			try {
				context.unbindService(this);
			} catch (Exception e) {
				Log.w("ServiceConnector", e);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = (T) converter.convert(binder);
		connected.countDown();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
}
