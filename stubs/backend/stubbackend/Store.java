// Stand-in for the app's REST backend, which can't be had: the in-memory data store, seeded from seed.json.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the data as Gson JsonObjects (so new routes can serve them as they are) plus the
 * session state: one-time codes, access tokens and refresh tokens. All methods are thread-safe.
 */
public class Store {
    public static final Duration OTP_TTL = Duration.ofMinutes(5);
    public static final int OTP_MAX_TRIES = 5;
    public static final Duration REFRESH_TTL = Duration.ofDays(30);

    /** complex id → complex JSON (Models/Complex field names). */
    public final Map<Integer, JsonObject> complexes = new ConcurrentHashMap<>();
    /** complex id → settings JSON (SettingResponse field names, plus logo_b64). */
    public final Map<Integer, JsonObject> settings = new ConcurrentHashMap<>();
    /** staff users (Models/User field names, plus "complex_ids"), in seed order. */
    public final List<JsonObject> users = Collections.synchronizedList(new ArrayList<>());
    /** members (users) of the complexes: Models/User field names plus "complex_id". */
    public final List<JsonObject> members = Collections.synchronizedList(new ArrayList<>());
    /**
     * courses: Models/Course field names plus "complex_id"; courses defined through v1/courses/store
     * also hold gender, field_ids, category_ids, coach_ids and due_register_date (yyyy-MM-dd).
     */
    public final List<JsonObject> courses = Collections.synchronizedList(new ArrayList<>());
    /**
     * customer courses, a member's membership in a course: id, member_id, course_id, rfid (the
     * member's card, hex), total_session, passed_session, remaining_session, end_date and
     * insurance_expiration_date (yyyy-MM-dd), installments [{id, amount, due_date, paid}]; and,
     * where known, register_date (yyyy-MM-dd) and payments [{id, amount, date, type}].
     */
    public final List<JsonObject> customerCourses = Collections.synchronizedList(new ArrayList<>());
    /** recorded roll calls: id, customer_course_id, member_id, course_id, date, sync_type. */
    public final List<JsonObject> rollCalls = Collections.synchronizedList(new ArrayList<>());
    /**
     * lockers: Models/Locker field names plus "user_id" of the member holding one and, when given
     * through v1/lockers/assignUserToLocker, "assigned_at" and "reserved_until" (Persian).
     */
    public final List<JsonObject> lockers = Collections.synchronizedList(new ArrayList<>());
    /** The complexes' course categories (seed "categories") and their sport fields ("sport_fields"). */
    public final List<JsonObject> categories = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> sportFields = Collections.synchronizedList(new ArrayList<>());
    /** The shop: products (Models/Product field names plus complex_id, stock, master), orders (Models/Order plus complex_id). */
    public final List<JsonObject> products = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
    /** Ticket sales: events (plus complex_id), their tickets with time slots, and the reservations made. */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> tickets = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> reservations = Collections.synchronizedList(new ArrayList<>());
    /** Uploaded files (product photos): path under the base URL → bytes. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The complexes' coaches: Models/Coach field names plus "complex_id" and "status". */
    public final List<JsonObject> coaches = Collections.synchronizedList(new ArrayList<>());
    /**
     * SMS sent, each with mobile and message: to class members (course_id, member_id), payment
     * links (also installment_id, amount) and the complex's advertising text (complex_id).
     */
    public final List<JsonObject> sentSms = Collections.synchronizedList(new ArrayList<>());
    /**
     * Payments of memberships: id, customer_course_id, amount, type, status, date yyyy-MM-dd (a
     * membership's register_date, price and discount_price where known).
     */
    public final List<JsonObject> payments = Collections.synchronizedList(new ArrayList<>());
    /**
     * members put on the attendance terminals (v1/devices/store): user_device_id (the member's id
     * on the terminals), device_id, complex_id, user_id (the member), card_number.
     */
    public final List<JsonObject> devices = Collections.synchronizedList(new ArrayList<>());
    /** The complexes' bank accounts (Models/BankAccount field names plus "complex_id"). */
    public final List<JsonObject> bankAccounts = Collections.synchronizedList(new ArrayList<>());
    /** Sport insurance records: national_code, first_name, last_name, expire_date (yyyy-MM-dd). */
    public final List<JsonObject> insurances = Collections.synchronizedList(new ArrayList<>());
    /** crash reports received by v1/pos/saveLog. */
    public final List<Map<String, Object>> savedLogs = Collections.synchronizedList(new ArrayList<>());

    public record Otp(String code, Instant createdAt, int[] failures) {}
    public record Refresh(int userId, Instant expiresAt) {}

    private final Map<String, Otp> otps = new ConcurrentHashMap<>();          // mobile → code
    private final Map<String, Integer> accessTokens = new ConcurrentHashMap<>(); // token → user id
    private final Map<String, Refresh> refreshTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static Store fromJson(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        Store s = new Store();
        for (JsonElement c : root.getAsJsonArray("complexes")) {
            JsonObject o = c.getAsJsonObject();
            s.complexes.put(o.get("id").getAsInt(), o);
        }
        if (root.has("settings"))
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("settings").entrySet())
                s.settings.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
        for (JsonElement u : root.getAsJsonArray("users")) s.users.add(u.getAsJsonObject());
        readList(root, "members", s.members);
        readList(root, "courses", s.courses);
        // Course 12's one-year term is moved by whole years to the one that holds today.
        JsonObject term = byId(s.courses, 12);
        LocalDate today = LocalDate.now(), start = LocalDate.parse(term.get("start_date").getAsString());
        start = start.plusYears(today.getYear() - start.getYear());
        if (start.isAfter(today)) start = start.minusYears(1);
        term.addProperty("start_date", start.toString());
        term.addProperty("end_date", start.plusYears(1).minusDays(1).toString());
        readList(root, "customer_courses", s.customerCourses);
        readList(root, "roll_calls", s.rollCalls);
        readList(root, "lockers", s.lockers);
        readList(root, "categories", s.categories);
        readList(root, "sport_fields", s.sportFields);
        readList(root, "payments", s.payments);
        readList(root, "products", s.products);
        readList(root, "orders", s.orders);
        readList(root, "events", s.events);
        readList(root, "tickets", s.tickets);
        readList(root, "reservations", s.reservations);
        readList(root, "coaches", s.coaches);
        readList(root, "devices", s.devices);
        readList(root, "bank_accounts", s.bankAccounts);
        readList(root, "insurances", s.insurances);
        return s;
    }

    private static void readList(JsonObject root, String key, List<JsonObject> into) {
        if (root.has(key)) for (JsonElement e : root.getAsJsonArray(key)) into.add(e.getAsJsonObject());
    }

    /** The payments of a membership (customer course). */
    public List<JsonObject> paymentsOf(int customerCourseId) {
        synchronized (payments) {
            return payments.stream().filter(p -> p.get("customer_course_id").getAsInt() == customerCourseId).toList();
        }
    }

    /** The object with this "id" in the list, or null. */
    public static JsonObject byId(List<JsonObject> list, int id) {
        synchronized (list) {
            return list.stream().filter(o -> o.get("id").getAsInt() == id).findFirst().orElse(null);
        }
    }

    /** One more than the highest "id" in the list. */
    public static int nextId(List<JsonObject> list) {
        synchronized (list) {
            return list.stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1;
        }
    }

    /** The customer courses of a member. */
    public List<JsonObject> membershipsOf(int memberId) {
        synchronized (customerCourses) {
            return customerCourses.stream().filter(c -> c.get("member_id").getAsInt() == memberId).toList();
        }
    }

    // ---- users / complexes ----

    public List<JsonObject> usersByMobile(String mobile) {
        synchronized (users) {
            return users.stream().filter(u -> mobile.equals(u.get("mobile").getAsString())).toList();
        }
    }

    public JsonObject user(int id) {
        synchronized (users) {
            return users.stream().filter(u -> u.get("id").getAsInt() == id).findFirst().orElse(null);
        }
    }

    /** The user as the app's User model sees it (without the internal complex_ids). */
    public static JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("complex_ids");
        return copy;
    }

    public boolean mayAccess(JsonObject user, int complexId) {
        if (!user.has("complex_ids")) return false;
        for (JsonElement e : user.getAsJsonArray("complex_ids")) if (e.getAsInt() == complexId) return true;
        return false;
    }

    public JsonArray complexesFor(JsonObject user) {
        JsonArray out = new JsonArray();
        if (!user.has("complex_ids")) return out;
        for (JsonElement e : user.getAsJsonArray("complex_ids")) {
            JsonObject c = complexes.get(e.getAsInt());
            if (c != null) out.add(c.deepCopy());
        }
        return out;
    }

    // ---- one-time codes ----

    public String newOtp(String mobile) {
        String code = String.format("%05d", 10000 + random.nextInt(90000));
        otps.put(mobile, new Otp(code, Instant.now(), new int[1]));
        return code;
    }

    public enum OtpCheck { OK, WRONG, EXPIRED }

    /** Checks the code; a correct code is consumed (single use), too many wrong tries void it. */
    public OtpCheck checkOtp(String mobile, String code, boolean consume) {
        Otp otp = otps.get(mobile);
        if (otp == null) return OtpCheck.WRONG;
        if (Instant.now().isAfter(otp.createdAt().plus(OTP_TTL))) {
            otps.remove(mobile, otp);
            return OtpCheck.EXPIRED;
        }
        if (code == null || !otp.code().equals(code)) {
            synchronized (otp) {
                if (++otp.failures()[0] >= OTP_MAX_TRIES) otps.remove(mobile, otp);
            }
            return OtpCheck.WRONG;
        }
        if (consume && !otps.remove(mobile, otp)) return OtpCheck.WRONG; // lost a race: already used
        return OtpCheck.OK;
    }

    // ---- tokens ----

    public String newToken(String prefix) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public String issueAccessToken(int userId) {
        String t = newToken(userId + "|");
        accessTokens.put(t, userId);
        return t;
    }

    public Map.Entry<String, Refresh> issueRefreshToken(int userId) {
        String t = newToken("r" + userId + "|");
        Refresh r = new Refresh(userId, Instant.now().plus(REFRESH_TTL));
        refreshTokens.put(t, r);
        return Map.entry(t, r);
    }

    /** user id of a valid access token, or null. */
    public Integer userOfAccessToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    /** user id of a valid, unexpired refresh token, or null. */
    public Integer userOfRefreshToken(String token) {
        if (token == null) return null;
        Refresh r = refreshTokens.get(token);
        if (r == null) return null;
        if (Instant.now().isAfter(r.expiresAt())) {
            refreshTokens.remove(token);
            return null;
        }
        return r.userId();
    }

    // ---- logs ----

    public void saveLog(String error, String from) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("from", from);
        m.put("received_at", Instant.now().toString());
        savedLogs.add(m);
    }
}
