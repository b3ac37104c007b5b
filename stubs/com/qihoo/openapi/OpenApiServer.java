// Stand-in for the vendor's open-API server (outside code and service): a loopback HTTP server
// that answers user/me.json with the account a registered access token belongs to, and an error
// for any other token. start() points the launcher's setting (UserProfileFetcher.OPEN_API_SETTING)
// at it; stop() clears the setting again.
package com.qihoo.openapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OpenApiServer {

    public static final String SETTING = "qihoo.openapi";

    private final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
    private HttpServer server;

    /** Registers the account that the access token signs in. */
    public void addUser(String accessToken, String id, String name) {
        JSONObject user = new JSONObject();
        try {
            user.put("id", id).put("name", name).put("avatar", "");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        users.put(accessToken, user);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user/me.json", this::answerUserMe);
        server.start();
        System.setProperty(SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        System.clearProperty(SETTING);
        if (server != null) {
            server.stop(0);
        }
    }

    private void answerUserMe(HttpExchange exchange) throws IOException {
        String token = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("access_token=")) {
                token = pair.substring("access_token=".length());
            }
        }
        JSONObject user = token == null ? null : users.get(token);
        String body = user != null ? user.toString() : "{\"error_code\":\"4010202\",\"error\":\"invalid access token\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(user != null ? 200 : 401, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
