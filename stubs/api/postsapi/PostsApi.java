// Stand-in for the posts API, which can't be had here: an HTTP server on this machine, on the
// port it is given, that searches the posts in stubs/api/posts.tsv and
// takes reports.
package postsapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PostsApi {
    /** The reports received, each with its form fields. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public PostsApi(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/search", this::search);
        server.createContext("/report", this::report);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The posts of app_id whose title holds every word of keywords, ignoring case. */
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        List<Map<String, String>> posts = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/api/posts.tsv"), UTF_8)) {
            String[] post = line.split("\t", -1);
            boolean match = post[0].equals(query.get("app_id"));
            for (String word : query.get("keywords").toLowerCase().split("\\s+"))
                match &= post[2].toLowerCase().contains(word);
            if (match)
                posts.add(Map.of("postId", post[1], "postTitle", post[2], "postImage", post[3], "postLink", post[4]));
        }
        answer(exchange, Map.of("menuPost", posts));
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> report = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        reports.add(report);
        System.out.println("posts API stand-in got a report: " + report);
        answer(exchange, Map.of("result", "Report on post " + report.get("post_id") + " received"));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, Object body) throws IOException {
        byte[] json = new Gson().toJson(body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }
}
