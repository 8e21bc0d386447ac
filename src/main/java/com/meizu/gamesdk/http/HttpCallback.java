/*
 * Result callback for an HTTP request, carrying either the body or a failure code.
 */
package com.meizu.gamesdk.http;

/**
 * 请求结果，在主线程回调
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(int code, String message);
}
