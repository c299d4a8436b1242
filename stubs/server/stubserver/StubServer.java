/*
 * start loads data.json with ${base} replaced by the base address and serves it over HTTP; stop
 * shuts it down. NewsList returns the pageNo-th page of pageSize items from news[title],
 * Get_SingJob returns jobItems[title], with code 404 when absent, Get_Config returns configItem;
 * other paths serve files under www or 404.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: at the given base address it serves
 * NewsList, Get_Config and Get_SingJob from data.json beside it, and the files of www/.
 */
public class StubServer {
    private static final Path DIR = Path.of("stubs/server");
    private static HttpServer server;
    private static JsonObject data;

    public static void start(String base) throws IOException {
        data = JsonParser.parseString(Files.readString(DIR.resolve("data.json")).replace("${base}", base)).getAsJsonObject();
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String title = query.get("title"), code = "200";
        JsonObject value = new JsonObject(), reply = new JsonObject();
        switch (uri.getPath()) {
            case "/NewsList":
                JsonElement all = data.getAsJsonObject("news").get(title);
                JsonArray page = new JsonArray();
                int size = Integer.parseInt(query.get("pageSize"));
                int from = (Integer.parseInt(query.get("pageNo")) - 1) * size;
                for (int i = from; all != null && i < Math.min(from + size, all.getAsJsonArray().size()); i++) {
                    page.add(all.getAsJsonArray().get(i));
                }
                value.add("news", page);
                break;
            case "/Get_Config":
                value.add("configItem", data.get("configItem"));
                break;
            case "/Get_SingJob":
                value.add("jobItem", data.getAsJsonObject("jobItems").get(title));
                code = value.get("jobItem").isJsonNull() ? "404" : code;
                break;
            default:
                Path file = DIR.resolve(uri.getPath().substring(1)).normalize();
                reply(exchange, file.startsWith(DIR.resolve("www")) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
                return;
        }
        reply.addProperty("resultcode", code);
        reply.add("resultvalue", value);
        reply(exchange, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
