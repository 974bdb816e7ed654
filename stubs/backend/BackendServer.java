// Stand-in for the app's backend (Global.app_url and content-service.example, one service), which
// cannot be reached here. It serves purchases per Email_Address header, kept while it runs, and reads
// courses and related apps from backend-data.json in stubs/, and the icons that data names from
// placeholder PNGs in stubs/icons/. It listens on a free loopback port; the
// app reaches it through the JVM's http.proxyHost and http.proxyPort, which startAsProxy sets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private final JsonObject data;
    private final Map<String, Set<String>> purchases = new ConcurrentHashMap<>();
    private final HttpServer server;

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    // Starts the server and points the JVM's plain HTTP at it.
    public static BackendServer startAsProxy() throws IOException {
        BackendServer backend = new BackendServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String email = String.valueOf(exchange.getRequestHeaders().getFirst("Email_Address"));
        Set<String> bought = purchases.computeIfAbsent(email, k -> ConcurrentHashMap.newKeySet());
        if (method.equals("POST") && path.equals("/api/purchaseCourse")) {
            JsonObject course = course(body(exchange));
            if (course == null) {
                reply(exchange, 404, message("Unknown course"));
                return;
            }
            bought.add(course.get("courseId").getAsString());
            JsonObject answer = message("Course purchased");
            answer.add("courseS3Link", course.get("courseS3Link"));
            answer.add("courseS3Key", course.get("courseS3Key"));
            reply(exchange, 200, answer);
        } else if (method.equals("GET") && path.startsWith("/api/myPurchasedCourses/")) {
            JsonArray mine = new JsonArray();
            for (JsonElement course : data.getAsJsonArray("courses")) {
                if (bought.contains(course.getAsJsonObject().get("courseId").getAsString())) {
                    JsonObject listed = course.getAsJsonObject().deepCopy();
                    listed.remove("courseS3Link");
                    listed.remove("courseS3Key");
                    mine.add(listed);
                }
            }
            reply(exchange, 200, mine);
        } else if (method.equals("POST") && path.equals("/api/restorePurchase")) {
            JsonObject course = course(body(exchange));
            if (course == null || !bought.contains(course.get("courseId").getAsString())) {
                reply(exchange, 404, message("No purchase of this course for this user"));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("courseS3Key", course.get("courseS3Key"));
            reply(exchange, 200, answer);
        } else if (method.equals("GET") && path.startsWith("/api/appInfo/")) {
            JsonObject answer = new JsonObject();
            answer.add("relatedApps", data.getAsJsonArray("relatedApps"));
            reply(exchange, 200, answer);
        } else if (method.equals("GET") && path.matches("/icons/[^/]+")
                && BackendServer.class.getResource(path) != null) {
            try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        } else {
            reply(exchange, 404, message("Not found"));
        }
    }

    private JsonObject course(JsonObject request) {
        String courseId = request.has("courseId") ? request.get("courseId").getAsString() : "";
        for (JsonElement course : data.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
                return course.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
        return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
