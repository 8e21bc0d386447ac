/*
 * Turns a role info Bundle into upload parameters, adding the logged-in uid and the app's appid
 * from AccountStore.
 */
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

import com.meizu.gamesdk.utils.AccountStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色信息：Bundle 中的角色字段（roleId、roleName、roleLevel、serverId、serverName 等）
 */
public class GameRoleInfo {

    /**
     * 角色字段，加上当前登录用户的 uid 与游戏的 appid，作为上传参数
     */
    public static Map<String, String> getParamsMap(Bundle bundle) {
        Map<String, String> params = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Null values are skipped; all others become text through String.valueOf, so an int
            // roleLevel of 5 becomes "5".
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }
        MzAccountInfo accountInfo = AccountStore.getInstance().getAccountInfo();
        // Added after the Bundle keys, so uid and appid override any Bundle entries with those
        // names; each is left out when no account or config is held.
        if (accountInfo != null && accountInfo.getUid() != null) {
            params.put("uid", accountInfo.getUid());
        }
        AppConfig appConfig = AccountStore.getInstance().getAppConfig();
        if (appConfig != null && appConfig.getAppId() != null) {
            params.put("appid", appConfig.getAppId());
        }
        return params;
    }
}
