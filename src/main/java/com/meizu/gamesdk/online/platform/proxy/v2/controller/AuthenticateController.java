/*
 * Runs the player's real-name authentication request through the account service task base class.
 * It builds the request in two forms. sendRequest calls requestAuthenticateID on the service with
 * package name, appid, appkey and system UI flags. createRequestBundle returns the same identity
 * fields tagged with a transaction type. Every outcome (a result, a service error or an exception)
 * goes to the listener's onAuthenticateIDResult.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.AccountServiceTask;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.model.AppConfig;

public final class AuthenticateController extends AccountServiceTask {
    private MzAuthenticateListener listener;

    /**
     * The listener is checked after super runs; a null listener throws IllegalArgumentException,
     * so the callbacks below never need a null check.
     */
    public AuthenticateController(Activity activity, MzAuthenticateListener listener, AppConfig appConfig) {
        super(activity, appConfig);
        this.listener = listener;
        if(this.listener == null){
            throw new IllegalArgumentException("MzAuthenticateListener cant be null!");
        }
    }

    @Override
    protected final void handleResult(Bundle response) {
        Log.e("AuthenticateController", "onServiceResult");
        // Bundle.getInt returns 0 and getString returns null when the key is missing, so an empty
        // response is reported as code 0 with a null message.
        listener.onAuthenticateIDResult(response.getInt("code"),
                response.getString("msg"));
    }

    @Override
    protected final void onServiceError(int code, String errorMsg) {
        Log.e("AuthenticateController", "service error : " + errorMsg + " , " + code);
        listener.onAuthenticateIDResult(code, errorMsg);
    }

    @Override
    protected final void onServiceException() {
        Log.e("AuthenticateController", "service exception");
        // Exceptions carry no code of their own, so they are reported with the fixed code 100 and
        // a fixed message.
        listener.onAuthenticateIDResult(100, "游戏服务发生异常");
    }

    @Override
    protected final void sendRequest(IAccountAuthService service, IAccountAuthResponse serviceCallback) throws RemoteException {
        String packageName = activity.getPackageName();

        Bundle params = new Bundle();
        params.putString("packageName", packageName);
        params.putString("appid", appInfo.getAppId());
        params.putString("appkey", appInfo.getAppKey());
        // Only this service-call path adds the base class's system UI flags; the bundle from
        // createRequestBundle does not carry them.
        addSystemUiFlags(params);

        service.requestAuthenticateID(params, serviceCallback);
    }

    @Override
    protected final Bundle createRequestBundle() {
        String packageName = activity.getPackageName();

        Bundle params = new Bundle();
        // Each controller sets its own transaction type here; the exit controller uses 10004.
        params.putInt("transaction_type", 10003);
        params.putString("packageName", packageName);
        params.putString("appid", appInfo.getAppId());
        params.putString("appkey", appInfo.getAppKey());

        return params;
    }
}
