/*
 * Implements the platform contract by forwarding each call unchanged to a single GameSdkProxy
 * created with this object. It adds no checks, threading or state of its own.
 */
package com.meizu.gamesdk.online.platform.proxy.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.online.platform.IGameCenterPlatform;
import com.meizu.gamesdk.online.platform.proxy.v2.action.GameSdkProxy;

/**
 * 将接口调用交给 GameSdkProxy
 */
public final class GameCenterPlatformProxyV2 implements IGameCenterPlatform {
    /**
     * One proxy per platform instance, so init and every later call reach the same GameSdkProxy.
     */
    private final GameSdkProxy proxy = new GameSdkProxy();

    @Override
    public final void init(Context context, String appid, String appkey) {
        proxy.init(context, appid, appkey);
    }

    @Override
    public final void login(Activity activity, MzLoginListener listener) {
        proxy.login(activity, listener);
    }

    @Override
    public final void loginPayGame(Activity activity, MzLoginListener listener) {
        // loginPayGame maps to loginBySdk, not to login.
        proxy.loginBySdk(activity, listener);
    }

    @Override
    public final void payOnline(Activity activity, Bundle bundle, MzPayListener listener) {
        // The order Bundle is handed to pay without conversion.
        proxy.pay(activity, bundle, listener);
    }

    @Override
    public final void logout(Context context, MzLoginListener listener) {
        proxy.logout(context, listener);
    }

    @Override
    public final void exitSDK(Activity activity, MzExitListener listener) {
        // Method names differ on the proxy side: exitSDK calls exit, and authenticateID calls
        // authenticate.
        proxy.exit(activity, listener);
    }

    @Override
    public final void authenticateID(Activity activity, MzAuthenticateListener listener) {
        proxy.authenticate(activity, listener);
    }

    @Override
    public final void submitRoleInfo(Activity activity, Bundle bundle) {
        // Role info goes through GameSdkProxy here, while GameServiceUtils sends it straight to
        // RoleInfoUploader.
        proxy.submitRoleInfo(activity, bundle);
    }
}
