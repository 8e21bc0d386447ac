/*
 * Wraps an order and puts the game's appid and appkey, under the keys appid and appkey, on top of
 * MzBuyInfo's Bundle.
 */
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

/**
 * 发给游戏服务的订单：订单信息加上游戏的 appid 与 appkey
 */
public class MzBuyInfoExtend {
    private MzBuyInfo buyInfo;
    private String appId;
    private String appKey;

    public MzBuyInfoExtend(MzBuyInfo buyInfo, String appId, String appKey) {
        this.buyInfo = buyInfo;
        this.appId = appId;
        this.appKey = appKey;
    }

    public Bundle toBundle() {
        // toBundle builds a new Bundle from buyInfo, so buyInfo must not be null.
        Bundle bundle = buyInfo.toBundle();
        bundle.putString("appid", appId);
        bundle.putString("appkey", appKey);
        return bundle;
    }
}
