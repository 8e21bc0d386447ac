/*
 * Tells whether the game service package is present, and uploads role info through
 * RoleInfoUploader without going through that service.
 */
package com.meizu.gamesdk.account.task;

import android.content.Context;
import android.os.Bundle;

import com.meizu.gamesdk.online.common.roleinfo.RoleInfoUploader;
import com.meizu.gamesdk.utils.AppUtils;

/**
 * 游戏服务是否安装，以及不经游戏服务直接上传角色信息
 */
public final class GameServiceUtils {

    public static boolean isServiceInstalled(Context context) {
        // A version code above zero counts as installed.
        return AppUtils.getVersionCode("com.meizu.gamecenter.service", context) > 0;
    }

    public static void reportRoleInfo(Context context, Bundle roleInfo) {
        RoleInfoUploader.submitRoleInfo(context, roleInfo);
    }
}
