/*
 * Receives a payment result: a code, an order data Bundle and a message.
 */
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

/**
 * 支付结果回调，data 为订单信息（MzBuyInfo.toBundle）
 */
public interface MzPayListener {
    void onPayResult(int code, Bundle data, String message);
}
