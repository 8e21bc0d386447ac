/*
 * Uploads a game's role info as an asynchronous HTTP POST, taking the fields either from a
 * caller's Bundle or, when the Bundle is null, from parameters cached earlier by RoleInfoStore. A
 * successful upload clears the cache. A failed manual upload saves its Bundle so it can be resent
 * later, while a failed cache resend clears the cache.
 */
package com.meizu.gamesdk.online.common.roleinfo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.meizu.gamesdk.controller.RoleInfoStore;
import com.meizu.gamesdk.http.HttpCallback;
import com.meizu.gamesdk.http.HttpClient;
import com.meizu.gamesdk.model.model.GameRoleInfo;

import java.util.Map;

/**
 * 角色信息上传代理，上传失败时对角色信息进行缓存
 * 
 */
public class RoleInfoUploader {

    /**
     * tag for log
     */
    private static final String tag = RoleInfoUploader.class.getSimpleName();

    /**
     * A null bundle means "resend whatever is cached"; a non-null bundle is a fresh upload
     * converted to a params map by GameRoleInfo.
     */
    public static void submitRoleInfo(final Context context, final Bundle bundle) {
        Map<String, String> params;
        if (bundle == null) {
            //缓存补充上传
            params = RoleInfoStore.getStoredParams(context);
        } else {
            //手动上传
            params = GameRoleInfo.getParamsMap(bundle);
        }

        // An empty map, for example when nothing is cached, sends no request and triggers no
        // callback.
        if (params.size() > 0) {
            String uidInfo = params.get("uid");
            // The uid value goes into the URL path; if the map has no "uid", string concatenation
            // appends the text "null".
            String api = "https://api.gamecenter.example/game/submit/userinfo/" + uidInfo;
            new HttpClient().postAsync(api, params, new HttpCallback() {
                @Override
                public final void onSuccess(String responseStr) {
                    Log.i(tag,"submit role info success by jar");
                    RoleInfoStore.clear(context);
                }

                @Override
                public final void onFailure(int code, String msg) {
                    Log.i(tag,"submit role info fail by jar" + " code: "+code+" msg: " + msg);
                    // Only a manual upload is cached for retry; a failed resend drops the cache.
                    if (bundle != null) {
                        RoleInfoStore.save(context, bundle);
                    }else{
                        RoleInfoStore.clear(context);
                    }
                }
            });
        }
    }

}
