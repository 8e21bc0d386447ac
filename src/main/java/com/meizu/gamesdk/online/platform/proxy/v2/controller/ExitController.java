/*
 * Sends the exit request through the account service task base class and reports every outcome to
 * MzExitListener.callback. sendRequest calls requestExit with package name, appid, appkey and
 * system UI flags. createRequestBundle returns the same identity fields with transaction type
 * 10004. Service results, service errors and exceptions all end in exactly one callback call with
 * a code and message.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.AccountServiceTask;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.model.AppConfig;

public final class ExitController extends AccountServiceTask {
    private MzExitListener listener;

    /**
     * super runs first, then a null listener throws IllegalArgumentException, so every callback
     * path can call the listener directly.
     */
    public ExitController(Activity activity, MzExitListener listener, AppConfig appInfo) {
        super(activity, appInfo);
        this.listener = listener;
        if(this.listener == null){
            throw new IllegalArgumentException("MzLoginListener cant be null!");
        }
    }

    @Override
    protected final void handleResult(Bundle response) {
        Log.e("LoginController", "onServiceResult");
        // If the response lacks "code", getInt yields 0; a missing "msg" yields null.
        listener.callback(response.getInt("code"), response.getString("msg"));
    }

    @Override
    protected final void onServiceError(int code, String errorMsg) {
        Log.e("LoginController", "service error : " + errorMsg + " , " + code);
        listener.callback(code, errorMsg);
    }

    @Override
    protected final void onServiceException() {
        Log.e("LoginController", "service exception");
        // Exceptions are mapped to the fixed code 100, as in the authentication controller.
        listener.callback(100, "游戏服务发生异常");
    }

    @Override
    protected final void sendRequest(IAccountAuthService service, IAccountAuthResponse serviceCallback) throws RemoteException {
        String packageName = activity.getPackageName();
        Bundle params = new Bundle();
        params.putString("packageName", packageName);
        params.putString("appid", appInfo.getAppId());
        params.putString("appkey", appInfo.getAppKey());
        addSystemUiFlags(params);

        service.requestExit(params, serviceCallback);
    }

    /**
     * Unlike sendRequest, this bundle has no system UI flags.
     */
    @Override
    protected final Bundle createRequestBundle() {
        String packageName = activity.getPackageName();

        Bundle params = new Bundle();
        params.putInt("transaction_type", 10004);
        params.putString("packageName", packageName);
        params.putString("appid", appInfo.getAppId());
        params.putString("appkey", appInfo.getAppKey());

        return params;
    }
}
