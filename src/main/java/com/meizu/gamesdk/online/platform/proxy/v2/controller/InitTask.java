/*
 * Sends the app's identity to the account auth service off the main thread. The background step
 * gets the service from the controller's connector, packs the app id, key, package name and
 * version data into a Bundle, and calls init. Afterwards the main thread releases that connector.
 * A missing service or a RemoteException is reported by posting the controller's exception logging
 * back to the main thread.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.utils.ThreadUtils;

public final class InitTask extends AsyncTask {
    final InitController initController;

    public InitTask(InitController initController) {
        this.initController = initController;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return initService();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread once initService has returned, so the connector is released
        // whether init succeeded, failed or was skipped.
        initController.serviceConnector.release();
    }

    private Void initService() {
        // A null service skips the Bundle and init call and only reports the failure.
        IAccountAuthService service = initController.serviceConnector.get();
        if (service != null) {
            try {
                Bundle params = new Bundle();
                String appid = initController.appConfig.getAppId();
                String appkey = initController.appConfig.getAppKey();
                int vc = InitController.getVersionCode(initController.context.getPackageName(), initController.context);
                String vn = InitController.getVersionName(initController.context.getPackageName(), initController.context);
                params.putString("appid", appid);
                params.putString("appkey", appkey);
                params.putString("packageName", initController.context.getPackageName());
                params.putInt("vc", vc);
                params.putString("vn", vn);
                params.putInt("key_sdk_version", 1);

                service.init(params, null);
            } catch (RemoteException e) {
                Log.w("InitController", e);
                // This code runs on the AsyncTask worker thread, so the report is posted to the
                // main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        InitController.logServiceException();
                    }
                });
            }
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    InitController.logServiceException();
                }
            });
        }

        // Returns null as the Void result, and onPostExecute ignores it.
        return null;
    }
}
