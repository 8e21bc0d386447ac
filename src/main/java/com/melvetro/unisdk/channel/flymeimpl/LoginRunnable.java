/*
 * Runs on the UI thread from FlymeSdkManager.login and opens the SDK login with a LoginCallback
 * once init has succeeded; otherwise it shows a short toast.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

final class LoginRunnable implements Runnable {
	final FlymeSdkManager manager;

	LoginRunnable(FlymeSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		Log.i(manager.logTag, manager.logTag + " isInit" + manager.initialized);
		if (manager.initialized) {
			MzGameCenterPlatform.login(manager.activity, new LoginCallback(this));
		} else {
			Toast.makeText(manager.activity, "SDK 尚未初始化！", Toast.LENGTH_SHORT).show();
		}
	}
}
