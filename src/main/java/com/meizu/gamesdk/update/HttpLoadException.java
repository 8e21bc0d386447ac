/*
 * Thrown when the update info request fails, with a message.
 */
package com.meizu.gamesdk.update;

/**
 * 更新信息请求失败
 */
public class HttpLoadException extends Exception {
    public HttpLoadException(String message) {
        super(message);
    }
}
