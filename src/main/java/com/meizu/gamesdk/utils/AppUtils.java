/*
 * Reads an installed package's version code or name through the PackageManager, and reports
 * whether external storage is mounted; both version getters share one lookup that turns any
 * failure into null.
 */
package com.meizu.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

/**
 * 应用版本与存储状态
 */
public class AppUtils {

    /**
     * 未安装时返回 0
     */
    public static int getVersionCode(String packageName, Context context) {
        PackageInfo info = getPackageInfo(packageName, context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(String packageName, Context context) {
        PackageInfo info = getPackageInfo(packageName, context);
        // Gives null, not an empty string, when the lookup failed.
        return info == null ? null : info.versionName;
    }

    public static boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static PackageInfo getPackageInfo(String packageName, Context context) {
        // Flags 0 asks for no extra package data; catching Exception also covers
        // NameNotFoundException for a package that is not installed.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
