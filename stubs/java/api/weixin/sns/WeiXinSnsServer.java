/*
 * Stand-in for WeChat's OAuth web API (https://api.weixin.qq.com/sns/), the sign-in service that
 * WeiXinInterfaceApi asks: not WeChat's, a small server on this machine (the JDK's HttpServer).
 * oauth2/access_token gives for a code an access token and an openid made from the code; userinfo
 * gives for a token it gave out, with its openid, a unionid made from the openid, so one WeChat user
 * always gets the same unionid; an app not bound to an open platform account gets no unionid.
 * Anything else it refuses as WeChat does: errcode, errmsg, no openid.
 * Start: java -cp target/classes api.weixin.sns.WeiXinSnsServer [port]
 */
package api.weixin.sns;

import com.Player.web.websocket.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeiXinSnsServer {
    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<>(); // access token -> openid
    private final boolean bound;

    /** Listens on this machine's loopback address; port 0 takes a free one. bound: userinfo has unionids. */
    public WeiXinSnsServer(int port, boolean bound) throws IOException {
        this.bound = bound;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sns/oauth2/access_token", exchange -> answer(exchange, token(query(exchange))));
        server.createContext("/sns/userinfo", exchange -> answer(exchange, userInfo(query(exchange))));
        server.start();
    }

    /** The base URL that the app's setting wx.api.url takes. */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/sns/";
    }

    public void stop() {
        server.stop(0);
    }

    private String token(Map<String, String> query) {
        String code = query.get("code");
        if (code == null || code.isEmpty() || !"authorization_code".equals(query.get("grant_type"))) {
            return refusal(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String openid = "o" + MD5Util.stringToMD5("openid:" + code);
        tokens.put(token, openid);
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openid
                + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    private String userInfo(Map<String, String> query) {
        String openid = tokens.get(query.get("access_token"));
        if (openid == null || !openid.equals(query.get("openid"))) {
            return refusal(40014, "invalid access_token");
        }
        String unionid = bound ? ",\"unionid\":\"u" + MD5Util.stringToMD5("unionid:" + openid) + "\"" : "";
        return "{\"openid\":\"" + openid + "\"" + unionid + "}";
    }

    private static String refusal(int code, String message) {
        return "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}";
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WeiXinSnsServer server = new WeiXinSnsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765, true);
        System.out.println("WeChat OAuth stand-in at " + server.getBaseUrl());
    }
}
