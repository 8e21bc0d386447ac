/*
 * Narrows any payment result code to the documented set.
 */
package com.meizu.gamesdk.model.model;

/**
 * 支付结果码：0 成功，2 用户取消，100 游戏服务异常，101 未知异常
 */
public class PayResultCode {
    public static int fixCode(int code) {
        switch (code) {
            case 0:
            case 2:
            case 100:
            case 101:
                return code;
            default:
                // Any other code maps to 101; for example 4, which is valid for login, becomes 101
                // here.
                return 101;
        }
    }
}
