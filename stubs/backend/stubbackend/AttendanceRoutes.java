// Stand-in for the app's REST backend, which can't be had: members on the attendance terminals, and a member's locker by terminal.
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * A member's id on the terminals of a complex (store "devices") is given by maxId (the member's own
 * id if it has one, else one more than the highest in use, 0 when none is) and kept by store; read
 * turns an id sent by a terminal into the member and the courses a roll call can go to (the active
 * ones, else all of the member's courses in the complex).
 */
final class AttendanceRoutes {
    private AttendanceRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/devices/read", true, r -> {
            int complexId = complex(st, r);
            JsonObject member = memberOfDeviceId(st, complexId, r.str("user_device_id"));
            List<JsonObject> all = memberships(st, complexId, member.get("id").getAsInt());
            if (all.isEmpty()) throw new ApiException(404, "ورزشکار در دوره‌ای عضو نیست");
            LocalDate today = LocalDate.now();
            List<JsonObject> active = all.stream().filter(c -> !LocalDate.parse(c.get("end_date").getAsString()).isBefore(today)
                    && c.get("remaining_session").getAsInt() > 0).toList();
            JsonArray courses = new JsonArray();
            (active.isEmpty() ? all : active).forEach(c -> courses.add(Store.byId(st.courses, c.get("course_id").getAsInt()).deepCopy()));
            JsonObject res = messages("اطلاعات ورزشکار");
            res.addProperty("user_id", member.get("id").getAsInt());
            res.addProperty("member_fullname", member.get("first_name").getAsString() + " " + member.get("last_name").getAsString());
            res.add("courses", courses);
            return Reply.ok(res);
        });
        s.route("POST", "v1/devices/maxId", true, r -> {
            int complexId = complex(st, r);
            String userId = r.str("user_id");
            int id = 0;
            synchronized (st.devices) {
                for (JsonObject d : ofComplex(st, complexId)) {
                    int deviceId = Integer.parseInt(d.get("user_device_id").getAsString());
                    if (d.get("user_id").getAsString().equals(userId)) {
                        id = deviceId;
                        break;
                    }
                    id = Math.max(id, deviceId + 1);
                }
            }
            JsonObject res = messages("شناسه دستگاه با موفقیت دریافت شد");
            res.addProperty("maxDeviceId", id);
            return Reply.ok(res);
        });
        s.route("POST", "v1/devices/store", true, r -> {
            int complexId = complex(st, r);
            String deviceUserId = r.str("user_device_id");
            Integer userId = r.integer("user_id");
            if (deviceUserId == null || deviceUserId.isBlank()) throw invalid("user_device_id", "شناسه کاربر در دستگاه الزامی است");
            if (userId == null) throw invalid("user_id", "شناسه ورزشکار الزامی است");
            JsonObject member = Store.byId(st.members, userId);
            if (member == null || member.get("complex_id").getAsInt() != complexId) throw new ApiException(404, "ورزشکار یافت نشد");
            synchronized (st.devices) {
                for (JsonObject d : ofComplex(st, complexId)) {
                    if (sameId(d.get("user_device_id").getAsString(), deviceUserId) && d.get("user_id").getAsInt() != userId)
                        throw invalid("user_device_id", "این شناسه دستگاه به ورزشکار دیگری داده شده است");
                }
                st.devices.removeIf(d -> d.get("complex_id").getAsInt() == complexId && d.get("user_id").getAsInt() == userId);
                JsonObject d = new JsonObject();
                d.addProperty("user_device_id", deviceUserId.trim());
                d.addProperty("device_id", r.str("device_id"));
                d.addProperty("complex_id", complexId);
                d.addProperty("user_id", userId);
                d.addProperty("card_number", r.str("card_number"));
                st.devices.add(d);
            }
            s.log("member " + userId + " is " + deviceUserId + " on the terminals of complex " + complexId);
            return Reply.ok(messages("کاربر در دستگاه ثبت شد"));
        });
        s.route("POST", "v1/lockers/getUserActiveLockers", true, r -> {
            int complexId = complex(st, r);
            Integer userId = r.integer("user_id");
            int memberId = userId != null ? userId : memberOfDeviceId(st, complexId, r.str("user_device_id")).get("id").getAsInt();
            JsonArray data = new JsonArray();
            synchronized (st.lockers) {
                st.lockers.stream().filter(l -> l.get("complex_id").getAsInt() == complexId && l.get("user_id").isJsonPrimitive()
                        && l.get("user_id").getAsInt() == memberId).forEach(l -> data.add(l.deepCopy()));
                JsonElement random = r.body.get("random_locker_assignment");
                if (data.isEmpty() && random != null && !random.isJsonNull() && random.getAsBoolean()) {
                    st.lockers.stream().filter(l -> l.get("complex_id").getAsInt() == complexId && l.get("status").getAsInt() == 0)
                            .findFirst().ifPresent(l -> {
                                RollCallRoutes.hold(l, memberId);
                                data.add(l.deepCopy());
                            });
                }
            }
            if (data.isEmpty()) throw new ApiException(404, "کمدی برای این ورزشکار یافت نشد");
            JsonObject res = messages("کمد ورزشکار");
            res.addProperty("success", true);
            res.add("data", data);
            return Reply.ok(res);
        });
    }

    private static int complex(Store st, Req r) {
        Integer complexId = r.integer("complex_id");
        if (complexId == null) throw invalid("complex_id", "شناسه مجموعه الزامی است");
        if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        return complexId;
    }

    private static JsonObject messages(String message) {
        JsonObject res = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        res.add("messages", list);
        return res;
    }

    private static List<JsonObject> ofComplex(Store st, int complexId) {
        synchronized (st.devices) {
            return st.devices.stream().filter(d -> d.get("complex_id").getAsInt() == complexId).toList();
        }
    }

    /** Ids are compared as numbers when both are (a terminal may send "071000"). */
    private static boolean sameId(String a, String b) {
        try {
            return Long.parseLong(a.trim()) == Long.parseLong(b.trim());
        } catch (NumberFormatException e) {
            return a.trim().equals(b.trim());
        }
    }

    private static JsonObject memberOfDeviceId(Store st, int complexId, String deviceUserId) {
        if (deviceUserId == null || deviceUserId.isBlank()) throw invalid("user_device_id", "شناسه کاربر در دستگاه الزامی است");
        JsonObject d = ofComplex(st, complexId).stream().filter(o -> sameId(o.get("user_device_id").getAsString(), deviceUserId))
                .findFirst().orElseThrow(() -> new ApiException(404, "کاربری با این شناسه در دستگاه تعریف نشده است"));
        return Store.byId(st.members, d.get("user_id").getAsInt());
    }

    /** The member's customer courses in courses of the complex. */
    private static List<JsonObject> memberships(Store st, int complexId, int memberId) {
        return st.membershipsOf(memberId).stream()
                .filter(c -> Store.byId(st.courses, c.get("course_id").getAsInt()).get("complex_id").getAsInt() == complexId).toList();
    }
}
