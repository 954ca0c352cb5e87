// Stand-in for the app's REST backend, which can't be had: members' NFC cards (give a member's course a card, wipe a card).
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;

/**
 * A card is the "rfid" of a member's customer course, which v1/roll_calls/rfid matches. A card is
 * given to the member's membership in the course asked (the latest one, if they renewed); a card
 * another member holds is refused. Wiping a card takes it off every membership that holds it.
 */
final class NfcRoutes {
    private NfcRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/secretary/editUserCourseRfidSecretary", true, r -> {
            Integer courseId = r.integer("course_id");
            Integer userId = r.integer("user_id");
            String rfid = r.str("rfid");
            if (courseId == null) throw invalid("course_id", "شناسه دوره الزامی است");
            if (userId == null) throw invalid("user_id", "شناسه ورزشکار الزامی است");
            if (rfid == null || rfid.isBlank()) throw invalid("rfid", "شناسه کارت الزامی است");
            String card = rfid.trim();
            JsonObject course = Store.byId(st.courses, courseId);
            if (course == null || !st.mayAccess(r.user, course.get("complex_id").getAsInt()))
                throw new ApiException(404, "دوره یافت نشد");
            JsonObject m;
            synchronized (st.customerCourses) {
                boolean heldByOther = st.customerCourses.stream().anyMatch(c -> card.equalsIgnoreCase(rfid(c))
                        && c.get("member_id").getAsInt() != userId);
                if (heldByOther) throw invalid("rfid", "این کارت به ورزشکار دیگری داده شده است");
                m = st.customerCourses.stream().filter(c -> c.get("member_id").getAsInt() == userId
                                && c.get("course_id").getAsInt() == courseId)
                        .max(Comparator.comparing(c -> c.get("end_date").getAsString()))
                        .orElseThrow(() -> new ApiException(404, "ورزشکار در این دوره عضو نیست"));
                m.addProperty("rfid", card);
            }
            s.log("card " + card + " given to member " + userId + " for course " + courseId + " (membership " + m.get("id") + ")");
            return Reply.ok(messages("کارت برای دوره ثبت شد"));
        });
        s.route("POST", "v1/secretary/resetRfidCard", true, r -> {
            String rfid = r.str("rfid");
            if (rfid == null || rfid.isBlank()) throw invalid("rfid", "شناسه کارت الزامی است");
            String card = rfid.trim();
            List<JsonObject> held;
            synchronized (st.customerCourses) {
                held = st.customerCourses.stream().filter(c -> card.equalsIgnoreCase(rfid(c))).filter(c -> {
                    JsonObject course = Store.byId(st.courses, c.get("course_id").getAsInt());
                    return course != null && st.mayAccess(r.user, course.get("complex_id").getAsInt());
                }).toList();
                if (held.isEmpty()) throw new ApiException(404, "کارتی با این شناسه یافت نشد");
                held.forEach(c -> c.remove("rfid"));
            }
            s.log("card " + card + " wiped (" + held.size() + " memberships)");
            return Reply.ok(messages("کارت خام شد"));
        });
    }

    private static String rfid(JsonObject c) {
        JsonElement e = c.get("rfid");
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject messages(String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject res = new JsonObject();
        res.add("messages", list);
        return res;
    }
}
