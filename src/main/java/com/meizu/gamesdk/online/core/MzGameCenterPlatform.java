/*
 * Static entry point that games call: init creates the single shared IGameCenterPlatform proxy,
 * and the other calls forward to it. Until init has run, payOnline, logout, exitSDK,
 * authenticateID and submitRoleInfo return without doing anything and never call their listener.
 * login does the same when called on the main thread. getMzAuthenticationInfo is the exception: it
 * calls AuthInfoRequester directly and works without init. login must run on the main thread, and
 * submitRoleInfo checks its Bundle before forwarding.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.http.AuthInfoRequester;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.common.exception.ParamsException;
import com.meizu.gamesdk.online.platform.IGameCenterPlatform;
import com.meizu.gamesdk.online.platform.proxy.v2.GameCenterPlatformProxyV2;
import com.meizu.gamesdk.utils.ThreadUtils;

/**
 * 静态类，游戏调用SDK的接口入口
 *
 */
public class MzGameCenterPlatform {
    /**
     * Protected so MzPayGameCenterPlatform can reach the same instance. It is created at most
     * once, by the first init, and repeated init calls reuse it.
     */
    protected static IGameCenterPlatform sGameCenterPlatform;

    private static final String log_tag = "MzGameSDK";


    /**
     * 初始化方法
     *
     * @param context
     * @param appid
     * @param appkey
     */
    public static final void init(Context context, String appid, String appkey) {
        Log.i(log_tag, "call initInterface");
        // A second init keeps the existing proxy but still forwards the new context, appid and
        // appkey to it.
        if (sGameCenterPlatform == null) {
            sGameCenterPlatform = new GameCenterPlatformProxyV2();
        }
        sGameCenterPlatform.init(context, appid, appkey);
    }

    /**
     * 登录方法
     *
     * @param activity 游戏界面
     * @param listener 登录回调接口
     */
    public static final void login(final Activity activity, final MzLoginListener listener) {
        Log.i(log_tag, "call loginInterface");
        // Checks for the main thread by comparing the current thread id with the main looper's
        // thread id.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            if (sGameCenterPlatform != null) {
                sGameCenterPlatform.login(activity, listener);
            }
        } else {
            // Off the main thread, no login is attempted. A toast is shown and the listener gets
            // code 4, both posted to the main thread, so the listener must not be null.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请在主线程调用登录", Toast.LENGTH_SHORT).show();
                    listener.onLoginResult(4, null, "请在主线程调用登录");
                }
            });
        }
    }

    /**
     * 支付方法
     *
     * @param activity
     * @param bundle
     * @param listener
     */
    public static final void payOnline(Activity activity, Bundle bundle, MzPayListener listener) {
        Log.i(log_tag, "call payInterface");
        // Without a prior init the listener is never called, so the game gets no result at all.
        if (sGameCenterPlatform != null) {
            sGameCenterPlatform.payOnline(activity, bundle, listener);
        }
    }

    /**
     * 注销方法
     *
     * @param context
     * @param listener
     */
    public static final void logout(Context context, MzLoginListener listener) {
        Log.i(log_tag, "call logoutInterface");
        if (sGameCenterPlatform != null) {
            sGameCenterPlatform.logout(context, listener);
        }
    }

    /**
     * 退出方法
     *
     * @param activity
     * @param listener
     */
    public static final void exitSDK(final Activity activity, final MzExitListener listener) {
        Log.i(log_tag, "call exitSDKInterface");
        if (sGameCenterPlatform != null) {
            sGameCenterPlatform.exitSDK(activity, listener);
        }
    }

    /**
     * 获取token方法
     *
     * @param activity
     * @param appid
     * @param mzAccountInfo  代表登录态的用户信息
     * @param listener
     */
    public static final void getMzAuthenticationInfo(final Activity activity, String appid, MzAccountInfo mzAccountInfo, MzGetAuthInfoListener listener) {
        Log.i(log_tag, "call getMzAuthenticationInfoInterface");
        // A null account is rejected immediately with code 3 and no request is sent. The listener
        // itself is assumed non-null.
        if(mzAccountInfo == null){
            Log.e(log_tag, "MzGameCenterPlatform: getMzAuthenticationInfo accountInfo Null");
            listener.fail(3, "accountInfo can't be null");
            return;
        }
        AuthInfoRequester.checkCertification(appid, mzAccountInfo, listener);
    }

    /**
     * 玩家实名认证方法
     *
     * @param activity
     * @param listener
     */
    public static final void authenticateID(final Activity activity, MzAuthenticateListener listener) {
        Log.i(log_tag, "call authenticateIDInterface");
        if (sGameCenterPlatform != null) {
            sGameCenterPlatform.authenticateID(activity, listener);
        }
    }

    /**
     * 提交角色信息方法
     * 
     * @param activity
     * @param bundle :内容参考 GameRoleInfo
     */
    public static final void submitRoleInfo(Activity activity, Bundle bundle) throws ParamsException {
        Log.i(log_tag, "call submitRoleInfo");
        // The checks run in order (bundle, roleId, roleName) and throw on the first failure.
        // TextUtils.isEmpty treats both null and "" as missing. So a Bundle with roleId "" but a
        // valid roleName fails on roleId.
        if (bundle == null) {
            throw new ParamsException("gameRoleInfo can't be null");
        }
        String roleId = bundle.getString("roleId");
        if (TextUtils.isEmpty(roleId)) {
            throw new ParamsException("roleId can't be null or empty string! Please setRoleId before submitRoleInfo.");
        }
        String roleName = bundle.getString("roleName");
        if (TextUtils.isEmpty(roleName)) {
            throw new ParamsException("roleName can't be null or empty string! Please setRoleName before submitRoleInfo.");
        }
        // Validation happens even before init; only the forward itself depends on
        // sGameCenterPlatform.
        if (sGameCenterPlatform != null) {
            sGameCenterPlatform.submitRoleInfo(activity, bundle);
        }
    }
}
