package com.pririvia.dev.compete.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Compete backend, not the real server: a small HTTP server on 127.0.0.1 that
 * answers every path of CompeteApi as {code, status, message, data}, with its state in memory,
 * seeded from a JSON data file (stubs/backend-data.json).
 * Run: BackendStandIn PORT [DATA_FILE]
 */
public class BackendStandIn {

    private static final long TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L;

    private enum Access { API_KEY, API_TOKEN, AUTH_TOKEN }

    private interface Handler {
        JsonElement answer(Matcher path, Map<String, String> query, JsonObject body, JsonObject device);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Access access;
        final Handler handler;

        Route(String method, String path, Access access, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.access = access;
            this.handler = handler;
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JsonObject data;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Long> apiTokens = new HashMap<>();
    private final Map<String, Long> authTokenExpiry = new HashMap<>();
    private final Map<String, JsonObject> authTokenDevice = new HashMap<>();
    private final Map<String, String> currentParticipant = new HashMap<>();
    private final Map<String, Set<String>> loggedJudges = new HashMap<>();
    private final JsonArray scoreLogs = new JsonArray();
    private final List<String> messages = new ArrayList<>();

    public BackendStandIn(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        addRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<String> messages() {
        return messages;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = new BackendStandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/backend-data.json");
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/");
    }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        on("POST", "auth/", Access.API_KEY, (p, q, body, device) -> newToken(apiTokens, null));
        on("GET", "auth/device-link/code/([^/]+)/", Access.API_TOKEN, (p, q, body, device) -> {
            JsonArray linked = where(array("devices"), d -> str(d, "link_code").equals(p.group(1)));
            if (linked.size() == 0) throw new Refusal(404, "Invalid link code: " + p.group(1));
            return linked;
        });
        on("POST", "auth/device/", Access.API_TOKEN, (p, q, body, device) -> {
            JsonArray devices = where(array("devices"), d -> str(d, "authkey").equals(str(body, "authkey")));
            if (devices.size() == 0) throw new Refusal(401, "Invalid device auth key");
            JsonObject answer = newToken(authTokenExpiry, devices.get(0).getAsJsonObject());
            answer.add("device", devices);
            answer.add("organization", listOf(data.get("organization")));
            answer.add("event", listOf(data.get("event")));
            answer.add("class", array("classes"));
            answer.add("judge", array("judges"));
            answer.add("participant", array("participants"));
            return answer;
        });

        on("GET", "live/my-class/", Access.AUTH_TOKEN, (p, q, body, device) -> array("classes"));
        on("GET", "classes/list/id/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) -> byKey("classes", "cid", p.group(1)));
        on("POST", "live/start-class/", Access.AUTH_TOKEN, (p, q, body, device) -> setClassStatus(body, "Started"));
        on("POST", "live/pause-class/", Access.AUTH_TOKEN, (p, q, body, device) -> setClassStatus(body, "Paused"));
        on("POST", "live/close-class/", Access.AUTH_TOKEN, (p, q, body, device) -> setClassStatus(body, "Closed"));

        on("GET", "judge/list/id/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) -> byKey("judges", "jid", p.group(1)));
        on("POST", "live/login-judge/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            judge(str(body, "jid"));
            judgesOf(classOf(str(body, "cid"))).add(str(body, "jid"));
            return JsonNull.INSTANCE;
        });
        on("DELETE", "live/logout-judge/cid/([^/]+)/jid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            judgesOf(classOf(p.group(1))).remove(p.group(2));
            return JsonNull.INSTANCE;
        });
        on("GET", "live/active-judge-by-class-id/cid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) ->
                where(array("judges"), j -> judgesOf(classOf(p.group(1))).contains(str(j, "jid"))));

        on("GET", "participant/list/id/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) -> byKey("participants", "pid", p.group(1)));
        on("GET", "live/get-participant-list/cid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) ->
                byKey("participants", "cid", classOf(p.group(1))));
        on("GET", "live/get-participant-list/cid/([^/]+)/pid/([^/]*)", Access.AUTH_TOKEN, (p, q, body, device) ->
                where(array("participants"), x -> str(x, "cid").equals(classOf(p.group(1))) && str(x, "pid").equals(p.group(2))));
        on("GET", "live/waiting-list/cid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) ->
                where(array("participants"), x -> str(x, "cid").equals(classOf(p.group(1)))
                        && (status(x).equals("Waiting") || status(x).equals("In Progress"))));
        on("POST", "live/waiting-list/", Access.AUTH_TOKEN, (p, q, body, device) ->
                setParticipantStatus(str(body, "cid"), str(body, "pid"), "Waiting"));
        on("DELETE", "live/waiting-list/cid/([^/]+)/pid/([^/]+)", Access.AUTH_TOKEN, (p, q, body, device) ->
                setParticipantStatus(p.group(1), p.group(2), "Registered"));

        // one current participant per class; its live entry tells judges it is selected for scoring
        on("GET", "live/current-participant/cid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            JsonArray current = new JsonArray();
            for (JsonElement x : byKey("participants", "pid", currentParticipant.getOrDefault(classOf(p.group(1)), ""))) {
                JsonObject entry = x.getAsJsonObject().deepCopy();
                entry.addProperty("participant_status", "Selected");
                current.add(entry);
            }
            return current;
        });
        on("POST", "live/current-participant/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            String cid = str(body, "cid");
            String previous = currentParticipant.get(classOf(cid));
            if (previous != null) setParticipantStatus(cid, previous, "Waiting");
            setParticipantStatus(cid, str(body, "pid"), "In Progress");
            currentParticipant.put(cid, str(body, "pid"));
            return JsonNull.INSTANCE;
        });
        on("POST", "live/current-participant-close/", Access.AUTH_TOKEN, (p, q, body, device) ->
                endCurrentParticipant(str(body, "cid"), str(body, "pid"), "Completed"));
        on("DELETE", "live/current-participant/cid/([^/]+)/pid/([^/]+)", Access.AUTH_TOKEN, (p, q, body, device) ->
                endCurrentParticipant(p.group(1), p.group(2), "Waiting"));

        on("GET", "live/my-scoring-template/cgid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) ->
                byKey("templates", "cgid", p.group(1)));
        on("GET", "live/score-log/cid/([^/]+)/pid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) ->
                where(scoreLogs, l -> str(l, "cid").equals(p.group(1)) && str(l, "pid").equals(p.group(2))));
        on("GET", "live/score-log/cid/([^/]+)/jid/([^/]+)/pid/([^/]+)/", Access.AUTH_TOKEN, (p, q, body, device) ->
                where(scoreLogs, l -> str(l, "cid").equals(p.group(1)) && str(l, "jid").equals(p.group(2))
                        && str(l, "pid").equals(p.group(3))));
        on("POST", "live/score-log/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            JsonObject log = scoreLog(body, device);
            log.addProperty("scores", str(body, "scores"));
            return JsonNull.INSTANCE;
        });
        on("POST", "live/score/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            JsonObject log = scoreLog(body, device);
            log.addProperty("submitted", "1");
            System.out.println("Final score of judge " + str(body, "jid") + " for participant " + str(body, "pid") + ": " + body);
            return JsonNull.INSTANCE;
        });
        on("POST", "live/score-unlock/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            scoreLog(body, device).addProperty("submitted", "0");
            return JsonNull.INSTANCE;
        });

        on("GET", "poptions/", Access.AUTH_TOKEN, (p, q, body, device) -> participantOptions(q.getOrDefault("pid", "")));
        on("POST", "poptions/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            JsonArray options = where(array("options"), o -> str(o, "poid").equals(str(body, "poid")) && str(o, "pid").equals(str(body, "pid")));
            if (options.size() == 0) throw new Refusal(404, "No option " + str(body, "poid") + " for participant " + str(body, "pid"));
            options.get(0).getAsJsonObject().addProperty("status", str(body, "status"));
            return participantOptions(str(body, "pid"));
        });

        on("POST", "live/message/", Access.AUTH_TOKEN, (p, q, body, device) -> {
            String message = "[" + str(body, "message_type") + "] " + str(body, "message");
            messages.add(message);
            System.out.println("Live message " + message);
            return JsonNull.INSTANCE;
        });
    }

    private void on(String method, String path, Access access, Handler handler) {
        routes.add(new Route(method, path, access, handler));
    }

    // ---------------------------------------------------------------- state

    private JsonObject newToken(Map<String, Long> tokens, JsonObject device) {
        String token = UUID.randomUUID().toString();
        long expiration = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        tokens.put(token, expiration);
        if (device != null) authTokenDevice.put(token, device);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("expiration", Long.toString(expiration));
        return answer;
    }

    private JsonArray setClassStatus(JsonObject body, String status) {
        byKey("classes", "cid", classOf(str(body, "cid"))).get(0).getAsJsonObject().addProperty("status", status);
        return array("classes");
    }

    private JsonElement setParticipantStatus(String cid, String pid, String status) {
        JsonArray participants = where(array("participants"), x -> str(x, "cid").equals(classOf(cid)) && str(x, "pid").equals(pid));
        if (participants.size() == 0) throw new Refusal(404, "Participant " + pid + " is not in class " + cid);
        participants.get(0).getAsJsonObject().addProperty("participant_status", status);
        return JsonNull.INSTANCE;
    }

    private JsonElement endCurrentParticipant(String cid, String pid, String status) {
        if (!pid.equals(currentParticipant.get(classOf(cid)))) {
            throw new Refusal(409, "Participant " + pid + " is not the current participant of class " + cid);
        }
        currentParticipant.remove(cid);
        return setParticipantStatus(cid, pid, status);
    }

    private Set<String> judgesOf(String cid) {
        return loggedJudges.computeIfAbsent(cid, c -> new LinkedHashSet<>());
    }

    private JsonObject judge(String jid) {
        JsonArray judges = byKey("judges", "jid", jid);
        if (judges.size() == 0) throw new Refusal(404, "No judge " + jid);
        return judges.get(0).getAsJsonObject();
    }

    // the log of one class, judge and participant, made on first use
    private JsonObject scoreLog(JsonObject body, JsonObject device) {
        JsonArray logs = where(scoreLogs, l -> str(l, "cid").equals(str(body, "cid")) && str(l, "jid").equals(str(body, "jid"))
                && str(l, "pid").equals(str(body, "pid")));
        if (logs.size() > 0) return logs.get(0).getAsJsonObject();
        classOf(str(body, "cid"));
        judge(str(body, "jid"));
        JsonObject log = new JsonObject();
        log.addProperty("id", Integer.toString(scoreLogs.size() + 1));
        log.addProperty("oid", str(device, "oid"));
        log.addProperty("cid", str(body, "cid"));
        log.addProperty("jid", str(body, "jid"));
        log.addProperty("pid", str(body, "pid"));
        log.addProperty("did", str(device, "did"));
        log.addProperty("scores", "{}");
        log.addProperty("submitted", "0");
        scoreLogs.add(log);
        return log;
    }

    private JsonArray participantOptions(String pid) {
        JsonArray answer = new JsonArray();
        for (JsonElement p : byKey("participants", "pid", pid)) {
            JsonObject participant = p.getAsJsonObject().deepCopy();
            participant.add("options", byKey("options", "pid", pid));
            answer.add(participant);
        }
        return answer;
    }

    // the class id itself, once it is known to exist
    private String classOf(String cid) {
        if (byKey("classes", "cid", cid).size() == 0) throw new Refusal(404, "No class " + cid);
        return cid;
    }

    private String status(JsonObject participant) {
        return str(participant, "participant_status");
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonArray byKey(String name, String key, String value) {
        return where(array(name), x -> str(x, key).equals(value));
    }

    // the matching objects themselves, so that a change to one changes the state
    private static JsonArray where(JsonArray items, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (test.test(item.getAsJsonObject())) found.add(item);
        }
        return found;
    }

    private static JsonArray listOf(JsonElement item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        JsonObject answer = new JsonObject();
        try {
            Route route = null;
            Matcher matcher = null;
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (m.matches() && r.method.equals(exchange.getRequestMethod())) {
                    route = r;
                    matcher = m;
                    break;
                }
            }
            if (route == null) throw new Refusal(404, "No such path: " + exchange.getRequestMethod() + " /" + path);
            JsonObject device = checkAccess(route.access, exchange);
            JsonObject body = new JsonObject();
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement sent = new JsonParser().parse(reader);
                if (sent.isJsonObject()) body = sent.getAsJsonObject();
            }
            answer.add("data", route.handler.answer(matcher, query(exchange.getRequestURI().getRawQuery()), body, device));
            answer.addProperty("message", "OK");
        } catch (Refusal refusal) {
            code = refusal.code;
            answer.add("data", JsonNull.INSTANCE);
            answer.addProperty("message", refusal.getMessage());
        }
        answer.addProperty("code", Integer.toString(code));
        answer.addProperty("status", code == 200 ? "success" : "error");
        System.out.println(exchange.getRequestMethod() + " /" + path + " -> " + code);
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // the device of the auth token, or null where the route needs none
    private JsonObject checkAccess(Access access, HttpExchange exchange) {
        if (access == Access.API_KEY) {
            if (!str(data, "api_key").equals(exchange.getRequestHeaders().getFirst("X-API-KEY"))) {
                throw new Refusal(401, "Invalid API key");
            }
            return null;
        }
        if (!isLive(apiTokens, exchange.getRequestHeaders().getFirst("X-API-TOKEN"))) {
            throw new Refusal(401, "Invalid or expired API token");
        }
        if (access == Access.API_TOKEN) return null;
        String authToken = exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN");
        if (!isLive(authTokenExpiry, authToken)) throw new Refusal(401, "Invalid or expired auth token");
        return authTokenDevice.get(authToken);
    }

    private static boolean isLive(Map<String, Long> tokens, String token) {
        Long expiration = token == null ? null : tokens.get(token);
        return expiration != null && System.currentTimeMillis() <= expiration;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
