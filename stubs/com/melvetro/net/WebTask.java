// Stand-in for the unified-SDK host: a form POST to the game server, done off the main thread.
package com.melvetro.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WebTask extends AsyncTask<String, Void, String> {
	private final WebTaskListener listener;
	private final int taskId;
	private final StringBuilder body = new StringBuilder();
	private int statusCode = -1;

	public WebTask(Context context, WebTaskListener listener, int taskId) {
		this.listener = listener;
		this.taskId = taskId;
	}

	public void addPart(Map<String, String> params) throws UnsupportedEncodingException {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
			conn.setFixedLengthStreamingMode(out.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(out);
			} finally {
				os.close();
			}
			int status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String response = "";
			if (is != null) {
				try {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					int n;
					while ((n = is.read(chunk)) != -1) {
						buf.write(chunk, 0, n);
					}
					response = new String(buf.toByteArray(), StandardCharsets.UTF_8);
				} finally {
					is.close();
				}
			}
			statusCode = status;
			return response;
		} catch (IOException e) {
			statusCode = -1;
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String response) {
		listener.onWebTaskFinish(taskId, response, statusCode);
	}
}
