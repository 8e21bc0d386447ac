package com.meizu.gamesdk.http;

final class HttpClient$2 implements Runnable
{
    private int code;
    private HttpCallback callback;
    private String text;

    HttpClient$2(int code, HttpCallback callback, String text)
    {
        this.code = code;
        this.callback = callback;
        this.text = text;
    }

    public final void run()
    {
        // code 200 means the request succeeded
        if (code == 200)
        {
            callback.onSuccess(text);
        }
        else
        {
            callback.onFailure(code, text);
        }
    }
}
