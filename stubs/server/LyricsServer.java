/*
 * Stand-in for the lyrics server (api.example/service/, media-backend.example/TeluguLyrics/ and
 * the images at media.example/files/), which can't be had here. A small HTTP server on 127.0.0.1
 * that the app reaches through the JVM's proxy setting (http.proxyHost/http.proxyPort), so the
 * hosts in the code stay as written. Every answer is computed from one data file,
 * stubs/lyrics-data.json, and the form fields sent. Images are not served.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsServer {
    static final int PAGE_SIZE = 10;

    private final List<JSONObject> albums;
    private final List<JSONObject> actors;
    private final List<JSONObject> songs;

    public LyricsServer(String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        albums = list(data.getJSONArray("albums"));
        actors = list(data.getJSONArray("actors"));
        songs = list(data.getJSONArray("songs"));
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one) and answers the port. */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/service/") ? path.substring("/service/".length())
                : path.startsWith("/TeluguLyrics/") ? path.substring("/TeluguLyrics/".length()) : null;
        byte[] body;
        int code = 200;
        try {
            JSONObject answer = name == null ? null
                    : answer(name, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (answer == null) {
                code = 404;
                answer = failure("Not found");
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(String name, Map<String, String> fields) throws Exception {
        switch (name) {
            case "LyricsMaster/App_Get_AlbumList": {
                int page = Integer.parseInt(fields.getOrDefault("page", "1"));
                int totalPages = (albums.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                List<JSONObject> rows = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, albums.size()); i++) {
                    rows.add(albumRow(albums.get(i)));
                }
                JSONObject answer = success(rows, "No albums found");
                return answer.getBoolean("status") ? answer.put("total_page", totalPages) : answer;
            }
            case "LyricsMaster/App_Get_AZAlbumList":
            case "LyricsMaster/App_Get_OldMovies": {
                boolean oldOnly = name.endsWith("OldMovies");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject album : sortedByName(albums)) {
                    if (!oldOnly || album.getBoolean("old")) {
                        rows.add(albumRow(album));
                    }
                }
                return success(rows, "No albums found");
            }
            case "LyricsMaster/App_Get_ActorList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject actor : sortedByName(actors)) {
                    rows.add(new JSONObject().put("id", actor.getString("id")).put("actore_name", actor.getString("name")));
                }
                return success(rows, "No actors found");
            }
            case "LyricsMaster/App_Get_SongList_By_Actore": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject song : songs) {
                    if (strings(song.getJSONArray("actors")).contains(fields.get("actore_id"))) {
                        rows.add(new JSONObject().put("id", song.getString("id")).put("song_name", song.getString("name")));
                    }
                }
                return success(rows, "No songs found");
            }
            case "LyricsMaster/App_Search": {
                String filter = fields.getOrDefault("filtername", "").toLowerCase();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject song : songs) {
                    JSONArray names = new JSONArray();
                    boolean matches = false;
                    for (String actorId : strings(song.getJSONArray("actors"))) {
                        String actorName = byId(actors, actorId).getString("name");
                        matches |= actorName.toLowerCase().contains(filter);
                        names.put(new JSONObject().put("Actore", new JSONObject().put("name", actorName)));
                    }
                    if (matches) {
                        rows.add(songRow(song).put("actore_name", names));
                    }
                }
                return success(rows, "No songs found for \"" + fields.get("filtername") + "\"");
            }
            case "LyricsMaster/App_Get_SongList_By_Album": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject song : songs) {
                    if (song.getString("album").equals(fields.get("album_id"))) {
                        rows.add(songRow(song).put("singer", song.getString("singer")));
                    }
                }
                return success(rows, "No songs found");
            }
            case "LyricsMaster/App_Get_Song_Detail": {
                JSONObject song = byId(songs, fields.get("song_id"));
                if (song == null) {
                    return failure("Song not found");
                }
                return new JSONObject().put("status", true).put("data", songRow(song)
                        .put("singer", song.getString("singer")).put("lyrics", song.getString("lyrics")));
            }
            default:
                return null;
        }
    }

    private JSONObject albumRow(JSONObject album) throws Exception {
        return new JSONObject().put("id", album.getString("id")).put("album_name", album.getString("name"))
                .put("album_image", album.getString("image"));
    }

    private JSONObject songRow(JSONObject song) throws Exception {
        JSONObject album = byId(albums, song.getString("album"));
        return new JSONObject().put("song_id", song.getString("id")).put("song_name", song.getString("name"))
                .put("album_name", album.getString("name")).put("image", album.getString("image"));
    }

    private static JSONObject success(List<JSONObject> rows, String emptyMessage) throws Exception {
        return rows.isEmpty() ? failure(emptyMessage) : new JSONObject().put("status", true).put("data", new JSONArray(rows));
    }

    private static JSONObject failure(String message) throws Exception {
        return new JSONObject().put("status", false).put("message", message);
    }

    private static JSONObject byId(List<JSONObject> items, String id) throws Exception {
        for (JSONObject item : items) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> sortedByName(List<JSONObject> items) {
        List<JSONObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing(item -> item.optString("name")));
        return sorted;
    }

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static List<String> strings(JSONArray array) throws Exception {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getString(i));
        }
        return items;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
