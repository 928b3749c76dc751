package applistserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app-list server the app posts to, which is not served here. POST app_list/
 * with form fields token and token2 answers {"status":true,"is_dialog":...,"data":[...]} from a
 * JSON data file ("{base}" in it becomes this server's base URL), or status false with no data
 * when token is missing or empty. GET of a .png file beside the data file serves that image.
 * Run alone: AppListServer [port, default 8089] [data file, default stubs/server/apps.json].
 */
public class AppListServer {
    private final File dataFile;
    private final HttpServer server;

    public AppListServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && (path.equals("/app_list/") || path.equals("/app_list"))) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String token = parseForm(body).get("token");
                send(exchange, 200, "application/json; charset=utf-8", appList(token).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.matches("/[A-Za-z0-9_-]+\\.png")) {
                File png = new File(dataFile.getAbsoluteFile().getParentFile(), path.substring(1));
                if (png.isFile())
                    send(exchange, 200, "image/png", Files.readAllBytes(png.toPath()));
                else
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private String appList(String token) throws IOException {
        JsonObject response = new JsonObject();
        if (token == null || token.isEmpty()) {
            response.addProperty("status", false);
            response.addProperty("is_dialog", false);
            response.add("data", new JsonArray());
            return response.toString();
        }
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8).replace("{base}", getBaseUrl());
        JsonObject file = new Gson().fromJson(text, JsonObject.class);
        response.addProperty("status", true);
        response.addProperty("is_dialog", file.has("is_dialog") && file.get("is_dialog").getAsBoolean());
        response.add("data", file.has("data") ? file.get("data") : new JsonArray());
        return response.toString();
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/apps.json");
        AppListServer server = new AppListServer(port, dataFile);
        server.start();
        System.out.println("App list server at " + server.getBaseUrl() + " (data " + dataFile + ")");
    }
}
