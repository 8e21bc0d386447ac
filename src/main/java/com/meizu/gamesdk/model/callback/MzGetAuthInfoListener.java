package com.meizu.gamesdk.model.callback;

/**
 * 实名信息回调：success 的 status 为 1 表示已实名，age 为年龄
 */
public interface MzGetAuthInfoListener {
    void success(int status, int age);

    void fail(int code, String message);
}
