// Stand-in for the unified-SDK host: logging that goes to android.util.Log.
package com.melvetro.unisdk.utils;

import android.util.Log;

public final class UniSdkLog {
	private UniSdkLog() {

	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
