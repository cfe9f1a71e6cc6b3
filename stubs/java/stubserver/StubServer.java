package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (not the real one): a small HTTP server on 127.0.0.1 whose data is
 * seeded from stubs/data.json and kept in memory. Every answer is computed from that store and the
 * request: filters, {@code p}/{@code step} paging, writes kept, uploads stored under an id and url.
 * Answers have the app's shape {@code {"success":..,"code":..,"msg":..,"data":..}}.
 *
 * <p>Start: {@code mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]}
 * (see the README); tests call {@link #start(int, File)} with port 0 for a free port.
 */
public class StubServer {

    /**
     * One endpoint: the answer to a request.
     */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /**
     * A request: its params from query and body, uploaded files by param name, and the user that the
     * {@code user_token} param names (null when signed out).
     */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JSONObject user;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    final HttpServer http;

    /** The data: named tables (JSON arrays of rows) and settings. */
    public final JSONObject store;

    final Map<String, Endpoint> endpoints = new HashMap<>();

    int ids = 1000;

    public static StubServer start(int port, File data) throws IOException {
        return new StubServer(port, JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
    }

    StubServer(int port, JSONObject store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        InfoEndpoints.register(this);
        UserEndpoints.register(this);
        DepartmentChatEndpoints.register(this);
        SubscriptionEndpoints.register(this);
        CircleEndpoints.register(this);
        UploadEndpoints.register(this);
        ExtrasEndpoints.register(this);
        ShowEndpoints.register(this);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/data.json"));
        System.out.println("stand-in server on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the endpoint for a path, such as {@code /mag/info/v1/info/subjectList}. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The named table of the store, made empty when missing. */
    public synchronized JSONArray table(String name) {
        JSONArray table = store.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            store.put(name, table);
        }
        return table;
    }

    /** The rows whose key has the value. */
    public static JSONArray filter(JSONArray rows, String key, String value) {
        JSONArray found = new JSONArray();
        for (Object row : rows) {
            if (value.equals(((JSONObject) row).getString(key))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose key has the value, or null. */
    public static JSONObject find(JSONArray rows, String key, String value) {
        JSONArray found = filter(rows, key, value);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    public synchronized String nextId() {
        return String.valueOf(++ids);
    }

    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        answer.put("code", "0");
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    public static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", false);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** Page {@code p} (from 1) of {@code step} rows (20 when not given). */
    public static JSONArray page(JSONArray rows, Request request) {
        int p = Math.max(1, parseInt(request.param("p"), 1));
        int step = Math.max(1, parseInt(request.param("step"), 20));
        JSONArray page = new JSONArray();
        for (int i = (p - 1) * step; i < rows.size() && i < p * step; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    public static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request();
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] content = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(content, contentType.substring(contentType.indexOf("boundary=") + 9), request);
            } else {
                parseQuery(new String(content, StandardCharsets.UTF_8), request.params);
            }
            synchronized (this) {
                for (Object user : table("users")) {
                    if (!request.param("user_token").isEmpty() && request.param("user_token").equals(((JSONObject) user).getString("token"))) {
                        request.user = (JSONObject) user;
                    }
                }
            }
            Endpoint endpoint = endpoints.get(path);
            Object answer;
            synchronized (this) {
                answer = endpoint == null ? null : endpoint.answer(request);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer == null) {
                status = 404;
                body = JSON.toJSONString(fail("404", "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = JSON.toJSONString(fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: a later server on a reused port must not meet a dead one.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] content, String boundary, Request request) {
        String text = new String(content, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                request.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
