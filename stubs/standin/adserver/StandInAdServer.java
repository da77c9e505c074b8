package standin.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad service (not rebuilt): a plain HTTP server on loopback. The ad request path answers with a
 * JSON ad list built from the request's own parameters (position id, ad type, count), the strategy path with the
 * strategy for the media id given; every other path is taken as an event report and answered with what was received. Each request is recorded for the caller to read.
 * Start: {@code new StandInAdServer(0).start()} in a test, or {@code main [port]} for a run; point the app at it with
 * the system property {@code ad.server.base=http://127.0.0.1:<port>}.
 */
public class StandInAdServer {

    public static final String AD_PATH = "/ad/request";
    public static final String STRATEGY_PATH = "/ad/strategy";

    private final HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public StandInAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Path and query (and form body) of every request received so far.
     */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = readAll(exchange.getRequestBody());
        String request = exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body);
        received.add(request);
        Map<String, String> params = parse(query);
        params.putAll(parse(body));
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            answer = AD_PATH.equals(path) ? adAnswer(params)
                    : STRATEGY_PATH.equals(path) ? strategyAnswer(params) : reportAnswer(params);
        } catch (Exception e) {
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One ad per requested count, for the position and ad type asked; no position id gives code 2 (bad request).
     */
    static JSONObject adAnswer(Map<String, String> params) throws Exception {
        JSONObject answer = new JSONObject();
        String posId = params.get("posId");
        if (posId == null || posId.isEmpty()) {
            return answer.put("code", 2).put("msg", "no position id");
        }
        int count = Math.max(1, toInt(params.get("adCount"), 1));
        JSONArray ads = new JSONArray();
        for (int i = 0; i < count; i++) {
            String adId = posId + "-" + (i + 1);
            JSONObject material = new JSONObject()
                    .put("uuid", adId + "-m")
                    .put("title", "ad " + adId)
                    .put("imageUrls", new JSONArray().put("/img/" + adId + ".png"));
            ads.put(new JSONObject()
                    .put("adId", adId)
                    .put("positionId", posId)
                    .put("token", Integer.toHexString(adId.hashCode()))
                    .put("subCode", 1)
                    .put("adType", toInt(params.get("adType"), 0))
                    .put("adStyle", 1)
                    .put("materialType", toInt(params.get("materialType"), 1))
                    .put("linkUrl", "/landing/" + adId)
                    .put("materials", material));
        }
        return answer.put("code", 1).put("msg", "").put("data", ads);
    }

    /**
     * The strategy of the media asked for; no media id gives code 2.
     */
    private static JSONObject strategyAnswer(Map<String, String> params) throws Exception {
        String mediaId = params.get("mediaId");
        if (mediaId == null || mediaId.isEmpty()) {
            return new JSONObject().put("code", 2).put("msg", "no media id");
        }
        return new JSONObject().put("code", 1).put("msg", "")
                .put("data", new JSONObject().put("mediaId", mediaId).put("gdtAppId", "gdt-" + mediaId));
    }

    private static JSONObject reportAnswer(Map<String, String> params) throws Exception {
        return new JSONObject().put("code", 1).put("received", new JSONObject(params));
    }

    private static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public static void main(String[] args) throws IOException {
        StandInAdServer server = new StandInAdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
        server.start();
        System.out.println("stand-in ad server at " + server.baseUrl());
    }
}
