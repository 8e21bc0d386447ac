/*
 * Game service update result: whether an update exists, its URL and its description.
 */
package com.meizu.gamesdk.update.model;

/**
 * 游戏服务的更新信息
 */
public class UpdateInfo {
    public boolean mExistsUpdate;
    public String mUpdateUrl;
    public String mVersionDesc;
}
