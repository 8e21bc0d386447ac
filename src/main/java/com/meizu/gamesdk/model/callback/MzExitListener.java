package com.meizu.gamesdk.model.callback;

/**
 * 退出结果回调，code 为 1 时游戏应退出
 */
public interface MzExitListener {
    void callback(int code, String message);
}
