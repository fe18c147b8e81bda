/*
 * Stand-in for the Frame.io services that com.telvobex.frameio calls: api.frame.io (device-code
 * sign-in, tokens, /v2/devices/me, assets and their upload URLs, realtime parts),
 * applications.frame.io (revoke) and the device websocket (phx_join, heartbeat). Written from the
 * client's calls. One HTTP server serves both hosts; the upload URLs it hands out are its own and
 * keep the bytes they are sent. A device code is paired by opening its verification_uri_complete.
 * Sign-in and token refresh take only the client secret the stand-in is started with (the
 * product's own secret is not here; runs set the same value with -Dframeio.client.secret).
 *
 * Start: mvn -q exec:java -Dexec.mainClass=com.telvobex.standin.frameio.FrameIoStandIn
 *        -Dexec.args="[httpPort] [websocketPort] [partSize] [clientSecret]"
 * and run the client with the -Dframeio.* settings it prints.
 */
package com.telvobex.standin.frameio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

public class FrameIoStandIn {

    private static final long DEVICE_CODE_SECONDS = 600;
    private static final long ACCESS_TOKEN_SECONDS = 3600;
    private static final String PROJECT_ID = UUID.randomUUID().toString();
    private static final String USER_ID = UUID.randomUUID().toString();

    /** One uploaded asset and the parts it has received. */
    public static class Asset {
        public final String id;
        public final String name;
        public final boolean realtime;
        final long filesize;
        final int partCount;
        Integer finalPart;
        long finalSize;
        final Map<Integer, byte[]> parts = new TreeMap<>();
        final List<Integer> arrival = new ArrayList<>();

        Asset(String name, boolean realtime, long filesize, int partCount) {
            this.id = UUID.randomUUID().toString();
            this.name = name;
            this.realtime = realtime;
            this.filesize = filesize;
            this.partCount = partCount;
        }

        /** Part numbers in the order their bytes arrived. */
        public synchronized List<Integer> arrivalOrder() {
            return new ArrayList<>(arrival);
        }

        public synchronized Integer finalPart() {
            return finalPart;
        }

        /** The parts' bytes joined in part-number order. */
        public synchronized byte[] bytes() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            parts.values().forEach(out::writeBytes);
            return out.toByteArray();
        }

        /** Every part 1..last has arrived and together they hold the announced size. */
        public synchronized boolean isComplete() {
            int last = realtime ? (finalPart == null ? -1 : finalPart) : partCount;
            long size = realtime ? finalSize : filesize;
            for (int i = 1; i <= last; i++) {
                if (!parts.containsKey(i)) return false;
            }
            return last > 0 && parts.size() == last && bytes().length == size;
        }
    }

    private static class DeviceCode {
        final String code = UUID.randomUUID().toString();
        final String userCode;
        final String clientId;
        final long expiresAt = System.currentTimeMillis() + DEVICE_CODE_SECONDS * 1000;
        boolean paired;

        DeviceCode(String userCode, String clientId) {
            this.userCode = userCode;
            this.clientId = clientId;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final long partSize;
    private final String clientSecret;
    private final HttpServer http;
    private final ExecutorService httpExecutor = Executors.newCachedThreadPool();
    private final DeviceSocketServer socketServer;

    /**
     * All device codes, tokens, device ids and assets live only in these in-memory maps for the
     * life of the process, so a restart forgets every pairing and token, where the real service
     * keeps them.
     */
    private final Map<String, DeviceCode> deviceCodes = new HashMap<>();
    private final Map<String, DeviceCode> userCodes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();   // refresh -> client id
    private final Map<String, String> accessTokens = new HashMap<>();    // access -> client id
    private final Map<String, Long> accessExpiry = new HashMap<>();
    private final Map<String, String> accessOfRefresh = new HashMap<>();
    private final Map<String, String> projectDeviceIds = new HashMap<>(); // client id -> id
    private final Map<String, Asset> assets = new LinkedHashMap<>();
    private final List<String> joinedTopics = new ArrayList<>();
    private int pendingPolls;
    private int heartbeats;
    private volatile BiConsumer<Asset, Integer> partListener = (asset, part) -> { };

    public FrameIoStandIn(int httpPort, int websocketPort, long partSize, String clientSecret) throws IOException {
        this.partSize = partSize;
        this.clientSecret = clientSecret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(httpExecutor);
        socketServer = new DeviceSocketServer(new InetSocketAddress("127.0.0.1", websocketPort));
    }

    public void start() throws InterruptedException {
        http.start();
        socketServer.start();
        socketServer.started.await(10, TimeUnit.SECONDS);
    }

    public void stop() throws InterruptedException {
        socketServer.stop(1000);
        http.stop(0);
        httpExecutor.shutdownNow();
    }

    /** Base URL for frameio.api.url and frameio.applications.url. */
    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** URL for frameio.websocket.url. */
    public String websocketUrl() {
        return "ws://127.0.0.1:" + socketServer.getPort() + "/devices/websocket";
    }

    public synchronized int pendingPolls() {
        return pendingPolls;
    }

    public synchronized boolean isRefreshTokenValid(String token) {
        return refreshTokens.containsKey(token);
    }

    public synchronized List<Asset> assets() {
        return new ArrayList<>(assets.values());
    }

    public synchronized List<String> joinedTopics() {
        return new ArrayList<>(joinedTopics);
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    /** Called with each stored part, before its PUT is answered. */
    public void setPartListener(BiConsumer<Asset, Integer> listener) {
        partListener = listener;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String[] segments = path.split("/");
            if (method.equals("POST") && path.equals("/v2/auth/device/code")) {
                requestDeviceCode(exchange, form(body));
            } else if (path.equals("/activate")) {
                activate(exchange, form(exchange.getRequestURI().getRawQuery()));
            } else if (method.equals("POST") && path.equals("/v2/auth/token")) {
                token(exchange, form(body));
            } else if (method.equals("POST") && path.equals("/oauth2/revoke")) {
                revoke(exchange, form(body));
            } else if (method.equals("GET") && path.equals("/v2/devices/me")) {
                String clientId = clientOf(exchange);
                if (clientId == null) {
                    send(exchange, 401, error("unauthorized"));
                } else {
                    send(exchange, 200, gson.toJson(projectDevice(clientId, exchange)));
                }
            } else if (method.equals("POST") && path.equals("/v2/devices/assets")) {
                createAsset(exchange, body);
            } else if (method.equals("POST") && segments.length == 7 && path.startsWith("/v2/devices/assets/")
                    && path.endsWith("/realtime_upload/parts")) {
                realtimeParts(exchange, segments[4], body);
            } else if (method.equals("PUT") && segments.length == 4 && segments[1].equals("upload")) {
                putPart(exchange, segments[2], segments[3], body);
            } else {
                send(exchange, 404, error("not_found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("invalid_request"));
        } finally {
            exchange.close();
        }
    }

    private synchronized void requestDeviceCode(HttpExchange exchange, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        if (clientId == null || clientId.isEmpty() || !clientSecret.equals(form.get("client_secret"))) {
            send(exchange, 400, error("invalid_client"));
            return;
        }
        String userCode;
        do {
            userCode = String.format("%06d", random.nextInt(1_000_000));
        } while (userCodes.containsKey(userCode));
        DeviceCode code = new DeviceCode(userCode, clientId);
        deviceCodes.put(code.code, code);
        userCodes.put(userCode, code);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("device_code", code.code);
        answer.put("expires_in", DEVICE_CODE_SECONDS);
        answer.put("interval", 3);
        answer.put("name", "Device " + clientId);
        answer.put("user_code", userCode);
        answer.put("verification_uri", apiUrl() + "/activate");
        answer.put("verification_uri_complete", apiUrl() + "/activate?user_code=" + userCode);
        send(exchange, 200, gson.toJson(answer));
    }

    /** The user's side of pairing: entering the user code pairs its device. */
    private synchronized void activate(HttpExchange exchange, Map<String, String> query) throws IOException {
        // Any request carrying a live user code pairs its device at once, with no sign-in or
        // confirmation by a person, unlike the real activation page, which asks the user to be
        // signed in to an account first.
        DeviceCode code = userCodes.get(query.get("user_code"));
        if (code == null || code.expiresAt < System.currentTimeMillis()) {
            send(exchange, 404, "unknown or expired code");
            return;
        }
        code.paired = true;
        send(exchange, 200, "paired " + code.clientId);
    }

    private synchronized void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        String grantType = form.getOrDefault("grant_type", "");
        if (grantType.equals("urn:ietf:params:oauth:grant-type:device_code")) {
            DeviceCode code = deviceCodes.get(form.get("device_code"));
            if (code == null || !code.clientId.equals(clientId)) {
                send(exchange, 400, error("invalid_grant"));
            } else if (code.expiresAt < System.currentTimeMillis()) {
                send(exchange, 400, error("expired_token"));
            } else if (!code.paired) {
                // Polls are counted but never slowed: however often a device polls, it gets
                // authorization_pending, never the slow_down error an RFC 8628 server may send.
                pendingPolls++;
                send(exchange, 400, error("authorization_pending"));
            } else {
                deviceCodes.remove(code.code);
                userCodes.remove(code.userCode);
                send(exchange, 200, gson.toJson(issueTokens(clientId)));
            }
        } else if (grantType.equals("refresh_token")) {
            String refresh = form.get("refresh_token");
            if (!clientSecret.equals(form.get("client_secret")) || clientId == null || !clientId.equals(refreshTokens.get(refresh))) {
                send(exchange, 401, error("invalid_grant"));
                return;
            }
            forget(refresh);
            send(exchange, 200, gson.toJson(issueTokens(clientId)));
        } else {
            send(exchange, 400, error("unsupported_grant_type"));
        }
    }

    private synchronized void revoke(HttpExchange exchange, Map<String, String> form) throws IOException {
        String token = form.get("token");
        if (token != null && refreshTokens.containsKey(token) && refreshTokens.get(token).equals(form.get("client_id"))) {
            forget(token);
        }
        send(exchange, 200, "");
    }

    private Map<String, Object> issueTokens(String clientId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, clientId);
        accessExpiry.put(access, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000);
        refreshTokens.put(refresh, clientId);
        accessOfRefresh.put(refresh, access);
        projectDeviceIds.computeIfAbsent(clientId, id -> UUID.randomUUID().toString());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", access);
        answer.put("expires_in", ACCESS_TOKEN_SECONDS);
        answer.put("refresh_token", refresh);
        answer.put("token_type", "bearer");
        return answer;
    }

    private void forget(String refresh) {
        refreshTokens.remove(refresh);
        String access = accessOfRefresh.remove(refresh);
        accessTokens.remove(access);
        accessExpiry.remove(access);
    }

    private synchronized String clientOfToken(String bearer) {
        if (bearer == null || !bearer.startsWith("Bearer ")) return null;
        String access = bearer.substring("Bearer ".length());
        Long expiry = accessExpiry.get(access);
        return expiry != null && expiry > System.currentTimeMillis() ? accessTokens.get(access) : null;
    }

    private String clientOf(HttpExchange exchange) {
        return clientOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private synchronized Map<String, Object> projectDevice(String clientId, HttpExchange exchange) {
        String id = projectDeviceIds.get(clientId);
        String now = java.time.Instant.now().toString();
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("_type", "project");
        project.put("id", PROJECT_ID);
        project.put("name", "Stand-in project");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("_type", "user");
        user.put("email", "user@127.0.0.1");
        user.put("id", USER_ID);
        user.put("inserted_at", now);
        user.put("name", "Stand-in user");
        user.put("profile_image", "");
        user.put("updated_at", now);
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("_type", "project_device_channel");
        channel.put("actor_id", USER_ID);
        channel.put("asset_type", "video");
        channel.put("device_id", clientId);
        channel.put("external_index", 0);
        channel.put("id", UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString());
        channel.put("inserted_at", now);
        channel.put("name", "Channel 1");
        channel.put("project_device_id", id);
        channel.put("project_id", PROJECT_ID);
        channel.put("real_time_logging_capable", false);
        channel.put("status", "online");
        channel.put("updated_at", now);
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("_type", "project_device");
        device.put("asset_type", "video");
        device.put("authorization", user);
        device.put("channels", List.of(channel));
        device.put("creator_id", USER_ID);
        device.put("device_id", clientId);
        device.put("id", id);
        device.put("inserted_at", now);
        device.put("last_known_firmware_version", exchange.getRequestHeaders().getFirst("x-client-version"));
        device.put("last_seen_at", now);
        device.put("name", "Device " + clientId);
        device.put("project", project);
        device.put("project_id", PROJECT_ID);
        device.put("status", "online");
        device.put("timezone", "UTC");
        device.put("updated_at", now);
        return device;
    }

    private synchronized void createAsset(HttpExchange exchange, byte[] body) throws IOException {
        if (clientOf(exchange) == null) {
            send(exchange, 401, error("unauthorized"));
            return;
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        boolean realtime = request.has("is_realtime_upload") && request.get("is_realtime_upload").getAsBoolean();
        String name = request.get("name").getAsString();
        Map<String, Object> answer = new LinkedHashMap<>();
        Asset asset;
        if (realtime) {
            asset = new Asset(name, true, 0, 0);
        } else {
            long filesize = request.get("filesize").getAsLong();
            int partCount = (int) Math.max(1, (filesize + partSize - 1) / partSize);
            asset = new Asset(name, false, filesize, partCount);
            List<String> urls = new ArrayList<>();
            for (int i = 1; i <= partCount; i++) {
                urls.add(apiUrl() + "/upload/" + asset.id + "/" + i);
            }
            answer.put("upload_urls", urls);
        }
        assets.put(asset.id, asset);
        answer.put("id", asset.id);
        answer.put("name", name);
        send(exchange, 200, gson.toJson(answer));
    }

    private synchronized void realtimeParts(HttpExchange exchange, String assetId, byte[] body) throws IOException {
        Asset asset = assets.get(assetId);
        if (clientOf(exchange) == null) {
            send(exchange, 401, error("unauthorized"));
            return;
        }
        if (asset == null || !asset.realtime) {
            send(exchange, 404, error("not_found"));
            return;
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> urls = new ArrayList<>();
        for (JsonElement element : request.getAsJsonArray("parts")) {
            JsonObject part = element.getAsJsonObject();
            int number = part.get("number").getAsInt();
            if (number < 1) {
                send(exchange, 400, error("invalid_part"));
                return;
            }
            if (part.has("is_final") && part.get("is_final").getAsBoolean()) {
                synchronized (asset) {
                    asset.finalPart = number;
                    asset.finalSize = request.get("asset_filesize").getAsLong();
                }
            }
            urls.add(apiUrl() + "/upload/" + asset.id + "/" + number);
        }
        send(exchange, 200, gson.toJson(Map.of("upload_urls", urls)));
    }

    private void putPart(HttpExchange exchange, String assetId, String number, byte[] body) throws IOException {
        Asset asset;
        synchronized (this) {
            asset = assets.get(assetId);
        }
        int part = Integer.parseInt(number);
        if (asset == null || part < 1 || (!asset.realtime && part > asset.partCount)) {
            send(exchange, 404, "");
            return;
        }
        synchronized (asset) {
            asset.parts.put(part, body);
            asset.arrival.add(part);
        }
        partListener.accept(asset, part);
        send(exchange, 200, "");
    }

    private static Map<String, String> form(byte[] body) {
        return form(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private String error(String code) {
        return gson.toJson(Map.of("error", code));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The device websocket: Phoenix channel messages, answered with phx_reply. */
    private class DeviceSocketServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        DeviceSocketServer(InetSocketAddress address) {
            super(address);
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String descriptor = handshake.getResourceDescriptor();
            int query = descriptor.indexOf('?');
            String clientId = query < 0 ? null
                    : clientOfToken(form(descriptor.substring(query + 1)).get("Authorization"));
            if (!descriptor.startsWith("/devices/websocket") || clientId == null) {
                conn.close(4001, "unauthorized");
                return;
            }
            conn.setAttachment(clientId);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
            String topic = frame.get("topic").getAsString();
            String event = frame.get("event").getAsString();
            String status;
            synchronized (FrameIoStandIn.this) {
                if (event.equals("phx_join")) {
                    boolean own = topic.equals("devices:" + projectDeviceIds.get((String) conn.getAttachment()));
                    status = own ? "ok" : "error";
                    if (own) joinedTopics.add(topic);
                } else if (event.equals("heartbeat") && topic.equals("phoenix")) {
                    heartbeats++;
                    status = "ok";
                } else {
                    return;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("topic", topic);
            reply.addProperty("event", "phx_reply");
            JsonObject payload = new JsonObject();
            payload.addProperty("status", status);
            payload.add("response", new JsonObject());
            reply.add("payload", payload);
            reply.add("ref", frame.get("ref"));
            conn.send(reply.toString());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int websocketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        long partSize = args.length > 2 ? Long.parseLong(args[2]) : 25L * 1024 * 1024;
        String clientSecret = args.length > 3 ? args[3] : "stand-in-secret";
        FrameIoStandIn standIn = new FrameIoStandIn(httpPort, websocketPort, partSize, clientSecret);
        standIn.start();
        System.out.println("Frame.io stand-in running. Client settings:");
        System.out.println("-Dframeio.api.url=" + standIn.apiUrl() + " -Dframeio.applications.url=" + standIn.apiUrl()
                + " -Dframeio.websocket.url=" + standIn.websocketUrl() + " -Dframeio.client.secret=" + clientSecret);
        System.out.println("Pair a device by opening the verification_uri_complete it is given.");
        Thread.currentThread().join();
    }
}
