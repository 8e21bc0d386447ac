package com.meizu.gamesdk.account.task;

import android.content.DialogInterface;

final class GameCenterUpdater$3
        implements DialogInterface.OnCancelListener
{
    private GameCenterUpdater updater;

    GameCenterUpdater$3(GameCenterUpdater updater)
    {
        this.updater = updater;
    }

    public final void onCancel(DialogInterface dialog)
    {
        GameCenterUpdater.access$2900(this.updater, false);
    }
}
