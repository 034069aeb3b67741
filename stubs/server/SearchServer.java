// Stand-in for the search service that the app calls, which can't be had here. It answers from
// people.json, on 127.0.0.1 only:
//   GET  /api/facebook/search/<name>: 200 with the people whose name contains <name>, case ignored
//   POST /api/facebook/search/services/get-facebook-id.php, form field profile: 200 with the one
//        person whose profile it is, else 404
// Usage: SearchServer [port [data file]]

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * main parses the JSON array once and passes that same array to every request on its one context;
 * answer routes by method and by the path after the base, formField reads the form body through
 * readAll, and send writes each reply as UTF-8 JSON with its exact byte length before the handler
 * closes the exchange.
 */
public class SearchServer {
    private static final String BASE = "/api/facebook/search/";
    private static final String PROFILE = "services/get-facebook-id.php";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        JsonArray people;
        try (Reader reader = Files.newBufferedReader(
                Paths.get(args.length > 1 ? args[1] : "stubs/server/people.json"), StandardCharsets.UTF_8)) {
            people = new JsonParser().parse(reader).getAsJsonArray();
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, exchange -> {
            try {
                answer(exchange, people);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Search service stand-in on http://127.0.0.1:" + port + BASE);
    }

    private static void answer(HttpExchange exchange, JsonArray people) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring(BASE.length());
        if ("POST".equals(exchange.getRequestMethod()) && rest.equals(PROFILE)) {
            String profile = formField(exchange.getRequestBody(), "profile");
            for (JsonElement person : people) {
                if (person.getAsJsonObject().get("profile").getAsString().equals(profile)) {
                    send(exchange, 200, person);
                    return;
                }
            }
            send(exchange, 404, new JsonObject());
        } else if ("GET".equals(exchange.getRequestMethod()) && !rest.isEmpty() && !rest.contains("/")) {
            String name = rest.toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonElement person : people) {
                if (person.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                    found.add(person);
                }
            }
            send(exchange, 200, found);
        } else {
            send(exchange, 404, new JsonObject());
        }
    }

    private static String formField(InputStream body, String field) throws IOException {
        String form = new String(readAll(body), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(field)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
