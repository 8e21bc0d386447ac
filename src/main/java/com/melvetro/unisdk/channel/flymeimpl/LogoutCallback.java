/*
 * Receives the SDK logout result and, whatever the code, clears the login flag and the shared uni
 * uid, then reports logout success; the cleared uid makes later pay calls stop at the login check.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

final class LogoutCallback implements MzLoginListener {
	final FlymeSdkManager manager;

	LogoutCallback(FlymeSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onLoginResult(int code, MzAccountInfo account, String msg)
	{
		manager.loggedIn = false;
		UniSdkManager.getInstance().setUniUid("");
		UniListenerManager.getInstance().CallLogoutResult("注销成功", UniErrCode.COMMON_SUCCESS);
	}
}
