// Stand-in for the Elasticsearch search server that data/ElasticDataHandler.kt calls: a small HTTP
// server on this machine, at the address in the string resource search_base_url (and
// search_beta_base_url). It answers POST /{index}/_search in Elasticsearch's hits.hits shape, with
// the documents of the Firebase Realtime Database stand-in, read at each request:
//   profiles <- users/{uid}, groups <- groups/{key}, trails <- tracks/{key}.
// Like the indexer behind the real server, it adds the "mix" fields the queries name when a
// document lacks them: profiles searchmix (name, email); groups locationmix (locationText,
// countryText); trails namemix (name), descriptionmix (description), location (the name of
// trackGroups/{trailAreaKey}). A document's point is its geohash, or for a trail its "start" start
// point. Queries: match_all, multi_match of type bool_prefix (every term but the last matches a
// whole word, the last one a word's start; field._2gram/._3gram match runs of 2/3 words; score =
// sum of field boosts per matching term or run), bool with must/filter, geo_distance. ?size= limits
// the hits (default 10). Requests must carry the API key in Authorization.
// Tests (or a start script) start it in the app's process: SearchServer.start(url, apiKey).
package localserver;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchServer {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final HttpServer server;
    private final String apiKey;

    private SearchServer(HttpServer server, String apiKey) {
        this.server = server;
        this.apiKey = apiKey;
    }

    /** Listens on the host and port of baseUrl (e.g. http://127.0.0.1:9243). */
    public static SearchServer start(String baseUrl, String apiKey) throws IOException {
        URI uri = URI.create(baseUrl);
        HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        SearchServer s = new SearchServer(http, apiKey);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        Object reply;
        try {
            String[] parts = ex.getRequestURI().getPath().split("/");
            List<String> auth = ex.getRequestHeaders().get("Authorization");
            if (parts.length != 3 || !parts[2].equals("_search")) {
                status = 404;
                reply = error("no_handler_found_exception", "no handler for " + ex.getRequestURI().getPath());
            } else if (!ex.getRequestMethod().equals("POST") && !ex.getRequestMethod().equals("GET")) {
                status = 405;
                reply = error("method_not_allowed", ex.getRequestMethod());
            } else if (auth == null || !auth.contains(apiKey)) {
                status = 401;
                reply = error("security_exception", "missing or wrong API key");
            } else if (documents(parts[1]) == null) {
                status = 404;
                reply = error("index_not_found_exception", "no such index [" + parts[1] + "]");
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                // Only the query key of the body is read, and size comes only from the URL;
                // Elasticsearch also applies size, from, sort and _source given in the body, which
                // are ignored here.
                reply = search(parts[1], request, size(ex.getRequestURI().getRawQuery()));
                status = 200;
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = error("parsing_exception", String.valueOf(e.getMessage()));
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Error bodies hold only error.type and error.reason; Elasticsearch also sends a top-level
     * status and an error.root_cause array.
     */
    private static Map<String, Object> error(String type, String reason) {
        Map<String, Object> cause = new LinkedHashMap<>();
        cause.put("type", type);
        cause.put("reason", reason);
        return Collections.singletonMap("error", cause);
    }

    private static int size(String rawQuery) {
        if (rawQuery != null) {
            for (String p : rawQuery.split("&")) {
                if (p.startsWith("size=")) {
                    return Integer.parseInt(p.substring(5));
                }
            }
        }
        return 10;
    }

    // ---- the index -----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(String path) {
        Object v = FirebaseDatabase.getInstance().getReference(path).get().getResult().getValue();
        return v instanceof Map ? (Map<String, Object>) v : Collections.emptyMap();
    }

    /** The documents of an index by id, each with its added fields; null for an unknown index. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> documents(String index) {
        String path = index.equals("profiles") ? "users" : index.equals("groups") ? "groups" : index.equals("trails") ? "tracks" : null;
        if (path == null) {
            return null;
        }
        Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : node(path).entrySet()) {
            if (!(e.getValue() instanceof Map)) {
                continue;
            }
            Map<String, Object> doc = new LinkedHashMap<>((Map<String, Object>) e.getValue());
            if (index.equals("profiles")) {
                derive(doc, "searchmix", doc.get("name"), doc.get("email"));
            } else if (index.equals("groups")) {
                derive(doc, "locationmix", doc.get("locationText"), doc.get("countryText"));
            } else {
                derive(doc, "namemix", doc.get("name"));
                derive(doc, "descriptionmix", doc.get("description"));
                if (doc.get("trailAreaKey") != null) {
                    derive(doc, "location", node("trackGroups/" + doc.get("trailAreaKey")).get("name"));
                }
            }
            docs.put(e.getKey(), doc);
        }
        return docs;
    }

    /** Adds field, joined from values, unless the document has it already or there is nothing to join. */
    private static void derive(Map<String, Object> doc, String field, Object... values) {
        String v = join(values);
        if (!v.isEmpty()) {
            doc.putIfAbsent(field, v);
        }
    }

    private static String join(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (v != null) {
                sb.append(sb.length() > 0 ? " " : "").append(v);
            }
        }
        return sb.toString();
    }

    // ---- search --------------------------------------------------------------------------------

    private static Map<String, Object> search(String index, JsonObject request, int size) {
        JsonObject query = request.has("query") ? request.getAsJsonObject("query") : JsonParser.parseString("{\"match_all\":{}}").getAsJsonObject();
        List<Object[]> scored = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> d : documents(index).entrySet()) {
            double score = score(query, d.getValue());
            if (score > 0) {
                scored.add(new Object[]{d.getKey(), score, d.getValue()});
            }
        }
        scored.sort((a, b) -> Double.compare((double) b[1], (double) a[1]));
        List<Object> hits = new ArrayList<>();
        for (Object[] s : scored.subList(0, Math.min(size, scored.size()))) {
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("_index", index);
            hit.put("_id", s[0]);
            hit.put("_score", s[1]);
            hit.put("_source", s[2]);
            hits.add(hit);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        // The relation is always eq here; Elasticsearch stops exact counting at 10,000 hits by
        // default and then reports gte.
        total.put("value", scored.size());
        total.put("relation", "eq");
        Map<String, Object> outer = new LinkedHashMap<>();
        outer.put("total", total);
        outer.put("max_score", scored.isEmpty() ? null : scored.get(0)[1]);
        outer.put("hits", hits);
        Map<String, Object> reply = new LinkedHashMap<>();
        // took is always 0 and no _shards object is sent, while Elasticsearch reports the
        // milliseconds spent and the shard counts.
        reply.put("took", 0);
        reply.put("timed_out", false);
        reply.put("hits", outer);
        return reply;
    }

    /** A clause's score for a document; 0 when it does not match. */
    private static double score(JsonObject clause, Map<String, Object> doc) {
        if (clause.size() != 1) {
            throw new IllegalArgumentException("a query clause needs exactly one type: " + clause);
        }
        String type = clause.keySet().iterator().next();
        JsonObject body = clause.getAsJsonObject(type);
        switch (type) {
            case "match_all":
                return 1;
            case "multi_match":
                return multiMatch(body, doc);
            case "geo_distance":
                return geoDistance(body, doc) ? 1 : 0;
            case "bool":
                double sum = 0;
                for (String occur : body.keySet()) {
                    // should and must_not get a 400 here, though Elasticsearch supports both.
                    if (!occur.equals("must") && !occur.equals("filter")) {
                        throw new IllegalArgumentException("unsupported bool clause [" + occur + "]");
                    }
                    JsonElement e = body.get(occur);
                    JsonArray list = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
                    if (e.isJsonObject()) {
                        list.add(e);
                    }
                    for (JsonElement c : list) {
                        double s = score(c.getAsJsonObject(), doc);
                        if (s <= 0) {
                            return 0;
                        }
                        sum += occur.equals("must") ? s : 0;
                    }
                }
                // A bool with only filter clauses, or whose must scores sum below 1, scores 1
                // here; Elasticsearch scores a filter-only bool 0 and keeps the summed must score
                // as it is.
                return Math.max(sum, 1);
            default:
                // Query types other than these four, such as match, term or range, get a 400 here,
                // though Elasticsearch supports them.
                throw new IllegalArgumentException("unknown query [" + type + "]");
        }
    }

    private static List<String> words(Object text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String w : text.toString().toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (!w.isEmpty()) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    /**
     * Ranking differs from Elasticsearch's BM25 relevance, so _score values and their order do not
     * match the real server: query "big ri" on name^3 and name._2gram^2 against name "Big River
     * Loop" scores 3 for big, 3 for ri as a prefix of river, and 2 for the run big river, 8 in
     * all. Without a fields array this throws and answers 400, whereas Elasticsearch then searches
     * the index's default fields.
     */
    private static double multiMatch(JsonObject body, Map<String, Object> doc) {
        List<String> terms = words(body.get("query").getAsString());
        double score = 0;
        for (JsonElement f : body.getAsJsonArray("fields")) {
            String[] nameBoost = f.getAsString().split("\\^");
            double boost = nameBoost.length > 1 ? Double.parseDouble(nameBoost[1]) : 1;
            String field = nameBoost[0];
            int run = field.endsWith("._2gram") ? 2 : field.endsWith("._3gram") ? 3 : 1;
            if (run > 1) {
                field = field.substring(0, field.length() - 7);
            }
            List<String> text = words(doc.get(field));
            for (int q = 0; q + run <= terms.size(); q++) {
                boolean lastIsPrefix = q + run == terms.size();
                for (int t = 0; t + run <= text.size(); t++) {
                    if (runMatches(terms, q, text, t, run, lastIsPrefix)) {
                        score += boost;
                        break;
                    }
                }
            }
        }
        return score;
    }

    private static boolean runMatches(List<String> terms, int q, List<String> text, int t, int run, boolean lastIsPrefix) {
        for (int i = 0; i < run; i++) {
            String term = terms.get(q + i);
            String word = text.get(t + i);
            boolean last = lastIsPrefix && i == run - 1;
            if (last ? !word.startsWith(term) : !word.equals(term)) {
                return false;
            }
        }
        return true;
    }

    // ---- geo -----------------------------------------------------------------------------------

    private static boolean geoDistance(JsonObject body, Map<String, Object> doc) {
        double limit = meters(body.get("distance").getAsString());
        for (String field : body.keySet()) {
            if (field.equals("distance") || field.equals("distance_type") || field.equals("validation_method")) {
                continue;
            }
            JsonObject origin = body.getAsJsonObject(field);
            double[] point = point(doc, field);
            // distance_type is skipped, so every distance is the haversine great-circle one;
            // Elasticsearch's plane type is not imitated.
            return point != null && distance(origin.get("lat").getAsDouble(), origin.get("lon").getAsDouble(), point[0], point[1]) <= limit;
        }
        throw new IllegalArgumentException("geo_distance needs a point field");
    }

    /**
     * Only km, mi and m suffixes are read, and a bare number counts as meters; other units
     * Elasticsearch accepts, such as yd, ft, nmi, cm or mm, fail to parse here and give a 400.
     */
    private static double meters(String distance) {
        String d = distance.trim().toLowerCase(Locale.ROOT);
        String[][] units = {{"km", "1000"}, {"mi", "1609.344"}, {"m", "1"}};
        for (String[] u : units) {
            if (d.endsWith(u[0])) {
                return Double.parseDouble(d.substring(0, d.length() - u[0].length())) * Double.parseDouble(u[1]);
            }
        }
        return Double.parseDouble(d);
    }

    /** The document's point: its geohash field, or for a trail its "start" start point (else the first). */
    @SuppressWarnings("unchecked")
    private static double[] point(Map<String, Object> doc, String field) {
        // A string is read only as a geohash; a "lat,lon" string, which Elasticsearch also accepts
        // for a geo point, decodes to null here, so the document never matches. An object or array
        // in the field is not read either, and the startPoints fallback is used instead.
        if (doc.get(field) instanceof String) {
            return decodeGeohash((String) doc.get(field));
        }
        if (doc.get("startPoints") instanceof Map) {
            Map<String, Object> chosen = null;
            for (Object p : ((Map<String, Object>) doc.get("startPoints")).values()) {
                if (p instanceof Map && (chosen == null || "start".equals(((Map<String, Object>) p).get("icon")))) {
                    chosen = (Map<String, Object>) p;
                    if ("start".equals(chosen.get("icon"))) {
                        break;
                    }
                }
            }
            if (chosen != null && chosen.get("latitude") != null && chosen.get("longitude") != null) {
                return new double[]{Double.parseDouble(chosen.get("latitude").toString()), Double.parseDouble(chosen.get("longitude").toString())};
            }
        }
        return null;
    }

    private static double[] decodeGeohash(String hash) {
        double[] lat = {-90, 90};
        double[] lon = {-180, 180};
        boolean even = true;
        for (char c : hash.toLowerCase(Locale.ROOT).toCharArray()) {
            int bits = BASE32.indexOf(c);
            if (bits < 0) {
                return null;
            }
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = even ? lon : lat;
                double mid = (range[0] + range[1]) / 2;
                range[(bits & mask) != 0 ? 0 : 1] = mid;
                even = !even;
            }
        }
        return new double[]{(lat[0] + lat[1]) / 2, (lon[0] + lon[1]) / 2};
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
