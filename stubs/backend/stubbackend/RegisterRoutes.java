// Stand-in for the app's REST backend, which can't be had: new members, sport insurance, a course's registration data, bank accounts and saving a membership with its payment.
package stubbackend;

import static stubbackend.BackendServer.invalid;
import static stubbackend.CourseRoutes.gregorian;
import static stubbackend.CourseRoutes.shamsi;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * A course's sessions fall on the weekdays of its timetable (time_objects' week_day_code, 0 =
 * Saturday; every day without one). Its default period is its term (time_type 1, to its end date)
 * or a month from the start day per time_count (a monthly course). The period's price is the
 * course price; other ranges pay price_for_session (else price over the period's sessions) per
 * session, a single session the single-session price. A membership saved records its payment
 * (a payment link is sent by SMS instead) and an installment for what is left unpaid.
 */
final class RegisterRoutes {
    private static final String DUPLICATE = "این کد ملی قبلا در سامانه ثبت نام شده است";

    private RegisterRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/secretary/registerUserSecretary", true, r -> {
            JsonObject member = new JsonObject();
            fillMember(st, r, member, null);
            JsonElement complexes = r.user.get("complex_ids");
            member.addProperty("complex_id", complexes.getAsJsonArray().get(0).getAsInt());
            synchronized (st.members) {
                member.addProperty("id", Store.nextId(st.members));
                st.members.add(member);
            }
            s.log("member " + member.get("id") + " registered: " + str(member, "mobile"));
            return data(member.deepCopy(), "کاربر با موفقیت ساخته شد");
        });
        s.route("POST", "v1/secretary/editUserSecretary", true, r -> {
            JsonObject member = member(st, r, r.integer("user_id"), "user_id");
            synchronized (member) {
                fillMember(st, r, member, member.get("id").getAsInt());
            }
            return data(member.deepCopy(), "اطلاعات بروزرسانی شد");
        });
        s.route("GET", "v1/checkInsuranceByNationalID/{code}", false, r -> insurance(st, r.pathParams.get("code")));
        s.route("POST", "v1/secretary/getCourseRegisterDataForSecretary", true, r -> registerData(st, r));
        s.route("POST", "v1/secretary/getBankAccountList", true, r -> {
            JsonObject course = course(st, r);
            JsonArray data = new JsonArray();
            synchronized (st.bankAccounts) {
                st.bankAccounts.stream().filter(a -> a.get("complex_id").equals(course.get("complex_id"))).forEach(data::add);
            }
            return data(data, null);
        });
        s.route("POST", "v1/secretary/saveMembershipSecretary", true, r -> saveMembership(s, r));
        s.route("POST", "v1/secretary/courseCategoryForSecretary", true, r -> {
            JsonArray data = new JsonArray();
            synchronized (st.categories) {
                for (JsonObject c : st.categories) {
                    if (!st.mayAccess(r.user, c.get("complex_id").getAsInt())) continue;
                    JsonObject group = new JsonObject();
                    group.add("title", c.get("title"));
                    group.add("category_id", c.get("id"));
                    group.add("maxBirthDateTime", c.has("max_birth_date") ? c.get("max_birth_date") : JsonNull.INSTANCE);
                    group.add("minBirthDateTime", c.has("min_birth_date") ? c.get("min_birth_date") : JsonNull.INSTANCE);
                    data.add(group);
                }
            }
            return data(data, null);
        });
    }

    // ---------------------------------------------------------------- members and insurance

    /** Checks and copies the sent identity; a temporary national code (1) may be empty or foreign. */
    private static void fillMember(Store st, Req r, JsonObject member, Integer selfId) {
        String mobile = r.str("mobile") == null ? "" : BackendServer.toLatinDigits(r.str("mobile").trim());
        if (!mobile.matches("09\\d{9}")) throw invalid("mobile", "شماره موبایل معتبر نیست");
        String code = r.str("national_code") == null ? "" : BackendServer.toLatinDigits(r.str("national_code").trim());
        boolean temporary = Integer.valueOf(1).equals(r.integer("set_temporary_national_code"));
        if (!temporary && !validNationalCode(code)) throw invalid("national_code", "کد ملی معتبر نیست");
        if (!code.isEmpty()) synchronized (st.members) {
            for (JsonObject other : st.members) {
                if (code.equals(str(other, "national_code")) && (selfId == null || other.get("id").getAsInt() != selfId))
                    throw invalid("national_code", DUPLICATE + " (" + str(other, "mobile") + ")");
            }
        }
        member.addProperty("first_name", r.str("first_name"));
        member.addProperty("last_name", r.str("last_name"));
        member.addProperty("mobile", mobile);
        member.addProperty("national_code", code.isEmpty() ? null : code);
        String birth = r.str("birth_date");
        member.addProperty("persian_birth_date", birth == null || birth.isBlank() ? null : birth.trim());
        member.addProperty("birth_date", birth == null || birth.isBlank() ? null : gregorian(birth, "birth_date").toString());
        String insured = r.str("insurance_expire_date");
        if (insured != null && !insured.isBlank())
            member.addProperty("insurance_expiration_date", gregorian(insured, "insurance_expire_date").toString());
    }

    private static boolean validNationalCode(String code) {
        if (!code.matches("\\d{10}")) return false;
        int sum = 0;
        for (int i = 0; i < 9; i++) sum += (code.charAt(i) - '0') * (10 - i);
        int rest = sum % 11, last = code.charAt(9) - '0';
        return rest < 2 ? last == rest : last == 11 - rest;
    }

    /** The insurance record of the code (names empty when there is none); insured while unexpired. */
    private static Reply insurance(Store st, String code) {
        JsonObject found;
        synchronized (st.insurances) {
            found = st.insurances.stream().filter(i -> code.equals(str(i, "national_code"))).findFirst().orElse(null);
        }
        boolean insured = found != null && !LocalDate.parse(str(found, "expire_date")).isBefore(LocalDate.now());
        JsonObject row = new JsonObject();
        row.addProperty("nationalCode", code);
        row.addProperty("firstName", found == null ? null : str(found, "first_name"));
        row.addProperty("lastName", found == null ? null : str(found, "last_name"));
        row.addProperty("persianExpireDate", found == null ? null : shamsi(str(found, "expire_date")));
        row.addProperty("membershipIsExpired", found != null && !insured);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject res = new JsonObject();
        res.addProperty("insurance", insured);
        res.add("data", rows);
        res.add("messages", new JsonArray());
        return Reply.ok(res);
    }

    // ---------------------------------------------------------------- registration

    private static Reply registerData(Store st, Req r) {
        JsonObject course = course(st, r);
        JsonObject member = member(st, r, r.integer("user_id"), "user_id");
        boolean single = "true".equals(r.str("single_session"));
        PersianDate start = day(r.str("start_date"), PersianDate.now(), "start_date");
        List<PersianDate> dates = single ? List.of(start)
                : sessions(course, start, day(r.str("end_date"), defaultEnd(course, start), "end_date"));
        checkCapacity(st, course);
        int memberId = member.get("id").getAsInt();
        JsonObject d = new JsonObject();
        d.add("id", course.get("id"));
        d.add("title", course.get("display_title"));
        d.addProperty("slug", CourseRoutes.slug(course));
        d.add("price", course.get("price"));
        d.addProperty("final_price", single ? singlePrice(course) : price(course, start, dates.size()));
        d.addProperty("price_for_session", single ? 0 : perSession(course, start));
        d.addProperty("session_count", dates.size());
        d.addProperty("time_type", timeType(course));
        d.add("expiration_type", course.has("expiration_type") ? course.get("expiration_type") : JsonNull.INSTANCE);
        JsonObject datesObject = new JsonObject();
        JsonArray jalalian = new JsonArray();
        dates.forEach(x -> jalalian.add(x.toString().replace('-', '/')));
        datesObject.add("jalalianDates", jalalian);
        d.add("datesObject", datesObject);
        JsonArray times = new JsonArray();
        for (JsonElement t : timetable(course)) {
            JsonObject time = new JsonObject();
            time.add("id", t.getAsJsonObject().get("time_id"));
            time.add("week_day", t.getAsJsonObject().get("week_day_code"));
            time.add("start_time", t.getAsJsonObject().get("start_time"));
            times.add(time);
        }
        d.add("times", times);
        d.add("sheba", course.get("sheba"));
        d.add("mellat_account_id", course.get("mellat_account_id"));
        d.addProperty("user_registered_before", st.membershipsOf(memberId).stream()
                .anyMatch(m -> m.get("course_id").equals(course.get("id")) && !LocalDate.parse(str(m, "end_date")).isBefore(LocalDate.now())));
        d.addProperty("user_can_register", true);
        JsonArray debts = debts(st, memberId);
        d.addProperty("has_debt_to_complex", !debts.isEmpty());
        d.add("complex_debt_installments", debts);
        return data(d, null);
    }

    private static Reply saveMembership(BackendServer s, Req r) {
        Store st = s.store();
        JsonObject course = course(st, r);
        JsonObject member = member(st, r, r.integer("customer_id"), "customer_id");
        Integer type = r.integer("type");
        if (type == null) throw invalid("type", "نوع پرداخت الزامی است");
        long amount = money(r, "amount"), discount = money(r, "discount_price");
        boolean single = "true".equals(r.str("single_session_registration"));
        PersianDate start = day(r.str("register_date"), PersianDate.now(), "register_date");
        PersianDate end = single ? start : day(r.str("end_date"), defaultEnd(course, start), "end_date");
        if (end.isBefore(start)) throw invalid("end_date", "تاریخ پایان نمی تواند قبل از تاریخ شروع باشد");
        int sessions = single ? 1 : r.integer("session_count") != null ? r.integer("session_count") : sessions(course, start, end).size();
        long price = r.str("custom_base_price") != null ? money(r, "custom_base_price")
                : single ? singlePrice(course) : price(course, start, sessions(course, start, end).size());
        checkCapacity(st, course);
        PersianDate paidOn = day(r.str("payment_date_time"), PersianDate.now(), "payment_date_time");
        boolean paid = type != 2;
        JsonArray debts = debts(st, member.get("id").getAsInt()); // from before this membership
        long owed = price - discount - (paid ? amount : 0);
        LocalDate today = LocalDate.now();
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));

        JsonObject m = new JsonObject();
        m.add("member_id", member.get("id"));
        m.add("course_id", course.get("id"));
        m.addProperty("rfid", r.str("rfid"));
        m.addProperty("total_session", sessions);
        m.addProperty("passed_session", 0);
        m.addProperty("remaining_session", sessions);
        m.addProperty("start_date", start.toGregorian().toString());
        m.addProperty("end_date", end.toGregorian().toString());
        m.add("insurance_expiration_date", Boolean.TRUE.equals(bool(r, "have_insurance"))
                ? new JsonPrimitive(today.plusYears(1).toString())
                : member.has("insurance_expiration_date") ? member.get("insurance_expiration_date") : JsonNull.INSTANCE);
        m.addProperty("register_date", today.toString());
        m.addProperty("register_time", time);
        m.addProperty("injuries", r.str("injuries"));
        m.addProperty("price", price);
        m.addProperty("discount_price", discount);
        JsonArray installments = new JsonArray();
        JsonObject rest = new JsonObject();
        synchronized (st.customerCourses) {
            if (owed > 0) {
                rest.addProperty("id", InstallmentRoutes.nextInstallmentId(st));
                rest.addProperty("amount", owed);
                rest.addProperty("due_date", start.plusMonths(1).toGregorian().toString());
                rest.addProperty("paid", false);
                installments.add(rest);
            }
            m.add("installments", installments);
            m.addProperty("id", Store.nextId(st.customerCourses));
            st.customerCourses.add(m);
        }
        if (paid) synchronized (st.payments) {
            JsonObject payment = new JsonObject();
            payment.addProperty("id", Store.nextId(st.payments));
            payment.add("customer_course_id", m.get("id"));
            payment.addProperty("amount", amount);
            payment.addProperty("type", type);
            payment.addProperty("status", 1);
            String at = r.str("payment_date_time") != null && r.str("payment_date_time").trim().contains(" ")
                    ? r.str("payment_date_time").trim().split(" ")[1] : time;
            payment.addProperty("date", paidOn.toGregorian() + " " + at);
            payment.addProperty("tracking_code", r.str("payment_tracking_code"));
            payment.add("bank_account_id", r.body.has("bank_account_id") ? r.body.get("bank_account_id") : JsonNull.INSTANCE);
            st.payments.add(payment);
        } else if (owed > 0) {
            JsonObject sms = new JsonObject();
            sms.add("course_id", course.get("id"));
            sms.add("member_id", member.get("id"));
            sms.add("mobile", member.get("mobile"));
            sms.add("installment_id", rest.get("id"));
            sms.addProperty("amount", amount);
            sms.addProperty("message", "لینک پرداخت شهریه به مبلغ " + amount + " تومان: "
                    + s.baseUrl() + "pay/installments/" + rest.get("id") + "?amount=" + amount);
            st.sentSms.add(sms);
        }
        s.log("membership " + m.get("id") + ": member " + member.get("id") + " in course " + course.get("id")
                + ", " + owed + " of " + (price - discount) + " owed (type " + type + ")");

        JsonObject contract = ReportRoutes.contract(st, m, st.paymentsOf(m.get("id").getAsInt()));
        contract.addProperty("description", r.str("discount_reason"));
        JsonObject membership = new JsonObject();
        membership.addProperty("session_count", sessions);
        membership.add("contract", contract);
        membership.addProperty("unpaid_installment_amount", owed);
        membership.addProperty("register_date", shamsi(today.toString()));
        membership.addProperty("register_time", time);
        membership.addProperty("start_course_date", start.toString().replace('-', '/'));
        membership.addProperty("end_course_date", end.toString().replace('-', '/'));
        JsonObject d = new JsonObject();
        d.add("contract_id", m.get("id"));
        d.addProperty("contract_guid", java.util.UUID.nameUUIDFromBytes(("contract-" + m.get("id")).getBytes()).toString());
        d.add("membership", membership);
        d.addProperty("status", 1);
        d.addProperty("has_debt_to_complex", !debts.isEmpty());
        d.add("complex_debt_installments", debts);
        return data(d, "ثبت نام با موفقیت انجام شد");
    }

    // ---------------------------------------------------------------- course sessions and prices

    private static int timeType(JsonObject course) {
        return course.has("time_type") ? course.get("time_type").getAsInt() : 1;
    }

    private static JsonArray timetable(JsonObject course) {
        return course.has("time_objects") && course.get("time_objects").isJsonArray() ? course.getAsJsonArray("time_objects") : new JsonArray();
    }

    /** The days from start to end (inclusive) on the course's weekdays. */
    static List<PersianDate> sessions(JsonObject course, PersianDate start, PersianDate end) {
        Set<Integer> days = new HashSet<>();
        for (JsonElement t : timetable(course)) days.add(t.getAsJsonObject().get("week_day_code").getAsInt());
        List<PersianDate> out = new ArrayList<>();
        for (PersianDate d = start; !d.isAfter(end); d = d.plusDays(1))
            if (days.isEmpty() || days.contains((d.getDayOfWeek().getValue() + 1) % 7)) out.add(d);
        return out;
    }

    static PersianDate defaultEnd(JsonObject course, PersianDate start) {
        if (timeType(course) == 1 && str(course, "end_date") != null)
            return PersianDate.fromGregorian(LocalDate.parse(str(course, "end_date")));
        int months = course.has("time_count") && !course.get("time_count").isJsonNull() ? Math.max(1, course.get("time_count").getAsInt()) : 1;
        return start.plusMonths(months).plusDays(-1);
    }

    /** The sessions of the course's whole period: its term, or the month from start. */
    private static int periodSessions(JsonObject course, PersianDate start) {
        PersianDate from = timeType(course) == 1 && str(course, "start_date") != null
                ? PersianDate.fromGregorian(LocalDate.parse(str(course, "start_date"))) : start;
        return Math.max(1, sessions(course, from, defaultEnd(course, from)).size());
    }

    private static long perSession(JsonObject course, PersianDate start) {
        long own = course.has("price_for_session") && !course.get("price_for_session").isJsonNull() ? course.get("price_for_session").getAsLong() : 0;
        return own > 0 ? own : course.get("price").getAsLong() / periodSessions(course, start);
    }

    static long price(JsonObject course, PersianDate start, int count) {
        return count == periodSessions(course, start) ? course.get("price").getAsLong() : perSession(course, start) * count;
    }

    private static long singlePrice(JsonObject course) {
        long price = course.has("single_session_registration_price") ? course.get("single_session_registration_price").getAsLong() : 0;
        if (price <= 0) throw new ApiException(422, "این دوره ثبت نام تک جلسه ای ندارد");
        return price;
    }

    private static void checkCapacity(Store st, JsonObject course) {
        if (!course.has("capacity")) return;
        LocalDate today = LocalDate.now();
        long running;
        synchronized (st.customerCourses) {
            running = st.customerCourses.stream().filter(m -> m.get("course_id").equals(course.get("id"))
                    && !LocalDate.parse(str(m, "end_date")).isBefore(today)).count();
        }
        if (running >= course.get("capacity").getAsInt()) throw new ApiException(422, "ظرفیت دوره تکمیل شده است");
    }

    /** The member's unpaid installments in the complex, as InstallmentData reads them. */
    private static JsonArray debts(Store st, int memberId) {
        JsonArray out = new JsonArray();
        for (JsonObject m : st.membershipsOf(memberId)) {
            if (!m.has("installments")) continue;
            for (JsonElement e : m.getAsJsonArray("installments")) {
                JsonObject i = e.getAsJsonObject();
                if (i.get("paid").getAsBoolean()) continue;
                JsonObject row = new JsonObject();
                row.add("id", i.get("id"));
                row.add("amount", i.get("amount"));
                row.addProperty("due_date", shamsi(str(i, "due_date")));
                out.add(row);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    /** The course named by course_slug, in a complex this staff user works for. */
    private static JsonObject course(Store st, Req r) {
        String slug = r.str("course_slug");
        if (slug == null || slug.isBlank()) throw invalid("course_slug", "شناسه دوره الزامی است");
        JsonObject course;
        synchronized (st.courses) {
            course = st.courses.stream().filter(c -> slug.equals(CourseRoutes.slug(c))).findFirst()
                    .orElseThrow(() -> new ApiException(404, "دوره یافت نشد"));
        }
        if (!st.mayAccess(r.user, course.get("complex_id").getAsInt())) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        return course;
    }

    private static JsonObject member(Store st, Req r, Integer id, String field) {
        if (id == null) throw invalid(field, "شناسه ورزشکار الزامی است");
        JsonObject member = Store.byId(st.members, id);
        if (member == null || !st.mayAccess(r.user, member.get("complex_id").getAsInt())) throw new ApiException(404, "ورزشکار یافت نشد");
        return member;
    }

    /** A Persian date sent (a time may follow), or the fallback when none is sent. */
    private static PersianDate day(String persian, PersianDate fallback, String field) {
        return persian == null || persian.isBlank() ? fallback : PersianDate.fromGregorian(gregorian(persian, field));
    }

    private static long money(Req r, String field) {
        Integer v = r.integer(field);
        if (v != null && v < 0) throw invalid(field, "مقدار " + field + " معتبر نیست");
        return v == null ? 0 : v;
    }

    private static Boolean bool(Req r, String field) {
        JsonElement e = r.body.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Reply data(JsonElement data, String message) {
        JsonObject res = new JsonObject();
        res.add("data", data);
        JsonArray messages = new JsonArray();
        if (message != null) messages.add(message);
        res.add("messages", messages);
        return Reply.ok(res);
    }
}
