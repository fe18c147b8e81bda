/*
 * Stand-in for the maker's two web services that com.telvobex.uvctransmission.logic.network calls,
 * and for the online check: the update server (fileServer/readJson, the firmware catalogue, and
 * fileServer/fileDownload/downloadToClient: firmware.json, file lists, files and developer group
 * info), the service host (cc/getPopularize ads, cc/saveChooseData, cc/subscribe/addSubscribeEmail,
 * cc/freeback/add, and fileServer/readJson read for its Date header) and GET / for the online check.
 * Written from the client's calls and parsing. One HTTP server on 127.0.0.1 answers for all of them;
 * every answer carries a Date header. The catalogue, the firmware and the ad come from a folder:
 *
 *   <folder>/ad.json                              the current ad, if any: {id, titleCn, titleEn,
 *                                                 messageCn, messageEn, jumpLinkCn, jumpLinkEn,
 *                                                 imageUrlCn, imageUrlEn}
 *   <folder>/<pchannel>/<ptype>/firmware.json     {ServerVersion, FirmwareDescCN, FirmwareDescEN,
 *                                                 FirmwareName}; FirmwareMD5 is computed when served
 *   <folder>/<pchannel>/<ptype>/<file>            the firmware file(s)
 *   <folder>/<pchannel>/<ptype>/<subchannel>/...  a developer group's firmware.json and files
 *   <folder>/informal/<ptype>/groups.json         developer groups: [{Name, Type, Path, UIpasswd}]
 *
 * pchannel is formal or informal; the catalogue lists the formal products. Subscribed addresses,
 * feedback and ad choices are kept in memory.
 *
 * Start: mvn -q exec:java -Dexec.mainClass=com.telvobex.standin.web.WebServiceStandIn
 *        -Dexec.args="<folder> [port]"
 * and point the update-server, service and online-check addresses at the URLs it prints.
 */
package com.telvobex.standin.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class WebServiceStandIn {

    private static final Pattern SEGMENT = Pattern.compile("[A-Za-z0-9_][A-Za-z0-9._-]*");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final String FIRMWARE_JSON = "firmware.json";
    private static final String GROUPS_JSON = "groups.json";
    private static final String AD_JSON = "ad.json";

    /** A choice posted about an ad: the ad served at that moment and "know" or "understand". */
    public record Choice(int adId, String type) { }

    public record Subscription(String email, String region, String type) { }

    public record Feedback(String email, String phoneNumber) { }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path folder;
    private final HttpServer http;
    private final ExecutorService httpExecutor = Executors.newCachedThreadPool();
    private final List<Choice> choices = new ArrayList<>();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();

    public WebServiceStandIn(Path folder, int port) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(httpExecutor);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        httpExecutor.shutdownNow();
    }

    /** Base URL (ending in "/") for the update server, the service host and the online check alike. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized List<Choice> choices() {
        return new ArrayList<>(choices);
    }

    public synchronized List<Subscription> subscriptions() {
        return new ArrayList<>(subscriptions);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            boolean get = exchange.getRequestMethod().equals("GET");
            boolean post = exchange.getRequestMethod().equals("POST");
            JsonObject request = post ? requestJson(body) : null;
            if (post && request == null) {
                result(exchange, 400, "请求格式错误", "Bad request: a JSON object is expected");
            } else if (get && path.equals("/")) {
                // The online check gets this fixed short page over plain HTTP, whereas the real
                // Baidu homepage is served over HTTPS and returns its full site.
                send(exchange, 200, "text/html; charset=utf-8", "<html><body>online</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (get && path.equals("/fileServer/readJson")) {
                catalogue(exchange);
            } else if (get && path.equals("/fileServer/fileDownload/downloadToClient")) {
                download(exchange, query(exchange.getRequestURI().getRawQuery()));
            } else if (get && path.equals("/cc/getPopularize")) {
                ad(exchange);
            } else if (post && path.equals("/cc/saveChooseData")) {
                saveChoice(exchange, request);
            } else if (post && path.equals("/cc/subscribe/addSubscribeEmail")) {
                subscribe(exchange, request);
            } else if (post && path.equals("/cc/freeback/add")) {
                addFeedback(exchange, request);
            } else {
                result(exchange, 404, "接口不存在", "Not found");
            }
        } catch (RuntimeException e) {
            result(exchange, 500, "服务器错误", "Server error: " + e);
        } finally {
            exchange.close();
        }
    }

    // ---- update server ----

    /** The formal channel's products: [{ptype, data{serverVersion, firmwareDescCN, firmwareDescEN}}]. */
    private void catalogue(HttpExchange exchange) throws IOException {
        JsonArray products = new JsonArray();
        Path formal = folder.resolve("formal");
        if (Files.isDirectory(formal)) {
            try (Stream<Path> dirs = Files.list(formal)) {
                for (Path dir : dirs.sorted().toList()) {
                    Path json = dir.resolve(FIRMWARE_JSON);
                    if (!Files.isRegularFile(json)) continue;
                    JsonObject firmware = readObject(json);
                    JsonObject data = new JsonObject();
                    data.addProperty("serverVersion", firmware.get("ServerVersion").getAsString());
                    data.add("firmwareDescCN", firmware.get("FirmwareDescCN"));
                    data.add("firmwareDescEN", firmware.get("FirmwareDescEN"));
                    JsonObject product = new JsonObject();
                    product.addProperty("ptype", dir.getFileName().toString());
                    product.add("data", data);
                    products.add(product);
                }
            }
        }
        sendJson(exchange, 200, products);
    }

    private void download(HttpExchange exchange, Map<String, String> query) throws IOException {
        String pchannel = query.get("pchannel");
        String ptype = query.get("ptype");
        // an empty subchannel (the app's formal channel without a group) is the channel itself
        String subchannel = "".equals(query.get("subchannel")) ? null : query.get("subchannel");
        String filetype = query.get("filetype");
        String filename = query.get("filename");
        if (!isSegment(pchannel) || !isSegment(ptype) || (subchannel != null && !isSegment(subchannel))
                || (filename != null && !isSegment(filename)) || filetype == null) {
            result(exchange, 400, "参数错误", "Bad parameters");
            return;
        }
        Path dir = folder.resolve(pchannel).resolve(ptype);
        if (subchannel != null) {
            dir = dir.resolve(subchannel);
        }
        switch (filetype) {
            case "json":
                if (filename == null) {
                    groupInfo(exchange, dir);
                } else {
                    firmwareJson(exchange, dir.resolve(filename), dir);
                }
                break;
            case "dir":
                fileList(exchange, dir);
                break;
            case "bin":
                if (filename == null || !Files.isRegularFile(dir.resolve(filename))) {
                    result(exchange, 404, "文件不存在", "File not found");
                } else {
                    sendFile(exchange, dir.resolve(filename));
                }
                break;
            default:
                result(exchange, 400, "参数错误", "Unknown filetype " + filetype);
        }
    }

    private void firmwareJson(HttpExchange exchange, Path json, Path dir) throws IOException {
        if (!Files.isRegularFile(json)) {
            result(exchange, 404, "文件不存在", "File not found");
            return;
        }
        JsonObject firmware = readObject(json);
        String name = firmware.has("FirmwareName") ? firmware.get("FirmwareName").getAsString() : null;
        if (!isSegment(name) || !Files.isRegularFile(dir.resolve(name))) {
            result(exchange, 404, "固件不存在", "Firmware file not found");
            return;
        }
        firmware.addProperty("FirmwareMD5", md5(dir.resolve(name)));
        sendJson(exchange, 200, firmware);
    }

    /** {"GroupInfo":[...]} from the channel folder's groups.json; no file means no groups. */
    private void groupInfo(HttpExchange exchange, Path dir) throws IOException {
        Path groups = dir.resolve(GROUPS_JSON);
        JsonObject info = new JsonObject();
        info.add("GroupInfo", Files.isRegularFile(groups)
                ? JsonParser.parseString(Files.readString(groups)).getAsJsonArray() : new JsonArray());
        sendJson(exchange, 200, info);
    }

    /** [{FileName, FileSize}] of the files in a channel folder. */
    private void fileList(HttpExchange exchange, Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            result(exchange, 404, "目录不存在", "Folder not found");
            return;
        }
        JsonArray files = new JsonArray();
        try (Stream<Path> entries = Files.list(dir)) {
            for (Path file : entries.filter(Files::isRegularFile).sorted().toList()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("FileName", file.getFileName().toString());
                entry.addProperty("FileSize", Files.size(file));
                files.add(entry);
            }
        }
        sendJson(exchange, 200, files);
    }

    private void sendFile(HttpExchange exchange, Path file) throws IOException {
        exchange.getResponseHeaders().set("Date", now());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    // ---- service host ----

    /** The ad in ad.json as the client reads it, or 422 when there is none. */
    private void ad(HttpExchange exchange) throws IOException {
        JsonObject ad = currentAd();
        if (ad == null) {
            result(exchange, 422, "暂无广告", "No ad");
            return;
        }
        ad.addProperty("code", "200");
        ad.addProperty("CNMsg", "成功");
        ad.addProperty("ENMsg", "Success");
        sendJson(exchange, 200, ad);
    }

    private void saveChoice(HttpExchange exchange, JsonObject request) throws IOException {
        String type = string(request, "type");
        if (!"know".equals(type) && !"understand".equals(type)) {
            result(exchange, 422, "选择类型错误", "Unknown choice type");
            return;
        }
        JsonObject ad = currentAd();
        if (ad == null) {
            result(exchange, 422, "暂无广告", "No ad");
            return;
        }
        int adId = ad.get("id").getAsInt();
        synchronized (this) {
            choices.add(new Choice(adId, type));
        }
        log("choice " + type + " about ad " + adId);
        result(exchange, 200, "保存成功", "Saved");
    }

    private void subscribe(HttpExchange exchange, JsonObject request) throws IOException {
        String email = string(request, "email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            result(exchange, 422, "邮箱格式不正确", "The email address is not valid");
            return;
        }
        email = email.trim();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (subscription.email().equalsIgnoreCase(email)) {
                    result(exchange, 422, "该邮箱已订阅", "This email address is already subscribed");
                    return;
                }
            }
            subscriptions.add(new Subscription(email, string(request, "region"), string(request, "type")));
        }
        log("subscribed " + email);
        result(exchange, 200, "订阅成功", "Subscribed successfully");
    }

    private void addFeedback(HttpExchange exchange, JsonObject request) throws IOException {
        String email = string(request, "Email");
        String phoneNumber = string(request, "PhoneNumber");
        if (email == null || email.isBlank() || phoneNumber == null || phoneNumber.isBlank()) {
            result(exchange, 422, "邮箱和电话不能为空", "Email and phone number are required");
            return;
        }
        synchronized (this) {
            feedback.add(new Feedback(email, phoneNumber));
        }
        log("feedback from " + email + " / " + phoneNumber);
        result(exchange, 200, "提交成功", "Submitted");
    }

    private JsonObject currentAd() throws IOException {
        Path ad = folder.resolve(AD_JSON);
        return Files.isRegularFile(ad) ? readObject(ad) : null;
    }

    // ---- helpers ----

    private static boolean isSegment(String value) {
        return value != null && SEGMENT.matcher(value).matches() && !value.contains("..");
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject readObject(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** The request's JSON object, or null when the body is not one. */
    private static JsonObject requestJson(byte[] body) {
        try {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String md5(Path file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = Files.newInputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query parameters; an empty value counts as absent, as the client sends an unset sub-channel either way. */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!value.isEmpty()) map.put(key, value);
        }
        return map;
    }

    private static String now() {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
    }

    /** The {code, CNMsg, ENMsg} answer the client parses. */
    private void result(HttpExchange exchange, int status, String cnMsg, String enMsg) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", String.valueOf(status));
        result.addProperty("CNMsg", cnMsg);
        result.addProperty("ENMsg", enMsg);
        sendJson(exchange, status, result);
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Date", now());
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String line) {
        System.out.println("[web stand-in] " + line);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: WebServiceStandIn <folder> [port]");
            System.exit(2);
        }
        WebServiceStandIn standIn = new WebServiceStandIn(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        standIn.start();
        System.out.println("Web services stand-in running on " + standIn.folder + ". Base URLs:");
        System.out.println("update server (https://update-server.example/): " + standIn.baseUrl());
        System.out.println("service       (https://service.example/):       " + standIn.baseUrl());
        System.out.println("online check  (https://www.baidu.com/):          " + standIn.baseUrl());
        Thread.currentThread().join();
    }
}
