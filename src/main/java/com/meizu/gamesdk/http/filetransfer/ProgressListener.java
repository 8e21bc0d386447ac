/*
 * Receives download progress as a whole-number percentage.
 */
package com.meizu.gamesdk.http.filetransfer;

/**
 * 下载进度，百分比
 */
public interface ProgressListener {
    void onProgress(int percent);
}
