/*
 * Thrown when an interface call gets invalid parameters, with a message.
 */
package com.meizu.gamesdk.online.common.exception;

/**
 * 接口参数错误
 */
public class ParamsException extends Exception {
    public ParamsException(String message) {
        super(message);
    }
}
