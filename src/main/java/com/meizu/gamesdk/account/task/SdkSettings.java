/*
 * Supplies one shared path for the game service APK under external storage, in
 * meizu/game_sdk/.cache.
 */
package com.meizu.gamesdk.account.task;

import android.os.Environment;

import java.io.File;

/**
 * 下载的游戏服务安装包保存的位置，登录时也告知游戏服务
 */
public final class SdkSettings {
    /**
     * Built once when the class loads, from the external storage root; the field is not final.
     */
    public static String updatePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separatorChar + "meizu" + File.separatorChar + "game_sdk"
            + File.separatorChar + ".cache" + File.separatorChar + "GameCenterService.apk";
}
