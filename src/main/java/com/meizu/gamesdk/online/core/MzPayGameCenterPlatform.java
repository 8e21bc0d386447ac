/*
 * Adds a login entry for games that only need payment to the inherited static facade. It forwards
 * to loginPayGame on the shared proxy that MzGameCenterPlatform.init creates. It applies the same
 * main-thread rule as login: off the main thread it shows a toast and reports code 4 instead of
 * logging in.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.utils.ThreadUtils;

/**
 * 仅支持支付所需接口的静态类，游戏调用此SDK的接口入口
 * 
 */

public class MzPayGameCenterPlatform extends MzGameCenterPlatform {
    
    /**
     * 仅登录接口
     * 
     * @param activity
     * @param listener
     */
    public static final void loginPayGame(final Activity activity, final MzLoginListener listener) {
        Log.i("MzGameSDK", "call loginInterface");
        // On the main thread without a prior init, nothing happens and the listener is not called.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {            
            if (sGameCenterPlatform != null) {
                sGameCenterPlatform.loginPayGame(activity, listener);
            }
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请在主线程调用登录", Toast.LENGTH_SHORT).show();
                    listener.onLoginResult(4, null, "请在主线程调用登录");
                }
            });
        }
    }    
}
