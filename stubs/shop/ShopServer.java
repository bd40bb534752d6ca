/*
 * Stand-in for the shop server, which can't be reached from here: a small HTTP server for the one
 * call the app makes, the upgrade check. POST /app_ajax?type=latest_version with {"app_type":N}
 * gets {"code":1000,"msg":...,"results":[newest release of that app type]}, or no results when the
 * releases file has none; a body it can't read gets code 1001. The releases file, a JSON array
 * named at start (releases.json beside this file is an example), is read on each request.
 *
 * Start: java shop.ShopServer PORT RELEASES_FILE (README gives the Maven command).
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okio.Okio;

public class ShopServer implements HttpHandler {

    private final File releases;
    private final HttpServer server;

    public ShopServer(int port, File releases) throws IOException {
        this.releases = releases;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/app_ajax", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (!"POST".equals(exchange.getRequestMethod()) || !"type=latest_version".equals(query)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String answer;
        try {
            int appType = new JSONObject(Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8()).getInt("app_type");
            answer = new JSONObject().put("code", 1000).put("msg", "操作成功").put("results", newest(appType)).toString();
        } catch (Exception e) {
            answer = "{\"code\":1001,\"msg\":\"参数错误\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The release of that app type with the highest versionCode, alone in an array, or none. */
    private JSONArray newest(int appType) throws Exception {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(releases.toPath()), StandardCharsets.UTF_8));
        JSONObject best = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject release = all.getJSONObject(i);
            if (release.getInt("appType") == appType
                    && (best == null || release.getInt("versionCode") > best.getInt("versionCode"))) {
                best = release;
            }
        }
        JSONArray results = new JSONArray();
        if (best != null) {
            results.put(new JSONObject().put("versionCode", best.getInt("versionCode"))
                    .put("versionName", best.getString("versionName"))
                    .put("description", best.getString("description"))
                    .put("downloadUrl", best.getString("downloadUrl"))
                    .put("isForce", best.getInt("isForce")));
        }
        return results;
    }

    public static void main(String[] args) throws IOException {
        new ShopServer(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("shop server stand-in on port " + args[0] + ", releases from " + args[1]);
    }
}
