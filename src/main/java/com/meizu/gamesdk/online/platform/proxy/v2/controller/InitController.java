/*
 * Keeps the context, app config and a connector for the account auth service. It also offers
 * static helpers that read another package's version code or version name from the PackageManager.
 * Those helpers catch any exception, log it, and return 0 or "" instead.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.connector.ServiceConnector;
import com.meizu.gamesdk.model.model.AppConfig;

public final class InitController {
    Context context;
    AppConfig appConfig;
    ServiceConnector<IAccountAuthService> serviceConnector;

    static void logServiceException() {
        Log.e("InitController", "service exception");
    }

    public InitController(Context context, AppConfig appConfig) {
        this.context = context;
        this.appConfig = appConfig;
        // The BinderConverter turns the raw IBinder into an IAccountAuthService proxy, bound by
        // service action and package plus this app's package name.
        serviceConnector = new ServiceConnector<IAccountAuthService>(context, new ServiceConnector.BinderConverter() {
            @Override
            public Object convert(IBinder binder) {
                return IAccountAuthService.Stub.asInterface(binder);
            }
        }, "com.meizu.account.auth.service", "com.meizu.gamecenter.service", context.getApplicationContext().getPackageName());
    }

    /**
     * Returns 0 when the lookup fails, for example when the package is not installed, so a result
     * of 0 cannot be told apart from an actual version code 0.
     */
    static int getVersionCode(String packageName, Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.w("InitController", e);
        }
        return versionCode;
    }

    static String getVersionName(String packageName, Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // On success this is copied as returned, so it can be null if the package declares no
            // version name; the default "" applies only when the lookup throws.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.w("InitController", e);
        }
        return versionName;
    }
}
