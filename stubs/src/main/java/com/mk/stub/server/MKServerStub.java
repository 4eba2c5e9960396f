// Stand-in for the SDK's own account and order server: serves the MKConstants paths on 127.0.0.1,
// games and settings from mkserver/games.json (class path), accounts, sessions and orders in memory.
// Errors: 0 ok, 1 bad sign, 2 unknown game, 3 bad session, 4 missing/bad field, 5 unknown product,
// 6 no such unpaid order, 7 purchase refused, 11 third-party account bound to another account.
package com.mk.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class MKServerStub {

    private static final String[] PATHS = {"/device/active", "/login/android/hwinits", "/login/hwStandAlone",
            "/login/hw", "/login/hwThirdAccount", "/login/hwBindThirdAccount", "/order/google/add",
            "/order/google/pay", "/order/google/reportReceipt"};

    /** An answer with a non-zero error code. */
    private static final class Refused extends Exception {
        final int error;

        Refused(int error) {
            super(null, null, false, false);
            this.error = error;
        }
    }

    private static final class Account {
        String gameId, uuid, token;
        int loginType;                                   // type of the current session, 0 guest
        final Map<Integer, String> bound = new TreeMap<>(); // third-party type -> open_id
    }

    private static final class Order {
        String gameId, uuid, orderId, productId;
        boolean paid;
    }

    private final HttpServer server;
    private final Map<String, JSONObject> games = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();  // uuid -> account
    private final Map<String, String> guests = new HashMap<>();     // game/device_id -> uuid
    private final Map<String, Order> orders = new HashMap<>();      // order_token -> order
    private final Set<String> devices = new HashSet<>();            // activated game/device
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    private MKServerStub(int port) throws IOException, JSONException {
        try (InputStream in = MKServerStub.class.getResourceAsStream("/mkserver/games.json")) {
            JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("games");
            for (int i = 0; i < list.length(); i++) {
                games.put(list.getJSONObject(i).getString("game_id"), list.getJSONObject(i));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String path : PATHS) {
            server.createContext(path, this::handle);
        }
        server.start();
    }

    public static MKServerStub start(int port) {
        try {
            return new MKServerStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("mkserver/games.json", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        MKServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("MK server stand-in on http://127.0.0.1:" + stub.getPort());
        Thread.currentThread().join(); // serves until killed
    }

    // Requests run one at a time on the server's dispatcher thread.
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int error = 0;
        JSONObject data = new JSONObject();
        try {
            if (!path.equals(ex.getHttpContext().getPath())) {
                throw new Refused(404);
            }
            Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject game = checkSign(path, f);
            data = answer(path, f, game);
        } catch (Refused r) {
            error = r.error;
        } catch (JSONException e) {
            error = 4;
        }
        System.out.println("MK server: " + path + " error " + error);
        byte[] body = new byte[0];
        if (error != 404) {
            try {
                body = json("error", error, "data", data).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(error == 404 ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> f = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    // sign = md5(values of the other fields in key order + game_key, or game_secret for /order/*)
    private JSONObject checkSign(String path, Map<String, String> f) throws Refused, JSONException {
        JSONObject game = games.get(f.get("game_id"));
        if (game == null) {
            throw new Refused(2);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getValue());
            }
        }
        sb.append(game.getString(path.startsWith("/order/") ? "game_secret" : "game_key"));
        if (!md5(sb.toString()).equals(f.get("sign"))) {
            throw new Refused(1);
        }
        return game;
    }

    private JSONObject answer(String path, Map<String, String> f, JSONObject game) throws Refused, JSONException {
        String gameId = game.getString("game_id");
        JSONObject settings = game.getJSONObject("settings");
        switch (path) {
            case "/device/active":
                devices.add(gameId + "/" + f.get("device"));
                return new JSONObject();
            case "/login/android/hwinits":
                return settings;
            case "/login/hwStandAlone": {
                String device = required(f, "device_id");
                Account a = accounts.get(guests.get(gameId + "/" + device));
                if (a == null) {
                    a = newAccount(gameId);
                    guests.put(gameId + "/" + device, a.uuid);
                }
                return login(a, 0);
            }
            case "/login/hw": {
                Account a = session(f, gameId);
                return login(a, a.loginType);
            }
            case "/login/hwThirdAccount": {
                int type = type(f);
                String openId = required(f, "open_id");
                required(f, "token");
                Account a = boundTo(gameId, type, openId);
                boolean created = a == null;
                if (created) {
                    a = newAccount(gameId);
                    a.bound.put(type, openId);
                }
                return login(a, type).put("isNew", created ? 1 : 0);
            }
            case "/login/hwBindThirdAccount": {
                Account a = session(f, gameId);
                int type = type(f);
                String openId = required(f, "open_id");
                Account owner = boundTo(gameId, type, openId);
                if (owner != null && owner != a) {
                    throw new Refused(11);
                }
                a.bound.put(type, openId);
                a.loginType = type;
                return user(a);
            }
            case "/order/google/add": {
                Account a = session(f, gameId);
                String productId = required(f, "product_id");
                product(settings, productId);
                Order o = new Order();
                o.gameId = gameId;
                o.uuid = a.uuid;
                o.orderId = "MK" + gameId + (nextId++);
                o.productId = productId;
                String orderToken = newToken();
                orders.put(orderToken, o);
                return json("order_id", o.orderId, "order_token", orderToken);
            }
            case "/order/google/pay": {
                Order o = orders.get(f.get("order_token"));
                if (o == null || o.paid || !o.gameId.equals(gameId)) {
                    throw new Refused(6);
                }
                JSONObject receipt = receipt(f);
                if (!"1".equals(f.get("status")) || !o.productId.equals(receipt.optString("productId"))
                        || !o.orderId.equals(receipt.optString("obfuscatedAccountId"))) {
                    throw new Refused(7);
                }
                o.paid = true;
                return json("order_id", o.orderId);
            }
            case "/order/google/reportReceipt": {
                session(f, gameId);
                if (product(settings, receipt(f).optString("productId")) != 3) {
                    throw new Refused(5);
                }
                return new JSONObject();
            }
            default:
                throw new Refused(404);
        }
    }

    private Account newAccount(String gameId) {
        Account a = new Account();
        a.gameId = gameId;
        a.uuid = String.valueOf(nextId++);
        accounts.put(a.uuid, a);
        return a;
    }

    /** A login: a new token (earlier ones stop working) and the type used for it. */
    private JSONObject login(Account a, int type) throws JSONException {
        a.token = newToken();
        a.loginType = type;
        return user(a);
    }

    private static JSONObject user(Account a) throws JSONException {
        return json("uuid", a.uuid, "token", a.token, "showName", "MK" + a.uuid,
                "displayName", "Player " + a.uuid, "third_login_type", a.loginType,
                "bind_third_login_type", new JSONArray(a.bound.keySet()));
    }

    private Account session(Map<String, String> f, String gameId) throws Refused {
        Account a = accounts.get(f.get("uuid"));
        if (a == null || !a.gameId.equals(gameId) || a.token == null || !a.token.equals(f.get("token"))) {
            throw new Refused(3);
        }
        return a;
    }

    private Account boundTo(String gameId, int type, String openId) {
        for (Account a : accounts.values()) {
            if (a.gameId.equals(gameId) && openId.equals(a.bound.get(type))) {
                return a;
            }
        }
        return null;
    }

    /** product_type of a product in the game's settings. */
    private static int product(JSONObject settings, String productId) throws Refused, JSONException {
        JSONArray list = settings.getJSONArray("game_product");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("product_id").equals(productId)) {
                return list.getJSONObject(i).getInt("product_type");
            }
        }
        throw new Refused(5);
    }

    private static JSONObject receipt(Map<String, String> f) throws Refused, JSONException {
        return new JSONObject(required(f, "receipt_data"));
    }

    private static int type(Map<String, String> f) throws Refused {
        try {
            int type = Integer.parseInt(required(f, "type"));
            if (type > 0) {
                return type;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Refused(4);
    }

    private static String required(Map<String, String> f, String key) throws Refused {
        String value = f.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refused(4);
        }
        return value;
    }

    private String newToken() {
        return String.format("%032x", new BigInteger(128, random));
    }

    private static JSONObject json(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
