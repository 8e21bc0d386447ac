/*
 * Keeps one set of role upload parameters in the private preferences file game_role_info so a
 * failed upload can be retried. save replaces the stored set, getStoredParams reads it back as
 * strings, and clear empties it.
 */
package com.meizu.gamesdk.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meizu.gamesdk.model.model.GameRoleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传失败的角色信息，下次登录时补充上传
 */
public final class RoleInfoStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("game_role_info", Context.MODE_PRIVATE);
    }

    public static void save(Context context, Bundle roleInfo) {
        // Clearing first keeps only the latest role's parameters instead of merging them with
        // older keys.
        SharedPreferences.Editor editor = preferences(context).edit().clear();
        for (Map.Entry<String, String> entry : GameRoleInfo.getParamsMap(roleInfo).entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static Map<String, String> getStoredParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet()) {
            // String.valueOf turns each stored value into text; when nothing is stored the
            // returned map is empty.
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}
