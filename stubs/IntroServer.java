/*
 * Stand-in for the app's intro server, which can't be had here. Run with the JDK alone:
 *   java stubs/IntroServer.java PORT DIR
 * It answers GET /app/intro?appName=A&os=O with the intro JSON kept in DIR/A_O.json, and 204 when
 * DIR keeps none for that app and OS.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class IntroServer {

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/app/intro", exchange -> answer(exchange, dir));
        server.start();
        System.out.println("intro server on http://127.0.0.1:" + args[0] + "/, data in " + dir);
    }

    private static void answer(HttpExchange exchange, Path dir) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Path file = dir.resolve(query.get("appName") + "_" + query.get("os") + ".json");
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
