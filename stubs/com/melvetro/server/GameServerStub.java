// Stand-in for the game server: a plain HTTP stand-in that computes its answers from the request.
package com.melvetro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameServerStub {
	/** Every order request received, in order; a created order also carries order_id, create_time and sign. */
	private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private int orderCounter = 0;

	public static GameServerStub start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final GameServerStub stub = new GameServerStub();
		http.createContext("/login/verify", exchange -> stub.handle(exchange, true));
		http.createContext("/order/create", exchange -> stub.handle(exchange, false));
		http.start();
		return stub;
	}

	public List<Map<String, String>> orders() {
		synchronized (orders) {
			return new ArrayList<Map<String, String>>(orders);
		}
	}

	public static String tokenFor(String uid) {
		return hex("SHA-256", "gamecenter:" + uid);
	}

	private void handle(HttpExchange exchange, boolean login) throws IOException {
		try {
			Map<String, String> form = readForm(exchange.getRequestBody());
			String answer = login ? verifyLogin(form) : createOrder(form);
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (JSONException e) {
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private String verifyLogin(Map<String, String> form) throws JSONException {
		String uid = form.get("uid");
		String token = form.get("token");
		if (uid == null || token == null || !token.equals(tokenFor(uid))) {
			return new JSONObject().put("ret", 1).put("msg", "token refused").toString();
		}
		JSONObject data = new JSONObject()
				.put("uni_user_id", "u" + form.get("game_id") + "_" + uid)
				.put("uid", uid);
		return new JSONObject().put("ret", 0).put("data", data).toString();
	}

	private String createOrder(Map<String, String> form) throws JSONException {
		String uniUserId = form.get("uni_user_id");
		if (uniUserId == null || uniUserId.isEmpty()) {
			return refuse(form, "missing uni_user_id");
		}
		String amount = form.get("amount");
		try {
			Integer.parseInt(amount);
		} catch (NumberFormatException e) {
			return refuse(form, "amount is not a number");
		}
		String gameId = form.get("game_id") == null ? "" : form.get("game_id");
		String padded = "000000" + gameId;
		padded = padded.substring(padded.length() - 6);
		long now = System.currentTimeMillis();
		int n;
		synchronized (this) {
			n = ++orderCounter;
		}
		// the first 9 characters ("ORD" + game id) are the prefix the channel drops
		String orderId = "ORD" + padded + String.format("%06d", n) + now;
		String productId = nonNull(form.get("product_id"));
		String productName = nonNull(form.get("product_name"));
		String createTime = String.valueOf(now / 1000L);
		String sign = hex("MD5", "order_id=" + orderId + "&product_id=" + productId + "&amount=" + amount
				+ "&create_time=" + createTime + "&product_name=" + productName);

		Map<String, String> order = new LinkedHashMap<String, String>(form);
		order.put("order_id", orderId);
		order.put("create_time", createTime);
		order.put("sign", sign);
		orders.add(order);

		JSONObject data = new JSONObject()
				.put("order_id", orderId)
				.put("product_id", productId)
				.put("amount", amount)
				.put("create_time", createTime)
				.put("product_name", productName)
				.put("sign", sign);
		return new JSONObject().put("ret", 0).put("data", data).toString();
	}

	private String refuse(Map<String, String> form, String msg) throws JSONException {
		orders.add(form);
		return new JSONObject().put("ret", 2).put("msg", msg).toString();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** Reads a url-encoded form body; the game-center API stand-in reads its requests with it too. */
	public static Map<String, String> readForm(InputStream in) throws IOException {
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}

	private static String hex(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
