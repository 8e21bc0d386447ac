package com.meizu.gamesdk.account.task;

final class DownloadProgressTask$4
        implements Runnable
{
    private String message;
    private GameCenterUpdater.DownloadProgressTask task;

    DownloadProgressTask$4(GameCenterUpdater.DownloadProgressTask task, String message)
    {
        this.task = task;
        this.message = message;
    }

    public final void run()
    {
        GameCenterUpdater.access$4600(this.task.updater, this.message);
    }
}
