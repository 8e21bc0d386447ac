package com.meizu.gamesdk.account.task;

import android.content.DialogInterface;

final class GameCenterUpdater$2
        implements DialogInterface.OnClickListener
{
    private GameCenterUpdater updater;

    GameCenterUpdater$2(GameCenterUpdater updater)
    {
        this.updater = updater;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        GameCenterUpdater.access$2900(this.updater, false);
    }
}
