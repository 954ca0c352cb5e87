// Stand-in for the app's REST backend, which can't be had: a small HTTP server over an in-memory Store.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's Retrofit routes (Api/RouteHandler/*.java) from a {@link Store}.
 * Routes live in a small table: method + path pattern with {param} segments + an "auth" flag
 * (true for routes whose Retrofit method takes @Header("Authorization")) + a handler lambda.
 * Add routes in {@link #registerRoutes()} (or from outside via {@link #route}).
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern MOBILE = Pattern.compile("^09\\d{9}$");
    private static final DateTimeFormatter EXPIRES_FMT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    // ---------------------------------------------------------------- route table types

    /** A parsed request as handed to a route handler. */
    public static final class Req {
        public final String method, path;
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, String> query;
        public final JsonObject body;
        /** Raw Authorization header value (may be null). */
        public final String authorization;
        /** Set for routes with auth=true: the authenticated staff user and its id. */
        public Integer userId;
        public JsonObject user;
        /** Files of a multipart body: part name → bytes (its text parts are in body). */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String path, Map<String, String> query, JsonObject body, String authorization) {
            this.method = method; this.path = path; this.query = query; this.body = body; this.authorization = authorization;
        }

        /** Authorization header without an optional "Bearer " prefix, or null. */
        public String bearer() {
            if (authorization == null) return null;
            String a = authorization.trim();
            if (a.regionMatches(true, 0, "Bearer ", 0, 7)) a = a.substring(7).trim();
            return a.isEmpty() ? null : a;
        }

        /** String body field, or null if absent / JSON null. */
        public String str(String field) {
            JsonElement e = body.get(field);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** Integer body field, or null if absent / JSON null; 422 if not a number. */
        public Integer integer(String field) {
            JsonElement e = body.get(field);
            if (e == null || e.isJsonNull()) return null;
            try { return Integer.parseInt(e.getAsString().trim()); }
            catch (RuntimeException ex) { throw invalid(field, "مقدار " + field + " باید عدد باشد"); }
        }

        /** Required integer query parameter; 422 if missing or not a number. */
        public int intQuery(String name) {
            String v = query.get(name);
            if (v == null || v.isBlank()) throw invalid(name, "پارامتر " + name + " الزامی است");
            try { return Integer.parseInt(v.trim()); }
            catch (NumberFormatException ex) { throw invalid(name, "مقدار " + name + " باید عدد باشد"); }
        }

        /** Integer path parameter; 404 if not a number. */
        public int intPath(String name) {
            try { return Integer.parseInt(pathParams.get(name)); }
            catch (NumberFormatException ex) { throw new ApiException(404, "یافت نشد"); }
        }
    }

    /** A response: status + JSON body, or a file's bytes or an HTML page (raw) with its content type. */
    public record Reply(int status, JsonElement body, byte[] raw, String type) {
        public Reply(int status, JsonElement body) { this(status, body, null, null); }
        public static Reply ok(JsonElement body) { return new Reply(200, body); }
        public static Reply file(byte[] raw, String type) { return new Reply(200, null, raw, type); }
        public static Reply html(String page) { return file(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"); }
    }

    public interface Handler { Reply handle(Req req); }

    public record Route(String method, String[] segments, boolean auth, Handler handler) {}

    /**
     * An error answered in the shape the app parses (Models/ApiError: "messages" and "errors" are
     * lists of strings; ResponseErrorHelper shows messages[0]); "message" is added Laravel-style.
     */
    public static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;
        public final JsonObject body;

        public ApiException(int status, String message) { this(status, message, null); }

        public ApiException(int status, String message, String field) {
            super(message);
            this.status = status;
            body = new JsonObject();
            body.addProperty("message", message);
            JsonArray list = new JsonArray();
            list.add(message);
            body.add("messages", list);
            body.add("errors", list.deepCopy());
            if (field != null) body.addProperty("field", field);
        }
    }

    public static ApiException invalid(String field, String message) { return new ApiException(422, message, field); }

    // ---------------------------------------------------------------- server state

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService pool;

    public BackendServer(Store store) {
        this.store = store;
        registerRoutes();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed from -Dbackend.seed. */
    public static BackendServer start(int port) {
        return start(port, loadSeed());
    }

    public static BackendServer start(int port, Store store) {
        BackendServer s = new BackendServer(store);
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        s.log("listening on " + s.baseUrl());
        return s;
    }

    /** Reads the seed from -Dbackend.seed (default stubs/backend/seed.json), else from the class path. */
    public static Store loadSeed() {
        Path p = Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        try {
            if (Files.exists(p)) return Store.fromJson(Files.readString(p, StandardCharsets.UTF_8));
            try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
                if (in != null) return Store.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + p.toAbsolutePath(), e);
        }
        throw new IllegalStateException("seed not found: " + p.toAbsolutePath());
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        log("stopped");
    }

    public Store store() { return store; }

    /** Every notable event, each line starting with "[backend] ". */
    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

    /** Crash reports received by v1/pos/saveLog (keys: error, from, received_at). */
    public List<Map<String, Object>> savedLogs() { synchronized (store.savedLogs) { return new ArrayList<>(store.savedLogs); } }

    public void log(String msg) {
        String line = "[backend] " + msg;
        log.add(line);
        System.out.println(line);
    }

    /** Adds a route; pattern is relative to the base URL, e.g. "v1/setting/getComplexLogo/{id}". */
    public void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, split(pattern), auth, handler));
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // AuthRoute
        route("POST", "v1/send_otp_code", false, this::sendOtp);
        route("POST", "v1/login_by_otp", false, this::loginByOtp);
        route("POST", "v1/auth/refresh-token", false, this::refreshToken); // checks the refresh token itself
        // SettingRoute
        route("POST", "v1/pos/saveLog", false, this::saveLog);
        route("GET", "v1/setting/getComplexLogo/{complexId}", false, this::complexLogo);
        route("GET", "v1/setting/fromPos", true, this::posSetting);
        route("POST", "v1/secretary/sendComplexAdvertiseSms", true, this::sendComplexSms);
        RollCallRoutes.register(this);
        CatalogRoutes.register(this);
        ShopRoutes.register(this);
        CourseRoutes.register(this);
        ReportRoutes.register(this);
        AttendanceRoutes.register(this);
        InstallmentRoutes.register(this);
        LockerRoutes.register(this);
        RegisterRoutes.register(this);
        NfcRoutes.register(this);
        MemberFileRoutes.register(this);
    }

    private static String mobileOf(Req r) {
        String m = r.str("mobile");
        if (m == null || m.isBlank()) throw invalid("mobile", "شماره موبایل الزامی است");
        m = toLatinDigits(m.trim());
        if (!MOBILE.matcher(m).matches()) throw invalid("mobile", "شماره موبایل معتبر نیست");
        return m;
    }

    private Reply sendOtp(Req r) {
        String mobile = mobileOf(r);
        List<JsonObject> found = store.usersByMobile(mobile);
        JsonObject res = new JsonObject();
        JsonArray messages = new JsonArray();
        JsonArray users = new JsonArray();
        if (found.isEmpty()) {
            messages.add("کاربری با این شماره موبایل یافت نشد");
            log("send_otp_code: unknown mobile " + mobile);
        } else {
            String code = store.newOtp(mobile);
            log("OTP for " + mobile + ": " + code);
            messages.add("کد ورود به شماره " + mobile + " ارسال شد");
            found.forEach(u -> users.add(Store.publicUser(u)));
        }
        res.add("messages", messages);
        res.addProperty("user_exist", !found.isEmpty());
        res.add("users", users);
        return Reply.ok(res);
    }

    private Reply loginByOtp(Req r) {
        String mobile = mobileOf(r);
        String code = r.str("code");
        Integer id = r.integer("id");
        List<JsonObject> candidates = store.usersByMobile(mobile);
        if (code == null || code.isBlank()) throw invalid("code", "کد وارد شده اشتباه است");
        if (candidates.isEmpty()) throw invalid("mobile", "کاربری با این شماره موبایل یافت نشد");
        JsonObject user = id == null ? candidates.get(0)
                : candidates.stream().filter(u -> u.get("id").getAsInt() == id).findFirst()
                    .orElseThrow(() -> invalid("id", "حساب کاربری انتخاب شده متعلق به این شماره نیست"));
        switch (store.checkOtp(mobile, toLatinDigits(code.trim()), true)) {
            case EXPIRED -> throw invalid("code", "کد منقضی شده است، دوباره درخواست کد دهید");
            case WRONG -> { log("login_by_otp: wrong code for " + mobile); throw invalid("code", "کد وارد شده اشتباه است"); }
            case OK -> { }
        }
        int userId = user.get("id").getAsInt();
        String access = store.issueAccessToken(userId);
        Map.Entry<String, Store.Refresh> refresh = store.issueRefreshToken(userId);

        JsonObject token = new JsonObject();
        token.addProperty("plainTextToken", access);
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("expires_at", EXPIRES_FMT.format(refresh.getValue().expiresAt()));
        JsonObject refreshToken = new JsonObject();
        refreshToken.addProperty("plainTextToken", refresh.getKey());
        refreshToken.add("accessToken", accessToken);

        JsonObject res = new JsonObject();
        res.add("token", token);
        res.add("refresh_token", refreshToken);
        res.add("user", Store.publicUser(user));
        res.add("complexes_data", store.complexesFor(user));
        log("login_by_otp: user " + userId + " (" + mobile + ") logged in");
        return Reply.ok(res);
    }

    private Reply refreshToken(Req r) {
        Integer userId = store.userOfRefreshToken(r.bearer());
        if (userId == null || store.user(userId) == null) throw new ApiException(401, "Unauthenticated.");
        JsonObject res = new JsonObject();
        res.addProperty("token", store.issueAccessToken(userId));
        log("refresh-token: new access token for user " + userId);
        return Reply.ok(res);
    }

    private Reply saveLog(Req r) {
        store.saveLog(r.str("error"), r.str("from"));
        log("saveLog from " + r.str("from") + ": " + r.str("error"));
        return Reply.ok(new JsonObject());
    }

    private Reply complexLogo(Req r) {
        int id = r.intPath("complexId");
        JsonObject s = store.settings.get(id);
        if (s == null || !store.complexes.containsKey(id)) throw new ApiException(404, "مجموعه یافت نشد");
        JsonObject res = new JsonObject();
        res.add("logo_b64", s.has("logo_b64") ? s.get("logo_b64") : null);
        return Reply.ok(res);
    }

    private Reply posSetting(Req r) {
        JsonObject res = settingsOf(r, r.intQuery("complex_id")).deepCopy();
        res.remove("logo_b64");
        return Reply.ok(res);
    }

    /** The settings of a complex the staff user works for. */
    private JsonObject settingsOf(Req r, int id) {
        JsonObject s = store.settings.get(id);
        if (s == null || !store.complexes.containsKey(id)) throw new ApiException(404, "مجموعه یافت نشد");
        if (!store.mayAccess(r.user, id)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        return s;
    }

    /** Sends the complex's advertising text to the mobile: kept in the store's sentSms. */
    private Reply sendComplexSms(Req r) {
        String mobile = mobileOf(r);
        Integer id = r.integer("complex_id");
        if (id == null) throw invalid("complex_id", "شناسه مجموعه الزامی است");
        JsonObject s = settingsOf(r, id);
        String text = s.has("advertiseText") && !s.get("advertiseText").isJsonNull() ? s.get("advertiseText").getAsString() : "";
        if (text.isBlank()) throw new ApiException(422, "متن تبلیغاتی مجموعه تعریف نشده است");
        JsonObject sms = new JsonObject();
        sms.addProperty("complex_id", id);
        sms.addProperty("mobile", mobile);
        sms.addProperty("message", text);
        store.sentSms.add(sms);
        log("advertising sms of complex " + id + " to " + mobile);
        JsonObject res = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add("پیامک تبلیغاتی به شماره " + mobile + " ارسال شد");
        res.add("messages", messages);
        return Reply.ok(res);
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            reply = handle(ex, method, path);
        } catch (ApiException e) {
            reply = new Reply(e.status, e.body);
        } catch (RuntimeException e) {
            log("ERROR " + method + " " + path + ": " + e);
            reply = new Reply(500, new ApiException(500, "خطای داخلی سرور").body);
        }
        log(method + " " + path + " -> " + reply.status());
        byte[] out = reply.raw() != null ? reply.raw() : GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.raw() != null ? reply.type() : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Reply handle(HttpExchange ex, String method, String path) throws IOException {
        String[] segs = split(path);
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments(), segs);
            if (params == null) continue;
            pathKnown = true;
            if (!route.method().equalsIgnoreCase(method)) continue;
            Map<String, byte[]> files = new LinkedHashMap<>();
            Req req = new Req(method, path, parseQuery(ex.getRequestURI().getRawQuery()),
                    parseBody(ex.getRequestBody(), ex.getRequestHeaders().getFirst("Content-Type"), files),
                    ex.getRequestHeaders().getFirst("Authorization"));
            req.files.putAll(files);
            req.pathParams.putAll(params);
            if (route.auth()) {
                Integer uid = store.userOfAccessToken(req.bearer());
                JsonObject user = uid == null ? null : store.user(uid);
                if (user == null) throw new ApiException(401, "Unauthenticated.");
                req.userId = uid;
                req.user = user;
            }
            return route.handler().handle(req);
        }
        if (pathKnown) throw new ApiException(405, "Method Not Allowed");
        throw new ApiException(404, "Not Found");
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    /** Path params if the pattern matches, else null. */
    private static Map<String, String> match(String[] pattern, String[] segs) {
        if (pattern.length != segs.length) return null;
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), segs[i]);
            else if (!p.equals(segs[i])) return null;
        }
        return params;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static JsonObject parseBody(InputStream in, String contentType, Map<String, byte[]> files) throws IOException {
        byte[] raw = in.readAllBytes();
        if (contentType != null && contentType.startsWith("multipart/form-data")) return parseMultipart(raw, contentType, files);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) { }
        // @FormUrlEncoded routes send key=value pairs; their fields are read like JSON strings.
        if (text.matches("[^={}\\[\\]\\s]+=[^{}]*")) {
            JsonObject form = new JsonObject();
            parseQuery(text).forEach(form::addProperty);
            return form;
        }
        throw new ApiException(400, "بدنه درخواست JSON معتبر نیست");
    }

    /**
     * Multipart routes: each part between the boundary lines is a header block, a blank line and
     * its content. A part with a filename goes into files, the others into the body as strings.
     */
    private static JsonObject parseMultipart(byte[] raw, String contentType, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) throw new ApiException(400, "مرز بخش‌های درخواست مشخص نیست");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in raw.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        JsonObject form = new JsonObject();
        int at = text.indexOf(delimiter);
        while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
            int head = at + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, head);
            int blank = text.indexOf("\r\n\r\n", head);
            if (next < 0 || blank < 0 || blank > next) throw new ApiException(400, "بخش‌های درخواست معتبر نیست");
            String headers = text.substring(head, blank);
            byte[] content = java.util.Arrays.copyOfRange(raw, blank + 4, next);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) files.put(name.group(1), content);
                else form.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
        return form;
    }

    /** Persian/Arabic-Indic digits → ASCII digits. */
    static String toLatinDigits(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + (c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + (c - '\u0660'));
            sb.append(c);
        }
        return sb.toString();
    }
}
