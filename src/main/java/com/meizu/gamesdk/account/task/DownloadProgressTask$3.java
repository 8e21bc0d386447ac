package com.meizu.gamesdk.account.task;

final class DownloadProgressTask$3
        implements Runnable
{
    private GameCenterUpdater.DownloadProgressTask task;

    DownloadProgressTask$3(GameCenterUpdater.DownloadProgressTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        GameCenterUpdater.access$4600(this.task.updater, "下载路径创建失败");
    }
}
