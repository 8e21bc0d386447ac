/*
 * Login request built on AccountServiceTask. It supplies the login payload for both routes, then
 * turns the service's reply into a call to MzLoginListener.onLoginResult. It also keeps the shared
 * AccountStore in step with the outcome. Every failure path sets the stored account to null before
 * notifying the listener, so a failed login leaves no account in AccountStore. The constructor
 * rejects a null listener.
 */
package com.meizu.gamesdk.account.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.AppConfig;
import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.utils.AccountStore;
import com.meizu.gamesdk.utils.AppUtils;

public final class LoginController extends AccountServiceTask {
	private MzLoginListener loginListener;

	public LoginController(Activity activity, MzLoginListener loginListener, AppConfig appInfo) {
		super(activity, appInfo);

		this.loginListener = loginListener;

		if (this.loginListener == null) {
			throw new IllegalArgumentException("MzLoginListener cant be null!");
		}
	}

    @Override
    protected final void handleResult(Bundle result) {
        // A result counts as a login only when all three keys are present. Their values are read
        // as they are and not checked further.
        if ((result.containsKey("accountName")) && (result.containsKey("accountUid")) && (result.containsKey("authToken"))) {
            String accountName = result.getString("accountName");
            String accountUid = result.getString("accountUid");
            String authToken = result.getString("authToken");
            MzAccountInfo info = new MzAccountInfo(accountName, accountUid, authToken);
            // 如果登陆的请求类型为5并且游戏框架的版本号小于4005000 则提示框架版本过低并且不传递登陆成功的返回码
            if ((this.type == 5) && (AppUtils.getVersionCode("com.meizu.gamecenter.service", this.activity) < 4005000)) {
                // Type 5 is the type that sets is_pay_game. With a service below the version
                // check, the login is refused with code 102 and the account cleared, even though
                // credentials came back.
                AccountStore.getInstance().setAccountInfo(null);
                this.loginListener.onLoginResult(102, null, "示例游戏框架版本过低");
            } else {
                // 保存用户账号信息 并返回到用户的监听器中
                AccountStore.getInstance().setAccountInfo(info);
                this.loginListener.onLoginResult(0, info, null);
            }
        } else if (result.containsKey("retry")) {
            // The service asked for a retry, so the whole request starts again as type 1. This
            // overwrites type, and start decides afresh between the transfer route and the bind
            // route.
            start(1);
        } else {
            // Any other reply is reported as code 101 with no account.
            AccountStore.getInstance().setAccountInfo(null);
            this.loginListener.onLoginResult(101, null, "未知异常");
        }
    }

	@Override
	protected final void onServiceError(int errorCode, String message) {
		Log.e("LoginController", "service error : " + message + " , " + errorCode);
		AccountStore.getInstance().setAccountInfo(null);
		// The service's code is passed through LoginResultCode.fixCode before it reaches the
		// listener; the message is passed on unchanged.
		this.loginListener.onLoginResult(LoginResultCode.fixCode(errorCode),
				null, message);
	}

	@Override
	protected final void onServiceException() {
		Log.e("LoginController", "service exception");
		AccountStore.getInstance().setAccountInfo(null);
		// Code 100 covers bind failures, launch failures and remote-call failures alike.
		this.loginListener.onLoginResult(100, null, "游戏服务发生异常");
	}

	@Override
	protected final void sendRequest(IAccountAuthService service,
			IAccountAuthResponse response) throws RemoteException {
		// Carries the same fields as createRequestBundle except transaction_type, plus the system
		// UI visibility. On the transfer route, start adds that visibility instead.
		Bundle bundle = new Bundle();
		if (this.type == 5) {
			bundle.putBoolean("is_pay_game", true);
		}
		String packageName = activity.getPackageName();
		bundle.putString("packageName", packageName);
		bundle.putString("appid", this.appInfo.getAppId());
		bundle.putString("appkey", this.appInfo.getAppKey());
		// vc and vn are the calling app's own version code and name, read through AppUtils and
		// sent as strings.
		bundle.putString("vc",
				String.valueOf(AppUtils.getVersionCode(packageName, this.activity)));
		bundle.putString("vn",
				String.valueOf(AppUtils.getVersionName(packageName, this.activity)));
		bundle.putString("update_path", SdkSettings.updatePath);
		bundle.putInt("login_request_type", type);
		addSystemUiFlags(bundle);
		service.requestLogin(bundle, response);
	}

	@Override
	protected final Bundle createRequestBundle() {
		// Built fresh on each call from the current type; start sets type before it calls this
		// method.
		Bundle bundle = new Bundle();
		// 事务类型申明 10001为登陆 10002为支付
		bundle.putInt("transaction_type", 10001);
		if (this.type == 5) {
			bundle.putBoolean("is_pay_game", true);
		}
		String packageName = activity.getPackageName();
		bundle.putString("packageName", packageName);
		bundle.putString("appid", this.appInfo.getAppId());
		bundle.putString("appkey", this.appInfo.getAppKey());
		bundle.putString("vc",
				String.valueOf(AppUtils.getVersionCode(packageName, this.activity)));
		bundle.putString("vn",
				String.valueOf(AppUtils.getVersionName(packageName, this.activity)));
		bundle.putString("update_path", SdkSettings.updatePath);
		bundle.putInt("login_request_type", type);
		return bundle;
	}
}
