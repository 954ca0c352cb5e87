// Stand-in for the app's REST backend, which can't be had: the complex's courses, their members, payments, SMS, roll-call report, extension and definition.
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * Courses are served as Models/Course reads them, with what is derived from the store: the slug and
 * GUID a course lacks (course-&lt;id&gt;, a name-based UUID), the remaining capacity (capacity less the
 * memberships still running), the total paid in and the coaches. Dates the app sends are Persian
 * (yyyy/MM/dd or yyyy-MM-dd); the store keeps Gregorian yyyy-MM-dd.
 */
final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/secretary/crsCourseListSecretaryPOS", true, r -> courseList(st, r, false));
        s.route("POST", "v1/secretary/crsCourseListSecretary", true, r -> courseList(st, r, true));
        s.route("POST", "v1/secretary/crsCourseMemberListSecretary", true, r -> {
            JsonObject course = course(st, r, r.integer("course_id"));
            LocalDate today = LocalDate.now();
            JsonArray data = new JsonArray();
            for (JsonObject m : memberships(st, course, c -> !ended(c, today))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", m.get("id").getAsInt());
                row.addProperty("status", 1);
                row.addProperty("session_count", m.get("total_session").getAsInt());
                row.addProperty("register_date", shamsi(str(m, "register_date")));
                row.addProperty("end_course_date", shamsi(str(m, "end_date")));
                row.add("course", view(st, course));
                row.add("customer", Store.byId(st.members, m.get("member_id").getAsInt()).deepCopy());
                row.addProperty("unpaid_installment_amount", unpaid(m));
                data.add(row);
            }
            return data(data);
        });
        s.route("POST", "v1/secretary/crsCourseMemberPaymentListSecretary", true, r -> {
            JsonObject course = course(st, r, r.integer("course_id"));
            LocalDate from = gregorian(r.str("start_date"), "start_date");
            LocalDate to = gregorian(r.str("end_date"), "end_date");
            JsonArray data = new JsonArray();
            for (JsonObject m : memberships(st, course, c -> str(c, "register_date") != null)) {
                LocalDate registered = LocalDate.parse(str(m, "register_date"));
                if (registered.isBefore(from) || registered.isAfter(to)) continue;
                int memberId = m.get("member_id").getAsInt();
                long paid = 0;
                for (JsonObject p : st.paymentsOf(m.get("id").getAsInt())) paid += p.get("amount").getAsLong();
                JsonObject row = new JsonObject();
                row.addProperty("id", m.get("id").getAsInt());
                row.addProperty("status", 1);
                row.addProperty("register_date", shamsi(str(m, "register_date")));
                row.addProperty("payment_sum", paid);
                row.addProperty("total_remain_price", unpaid(m));
                row.add("course", view(st, course));
                row.add("customer", Store.byId(st.members, memberId).deepCopy());
                row.addProperty("has_debt_to_complex", st.membershipsOf(memberId).stream()
                        .anyMatch(o -> o != m && unpaid(o) > 0));
                row.addProperty("contract_id", m.get("id").getAsInt());
                data.add(row);
            }
            return data(data);
        });
        s.route("POST", "v1/secretary/crsGetCourse", true, r -> {
            String slug = r.str("course_slug");
            if (slug == null || slug.isBlank()) throw invalid("course_slug", "شناسه دوره الزامی است");
            JsonObject course;
            synchronized (st.courses) {
                course = st.courses.stream().filter(c -> slug.equals(slug(c))).findFirst()
                        .orElseThrow(() -> new ApiException(404, "دوره یافت نشد"));
            }
            course(st, r, course.get("id").getAsInt());
            JsonObject res = new JsonObject();
            res.add("data", view(st, course));
            res.add("coaches", coaches(st, course.get("complex_id").getAsInt(), null));
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/updateCourse", true, r -> updateCourse(s, r));
        s.route("POST", "v1/secretary/sendSmsToClassMembers", true, r -> {
            JsonObject course = course(st, r, r.integer("course_id"));
            String message = r.str("message");
            if (message == null || message.isBlank()) throw invalid("message", "متن پیامک الزامی است");
            LocalDate today = LocalDate.now();
            List<Integer> sentTo = new ArrayList<>();
            for (JsonObject m : memberships(st, course, c -> !ended(c, today))) {
                JsonObject member = Store.byId(st.members, m.get("member_id").getAsInt());
                if (sentTo.contains(member.get("id").getAsInt())) continue;
                sentTo.add(member.get("id").getAsInt());
                JsonObject sms = new JsonObject();
                sms.addProperty("course_id", course.get("id").getAsInt());
                sms.addProperty("member_id", member.get("id").getAsInt());
                sms.addProperty("mobile", str(member, "mobile"));
                sms.addProperty("message", message.trim());
                st.sentSms.add(sms);
            }
            if (sentTo.isEmpty()) throw new ApiException(422, "این کلاس عضو فعالی ندارد");
            s.log("sms to " + sentTo.size() + " members of course " + course.get("id"));
            return messages("پیامک برای " + sentTo.size() + " عضو کلاس ارسال شد");
        });
        s.route("POST", "v1/coaches/filter", true, r -> {
            Integer complexId = r.integer("coachable_id");
            if (complexId == null) throw invalid("coachable_id", "شناسه مجموعه الزامی است");
            if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
            JsonObject res = new JsonObject();
            res.add("coaches", coaches(st, complexId, r));
            res.add("messages", new JsonArray());
            return Reply.ok(res);
        });
        s.route("POST", "v1/courses/store", true, r -> storeCourse(s, r));
        s.route("POST", "v1/course_members/extendMembership", true, r -> {
            JsonObject course = course(st, r, r.integer("course_id"));
            if (!guid(course).equals(r.str("course_guid"))) throw invalid("course_guid", "شناسه دوره معتبر نیست");
            LocalDate holiday = gregorian(r.str("holiday_date"), "holiday_date");
            Integer sessions = r.integer("session_count");
            if (sessions == null || sessions <= 0) throw invalid("session_count", "تعداد جلسات باید بیشتر از صفر باشد");
            List<JsonObject> running = memberships(st, course, c -> !ended(c, holiday));
            if (running.isEmpty()) throw new ApiException(422, "در این تاریخ عضو فعالی در کلاس نبود");
            for (JsonObject m : running) {
                synchronized (m) {
                    m.addProperty("total_session", m.get("total_session").getAsInt() + sessions);
                    m.addProperty("remaining_session", m.get("remaining_session").getAsInt() + sessions);
                }
            }
            s.log("course " + course.get("id") + ": " + running.size() + " memberships extended by " + sessions);
            return messages(running.size() + " عضو به اندازه " + sessions + " جلسه تمدید شدند");
        });
        s.route("POST", "v1/roll_calls/getDataReport", true, r -> rollCallReport(st, r));
    }

    // ---------------------------------------------------------------- course lists

    /**
     * The POS list filters by status (1 active, else inactive); the registration list holds the
     * active courses still open on the day sent (a term course until its registration deadline and
     * end date) and, for a single session, those with a single-session price.
     */
    private static Reply courseList(Store st, Req r, boolean forRegister) {
        Integer complexId = r.integer("complex_id");
        if (complexId == null) throw invalid("complex_id", "شناسه مجموعه الزامی است");
        if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        Integer gender = r.integer("gender");
        Integer status = r.integer("status");
        Integer categoryId = r.integer("category_id");
        List<Integer> fieldIds = r.body.has("field_ids") && !r.body.get("field_ids").isJsonNull() ? ints(r.body.get("field_ids")) : null;
        LocalDate today = gregorian(r.str("current_date"), "current_date");
        boolean single = "true".equals(r.str("single_session"));
        JsonArray data = new JsonArray();
        List<JsonObject> all;
        synchronized (st.courses) {
            all = new ArrayList<>(st.courses);
        }
        for (JsonObject c : all) {
            if (c.get("complex_id").getAsInt() != complexId) continue;
            int courseStatus = c.has("status") ? c.get("status").getAsInt() : 1;
            if (gender != null && gender >= 0 && c.has("gender") && !List.of(gender, 2, 3).contains(c.get("gender").getAsInt())) continue;
            if (fieldIds != null && ints(c.get("field_ids")).stream().noneMatch(fieldIds::contains)) continue;
            if (forRegister) {
                if (courseStatus != 1 || !open(c, today)) continue;
                if (single && (!c.has("single_session_registration_price") || c.get("single_session_registration_price").getAsInt() <= 0)) continue;
                if (categoryId != null && !inCategory(st, c, categoryId)) continue;
            } else if (status != null && (status == 1) != (courseStatus == 1)) {
                continue;
            }
            data.add(view(st, c));
        }
        return data(data);
    }

    private static boolean open(JsonObject c, LocalDate day) {
        String end = str(c, "end_date");
        if (end != null && LocalDate.parse(end).isBefore(day)) return false;
        String due = str(c, "due_register_date");
        return due == null || !LocalDate.parse(due).isBefore(day);
    }

    /** The course names the category, or one of its sport fields is in it. */
    private static boolean inCategory(Store st, JsonObject c, int categoryId) {
        if (ints(c.get("category_ids")).contains(categoryId)) return true;
        for (int fieldId : ints(c.get("field_ids"))) {
            JsonObject f = Store.byId(st.sportFields, fieldId);
            if (f != null && f.get("category_id").getAsInt() == categoryId) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- edit and define

    private static Reply updateCourse(BackendServer s, Req r) {
        Store st = s.store();
        JsonObject course = course(st, r, r.integer("course_id"));
        String webName = r.str("web_name");
        if (webName == null || webName.isBlank()) throw invalid("web_name", "نام دوره الزامی است");
        Integer status = r.integer("status");
        if (status == null || (status != 1 && status != 2)) throw invalid("status", "وضعیت دوره معتبر نیست");
        Integer price = amount(r, "price");
        Integer sessionPrice = amount(r, "price_for_session");
        Integer singlePrice = amount(r, "single_session_registration_price");
        String start = r.str("start_date"), end = r.str("end_date");
        LocalDate startDay = start == null || start.isBlank() ? null : gregorian(start, "start_date");
        LocalDate endDay = end == null || end.isBlank() ? null : gregorian(end, "end_date");
        if (startDay != null && endDay != null && endDay.isBefore(startDay))
            throw invalid("end_date", "تاریخ پایان نمی تواند قبل از تاریخ شروع باشد");
        synchronized (course) {
            course.addProperty("title", webName.trim());
            String posName = r.str("pos_name");
            if (posName != null && !posName.isBlank()) course.addProperty("display_title", posName.trim());
            course.addProperty("status", status);
            course.addProperty("price", price);
            course.addProperty("price_for_session", sessionPrice);
            course.addProperty("single_session_registration_price", singlePrice);
            if (startDay != null) course.addProperty("start_date", startDay.toString());
            if (endDay != null) course.addProperty("end_date", endDay.toString());
            if (r.body.has("coach_ids") && r.body.get("coach_ids").isJsonArray())
                course.add("coach_ids", r.body.getAsJsonArray("coach_ids").deepCopy());
        }
        s.log("course " + course.get("id") + " updated: price " + price);
        return messages("دوره با موفقیت ویرایش شد");
    }

    /** v1/courses/store: a term course (time_type 1) has its dates, a monthly or periodic one (2) none. */
    private static Reply storeCourse(BackendServer s, Req r) {
        Store st = s.store();
        Integer complexId = r.integer("coursable_id");
        if (complexId == null || !st.complexes.containsKey(complexId)) throw invalid("coursable_id", "مجموعه یافت نشد");
        if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        String title = r.str("title"), displayTitle = r.str("display_title");
        if (title == null || title.isBlank()) throw invalid("title", "عنوان دوره الزامی است");
        if (displayTitle == null || displayTitle.isBlank()) throw invalid("display_title", "عنوان دوره در دستگاه الزامی است");
        List<Integer> fields = ints(r.body.get("field_sports"));
        if (fields.isEmpty()) throw invalid("field_sports", "رشته ورزشی الزامی است");
        Integer timeType = r.integer("time_type");
        if (timeType == null || (timeType != 1 && timeType != 2)) throw invalid("time_type", "نوع ثبت نام معتبر نیست");
        JsonArray times;
        try {
            times = JsonParser.parseString(r.str("time_objects") == null ? "[]" : r.str("time_objects")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw invalid("time_objects", "زمان‌بندی جلسات معتبر نیست");
        }
        if (times.isEmpty()) throw invalid("time_objects", "حداقل یک جلسه در هفته الزامی است");

        JsonObject c = new JsonObject();
        c.addProperty("title", title.trim());
        c.addProperty("display_title", displayTitle.trim());
        c.addProperty("complex_id", complexId);
        c.addProperty("complex_name", str(st.complexes.get(complexId), "name"));
        c.addProperty("status", r.integer("status") == null ? 1 : r.integer("status"));
        c.addProperty("time_type", timeType);
        c.addProperty("price", amount(r, "price"));
        c.addProperty("capacity", amount(r, "capacity"));
        c.addProperty("price_cal_type", r.integer("price_cal_type"));
        c.addProperty("price_for_session", r.str("price_for_session") == null ? 0 : amount(r, "price_for_session"));
        c.addProperty("single_session_registration_price", r.str("single_session_registration_price") == null ? 0 : amount(r, "single_session_registration_price"));
        c.addProperty("coach_share_percentage", r.integer("coach_share_percentage"));
        c.addProperty("gender", r.integer("gender"));
        c.add("field_ids", toJson(fields));
        c.add("category_ids", toJson(ints(r.body.get("categories"))));
        c.add("coach_ids", toJson(ints(r.body.get("coach_ids"))));
        c.add("time_objects", times);
        if (timeType == 1) {
            LocalDate start = gregorian(r.str("start_date"), "start_date");
            LocalDate end = gregorian(r.str("end_date"), "end_date");
            if (end.isBefore(start)) throw invalid("end_date", "تاریخ پایان نمی تواند قبل از تاریخ شروع باشد");
            c.addProperty("start_date", start.toString());
            c.addProperty("end_date", end.toString());
            c.addProperty("due_register_date", gregorian(r.str("due_register_date_time"), "due_register_date_time").toString());
        } else {
            Integer expiration = r.integer("expiration_type");
            if (expiration == null || (expiration != 1 && expiration != 2)) throw invalid("expiration_type", "نوع پایان دوره معتبر نیست");
            c.addProperty("expiration_type", expiration);
            c.addProperty("time_count", r.integer("time_count"));
            c.addProperty("expiration_remaining_day_count", r.integer("expiration_remaining_day_count"));
        }
        synchronized (st.courses) {
            int id = Store.nextId(st.courses);
            c.addProperty("id", id);
            c.addProperty("slug", "course-" + id);
            c.addProperty("guid", UUID.randomUUID().toString());
            st.courses.add(c);
        }
        s.log("course " + c.get("id") + " defined: " + title.trim() + " (time_type " + timeType + ")");
        JsonObject res = messages("دوره " + displayTitle.trim() + " با موفقیت تعریف شد").body().getAsJsonObject();
        res.addProperty("success", true);
        return Reply.ok(res);
    }

    // ---------------------------------------------------------------- roll-call report

    /** The course's roll calls between the dates sent, as an HTML table (the app shows it in a WebView). */
    private static Reply rollCallReport(Store st, Req r) {
        JsonObject course = course(st, r, r.integer("course_id"));
        LocalDate from = gregorian(r.str("course_start_date"), "course_start_date");
        LocalDate to = gregorian(r.str("course_end_date"), "course_end_date");
        String term = r.str("search_term") == null ? "" : r.str("search_term").trim();
        StringBuilder rows = new StringBuilder();
        int count = 0;
        synchronized (st.rollCalls) {
            for (JsonObject call : st.rollCalls) {
                if (call.get("course_id").getAsInt() != course.get("id").getAsInt()) continue;
                LocalDate day = LocalDate.parse(str(call, "date").trim().split(" ")[0].replace('/', '-'));
                if (day.isBefore(from) || day.isAfter(to)) continue;
                JsonObject member = Store.byId(st.members, call.get("member_id").getAsInt());
                String name = str(member, "first_name") + " " + str(member, "last_name");
                if (!name.contains(term)) continue;
                String[] at = str(call, "date").trim().split(" ");
                rows.append("<tr><td>").append(escape(name)).append("</td><td>").append(shamsi(day.toString()))
                        .append("</td><td>").append(at.length > 1 ? escape(at[1]) : "").append("</td></tr>");
                count++;
            }
        }
        String body = count == 0 ? "<p>در این بازه حضوری ثبت نشده است</p>"
                : "<table border=\"1\"><tr><th>ورزشکار</th><th>تاریخ</th><th>ساعت</th></tr>" + rows + "</table>"
                + "<p>تعداد حضور: " + count + "</p>";
        return Reply.html("<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"></head><body><h3>"
                + escape(str(course, "display_title")) + "</h3><p>از " + shamsi(from.toString()) + " تا "
                + shamsi(to.toString()) + "</p>" + body + "</body></html>");
    }

    // ---------------------------------------------------------------- helpers

    /** The course with this id in a complex the staff user works for; 422 / 404 / 403 otherwise. */
    private static JsonObject course(Store st, Req r, Integer id) {
        if (id == null) throw invalid("course_id", "شناسه دوره الزامی است");
        JsonObject c = Store.byId(st.courses, id);
        if (c == null) throw new ApiException(404, "دوره یافت نشد");
        if (!st.mayAccess(r.user, c.get("complex_id").getAsInt())) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        return c;
    }

    private static List<JsonObject> memberships(Store st, JsonObject course, Predicate<JsonObject> keep) {
        int id = course.get("id").getAsInt();
        synchronized (st.customerCourses) {
            return st.customerCourses.stream().filter(m -> m.get("course_id").getAsInt() == id).filter(keep).toList();
        }
    }

    private static boolean ended(JsonObject membership, LocalDate day) {
        return LocalDate.parse(str(membership, "end_date")).isBefore(day);
    }

    private static long unpaid(JsonObject membership) {
        long sum = 0;
        if (membership.has("installments")) for (JsonElement e : membership.getAsJsonArray("installments")) {
            JsonObject i = e.getAsJsonObject();
            if (!i.get("paid").getAsBoolean()) sum += i.get("amount").getAsLong();
        }
        return sum;
    }

    /** The course as Models/Course reads it, with the derived fields. */
    private static JsonObject view(Store st, JsonObject c) {
        JsonObject v;
        synchronized (c) {
            v = c.deepCopy();
        }
        v.addProperty("slug", slug(c));
        v.addProperty("guid", guid(c));
        if (!v.has("time_type")) v.addProperty("time_type", 1);
        if (!v.has("single_session_price") && v.has("single_session_registration_price"))
            v.add("single_session_price", v.get("single_session_registration_price"));
        LocalDate today = LocalDate.now();
        List<JsonObject> all = memberships(st, c, m -> true);
        int capacity = v.has("capacity") ? v.get("capacity").getAsInt() : 0;
        v.addProperty("remaining_capacity", capacity - (int) all.stream().filter(m -> !ended(m, today)).count());
        long total = 0;
        for (JsonObject m : all)
            for (JsonObject p : st.paymentsOf(m.get("id").getAsInt())) total += p.get("amount").getAsLong();
        v.addProperty("total", total);
        JsonArray coaches = new JsonArray();
        for (int id : ints(c.get("coach_ids"))) {
            JsonObject coach = Store.byId(st.coaches, id);
            if (coach != null) coaches.add(coach.deepCopy());
        }
        v.add("coaches", coaches);
        return v;
    }

    static String slug(JsonObject c) {
        String slug = str(c, "slug");
        return slug != null ? slug : "course-" + c.get("id").getAsInt();
    }

    private static String guid(JsonObject c) {
        String guid = str(c, "guid");
        return guid != null ? guid : UUID.nameUUIDFromBytes(("course-" + c.get("id").getAsInt()).getBytes()).toString();
    }

    /** Active coaches of a complex; with a request, its status and search term filter them. */
    private static JsonArray coaches(Store st, int complexId, Req r) {
        Integer status = r == null ? Integer.valueOf(1) : r.integer("status");
        String search = r == null ? null : r.str("search");
        JsonArray out = new JsonArray();
        synchronized (st.coaches) {
            st.coaches.stream().filter(c -> c.get("complex_id").getAsInt() == complexId)
                    .filter(c -> status == null || c.get("status").getAsInt() == status)
                    .filter(c -> search == null || str(c, "slug").contains(search))
                    .forEach(c -> out.add(c.deepCopy()));
        }
        return out;
    }

    /** Persian yyyy/MM/dd or yyyy-MM-dd (a time may follow) as a Gregorian day; 422 if missing or invalid. */
    static LocalDate gregorian(String persian, String field) {
        if (persian == null || persian.isBlank()) throw invalid(field, "تاریخ " + field + " الزامی است");
        try {
            return PersianDate.parse(BackendServer.toLatinDigits(persian.trim().split(" ")[0]).replace('/', '-')).toGregorian();
        } catch (RuntimeException e) {
            throw invalid(field, "تاریخ " + field + " معتبر نیست");
        }
    }

    /** A Gregorian yyyy-MM-dd as Persian yyyy/MM/dd, or null. */
    static String shamsi(String gregorian) {
        return gregorian == null ? null : PersianDate.fromGregorian(LocalDate.parse(gregorian)).toString().replace('-', '/');
    }

    /** A non-negative whole amount; 422 otherwise. */
    private static int amount(Req r, String field) {
        Integer v = r.integer(field);
        if (v == null || v < 0) throw invalid(field, "مقدار " + field + " معتبر نیست");
        return v;
    }

    /** A JSON array of numbers (or numeric strings) as integers; empty for anything else. */
    private static List<Integer> ints(JsonElement e) {
        if (e == null || !e.isJsonArray()) return List.of();
        List<Integer> out = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) out.add(Integer.parseInt(x.getAsString().trim()));
        return out;
    }

    private static JsonArray toJson(List<Integer> ids) {
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        return a;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply data(JsonArray data) {
        JsonObject res = new JsonObject();
        res.add("data", data);
        return Reply.ok(res);
    }

    private static Reply messages(String message) {
        JsonObject res = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        res.add("messages", list);
        return Reply.ok(res);
    }
}
