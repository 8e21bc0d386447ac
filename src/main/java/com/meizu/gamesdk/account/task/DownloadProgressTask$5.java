package com.meizu.gamesdk.account.task;

final class DownloadProgressTask$5
        implements Runnable
{
    private GameCenterUpdater.DownloadProgressTask task;

    DownloadProgressTask$5(GameCenterUpdater.DownloadProgressTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        GameCenterUpdater.access$4600(this.task.updater, "当前无可用网络");
    }
}
