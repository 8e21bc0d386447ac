/*
 * Receives the real-name authentication result as a code and a message.
 */
package com.meizu.gamesdk.model.callback;

/**
 * 实名认证结果回调
 */
public interface MzAuthenticateListener {
    void onAuthenticateIDResult(int code, String message);
}
