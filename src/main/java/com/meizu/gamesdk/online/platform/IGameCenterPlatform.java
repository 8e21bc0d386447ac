/*
 * Contract behind the platform entry classes. It covers setup with appid and appkey, login,
 * payment, logout, exit, real-name authentication and role info submission.
 */
package com.meizu.gamesdk.online.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;

/**
 * MzGameCenterPlatform 与 MzPayGameCenterPlatform 背后的实现
 */
public interface IGameCenterPlatform {
    void init(Context context, String appid, String appkey);

    void login(Activity activity, MzLoginListener listener);

    /**
     * A login entry separate from login; GameCenterPlatformProxyV2 routes it to loginBySdk.
     */
    void loginPayGame(Activity activity, MzLoginListener listener);

    /**
     * The bundle carries the order, for example one built by MzBuyInfo.toBundle.
     */
    void payOnline(Activity activity, Bundle bundle, MzPayListener listener);

    void logout(Context context, MzLoginListener listener);

    void exitSDK(Activity activity, MzExitListener listener);

    void authenticateID(Activity activity, MzAuthenticateListener listener);

    void submitRoleInfo(Activity activity, Bundle bundle);
}
