package com.meizu.gamesdk.account.task;

import android.content.DialogInterface;

final class GameCenterUpdater$6
        implements DialogInterface.OnClickListener
{
    final GameCenterUpdater outer;
    final String path;

    GameCenterUpdater$6(GameCenterUpdater outer, String path)
    {
        this.outer = outer;
        this.path = path;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (!GameCenterUpdater.access$3700())
        {
            GameCenterUpdater.access$3300(outer, true);
            String str = outer.getApkPath();
            outer.processApk(str);
            GameCenterUpdater.access$3600(outer, str);
        }
        else
        {
            new Thread(new Runnable()
            {
                public final void run()
                {
                    GameCenterUpdater.access$3900(outer, path);
                    String str = outer.getApkPath();
                    outer.processApk(str);
                    GameCenterUpdater.access$3600(outer, str);
                }
            }).start();
        }
    }

}
