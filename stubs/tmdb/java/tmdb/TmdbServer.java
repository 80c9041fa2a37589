/*
 * Stand-in for the movie database API (api.themoviedb.org), which can't be reached here. It
 * answers the app's requests over HTTPS on 127.0.0.1:443, computing each answer from the data file
 * stubs/tmdb/tmdb-data.json. The JVM reaches it through the settings in pom.xml (tmdb.settings): a
 * hosts file that maps api.themoviedb.org to this machine, and a trust store holding the
 * self-signed certificate build/prepare.sh makes, which also serves as this server's key store.
 * Surefire runs it as a listener, so it starts before the first test and stops after the last.
 */
package tmdb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TmdbServer extends RunListener {

    /**
     * Rows carry only these fields, while rows from the real API also carry others, such as
     * overview and popularity.
     */
    static final String[] TV_ROW = {"id", "name", "original_name", "first_air_date", "vote_average", "vote_count", "poster_path"};
    static final String[] MOVIE_ROW = {"id", "title", "original_title", "release_date", "vote_average", "vote_count", "poster_path"};
    static final String[] PERSON_ROW = {"id", "name", "profile_path"};
    /** Keys of the data file that link an item to others; they are not part of its details. */
    static final String[] LINKS = {"lists", "cast", "crew", "recommendations", "videos"};
    static final String NOT_FOUND = "{\"success\":false,\"status_code\":34,"
            + "\"status_message\":\"The resource you requested could not be found.\"}";

    private JSONObject data;
    private HttpsServer server;
    private ExecutorService executor;

    @Override
    public void testRunStarted(Description description) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/tmdb/tmdb-data.json")), StandardCharsets.UTF_8));

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        // JSSE's first use must come before Robolectric's sandbox installs its own provider.
        ssl.createSSLEngine();

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    @Override
    public void testRunFinished(Result result) {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Parameters other than page and query are ignored, api_key included. A request without a
        // valid key is therefore still answered, where the real API refuses it with status 401.
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query);
        } catch (JSONException | NumberFormatException e) {
            answer = null;
        }
        int status = answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK;
        byte[] body = (answer == null ? NOT_FOUND : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer for a path under /3/, or null for an unknown path or id. */
    private JSONObject answer(String path, Map<String, String> query) throws JSONException {
        if (!path.startsWith("/3/")) {
            return null;
        }
        String[] part = path.substring(3).split("/");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        if (part.length == 2 && part[0].equals("tv") && (part[1].equals("airing_today") || part[1].equals("on_the_air"))) {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray shows = data.getJSONArray("tv");
            for (int i = 0; i < shows.length(); i++) {
                JSONObject show = shows.getJSONObject(i);
                if (show.getJSONArray("lists").toString().contains("\"" + part[1] + "\"")) {
                    rows.add(pick(show, TV_ROW));
                }
            }
            return page(rows, page);
        }
        // Matches come grouped: all movies, then all shows, then all people, each in data-file
        // order. The real multi search instead returns one list ranked across kinds.
        if (part.length == 2 && part[0].equals("search") && part[1].equals("multi")) {
            String text = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            List<JSONObject> rows = new ArrayList<>();
            search("movie", "title", MOVIE_ROW, text, rows);
            search("tv", "name", TV_ROW, text, rows);
            search("person", "name", PERSON_ROW, text, rows);
            return page(rows, page);
        }
        JSONObject item = part.length == 2 || part.length == 3 ? find(part[0], part[1]) : null;
        if (item == null) {
            return null;
        }
        if (part.length == 2) {
            JSONObject details = new JSONObject(item.toString());
            for (String link : LINKS) {
                details.remove(link);
            }
            return details;
        }
        // Only movies have sub-resources here. A path such as /3/tv/{id}/credits gets the
        // not-found answer, though the real API also serves credits, recommendations and videos
        // for shows.
        if (!part[0].equals("movie")) {
            return null;
        }
        switch (part[2]) {
            case "credits":
                return new JSONObject().put("id", item.get("id"))
                        .put("cast", credits(item.getJSONArray("cast"), "character"))
                        .put("crew", credits(item.getJSONArray("crew"), "job"));
            case "recommendations":
                List<JSONObject> rows = new ArrayList<>();
                JSONArray ids = item.getJSONArray("recommendations");
                for (int i = 0; i < ids.length(); i++) {
                    rows.add(pick(find("movie", ids.getString(i)), MOVIE_ROW));
                }
                return page(rows, page);
            case "videos":
                return new JSONObject().put("id", item.get("id")).put("results", item.getJSONArray("videos"));
            default:
                return null;
        }
    }

    /** Adds to rows each item of the kind whose field holds the text, any case. */
    private void search(String kind, String field, String[] keys, String text, List<JSONObject> rows) throws JSONException {
        JSONArray items = data.getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString(field).toLowerCase(Locale.ROOT).contains(text)) {
                rows.add(pick(item, keys).put("media_type", kind));
            }
        }
    }

    /** A movie's cast or crew: each entry's person, joined with its role. */
    private JSONArray credits(JSONArray entries, String role) throws JSONException {
        JSONArray credits = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject person = find("person", entry.getString("id"));
            credits.put(pick(person, PERSON_ROW).put(role, entry.getString(role)));
        }
        return credits;
    }

    private JSONObject find(String kind, String id) throws JSONException {
        JSONArray items = data.optJSONArray(kind);
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject page(List<JSONObject> rows, int page) throws JSONException {
        int size = data.getInt("page_size");
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, rows.size()); i++) {
            results.put(rows.get(i));
        }
        return new JSONObject().put("page", page).put("results", results)
                .put("total_pages", Math.max(1, (rows.size() + size - 1) / size))
                .put("total_results", rows.size());
    }

    private static JSONObject pick(JSONObject item, String[] keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, item.get(key));
        }
        return picked;
    }
}
