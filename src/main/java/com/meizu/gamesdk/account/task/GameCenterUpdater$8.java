package com.meizu.gamesdk.account.task;

import android.content.DialogInterface;

final class GameCenterUpdater$8
        implements DialogInterface.OnCancelListener
{
    private GameCenterUpdater updater;

    GameCenterUpdater$8(GameCenterUpdater updater)
    {
        this.updater = updater;
    }

    public final void onCancel(DialogInterface dialog)
    {
        this.updater.processApk(this.updater.getApkPath());
        GameCenterUpdater.access$4200(this.updater, this.updater.getApkPath());
        GameCenterUpdater.access$2900(this.updater, true);
    }
}
