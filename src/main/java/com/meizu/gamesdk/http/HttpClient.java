/*
 * Sends URL-encoded form POST requests in two ways. postForm blocks and returns the body of a 200
 * answer, or null. postAsync works on a background thread over the HTTPS connection that
 * openSecureConnection has already connected. It reads the JSON code field from a 200 body and
 * hands code and text to ResultRunnable on the main thread. A callback's onSuccess therefore needs
 * both HTTP status 200 and body code 200. A non-200 status reaches onFailure as that status, and
 * an exception reaches it as 10000.
 */
package com.meizu.gamesdk.http;

import android.util.Log;

import com.meizu.gamesdk.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class HttpClient
{
    /**
     * Posting through ThreadUtils means callbacks run on the main thread rather than on the
     * background worker.
     */
    private static void deliverResult(int code, String text, HttpCallback callback)
    {
        ThreadUtils.runOnMainThread(new ResultRunnable(code, callback, text));
    }

    /**
     * Returns null for any non-200 status or exception, so callers must check the result.
     */
    public static String postForm(String url, Map<String, String> params)
    {
        HttpURLConnection connection = null;
        try
        {
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                // Only the values are encoded and the keys go in as given. With uid=42 and
                // app_id=7 the buffer holds "uid=42&app_id=7&" in the map's iteration order.
                buffer.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
            }
            // An empty map leaves query empty, so the substring below throws and the method
            // returns null.
            String query = buffer.toString();
            // drop the trailing '&'
            String body = query.substring(0, query.length() - 1);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-agent", "VENDOR");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            // The body must be written before getResponseCode, which sends the request and waits
            // for the answer within the read timeout.
            outputStream.write(body.getBytes());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer response = new StringBuffer();
                // readLine strips line breaks, so a multi-line body comes back joined without
                // separators; postAsync reads the same way.
                while (true)
                {
                    String line = reader.readLine();
                    if (line == null)
                    {
                        break;
                    }
                    response.append(line);
                }
                String result = response.toString();
                inputStream.close();
                connection.disconnect();
                reader.close();
                outputStream.close();
                return result;
            }
        }
        catch (Exception e)
        {
            Log.w("UrlRequest",e);
        }
        finally
        {
            // also releases the connection's streams when the answer is not 200 or a step throws
            if (connection != null)
            {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Returns at once; the outcome reaches callback later on the main thread.
     */
    public final void postAsync(final String url, final Map<String,String> params, final HttpCallback callback)
    {
        ThreadUtils.runInBackground(new Runnable()
        {
            public final void run()
            {
                HttpsURLConnection conn = null;

                try
                {
                    conn = openSecureConnection(url);
                    StringBuilder builder = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet())
                    {
                        // Unlike postForm, the trailing '&' stays in the body.
                        builder.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
                    }
                    // openSecureConnection has already connected, so only the body is written
                    // here.
                    new DataOutputStream(conn.getOutputStream()).writeBytes(builder.toString());
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuffer response = new StringBuffer();
                        while (true)
                        {
                            String line = reader.readLine();
                            if (line == null)
                            {
                                break;
                            }
                            response.append(line);
                        }
                        inputStream.close();
                        reader.close();
                        String text = response.toString();
                        // A 200 body that is not JSON or has no code field throws here and is
                        // reported as 10000 with the network error text.
                        int code = new JSONObject(text).getInt("code");
                        deliverResult(code, text, callback);
                    }
                    else
                    {
                        // Non-200 HTTP statuses go to onFailure with the status itself as the
                        // code.
                        deliverResult(responseCode, "network error", callback);
                    }
                }
                catch (Exception e)
                {
                    Log.w("UrlRequest",e);
                    deliverResult(10000, "network error", callback);
                }
                finally
                {
                    if (conn != null)
                    {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Connects before it returns, so everything that must be set up before connecting, including
     * the socket factory, is done here and callers only write the body.
     */
    private static HttpsURLConnection openSecureConnection(String url)
            throws IOException
    {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        SSLContext context = null;
        try
        {
            context = SSLContext.getInstance("SSL");
            // default trust managers validate the server certificate
            context.init(null, null, null);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        // If the SSLContext cannot be set up, the connection keeps its default socket factory.
        if (context != null)
        {
            connection.setSSLSocketFactory(context.getSocketFactory());
        }
        connection.connect();
        return connection;
    }

    /**
     * Hands a request's answer to its callback on the main thread.
     */
    static final class ResultRunnable implements Runnable
    {
        private int code;
        private HttpCallback callback;
        private String text;

        ResultRunnable(int code, HttpCallback callback, String text)
        {
            this.code = code;
            this.callback = callback;
            this.text = text;
        }

        /**
         * Whenever the HTTP status was 200, code here is the body's JSON code, not the status.
         */
        @Override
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
}
