/*
 * Keeps one shared AppConfig and one signed-in MzAccountInfo behind an eagerly created instance,
 * so every caller of getInstance reads and writes the same two fields, both null until set.
 */
package com.meizu.gamesdk.utils;

import com.meizu.gamesdk.model.model.AppConfig;
import com.meizu.gamesdk.model.model.MzAccountInfo;

/**
 * 当前游戏的配置与登录用户
 */
public class AccountStore {
    private static final AccountStore instance = new AccountStore();

    /**
     * volatile so that a value set on one thread, such as a background task, is seen by readers on
     * other threads without locking.
     */
    private volatile AppConfig appConfig;
    private volatile MzAccountInfo accountInfo;

    public static AccountStore getInstance() {
        return instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public MzAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(MzAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
