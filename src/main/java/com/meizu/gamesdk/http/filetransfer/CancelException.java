package com.meizu.gamesdk.http.filetransfer;

/**
 * 下载被取消
 */
public class CancelException extends Exception {
}
