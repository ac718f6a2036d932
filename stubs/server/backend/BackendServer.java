package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on a loopback port with
 * its state in memory. Every path answers with the app's envelope {code, message, data}: code 200
 * on success, the error codes the app checks otherwise.
 */
public class BackendServer {

    /** A path's handler: returns the reply's data, or throws ApiError for a failure code. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    public static class Request {
        public String path;
        /** The aqsToken header, or null. */
        public String token;
        public JsonObject body;
        /** The whole body as sent (a list for batch paths), and the query string or null. */
        public JsonElement json;
        public String query;

        public String string(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Route> routes = new HashMap<>();
    final HttpServer http;
    public final Accounts accounts;
    public final Files files;
    public final Park park;
    public final Identity identity;
    public final Me me;
    public final Other other;
    public final Wallet wallet;
    public final Station station;
    public final Chat chat;

    public BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        routes.put("aqs/api/upgrade", r -> upgrade());
        // Each path has one handler and each concept one owner: Accounts the account and its VIP
        // flag, Wallet the balances, price lists, orders and every pay path (the parts that sell
        // something for petals register it there, so it comes before them), Park the profiles,
        // albums, follows, blacklists, chat unlocks and banners, Identity the face check, goddess
        // and real-name state, Other the visits, Chat the customer-service account.
        accounts = new Accounts(this);
        files = new Files(this);
        wallet = new Wallet(this);
        park = new Park(this);
        identity = new Identity(this);
        me = new Me(this);
        other = new Other(this);
        station = new Station(this);
        chat = new Chat(this);
    }

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        return server;
    }

    /** The host root, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The newest published version (null: the app is up to date), its address and notes. */
    public String latestVersion;
    public String changeLog;
    public boolean forceUpgrade;
    /** The feature switches the app copies at its start (all on unless the operators turn one off). */
    public boolean inviteEnable = true;
    public boolean fireEnable = true;
    public boolean withdrawalEnable = true;
    public boolean radioEnable = true;

    /** Whether a newer version is published, and the feature switches. */
    Object upgrade() {
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("inviteEnable", inviteEnable);
        setting.put("fireEnable", fireEnable);
        setting.put("withdrawalEnable", withdrawalEnable);
        setting.put("radioEnable", radioEnable);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("upgrade", latestVersion != null);
        data.put("forceUpgrade", forceUpgrade);
        data.put("versionCode", latestVersion);
        data.put("changeLog", changeLog);
        data.put("upgradeUrl", latestVersion == null ? null : url() + "files/app-" + latestVersion + ".apk");
        data.put("appSetting", setting);
        return data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        request.token = exchange.getRequestHeaders().getFirst("aqsToken");
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if (request.path.startsWith("upload/") && exchange.getRequestMethod().equals("PUT")) {
            files.stored.put(request.path.substring("upload/".length()), raw);
            send(exchange, HttpURLConnection.HTTP_OK, new byte[0], "text/plain");
            return;
        }
        if (request.path.startsWith("files/")) {
            byte[] file = files.stored.get(request.path.substring("files/".length()));
            if (file != null && "blur=1".equals(exchange.getRequestURI().getQuery())) {
                file = files.blurred(file);
            }
            send(exchange, file == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        request.query = exchange.getRequestURI().getQuery();
        Route route = routes.getOrDefault(request.path, routes.get(request.path.replaceFirst("/\\d+$", "/{id}")));
        if (route == null) {
            // a path ending in an id, e.g. user/appraise/10001, is served by "user/appraise/*"
            route = routes.get(request.path.replaceFirst("/[^/]+$", "/*"));
        }
        if (route == null) {
            reply.put("code", 404);
            reply.put("message", "no such path: " + request.path);
        } else {
            try {
                JsonElement body = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                request.body = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                request.json = body;
                Object data;
                synchronized (this) {
                    data = route.handle(request);
                }
                reply.put("code", 200);
                reply.put("message", "success");
                reply.put("data", data);
            } catch (ApiError e) {
                reply.put("code", e.code);
                reply.put("message", e.getMessage());
            }
        }
        send(exchange, HttpURLConnection.HTTP_OK, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
