/*
 * Receives login or logout results: a code, the account info and a message.
 */
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

/**
 * 登录、登出结果回调
 */
public interface MzLoginListener {
    void onLoginResult(int code, MzAccountInfo accountInfo, String message);
}
