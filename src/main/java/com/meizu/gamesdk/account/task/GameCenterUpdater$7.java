package com.meizu.gamesdk.account.task;

import android.content.DialogInterface;

final class GameCenterUpdater$7
        implements DialogInterface.OnClickListener
{
    private GameCenterUpdater updater;

    GameCenterUpdater$7(GameCenterUpdater updater)
    {
        this.updater = updater;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.updater.processApk(this.updater.getApkPath());
        GameCenterUpdater.access$4200(this.updater, this.updater.getApkPath());
        GameCenterUpdater.access$2900(this.updater, true);
    }
}
