/*
 * Holds the game's appid and appkey, which are set only in the constructor.
 */
package com.meizu.gamesdk.model.model;

import android.text.TextUtils;

/**
 * 游戏的 appid 与 appkey
 */
public class AppConfig {
    private String appId;
    private String appKey;

    public AppConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppConfig)) {
            return false;
        }
        AppConfig other = (AppConfig) o;
        // Equal when both ids and both keys match; TextUtils.equals treats two nulls as equal, and
        // a null or non-AppConfig argument gives false.
        return TextUtils.equals(appId, other.appId) && TextUtils.equals(appKey, other.appKey);
    }
}
