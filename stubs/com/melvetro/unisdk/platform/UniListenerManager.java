// Stand-in for the unified-SDK host: hands channel results to the listener the game sets.
package com.melvetro.unisdk.platform;

import com.melvetro.unisdk.utils.UniSdkLog;

public final class UniListenerManager {
	public interface Listener {
		void onResult(String kind, String msg, int code);
	}

	private static UniListenerManager instance = null;

	private Listener listener = null;

	private UniListenerManager() {

	}

	public static synchronized UniListenerManager getInstance() {
		if (instance == null) {
			instance = new UniListenerManager();
		}
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void CallInitResult(String msg, int code) {
		deliver("init", msg, code);
	}

	public void CallLoginResult(String msg, int code) {
		deliver("login", msg, code);
	}

	public void CallLogoutResult(String msg, int code) {
		deliver("logout", msg, code);
	}

	public void CallPayResult(String msg, int code) {
		deliver("pay", msg, code);
	}

	private void deliver(String kind, String msg, int code) {
		UniSdkLog.i("UniListener", kind + " result: code = " + code + ", msg = " + msg);
		Listener l = listener;
		if (l != null) {
			l.onResult(kind, msg, code);
		}
	}
}
