/*
 * Narrows any login result code to the documented set.
 */
package com.meizu.gamesdk.model.model;

/**
 * 登录结果码：0 成功，2 用户取消，4 非主线程调用，100 游戏服务异常，101 未知异常，102 游戏框架版本过低
 */
public class LoginResultCode {
    public static int fixCode(int code) {
        switch (code) {
            case 0:
            case 2:
            case 4:
            case 100:
            case 101:
            case 102:
                return code;
            default:
                // Any other code, for example 3 or -1, maps to 101.
                return 101;
        }
    }
}
