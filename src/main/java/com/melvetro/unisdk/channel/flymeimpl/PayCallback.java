/*
 * Maps the SDK's payment result to the uni listener: code 0 reports success with the order id read
 * back from the result bundle, and every other code reports PAY_FAILED.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import android.os.Bundle;

import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzBuyInfo;

final class PayCallback implements MzPayListener {
	
	final FlymeSdkManager manager;

	PayCallback(FlymeSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onPayResult(int code, Bundle data,
			String msg) {

				switch (code) {
				case 0:
					MzBuyInfo buyInfo = MzBuyInfo.fromBundle(data);
					UniSdkLog.i(manager.logTag, "支付成功 : "
							+ buyInfo.getOrderId());
					UniListenerManager.getInstance().CallPayResult("支付成功 : "
							+ buyInfo.getOrderId(), UniErrCode.COMMON_SUCCESS);
					break;
				// Code 2 gets its own message but the same PAY_FAILED code, and it is not logged.
				case 2:
					UniListenerManager.getInstance().CallPayResult("取消支付 ", UniErrCode.PAY_FAILED);
					break;
				default:
					UniSdkLog.i(manager.logTag, "支付失败 : " + msg
							+ " , code = " + code);
					UniListenerManager.getInstance().CallPayResult("支付失败 : " + msg
							+ " , code = " + code, UniErrCode.PAY_FAILED);
					break;
				} 
    }
}
