/*
 * Payment request built on AccountServiceTask. The purchase described by MzBuyInfo, extended with
 * the app id and key, is sent on either route. Every outcome goes to MzPayListener.onPayResult
 * together with a fresh bundle of the purchase. Unlike LoginController, it never reads type and
 * touches no shared account state. A null listener or buyInfo is rejected.
 */
package com.meizu.gamesdk.account.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.AppConfig;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.model.model.MzBuyInfoExtend;
import com.meizu.gamesdk.model.model.PayResultCode;

public final class PayController extends AccountServiceTask {
	private MzPayListener listener;
	private MzBuyInfo buyInfo;

	public PayController(Activity activity, MzPayListener listener,
			AppConfig appInfo, MzBuyInfo buyInfo) {
		super(activity, appInfo);
		this.listener = listener;
		this.buyInfo = buyInfo;

		if ((this.listener == null) || (this.buyInfo == null)) {
			throw new IllegalArgumentException("Params cant be null!");
		}
	}

	@Override
	public final void handleResult(Bundle result) {
		// Only the presence of paySuccess matters, not its value. Any other result, including an
		// empty bundle, is reported as code 101.
		if (result.containsKey("paySuccess")) {
			this.listener.onPayResult(0,
					this.buyInfo.toBundle(), null);
		} else {
			this.listener.onPayResult(101, this.buyInfo.toBundle(), "游戏服务发生异常");
		}
	}

	@Override
	public final void onServiceError(int errorCode, String message) {
		Log.e("PayController", "service error : " + message + " , "
				+ errorCode);
		// The service's code passes through PayResultCode.fixCode, and the message is passed on
		// unchanged.
		this.listener.onPayResult(PayResultCode.fixCode(errorCode),
				this.buyInfo.toBundle(), message);
	}

	@Override
	public final void onServiceException() {
		Log.e("PayController", "service exception.");
		this.listener.onPayResult(100, this.buyInfo.toBundle(),
				"游戏服务发生异常");
	}

	@Override
	protected final void sendRequest(IAccountAuthService service,
			IAccountAuthResponse response) throws RemoteException {
		String packageName = this.activity.getPackageName();
		MzBuyInfoExtend extend = new MzBuyInfoExtend(
				this.buyInfo, this.appInfo.getAppId(),
				this.appInfo.getAppKey());
		// No transaction_type is added on the bind route, and the system UI visibility is added
		// here; on the transfer route, start adds the visibility instead.
		Bundle bundle = extend.toBundle();
		bundle.putString("packageName", packageName);
		addSystemUiFlags(bundle);
		service.requestPay(bundle, response);
	}

	@Override
	protected final Bundle createRequestBundle() {
		String packageName = this.activity.getPackageName();
		MzBuyInfoExtend extend = new MzBuyInfoExtend(
				this.buyInfo, this.appInfo.getAppId(),
				this.appInfo.getAppKey());
		Bundle bundle = extend.toBundle();
		// 事务类型申明 10001为登陆 10002为支付
		bundle.putInt("transaction_type", 10002);
		bundle.putString("packageName", packageName);
		return bundle;
	}
}
