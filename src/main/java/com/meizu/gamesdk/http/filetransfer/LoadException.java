/*
 * Thrown when a download fails, with the reason as its message.
 */
package com.meizu.gamesdk.http.filetransfer;

/**
 * 下载失败，服务器未返回 200
 */
public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
