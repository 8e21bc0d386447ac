/*
 * Stand-in for the game-center HTTPS API (api.gamecenter.example). It answers from what it is sent
 * and keeps what it stores; its key and certificate come from the trust store file named by
 * javax.net.ssl.trustStore.
 */
package com.meizu.gamecenter.api;

import com.melvetro.server.GameServerStub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameCenterApiStub
{
    private static final String HOST = "https://api.gamecenter.example";
    private static final String CERTIFICATION = "/game/flyme/cp/certification/";
    private static final String USER_INFO = "/game/submit/userinfo/";
    private static final String UPDATE_CHECK = "/game/service/update/check";
    private static final String DOWNLOAD = "/download/";

    private static GameCenterApiStub running;

    private final Map<String, Integer> ages = new HashMap<String, Integer>();
    private final Map<String, List<Map<String, String>>> roles = new HashMap<String, List<Map<String, String>>>();
    private volatile boolean roleUploadFailing;
    private volatile boolean shortBody;
    private int publishedVersion;
    private String publishedDesc;
    private byte[] publishedApk;

    public static synchronized GameCenterApiStub start()
    {
        if (running != null)
        {
            return running;
        }
        try
        {
            String path = System.getProperty("javax.net.ssl.trustStore");
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path))
            {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            final GameCenterApiStub stub = new GameCenterApiStub();
            https.createContext("/", exchange -> stub.handle(exchange));
            https.start();
            running = stub;
            return stub;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("cannot start the game-center API stub", e);
        }
    }

    public synchronized void certify(String uid, int age)
    {
        ages.put(uid, age);
    }

    public synchronized List<Map<String, String>> roles(String uid)
    {
        List<Map<String, String>> stored = roles.get(uid);
        return stored == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(stored);
    }

    public void setRoleUploadFailing(boolean failing)
    {
        this.roleUploadFailing = failing;
    }

    public synchronized void publish(int versionCode, String versionDesc, byte[] apk)
    {
        this.publishedVersion = versionCode;
        this.publishedDesc = versionDesc;
        this.publishedApk = apk;
    }

    public void setShortBody(boolean shortBody)
    {
        this.shortBody = shortBody;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        try
        {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(DOWNLOAD))
            {
                download(exchange, path.substring(DOWNLOAD.length()));
                return;
            }
            Map<String, String> form = GameServerStub.readForm(exchange.getRequestBody());
            String answer;
            if (path.startsWith(CERTIFICATION))
            {
                answer = certification(path.substring(CERTIFICATION.length()), form);
            }
            else if (path.startsWith(USER_INFO))
            {
                answer = submitUserInfo(path.substring(USER_INFO.length()), form);
            }
            else if (path.equals(UPDATE_CHECK))
            {
                answer = updateCheck(form);
            }
            else
            {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        }
        catch (JSONException e)
        {
            throw new IOException(e);
        }
    }

    private synchronized String certification(String uid, Map<String, String> form) throws JSONException
    {
        String token = form.get("access_token");
        if (token == null || !token.equals(GameServerStub.tokenFor(uid)))
        {
            return new JSONObject().put("code", 110001).put("message", "token invalid").toString();
        }
        Integer age = ages.get(uid);
        if (age == null)
        {
            return new JSONObject().put("code", 110018).put("message", "not certified").toString();
        }
        return new JSONObject().put("code", 200).put("value", new JSONObject().put("age", age.intValue())).toString();
    }

    private synchronized String submitUserInfo(String uid, Map<String, String> form) throws JSONException
    {
        if (roleUploadFailing)
        {
            return new JSONObject().put("code", 500).put("message", "upload failed").toString();
        }
        List<Map<String, String>> stored = roles.get(uid);
        if (stored == null)
        {
            stored = new ArrayList<Map<String, String>>();
            roles.put(uid, stored);
        }
        stored.add(form);
        return new JSONObject().put("code", 200).toString();
    }

    private synchronized String updateCheck(Map<String, String> form) throws JSONException
    {
        int versionCode;
        try
        {
            versionCode = Integer.parseInt(form.get("version_code"));
        }
        catch (NumberFormatException e)
        {
            versionCode = 0;
        }
        JSONObject value = new JSONObject();
        if (publishedApk == null || versionCode >= publishedVersion)
        {
            value.put("existsUpdate", false);
        }
        else
        {
            value.put("existsUpdate", true);
            value.put("updateUrl", HOST + DOWNLOAD + "service-" + publishedVersion + ".apk");
            value.put("versionDesc", publishedDesc);
        }
        return new JSONObject().put("code", 200).put("value", value).toString();
    }

    private void download(HttpExchange exchange, String name) throws IOException
    {
        byte[] apk;
        synchronized (this)
        {
            apk = publishedApk != null && name.equals("service-" + publishedVersion + ".apk") ? publishedApk : null;
        }
        if (apk == null)
        {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!shortBody)
        {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            send(exchange, 200, apk);
            return;
        }
        // declare the full length, send half, then let the server drop the connection
        exchange.sendResponseHeaders(200, apk.length);
        OutputStream body = exchange.getResponseBody();
        body.write(apk, 0, apk.length / 2);
        body.flush();
        throw new IOException("short body sent on purpose");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException
    {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
