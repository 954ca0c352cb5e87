// Stand-in for the app's REST backend, which can't be had: the complexes' lockers, their states, holders and card tags, and the locker boards.
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Set;
import java.util.stream.Collectors;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * A locker's status is 0 empty, 1 in use, 2 reserved, 3 broken, 4 in repair; an in-use or
 * reserved locker holds the member ("user_id") and when it was given ("assigned_at", Persian), a
 * reservation also its end ("reserved_until"). Only an empty locker can be given to a member; any
 * other status set by hand frees it. A card tag ("pin") belongs to one locker of a complex.
 */
final class LockerRoutes {
    private static final String[] STATUS_TEXT = {"خالی", "در حال استفاده", "رزرو شده", "خراب", "در حال تعمیر"};
    private static final int EMPTY = 0, IN_USE = 1, RESERVED = 2;

    private LockerRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/lockers/list", true, r -> {
            Integer complexId = r.integer("complex_id");
            if (complexId == null) throw invalid("complex_id", "شناسه مجموعه الزامی است");
            access(st, r, complexId);
            Integer board = r.integer("locker_board_id");
            Integer status = r.integer("status");
            JsonArray lockers = new JsonArray();
            synchronized (st.lockers) {
                st.lockers.stream().filter(l -> l.get("complex_id").getAsInt() == complexId)
                        .filter(l -> board == null || l.get("locker_board_id").getAsInt() == board)
                        .filter(l -> status == null || l.get("status").getAsInt() == status)
                        .forEach(l -> {
                            JsonObject o = l.deepCopy();
                            o.add("lockerBoard", boardOf(st, complexId, l.get("locker_board_id").getAsInt()));
                            lockers.add(o);
                        });
            }
            JsonObject res = new JsonObject();
            res.add("lockers", lockers);
            return Reply.ok(res);
        });
        s.route("POST", "v1/locker_boards/list", true, r -> {
            JsonArray boards = new JsonArray();
            for (JsonElement c : st.complexesFor(r.user)) {
                JsonElement list = c.getAsJsonObject().get("lockerBoards");
                if (list != null && list.isJsonArray()) boards.addAll(list.getAsJsonArray());
            }
            JsonObject res = new JsonObject();
            res.add("lockerBoards", boards);
            return Reply.ok(res);
        });
        s.route("POST", "v1/lockers/assignUserToLocker", true, r -> {
            Integer userId = r.integer("user_id");
            if (userId == null) throw invalid("user_id", "شناسه ورزشکار الزامی است");
            String until = r.str("end_date_time");
            if (until != null && !BackendServer.toLatinDigits(until).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"))
                throw invalid("end_date_time", "تاریخ پایان رزرو معتبر نیست");
            JsonObject locker = locker(st, r);
            JsonObject member = Store.byId(st.members, userId);
            if (member == null || member.get("complex_id").getAsInt() != locker.get("complex_id").getAsInt())
                throw new ApiException(404, "ورزشکار یافت نشد");
            synchronized (st.lockers) {
                if (locker.get("status").getAsInt() != EMPTY) throw new ApiException(422, "این کمد آزاد نیست");
                setStatus(locker, until == null ? IN_USE : RESERVED);
                locker.addProperty("user_id", userId);
                locker.addProperty("assigned_at", PersianDate.now().toString().replace('-', '/') + " "
                        + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                if (until != null) locker.addProperty("reserved_until", BackendServer.toLatinDigits(until));
            }
            s.log("locker " + locker.get("id") + (until == null ? " given to" : " reserved for") + " member " + userId);
            return Reply.ok(success("کمد شماره " + locker.get("locker_number").getAsInt()
                    + (until == null ? " اختصاص یافت" : " رزرو شد")));
        });
        s.route("POST", "v1/lockers/getLockerActiveUser", true, r -> {
            JsonObject locker = locker(st, r);
            JsonObject member;
            JsonObject assignment = new JsonObject();
            synchronized (st.lockers) {
                JsonElement user = locker.get("user_id");
                int status = locker.get("status").getAsInt();
                if ((status != IN_USE && status != RESERVED) || user == null || user.isJsonNull())
                    throw new ApiException(404, "این کمد به ورزشکاری اختصاص داده نشده است");
                member = Store.byId(st.members, user.getAsInt());
                assignment.add("created_at_persian", locker.has("assigned_at") ? locker.get("assigned_at") : JsonNull.INSTANCE);
            }
            JsonObject userInfo = new JsonObject();
            userInfo.add("first_name", member.get("first_name"));
            userInfo.add("last_name", member.get("last_name"));
            JsonObject data = new JsonObject();
            data.add("assignment_info", assignment);
            data.add("user_info", userInfo);
            JsonObject res = new JsonObject();
            res.addProperty("success", true);
            res.add("data", data);
            return Reply.ok(res);
        });
        s.route("POST", "v1/lockers/changeLockerStatus", true, r -> {
            JsonObject locker = locker(st, r);
            Integer status = r.integer("status");
            if (status == null || status < 0 || status >= STATUS_TEXT.length) throw invalid("status", "وضعیت کمد معتبر نیست");
            synchronized (st.lockers) {
                setStatus(locker, status);
                if (status != IN_USE && status != RESERVED) {
                    locker.add("user_id", JsonNull.INSTANCE);
                    locker.remove("assigned_at");
                    locker.remove("reserved_until");
                }
            }
            s.log("locker " + locker.get("id") + " status " + status);
            JsonObject res = new JsonObject();
            res.add("locker_id", locker.get("id"));
            res.addProperty("new_status", status);
            res.addProperty("status_text", STATUS_TEXT[status]);
            return Reply.ok(res);
        });
        s.route("POST", "v1/lockers/assignPinToLocker", true, r -> {
            String pin = r.str("pin");
            if (pin == null || pin.isBlank()) throw invalid("pin", "شناسه تگ الزامی است");
            JsonObject locker = locker(st, r);
            int complexId = locker.get("complex_id").getAsInt();
            Integer asked = r.integer("complex_id");
            if (asked != null && asked != complexId) throw new ApiException(404, "کمد در این مجموعه یافت نشد");
            synchronized (st.lockers) {
                JsonObject other = st.lockers.stream().filter(l -> l != locker && l.get("complex_id").getAsInt() == complexId
                        && l.get("pin") != null && l.get("pin").isJsonPrimitive() && pin.trim().equalsIgnoreCase(l.get("pin").getAsString())).findFirst().orElse(null);
                if (other != null) throw new ApiException(400, "این تگ به کمد شماره " + other.get("locker_number").getAsInt() + " اختصاص داده شده است");
                locker.addProperty("pin", pin.trim());
            }
            s.log("locker " + locker.get("id") + " tag " + pin.trim());
            return Reply.ok(success("تگ به کمد شماره " + locker.get("locker_number").getAsInt() + " اختصاص یافت"));
        });
        s.route("POST", "v1/secretary/getMembersByRfid", true, r -> {
            String rfid = r.str("rfid");
            if (rfid == null || rfid.isBlank()) throw invalid("rfid", "شناسه کارت الزامی است");
            Set<Integer> ids;
            synchronized (st.customerCourses) {
                ids = st.customerCourses.stream().filter(c -> c.get("rfid") != null && c.get("rfid").isJsonPrimitive()
                        && rfid.trim().equalsIgnoreCase(c.get("rfid").getAsString()))
                        .map(c -> c.get("member_id").getAsInt()).collect(Collectors.toSet());
            }
            JsonArray data = new JsonArray();
            synchronized (st.members) {
                st.members.stream().filter(m -> ids.contains(m.get("id").getAsInt()) && st.mayAccess(r.user, m.get("complex_id").getAsInt()))
                        .forEach(m -> data.add(m.deepCopy()));
            }
            JsonObject res = new JsonObject();
            res.add("data", data);
            res.addProperty("users_found", !data.isEmpty());
            return Reply.ok(res);
        });
    }

    private static void access(Store st, Req r, int complexId) {
        if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
    }

    /** The locker "locker_id" names, in a complex this staff user works for. */
    private static JsonObject locker(Store st, Req r) {
        Integer id = r.integer("locker_id");
        if (id == null) throw invalid("locker_id", "شناسه کمد الزامی است");
        JsonObject locker = Store.byId(st.lockers, id);
        if (locker == null) throw new ApiException(404, "کمد یافت نشد");
        access(st, r, locker.get("complex_id").getAsInt());
        return locker;
    }

    private static JsonElement boardOf(Store st, int complexId, int boardId) {
        JsonObject complex = st.complexes.get(complexId);
        JsonElement boards = complex == null ? null : complex.get("lockerBoards");
        if (boards == null || !boards.isJsonArray()) return JsonNull.INSTANCE;
        for (JsonElement b : boards.getAsJsonArray())
            if (b.getAsJsonObject().get("id").getAsInt() == boardId) return b.deepCopy();
        return JsonNull.INSTANCE;
    }

    private static void setStatus(JsonObject locker, int status) {
        locker.addProperty("status", status);
        locker.addProperty("status_text", STATUS_TEXT[status]);
    }

    private static JsonObject success(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        JsonArray messages = new JsonArray();
        messages.add(message);
        res.add("messages", messages);
        return res;
    }
}
