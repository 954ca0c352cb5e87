// Stand-in for the app's REST backend, which can't be had: roll calls by card or member, member search, a locker by its card.
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * A roll call goes to one of the member's customer courses (the membership asked for, else the
 * one of the course asked for, else the only active one) and in "save" mode records an attendance
 * and takes one session off; "info" only answers. Several active courses answer 402 with them for
 * a choice, an ended membership 405 (unless ignore_membership_end_date), both with the member's
 * data as the app reads it.
 */
final class RollCallRoutes {
    private RollCallRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/roll_calls/rfid", true, r -> {
            String rfid = r.str("rfid");
            if (rfid == null || rfid.isBlank()) throw invalid("rfid", "شناسه کارت الزامی است");
            List<JsonObject> cards = memberships(st, r, c -> rfid.trim().equalsIgnoreCase(str(c, "rfid")));
            if (cards.isEmpty()) throw new ApiException(404, "کارتی با این شناسه یافت نشد");
            int memberId = cards.get(0).get("member_id").getAsInt();
            return rollCall(s, r, cards.stream().filter(c -> c.get("member_id").getAsInt() == memberId).toList());
        });
        s.route("POST", "v1/roll_calls/user", true, r -> {
            Integer userId = r.integer("user_id");
            if (userId == null) throw invalid("user_id", "شناسه ورزشکار الزامی است");
            List<JsonObject> courses = memberships(st, r, c -> c.get("member_id").getAsInt() == userId);
            if (courses.isEmpty()) throw new ApiException(404, "ورزشکار در دوره‌ای عضو نیست");
            return rollCall(s, r, courses);
        });
        s.route("POST", "v1/secretary/getUsersByMobile", true, r -> {
            String mobile = r.str("mobile");
            if (mobile == null || mobile.isBlank()) throw invalid("mobile", "شماره موبایل الزامی است");
            String m = BackendServer.toLatinDigits(mobile.trim());
            return users(st, r, u -> m.equals(str(u, "mobile")));
        });
        s.route("POST", "v1/secretary/getComplexMemberByFullName", true, r -> {
            String name = r.str("fullName");
            if (name == null || name.isBlank()) throw invalid("fullName", "نام ورزشکار الزامی است");
            String n = name.trim().replaceAll("\\s+", " ");
            return users(st, r, u -> (str(u, "first_name") + " " + str(u, "last_name")).contains(n));
        });
        s.route("POST", "v1/lockers/assignUserToLockerByPin", true, r -> assignLockerByPin(s, r));
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Customer courses that match, in courses of complexes this staff user works for. */
    private static List<JsonObject> memberships(Store st, Req r, Predicate<JsonObject> match) {
        synchronized (st.customerCourses) {
            return st.customerCourses.stream().filter(match).filter(c -> {
                JsonObject course = Store.byId(st.courses, c.get("course_id").getAsInt());
                return course != null && st.mayAccess(r.user, course.get("complex_id").getAsInt());
            }).toList();
        }
    }

    private static Reply users(Store st, Req r, Predicate<JsonObject> match) {
        JsonArray data = new JsonArray();
        synchronized (st.members) {
            st.members.stream().filter(u -> st.mayAccess(r.user, u.get("complex_id").getAsInt())).filter(match)
                    .forEach(u -> data.add(u.deepCopy()));
        }
        JsonObject res = new JsonObject();
        res.add("data", data);
        res.addProperty("users_found", !data.isEmpty());
        return Reply.ok(res);
    }

    private static Reply rollCall(BackendServer s, Req r, List<JsonObject> memberships) {
        Store st = s.store();
        String syncType = r.str("sync_type");
        if (!"save".equals(syncType) && !"info".equals(syncType)) throw invalid("sync_type", "نوع ثبت حضور معتبر نیست");
        LocalDate day = dayOf(r.str("date"));
        Integer courseId = r.integer("course_id");
        Integer membershipId = r.integer("membership_id");
        JsonObject m;
        if (membershipId != null) {
            m = memberships.stream().filter(c -> c.get("id").getAsInt() == membershipId).findFirst()
                    .orElseThrow(() -> invalid("membership_id", "این عضویت از این ورزشکار نیست"));
        } else if (courseId != null) {
            m = memberships.stream().filter(c -> c.get("course_id").getAsInt() == courseId).findFirst()
                    .orElseThrow(() -> invalid("course_id", "ورزشکار در این دوره عضو نیست"));
        } else {
            List<JsonObject> active = memberships.stream()
                    .filter(c -> !ended(c, day) && c.get("remaining_session").getAsInt() > 0).toList();
            if (active.size() > 1) {
                JsonObject res = describe(st, active.get(0), "دوره مورد نظر را انتخاب کنید", day);
                res.remove("course_id");
                JsonArray courses = new JsonArray();
                active.forEach(c -> courses.add(Store.byId(st.courses, c.get("course_id").getAsInt()).deepCopy()));
                res.add("courses", courses);
                return new Reply(402, res);
            }
            m = active.isEmpty()
                    ? memberships.stream().max(Comparator.comparing(c -> LocalDate.parse(str(c, "end_date")))).get()
                    : active.get(0);
        }
        if (ended(m, day) && !Boolean.TRUE.equals(bool(r, "ignore_membership_end_date")))
            return new Reply(405, describe(st, m, "مدت عضویت در این دوره به پایان رسیده است", day));
        String message = "اطلاعات عضویت ورزشکار";
        if ("save".equals(syncType)) {
            synchronized (m) {
                int remaining = m.get("remaining_session").getAsInt();
                if (remaining <= 0) throw new ApiException(422, "جلسات این دوره به پایان رسیده است");
                m.addProperty("remaining_session", remaining - 1);
                m.addProperty("passed_session", m.get("passed_session").getAsInt() + 1);
            }
            JsonObject call = new JsonObject();
            call.addProperty("id", Store.nextId(st.rollCalls));
            call.addProperty("customer_course_id", m.get("id").getAsInt());
            call.addProperty("member_id", m.get("member_id").getAsInt());
            call.addProperty("course_id", m.get("course_id").getAsInt());
            call.addProperty("date", r.str("date"));
            call.addProperty("sync_type", syncType);
            st.rollCalls.add(call);
            s.log("roll call: member " + m.get("member_id") + " course " + m.get("course_id"));
            message = "حضور با موفقیت ثبت شد";
        }
        JsonObject res = describe(st, m, message, day);
        if (Boolean.TRUE.equals(bool(r, "locker_operation")))
            res.add("lockers", lockersOf(st, m, Boolean.TRUE.equals(bool(r, "random_locker_assignment"))));
        return Reply.ok(res);
    }

    private static Boolean bool(Req r, String field) {
        JsonElement e = r.body.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    /** The day of the "date" sent (yyyy/MM/dd, a time may follow). */
    private static LocalDate dayOf(String date) {
        if (date == null) throw invalid("date", "تاریخ الزامی است");
        try {
            return LocalDate.parse(date.trim().split(" ")[0].replace('/', '-'));
        } catch (DateTimeParseException e) {
            throw invalid("date", "تاریخ معتبر نیست");
        }
    }

    private static boolean ended(JsonObject membership, LocalDate day) {
        return LocalDate.parse(str(membership, "end_date")).isBefore(day);
    }

    /** The member and customer course as RollCallRfidResponse names them; installments due by the day. */
    private static JsonObject describe(Store st, JsonObject m, String message, LocalDate day) {
        JsonObject member = Store.byId(st.members, m.get("member_id").getAsInt());
        JsonObject course = Store.byId(st.courses, m.get("course_id").getAsInt());
        JsonObject res = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        res.add("messages", messages);
        res.addProperty("user_id", member.get("id").getAsInt());
        res.addProperty("member_fullname", str(member, "first_name") + " " + str(member, "last_name"));
        res.addProperty("course_id", course.get("id").getAsInt());
        res.addProperty("course_title", str(course, "display_title"));
        res.addProperty("total_session", m.get("total_session").getAsInt());
        res.addProperty("passed_session", m.get("passed_session").getAsInt());
        res.addProperty("remaining_session", m.get("remaining_session").getAsInt());
        long remainingAmount = 0, dueAmount = 0;
        if (m.has("installments")) for (JsonElement e : m.getAsJsonArray("installments")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("paid").getAsBoolean()) continue;
            remainingAmount += i.get("amount").getAsLong();
            if (!LocalDate.parse(str(i, "due_date")).isAfter(day)) dueAmount += i.get("amount").getAsLong();
        }
        res.addProperty("total_remaining_installment_amount", remainingAmount);
        res.addProperty("unpaid_installment_amount", dueAmount);
        res.addProperty("has_unpaid_installment", dueAmount > 0);
        String insurance = str(m, "insurance_expiration_date");
        res.addProperty("Insurance_expiration_date", insurance);
        if (insurance == null) res.add("Insurance_expiration_date_persian", JsonNull.INSTANCE);
        else res.addProperty("Insurance_expiration_date_persian",
                PersianDate.fromGregorian(LocalDate.parse(insurance)).toString().replace('-', '/'));
        return res;
    }

    /** The member's lockers; with random assignment, a free locker of the complex if none is held. */
    private static JsonArray lockersOf(Store st, JsonObject m, boolean randomAssign) {
        int memberId = m.get("member_id").getAsInt();
        int complexId = Store.byId(st.courses, m.get("course_id").getAsInt()).get("complex_id").getAsInt();
        JsonArray out = new JsonArray();
        synchronized (st.lockers) {
            st.lockers.stream().filter(l -> l.get("user_id").isJsonPrimitive() && l.get("user_id").getAsInt() == memberId)
                    .forEach(l -> out.add(l.deepCopy()));
            if (out.isEmpty() && randomAssign) {
                st.lockers.stream().filter(l -> l.get("complex_id").getAsInt() == complexId && l.get("status").getAsInt() == 0)
                        .findFirst().ifPresent(l -> {
                            hold(l, memberId);
                            out.add(l.deepCopy());
                        });
            }
        }
        return out;
    }

    static void hold(JsonObject locker, int memberId) {
        locker.addProperty("status", 1);
        locker.addProperty("status_text", "در حال استفاده");
        locker.addProperty("user_id", memberId);
    }

    private static Reply assignLockerByPin(BackendServer s, Req r) {
        Store st = s.store();
        String pin = r.str("pin");
        Integer userId = r.integer("user_id");
        Integer complexId = r.integer("complex_id");
        if (pin == null || pin.isBlank()) throw invalid("pin", "شناسه کارت کمد الزامی است");
        if (userId == null) throw invalid("user_id", "شناسه ورزشکار الزامی است");
        if (complexId == null) throw invalid("complex_id", "شناسه مجموعه الزامی است");
        if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        JsonObject member = Store.byId(st.members, userId);
        if (member == null || member.get("complex_id").getAsInt() != complexId) throw new ApiException(404, "ورزشکار یافت نشد");
        JsonObject locker;
        synchronized (st.lockers) {
            locker = st.lockers.stream().filter(l -> l.get("complex_id").getAsInt() == complexId
                    && pin.trim().equalsIgnoreCase(str(l, "pin"))).findFirst().orElse(null);
            if (locker == null) throw new ApiException(404, "کمدی با این کارت یافت نشد");
            boolean heldByMember = locker.get("user_id").isJsonPrimitive() && locker.get("user_id").getAsInt() == userId;
            if (locker.get("status").getAsInt() != 0 && !heldByMember) throw new ApiException(422, "این کمد آزاد نیست");
            hold(locker, userId);
        }
        s.log("locker " + locker.get("id") + " assigned to member " + userId + " by its card");
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        JsonArray messages = new JsonArray();
        messages.add("کمد شماره " + locker.get("locker_number").getAsInt() + " اختصاص یافت");
        res.add("messages", messages);
        return Reply.ok(res);
    }
}
