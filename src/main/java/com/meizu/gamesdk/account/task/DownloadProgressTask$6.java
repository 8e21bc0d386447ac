package com.meizu.gamesdk.account.task;

final class DownloadProgressTask$6
        implements Runnable
{
    private GameCenterUpdater.DownloadProgressTask task;

    DownloadProgressTask$6(GameCenterUpdater.DownloadProgressTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        this.task.dialog.dismiss();
    }
}
