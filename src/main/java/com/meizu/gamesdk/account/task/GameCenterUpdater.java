/*
 * Checks the game service before login and pay. When this app's own APK bundles a service APK
 * (assets/GameService_v<version>.apk) that is newer than the installed service, or the service is
 * missing, a dialog offers to install it; otherwise the game center is asked for an update, which
 * UpdateDialog offers and DownloadProgressTask downloads. The check ends through endCheck, which
 * hands its boolean to the CheckCallback: true lets the request go on.
 */
package com.meizu.gamesdk.account.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.meizu.gamesdk.http.AuthInfoRequester;
import com.meizu.gamesdk.install.ApkInstaller;
import com.meizu.gamesdk.update.dialog.UpdateDialog;
import com.meizu.gamesdk.update.model.UpdateInfo;
import com.meizu.gamesdk.utils.AppUtils;
import com.meizu.gamesdk.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class GameCenterUpdater<T> implements UpdateDialog.UpdateDialogListener {
    private static final String TAG = "GameCenterUpdater";
    private static final String SERVICE_PACKAGE = "com.meizu.gamecenter.service";

    /**
     * The copied service APK that the next install uses; set once a copy succeeds.
     */
    public static String pendingApkPath;

    private final Activity activity;
    private final T payload;
    private final CheckCallback<T> callback;
    /**
     * True when the service is not installed, so declining ends the check with false.
     */
    private boolean required;
    /**
     * True once the APK to install is in place.
     */
    private boolean installing;
    private String apkPath;

    public interface CheckCallback<T> {
        void onCheckResult(Activity activity, T payload, boolean hasUpdate);
    }

    public GameCenterUpdater(Activity activity, T payload, CheckCallback<T> callback) {
        this.activity = activity;
        this.payload = payload;
        this.callback = callback;
    }

    public final void check() {
        required = AppUtils.getVersionCode(SERVICE_PACKAGE, activity) == 0;
        String bundled = null;
        try {
            bundled = getApkPath(activity.getApplicationInfo().sourceDir);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        if (bundled == null) {
            ThreadUtils.runInBackground(new UpdateQueryTask(this));
            return;
        }
        String bundledVersion = bundled.substring(20, bundled.length() - 4);
        if (!required && compareVersions(bundledVersion,
                AppUtils.getVersionName(SERVICE_PACKAGE, activity)) <= 0) {
            endCheck(this, true);
            return;
        }
        apkPath = activity.getApplicationContext().getFilesDir().getAbsolutePath()
                + "//InstallCache/" + new File(bundled).getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("游戏框架")
                .setPositiveButton("安装", new InstallBundledListener(this, bundled));
        if (required) {
            builder.setMessage("需要安装游戏框架才能继续")
                    .setNegativeButton("取消", new DeclineListener(this))
                    .setOnCancelListener(new DeclineCancelListener(this));
        } else {
            builder.setMessage("游戏框架有新版本，是否更新？")
                    .setNegativeButton("以后再说", new LaterListener(this))
                    .setOnCancelListener(new LaterCancelListener(this));
        }
        builder.show();
    }

    private void queryUpdate() {
        UpdateInfo info = null;
        try {
            info = GameCenterUpdateChecker.queryUpdateInfo(activity);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        activity.runOnUiThread(new UpdateInfoRunnable(this, info));
    }

    private void onUpdateInfo(UpdateInfo info) {
        if (info == null || !info.mExistsUpdate) {
            endCheck(this, !required);
            return;
        }
        apkPath = SdkSettings.updatePath;
        UpdateDialog dialog = new UpdateDialog(activity, info);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public final void onConfirm() {
        new Thread(new DownloadProgressTask(this)).start();
    }

    @Override
    public final void onCancel() {
        endCheck(this, !required);
    }

    /**
     * The path the APK to install is kept at.
     */
    public final String getApkPath() {
        return apkPath;
    }

    /**
     * Makes the APK readable by the package installer.
     */
    public final void processApk(String path) {
        if (path != null) {
            new File(path).setReadable(true, false);
        }
    }

    /**
     * Ends the check.
     */
    static void endCheck(GameCenterUpdater updater, boolean hasUpdate) {
        updater.callback.onCheckResult(updater.activity, updater.payload, hasUpdate);
    }

    static void setInstalling(GameCenterUpdater updater, boolean installing) {
        updater.installing = installing;
    }

    /**
     * Installs the APK on the main thread, or says that it could not be put in place.
     */
    static void installOnMainThread(GameCenterUpdater updater, String path) {
        updater.activity.runOnUiThread(new InstallRunnable(updater, path));
    }

    /**
     * True when the bundled APK still has to be copied out.
     */
    static boolean needsCopy() {
        return pendingApkPath == null || !new File(pendingApkPath).exists();
    }

    /**
     * Copies the bundled APK entry out of this app's APK.
     */
    static void copyBundledApk(GameCenterUpdater updater, String entry) {
        updater.installing = copyFile(updater.activity, entry, updater.apkPath);
        if (updater.installing) {
            pendingApkPath = updater.apkPath;
        }
    }

    /**
     * Keeps a declined APK that is in place as the pending one.
     */
    static void keepPendingApk(GameCenterUpdater updater, String path) {
        if (path != null && new File(path).exists()) {
            pendingApkPath = path;
        }
    }

    /**
     * Shows a failure message; OK ends the check, going on only when the service is installed.
     */
    static void showFailure(GameCenterUpdater updater, String message) {
        new AlertDialog.Builder(updater.activity).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new EndCheckListener(updater, !updater.required))
                .show();
    }

    /**
     * The bundled service APK's entry in the APK file at sourceDir, or null when there is none.
     */
    public static String getApkPath(String sourceDir) throws Exception {
        ZipFile zip = new ZipFile(sourceDir);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.matches("assets/GameService_v[^/]+\\.apk")) {
                    return name;
                }
            }
        } finally {
            zip.close();
        }
        return null;
    }

    /**
     * Copies an entry of this app's APK file to target.
     */
    public static boolean copyFile(Context context, String entry, String target) {
        File file = new File(target);
        file.getParentFile().mkdirs();
        ZipFile zip = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
            in = zip.getInputStream(zip.getEntry(entry));
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int size;
            while ((size = in.read(buffer)) > 0) {
                out.write(buffer, 0, size);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, e);
            file.delete();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * Compares dotted version names part by part as numbers; a missing part counts as 0.
     */
    public static int compareVersions(String first, String second) {
        String[] a = first == null ? new String[0] : first.split("\\.");
        String[] b = second == null ? new String[0] : second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /**
     * Asks the game center for an update away from the main thread.
     */
    static final class UpdateQueryTask implements Runnable {
        final GameCenterUpdater updater;

        UpdateQueryTask(GameCenterUpdater updater) {
            this.updater = updater;
        }

        @Override
        public final void run() {
            updater.queryUpdate();
        }
    }

    /**
     * Hands the game center's answer to the check on the main thread.
     */
    static final class UpdateInfoRunnable implements Runnable {
        final GameCenterUpdater updater;
        final UpdateInfo info;

        UpdateInfoRunnable(GameCenterUpdater updater, UpdateInfo info) {
            this.updater = updater;
            this.info = info;
        }

        @Override
        public final void run() {
            updater.onUpdateInfo(info);
        }
    }

    /**
     * Installs the APK, or says that it could not be put in place.
     */
    static final class InstallRunnable implements Runnable {
        final GameCenterUpdater updater;
        final String path;

        InstallRunnable(GameCenterUpdater updater, String path) {
            this.updater = updater;
            this.path = path;
        }

        @Override
        public final void run() {
            if (updater.installing) {
                ApkInstaller.install(updater.activity, path);
            } else {
                showFailure(updater, "安装包复制失败");
            }
        }
    }

    /**
     * OK on a failure message: ends the check with the given value.
     */
    static final class EndCheckListener implements DialogInterface.OnClickListener {
        private boolean value;
        private GameCenterUpdater updater;

        EndCheckListener(GameCenterUpdater updater, boolean value) {
            this.updater = updater;
            this.value = value;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            endCheck(this.updater, this.value);
        }
    }

    /**
     * Declining the install that the missing service needs ends the check with false.
     */
    static final class DeclineListener implements DialogInterface.OnClickListener {
        private GameCenterUpdater updater;

        DeclineListener(GameCenterUpdater updater) {
            this.updater = updater;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            endCheck(this.updater, false);
        }
    }

    static final class DeclineCancelListener implements DialogInterface.OnCancelListener {
        private GameCenterUpdater updater;

        DeclineCancelListener(GameCenterUpdater updater) {
            this.updater = updater;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            endCheck(this.updater, false);
        }
    }

    /**
     * Installs the bundled service APK, copying it out of this app's APK first when needed.
     */
    static final class InstallBundledListener implements DialogInterface.OnClickListener {
        final GameCenterUpdater updater;
        final String path;

        InstallBundledListener(GameCenterUpdater updater, String path) {
            this.updater = updater;
            this.path = path;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (!needsCopy()) {
                setInstalling(updater, true);
                String apkPath = updater.getApkPath();
                updater.processApk(apkPath);
                installOnMainThread(updater, apkPath);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        copyBundledApk(updater, path);
                        String apkPath = updater.getApkPath();
                        updater.processApk(apkPath);
                        installOnMainThread(updater, apkPath);
                    }
                }).start();
            }
        }
    }

    /**
     * Putting the update off keeps the APK that is in place as the pending one and lets the
     * request go on.
     */
    static final class LaterListener implements DialogInterface.OnClickListener {
        private GameCenterUpdater updater;

        LaterListener(GameCenterUpdater updater) {
            this.updater = updater;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            this.updater.processApk(this.updater.getApkPath());
            keepPendingApk(this.updater, this.updater.getApkPath());
            endCheck(this.updater, true);
        }
    }

    static final class LaterCancelListener implements DialogInterface.OnCancelListener {
        private GameCenterUpdater updater;

        LaterCancelListener(GameCenterUpdater updater) {
            this.updater = updater;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            this.updater.processApk(this.updater.getApkPath());
            keepPendingApk(this.updater, this.updater.getApkPath());
            endCheck(this.updater, true);
        }
    }

    /**
     * Downloads the service update with a progress dialog, then installs it.
     */
    static final class DownloadProgressTask implements Runnable {
        final GameCenterUpdater updater;
        final ProgressDialog dialog;

        DownloadProgressTask(GameCenterUpdater updater) {
            this.updater = updater;
            this.dialog = new ProgressDialog(updater.activity);
            this.dialog.setMessage("正在下载游戏框架");
            this.dialog.setCancelable(false);
        }

        @Override
        public final void run() {
            Activity activity = updater.activity;
            activity.runOnUiThread(new ShowDialogRunnable(this));
            NetworkInfo network = ((ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            File target = new File(SdkSettings.updatePath);
            if (network == null || !network.isConnected()) {
                activity.runOnUiThread(new DismissDialogRunnable(this));
                activity.runOnUiThread(new NoNetworkRunnable(this));
                return;
            }
            if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
                activity.runOnUiThread(new DismissDialogRunnable(this));
                activity.runOnUiThread(new PathErrorRunnable(this));
                return;
            }
            String error = new AuthInfoRequester(activity, SdkSettings.updatePath).checkUpdateAndDownload();
            activity.runOnUiThread(new DismissDialogRunnable(this));
            if (error != null) {
                activity.runOnUiThread(new ErrorRunnable(this, error));
            } else {
                setInstalling(updater, true);
                updater.processApk(SdkSettings.updatePath);
                installOnMainThread(updater, SdkSettings.updatePath);
            }
        }

        static final class ShowDialogRunnable implements Runnable {
            private DownloadProgressTask task;

            ShowDialogRunnable(DownloadProgressTask task) {
                this.task = task;
            }

            @Override
            public final void run() {
                this.task.dialog.show();
            }
        }

        static final class PathErrorRunnable implements Runnable {
            private DownloadProgressTask task;

            PathErrorRunnable(DownloadProgressTask task) {
                this.task = task;
            }

            @Override
            public final void run() {
                showFailure(this.task.updater, "下载路径创建失败");
            }
        }

        static final class ErrorRunnable implements Runnable {
            private String message;
            private DownloadProgressTask task;

            ErrorRunnable(DownloadProgressTask task, String message) {
                this.task = task;
                this.message = message;
            }

            @Override
            public final void run() {
                showFailure(this.task.updater, this.message);
            }
        }

        static final class NoNetworkRunnable implements Runnable {
            private DownloadProgressTask task;

            NoNetworkRunnable(DownloadProgressTask task) {
                this.task = task;
            }

            @Override
            public final void run() {
                showFailure(this.task.updater, "当前无可用网络");
            }
        }

        static final class DismissDialogRunnable implements Runnable {
            private DownloadProgressTask task;

            DismissDialogRunnable(DownloadProgressTask task) {
                this.task = task;
            }

            @Override
            public final void run() {
                this.task.dialog.dismiss();
            }
        }
    }
}
