/*
 * Routes a game's SDK calls (init, login, logout, pay, exit, real-name authentication and
 * role-info submission) to controller tasks, choosing each path by the installed game service's
 * version code. The AppConfig built by init is shared state that every controller receives.
 * checkInit throws when a call that needs it comes before init. Login and pay first run a
 * GameCenterUpdater check, and its callback either starts the controller or reports cancel code 2.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.action;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meizu.gamesdk.account.task.GameCenterUpdater;
import com.meizu.gamesdk.account.task.GameServiceUtils;
import com.meizu.gamesdk.account.task.LoginController;
import com.meizu.gamesdk.account.task.LogoutController;
import com.meizu.gamesdk.account.task.PayController;
import com.meizu.gamesdk.install.ApkInstaller;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.AppConfig;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.common.roleinfo.RoleInfoUploader;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.AuthenticateController;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.InitTask;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.ExitController;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.InitController;
import com.meizu.gamesdk.utils.AccountStore;
import com.meizu.gamesdk.utils.AppUtils;

import java.io.File;

public final class GameSdkProxy {

    /**
     * Set once by the first init call and never replaced; null means init has not run, which
     * checkInit and logout test.
     */
    private AppConfig appConfig;

    /**
     * 初始化appid
     */
    public final void init(Context context, String appId, String appSecret) {
        if (AppUtils.isExternalStorageAvailable()) {
            String cacheDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separatorChar + "meizu" + File.separatorChar + "game_sdk"
                    + File.separatorChar + ".cache";
            File file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // The first call stores the config in AccountStore. It runs InitController's task only
        // when the service version code is at least 3031000. Later calls must pass an equal
        // appId/appSecret pair or they get IllegalArgumentException, so a repeat with the same
        // values changes nothing beyond the directory step.
        if (appConfig == null) {
            appConfig = new AppConfig(appId, appSecret);
            AccountStore.getInstance().setAppConfig(appConfig);
            if (AppUtils.getVersionCode("com.meizu.gamecenter.service", context) >= 3031000) {
                InitController initController = new InitController(context, appConfig);
                new InitTask(initController).execute();
            }
        } else {
            AppConfig newInfo = new AppConfig(appId, appSecret);
            if (!appConfig.equals(newInfo)) {
                throw new IllegalArgumentException("game info cant change!");
            }
        }
    }

    /**
     * 退出登录接口
     * 需要游戏服务 4.2.0 才支持此接口，
     * 老版本服务只回调登出结果
     */
    public final void logout(Context context, final MzLoginListener loginListener) {
        // Before init this does nothing, not even the callback. With version code 4002000 or
        // higher the service logout also runs. In every init case the listener then gets code -1
        // with the success message.
        if (appConfig != null) {
            if (AppUtils.getVersionCode("com.meizu.gamecenter.service", context) >= 4002000) {
                new LogoutController(context).logout();
            }
            if (loginListener != null) {
                loginListener.onLoginResult(-1, null, "登出成功");
            }
        }
    }

    /**
     * 登录（进入登录界面前检查游戏服务）
     *
     * @param activity 上下文
     * @param listener 回调
     */
    public final void login(final Activity activity, final MzLoginListener listener) {
        // Short-circuit: checkAndInstallService runs only when the installed version code is
        // exactly 4001002. If it returns true, meaning code 102 was reported, login ends here;
        // otherwise, and for any other version, the updater check runs.
        if (AppUtils.getVersionCode("com.meizu.gamecenter.service", activity) != 4001002
                || !checkAndInstallService(activity, listener)) {
            new GameCenterUpdater<MzLoginListener>(
                    activity, listener, new GameCenterUpdater.CheckCallback<MzLoginListener>() {
                @Override
                public void onCheckResult(Activity activity, MzLoginListener listener,
                                          boolean hasUpdate) {
                    // True starts login mode 1, false reports code 2, user cancelled. Either way,
                    // role info is then submitted with a null bundle if the service is installed.
                    if (hasUpdate) {
                        new LoginController(activity, listener, appConfig)
                                .start(1);
                    } else {
                        listener.onLoginResult(2, null, "用户取消");
                    }
                    if (GameServiceUtils.isServiceInstalled(activity.getApplicationContext())) {
                        // submit role info.
                        RoleInfoUploader.submitRoleInfo(activity.getApplicationContext(), null);
                    }
                }
            }).check();
        }
    }

    /**
     * 登录操作(使用新的sdk登录)
     */
    public final void loginBySdk(Activity activity, final MzLoginListener listener) {
        // Version 4005000 or higher requires init. Older services go through
        // checkAndInstallService, and a true result returns before mode 5 login starts.
        if (AppUtils.getVersionCode("com.meizu.gamecenter.service", activity) >= 4005000) {
            checkInit();
        } else if (checkAndInstallService(activity, listener)) {
            return;
        }
        new LoginController(activity, listener, appConfig).start(5);
    }

    /**
     * 支付
     */
    public final void pay(final Activity activity, Bundle buyInfo,
                          final MzPayListener listener) {
        checkInit();
        // The parsed buy info travels with the listener in a Pair because the check callback
        // receives one payload. On cancel it is converted back to a Bundle for the listener.
        final MzBuyInfo info = MzBuyInfo.fromBundle(buyInfo);
        new GameCenterUpdater<Pair<MzPayListener, MzBuyInfo>>(
                activity, new Pair<MzPayListener, MzBuyInfo>(listener, info),
                new GameCenterUpdater.CheckCallback<Pair<MzPayListener, MzBuyInfo>>() {
                    @Override
                    public void onCheckResult(Activity activity,
                                              Pair<MzPayListener, MzBuyInfo> pair,
                                              boolean hasUpdate) {
                        if (hasUpdate) {
                            new PayController(activity, pair.first,
                                    appConfig, pair.second).start(2);
                        } else {
                            pair.first.onPayResult(2,
                                    pair.second.toBundle(), "用户取消");
                        }
                    }
                }).check();
    }

    private void checkInit() {
        if (appConfig == null) {
            throw new IllegalArgumentException("must call init() before call login()/payOnline()");
        }
    }

    /**
     * 退出接口
     */
    public final void exit(Activity activity, MzExitListener listener) {
        checkInit();
        new ExitController(activity, listener, appConfig).start(3);
    }

    /**
     * 实名认证
     */
    public final void authenticate(final Activity activity,
                                   MzAuthenticateListener listener) {
        int version = AppUtils.getVersionCode("com.meizu.gamecenter.service", activity);
        // Below 4000001 the listener gets -1 with a reason at once, and checkInit is skipped, so
        // this works before init.
        if (version >= 4000001) {
            checkInit();
            new AuthenticateController(activity, listener, appConfig).start(4);
        } else {
            listener.onAuthenticateIDResult(
                    -1, "The sdk service version is too low to support real name authentication");
        }
    }

    /**
     * 游戏角色信息传递
     */
    public final void submitRoleInfo(final Activity activity, Bundle roleInfo) {
        int version = AppUtils.getVersionCode("com.meizu.gamecenter.service", activity);
        // From 4008000 the service records the role through RoleInfoSubmitter (mode 6), which
        // needs init. Older services fall back to RoleInfoUploader, which needs no config.
        if (version >= 4008000) {
            checkInit();
            new RoleInfoSubmitter(activity, roleInfo, appConfig).start(6);
        } else {
            RoleInfoUploader.submitRoleInfo(activity.getApplicationContext(), roleInfo);
        }
    }

    /**
     * 检查游戏服务版本，过低时安装随包的服务；返回 true 时不再继续登录
     */
    private static boolean checkAndInstallService(Activity activity, final MzLoginListener listener) {
        // The APK found from this app's sourceDir is copied into the internal InstallCache folder.
        // Only a successful copy sets the shared pendingApkPath, and only then does the install
        // step run.
        String installDir = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "//InstallCache/";
        boolean needUpdate = false;
        boolean copied = false;
        String path = null;
        // A lookup error is printed and leaves path null. The method then reports code 102 and
        // returns true without installing anything.
        try {
            path = GameCenterUpdater.getApkPath(activity.getApplicationInfo().sourceDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(path)) {
            String cachePath = installDir + new File(path).getName();
            copied = GameCenterUpdater.copyFile(activity, path, cachePath);
            if (copied) {
                GameCenterUpdater.pendingApkPath = cachePath;
            }
        }
        if (path == null) {
            listener.onLoginResult(102, null, "示例游戏框架版本过低");
            needUpdate = true;
        } else {
            // The bundled version string runs from index 20 up to, but not including, the path's
            // last four characters.
            String currentVersion = path.substring(20, path.length() - 4);
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = activity.getPackageManager().getPackageInfo("com.meizu.gamecenter.service", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String installedVersion = null;
            if (pkgInfo != null) {
                installedVersion = pkgInfo.versionName;
            }
            // Both a missing service package (getPackageInfo failed, so installedVersion stays
            // null) and a bundled version ranked higher report code 102 and install the copy.
            // Otherwise the method returns false and login continues.
            if (installedVersion == null || GameCenterUpdater.compareVersions(currentVersion, installedVersion) > 0) {
                listener.onLoginResult(102, null, "示例游戏框架版本过低");
                if (copied) {
                    ApkInstaller.install(activity, GameCenterUpdater.pendingApkPath);
                }
                needUpdate = true;
            }
        }
        return needUpdate;
    }

}
