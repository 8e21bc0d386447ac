/*
 * Handles the SDK's login result for LoginRunnable. Code 0 stores the uid and session on the
 * manager and sends them, with the game and channel ids, to the game server's login URL. The reply
 * goes to FlymeSdkManager.onWebTaskFinish, which makes the final success report. Code 2 is
 * ignored, and any other code is reported as LOGIN_FAILED.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import android.util.Log;

import com.melvetro.net.WebTask;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class LoginCallback implements MzLoginListener {
	final LoginRunnable loginTask;

	LoginCallback(LoginRunnable loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public final void onLoginResult(int code,
			MzAccountInfo account, String message) {
		 switch (code) {
		case 0:
			// No success is reported here; that waits for the server verification reply.
			loginTask.manager.loggedIn = true;
			loginTask.manager.uid = account.getUid();
			loginTask.manager.token = account.getSession();
			UniSdkLog.i(
					loginTask.manager.logTag,
					"登录成功！\r\n 用户名：" + account.getName()
							+ "\r\n Uid：" + account.getUid());
			
			// verify the session with the game server
			FlymeSdkManager manager = loginTask.manager;
			WebTask task = new WebTask(manager.activity, manager,
					UniSdkStaticContent.TASK_ID_LOGIN);
			Map<String, String> map = new HashMap<String, String>();

			map.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY,
					"0"));
			Log.i(manager.logTag, "game_id == " + PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY,
					"0"));
			map.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY,
					"0"));
			Log.i(manager.logTag, "channel_id == " + PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY,
					"0"));
			map.put("uid", manager.uid);
			map.put("token", manager.token);
			// An encoding failure is only printed, and the request still goes out.
			try {
				task.addPart(map);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			task.execute(UniSdkStaticContent.LOGIN_URL);
			break;
		// Code 2 changes no state and calls no listener.
		case 2:
			break;
		// Every other code clears loggedIn and passes the SDK message and code to the listener.
		default:
			loginTask.manager.loggedIn = false;
			 UniSdkLog.i(loginTask.manager.logTag, "登录失败 : " + message
					+ " , code = " + code);
			 UniListenerManager.getInstance().CallLoginResult("登录失败 : " + message
						+ " , code = " + code, UniErrCode.LOGIN_FAILED);
			break;
		}  
	}

}
