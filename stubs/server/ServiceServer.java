package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bag-scanning service, on the JDK's HTTP server at loopback: form POSTs to
 * /login/ and /check_party_info/, answered in JSON from service-data.txt beside this file.
 * Run it alone with: java stubs/server/ServiceServer.java [port]
 */
public final class ServiceServer {
    private final List<String[]> rows = new ArrayList<>();

    private ServiceServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/service-data.txt"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
    }

    /** Starts the server on the port, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        ServiceServer service = new ServiceServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login/", exchange -> answer(exchange, service.login(form(exchange))));
        server.createContext("/check_party_info/", exchange -> answer(exchange, service.party(form(exchange))));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("service.url=http://127.0.0.1:" + server.getAddress().getPort());
    }

    private String login(Map<String, String> form) {
        for (String[] row : rows) {
            if (row[0].equals("user") && row[1].equals(form.get("username")) && row[2].equals(form.get("password"))) {
                Map<String, String> content = new LinkedHashMap<>();
                content.put("name", row[3]);
                content.put("email", row[4]);
                content.put("user_type", row[5]);
                content.put("party_code", row[6]);
                return "{\"status\":\"ok\",\"content\":" + json(content) + "}";
            }
        }
        return "{\"status\":\"failed\"}";
    }

    private String party(Map<String, String> form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String[] row : rows) {
            if (row[0].equals("party") && row[1].equals(form.get("party_code"))) {
                fields.put(row[2], row[3]);
            }
        }
        return json(fields);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                }
            }
        }
        return form;
    }

    private static String json(Map<String, String> fields) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
