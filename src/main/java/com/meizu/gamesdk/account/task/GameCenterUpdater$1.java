package com.meizu.gamesdk.account.task;

import android.content.DialogInterface;

final class GameCenterUpdater$1
        implements DialogInterface.OnClickListener
{
    private boolean value;
    private GameCenterUpdater updater;

    GameCenterUpdater$1(GameCenterUpdater updater, boolean value)
    {
        this.updater = updater;
        this.value = value;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        GameCenterUpdater.access$2900(this.updater, this.value);
    }
}
