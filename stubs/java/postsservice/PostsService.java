/*
 * Stand-in for the posts web service that HomeFragment calls, which can't be had here. It serves
 * the posts held in a JSON data file (stubs/posts.json: an array of posts) and answers the form
 * POST of ID and FLAG with {"postInfo":{"postDetails":[...]}}, newest ID first: FLAG 0 the
 * newest page, FLAG 2 every post newer than ID, FLAG 1 the page of posts older than ID. The
 * file is read again on every request. stubs/hosts points the service's host name at it.
 *
 * Run: java postsservice.PostsService DATA_FILE [PORT]   (the app's URL has no port: 80)
 */
package postsservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PostsService {

    public static final String PATH = "/androidTesting/index.php/services/postInformation.json";
    static final int PAGE = 5;

    private final HttpServer server;

    public PostsService(File data, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> answer(exchange, data));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        int status = 200;
        byte[] body;
        try {
            Map<String, String> form = new HashMap<>();
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : request.split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2) {
                    form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
                }
            }
            JsonArray posts = select(JsonParser.parseString(new String(Files.readAllBytes(data.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonArray(), Integer.parseInt(form.get("ID")),
                    Integer.parseInt(form.get("FLAG")));
            JsonObject postInfo = new JsonObject();
            postInfo.add("postDetails", posts);
            JsonObject response = new JsonObject();
            response.add("postInfo", postInfo);
            body = response.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The posts that FLAG asks for around id, newest first. */
    static JsonArray select(JsonArray all, int id, int flag) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : all) {
            posts.add(post.getAsJsonObject());
        }
        posts.sort((a, b) -> Integer.compare(b.get("ID").getAsInt(), a.get("ID").getAsInt()));
        JsonArray selected = new JsonArray();
        for (JsonObject post : posts) {
            int postId = post.get("ID").getAsInt();
            boolean wanted = flag == 0 || (flag == 2 && postId > id) || (flag == 1 && postId < id);
            if (wanted && (flag == 2 || selected.size() < PAGE)) {
                selected.add(post);
            }
        }
        return selected;
    }

    public static void main(String[] args) throws IOException {
        new PostsService(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
        System.out.println("posts service on 127.0.0.1, serving " + args[0]);
    }
}
