/*
 * Asks the game-center update API whether the game service package has a newer version: it posts
 * the package name and the installed version code as a form, reads the "value" object of the JSON
 * answer into an UpdateInfo, and throws HttpLoadException when no response arrives or it cannot be
 * parsed.
 */
package com.meizu.gamesdk.account.task;

import android.app.Activity;

import com.meizu.gamesdk.http.HttpClient;
import com.meizu.gamesdk.update.HttpLoadException;
import com.meizu.gamesdk.update.model.UpdateInfo;
import com.meizu.gamesdk.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向游戏中心查询游戏服务的更新
 */
public final class GameCenterUpdateChecker {

    public static UpdateInfo queryUpdateInfo(Activity activity) throws HttpLoadException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.meizu.gamecenter.service");
        params.put("version_code",
                String.valueOf(AppUtils.getVersionCode("com.meizu.gamecenter.service", activity)));
        String response = HttpClient.postForm(
                "https://api.gamecenter.example/game/service/update/check", params);
        if (response == null) {
            throw new HttpLoadException("update query failed");
        }
        try {
            JSONObject value = new JSONObject(response).getJSONObject("value");
            UpdateInfo info = new UpdateInfo();
            info.mExistsUpdate = value.optBoolean("existsUpdate");
            // A missing updateUrl stays null, a missing versionDesc becomes an empty string, and a
            // missing existsUpdate reads as false.
            info.mUpdateUrl = value.optString("updateUrl", null);
            info.mVersionDesc = value.optString("versionDesc", "");
            return info;
        } catch (Exception e) {
            throw new HttpLoadException("bad update info: " + response);
        }
    }
}
