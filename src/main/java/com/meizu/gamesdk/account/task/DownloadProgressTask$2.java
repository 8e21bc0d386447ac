package com.meizu.gamesdk.account.task;

final class DownloadProgressTask$2
        implements Runnable
{
    private GameCenterUpdater.DownloadProgressTask task;

    DownloadProgressTask$2(GameCenterUpdater.DownloadProgressTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        this.task.dialog.show();
    }
}
