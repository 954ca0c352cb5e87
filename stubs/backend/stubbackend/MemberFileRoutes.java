// Stand-in for the app's REST backend, which can't be had: a member's file (roll calls of a membership), editing a membership and its payments, cancelling a membership with its refund and moving a member to another course.
package stubbackend;

import static stubbackend.BackendServer.invalid;
import static stubbackend.CourseRoutes.gregorian;
import static stubbackend.CourseRoutes.shamsi;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * A membership's paid amount is the sum of its payments (a refund is a negative one). What a
 * membership has used is its net cost (price less discount) times its passed sessions over its
 * sessions; a cancellation refunds what was paid beyond that, and a move credits it (or all that
 * was paid, when asked) to the new course. The quote of a move is kept on the membership until the
 * move. A membership cancelled or moved ends the day before, owes nothing more, and keeps as its
 * price what it kept of the payments; a credit moved is a payment of type 1 (credit) out of the
 * old membership and into the new one.
 */
final class MemberFileRoutes {
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int CREDIT = 1;

    private MemberFileRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/roll_calls/getUserRollCalls", true, r -> {
            JsonObject m = membership(st, r);
            Integer courseId = r.integer("course_id");
            if (courseId != null && courseId != m.get("course_id").getAsInt()) throw invalid("course_id", "عضویت در این دوره نیست");
            JsonArray data = new JsonArray();
            synchronized (st.rollCalls) {
                for (JsonObject call : st.rollCalls) {
                    if (call.get("customer_course_id").getAsInt() != m.get("id").getAsInt()) continue;
                    String date = str(call, "date").trim();
                    String[] parts = date.split(" ");
                    JsonObject row = new JsonObject();
                    row.add("id", call.get("id"));
                    row.addProperty("rollcall_date", date);
                    row.addProperty("rollcall_persian_date", shamsi(parts[0].replace('/', '-')) + (parts.length > 1 ? " " + parts[1] : ""));
                    row.addProperty("type", 1);
                    row.addProperty("rollable_type", "App\\Models\\Membership");
                    data.add(row);
                }
            }
            JsonObject res = new JsonObject();
            res.add("data", data);
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/updateFinancial", true, r -> updateFinancial(s, r));
        s.route("POST", "v1/secretary/calculateMembershipCancellationRefundAmount", true, r -> {
            JsonObject m = running(st, r, day(r, LocalDate.now()));
            JsonObject d = new JsonObject();
            synchronized (m) {
                d.addProperty("totalPaidAmount", paid(st, m));
                d.addProperty("totalAmountToPay", net(st, m));
                d.addProperty("refundAmount", Math.max(0, paid(st, m) - used(st, m)));
            }
            d.addProperty("status", 1);
            return data(d, null);
        });
        s.route("POST", "v1/secretary/cancelMembership", true, r -> {
            LocalDate today = LocalDate.now();
            JsonObject m = running(st, r, today);
            Integer type = r.integer("type");
            if (type == null) throw invalid("type", "نوع پرداخت الزامی است");
            JsonElement e = r.body.get("amount");
            long refund = e == null || e.isJsonNull() ? 0 : e.getAsLong();
            synchronized (m) {
                long paid = paid(st, m);
                if (refund < 0 || refund > paid) throw invalid("amount", "مبلغ مرجوعی نمی تواند بیشتر از مبلغ پرداختی باشد");
                if (refund > 0) pay(st, m, -refund, type, LocalDateTime.now());
                close(m, today.minusDays(1), paid - refund);
            }
            s.log("membership " + m.get("id") + " cancelled, " + refund + " refunded (type " + type + ")");
            JsonObject res = new JsonObject();
            res.add("messages", messages("عضویت با موفقیت لغو شد"));
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/calculateDifferenceInPriceForRelocation", true, r -> {
            LocalDate on = day(r, LocalDate.now());
            JsonObject m = running(st, r, on);
            JsonObject course = destination(st, r, m);
            long price = price(course, on);
            JsonObject d = new JsonObject();
            synchronized (m) {
                long credit = "1".equals(r.str("refund_all_first_course_payments")) ? paid(st, m) : Math.max(0, paid(st, m) - used(st, m));
                JsonObject quote = new JsonObject();
                quote.add("new_course_id", course.get("id"));
                quote.addProperty("date", on.toString());
                quote.addProperty("credit", credit);
                m.add("relocation_quote", quote);
                d.addProperty("firstCourseCost", credit);
                d.addProperty("secondCourseCost", price);
                d.addProperty("diffrenceInPrice", price - credit);
            }
            d.addProperty("status", 1);
            return data(d, null);
        });
        s.route("POST", "v1/secretary/relocatingBetweenTwoCourses", true, r -> relocate(s, r));
    }

    // ---------------------------------------------------------------- edit

    private static Reply updateFinancial(BackendServer s, Req r) {
        Store st = s.store();
        JsonObject m = membership(st, r, "id");
        Integer customerId = r.integer("customer_id");
        JsonObject customer = null;
        if (customerId != null) {
            customer = Store.byId(st.members, customerId);
            if (customer == null || !st.mayAccess(r.user, customer.get("complex_id").getAsInt())) throw new ApiException(404, "ورزشکار یافت نشد");
        }
        int sessions = whole(r, "session_count");
        LocalDate start = gregorian(r.str("start_course_date"), "start_course_date");
        LocalDate end = gregorian(r.str("end_course_date"), "end_course_date");
        if (end.isBefore(start)) throw invalid("end_course_date", "تاریخ پایان نمی تواند قبل از تاریخ شروع باشد");
        long total = whole(r, "total_cost"), discount = whole(r, "discount_price");
        long remaining = whole(r, "remaining_amount"), received = whole(r, "total_received_price");
        if (total - discount != remaining + received) throw invalid("total_cost", "ناهماهنگی در محاسبات مالی");
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.str("payment_objects") == null ? "[]" : r.str("payment_objects")).getAsJsonArray())
            sent.add(e.getAsJsonObject());
        synchronized (m) {
            long sum = 0;
            for (JsonObject p : sent) {
                int id = p.get("payment_id").getAsInt();
                if (id > 0 && st.paymentsOf(m.get("id").getAsInt()).stream().noneMatch(o -> o.get("id").getAsInt() == id))
                    throw invalid("payment_objects", "پرداخت " + id + " از این عضویت نیست");
                paidAt(p);
                sum += signed(p);
            }
            for (JsonObject o : st.paymentsOf(m.get("id").getAsInt()))
                if (sent.stream().noneMatch(p -> p.get("payment_id").getAsInt() == o.get("id").getAsInt())) sum += o.get("amount").getAsLong();
            if (sum != received) throw invalid("total_received_price", "مجموع پرداخت ها با مبلغ دریافتی برابر نیست");

            for (JsonObject p : sent) {
                int id = p.get("payment_id").getAsInt();
                if (id > 0) {
                    JsonObject o = Store.byId(st.payments, id);
                    o.addProperty("amount", signed(p));
                    o.add("type", p.get("payment_type"));
                    o.addProperty("date", paidAt(p).format(DAY_TIME));
                } else {
                    pay(st, m, signed(p), p.get("payment_type").getAsInt(), paidAt(p));
                }
            }
            if (customer != null) m.add("member_id", customer.get("id"));
            m.addProperty("total_session", sessions);
            m.addProperty("remaining_session", Math.max(0, sessions - m.get("passed_session").getAsInt()));
            m.addProperty("start_date", start.toString());
            m.addProperty("end_date", end.toString());
            m.addProperty("price", total);
            m.addProperty("discount_price", discount);
            m.addProperty("injuries", r.str("injuries"));
            m.addProperty("contract_comment", r.str("contract_comment"));
            owe(st, m, remaining, start.plusMonths(1));
        }
        s.log("membership " + m.get("id") + " edited: " + received + " of " + (total - discount) + " paid");
        JsonObject res = new JsonObject();
        res.add("messages", messages("اطلاعات بروزرسانی شد"));
        return Reply.ok(res);
    }

    /** A payment object's Persian "yyyy/MM/dd HH:mm[:ss]" as a date-time; 422 if it is not one. */
    private static LocalDateTime paidAt(JsonObject p) {
        String at = p.has("payment_date_time") && !p.get("payment_date_time").isJsonNull() ? p.get("payment_date_time").getAsString() : "";
        String[] parts = BackendServer.toLatinDigits(at.trim()).split(" ");
        try {
            LocalDate day = PersianDate.parse(parts[0].replace('/', '-')).toGregorian();
            return parts.length > 1 ? LocalDateTime.of(day, LocalTime.parse(parts[1])) : day.atStartOfDay();
        } catch (RuntimeException e) {
            throw invalid("payment_objects", "تاریخ پرداخت معتبر نیست");
        }
    }

    private static long signed(JsonObject p) {
        long amount = p.get("payment_amount").getAsLong();
        return p.has("payment_deposit_withrawal") && p.get("payment_deposit_withrawal").getAsInt() < 0 ? -amount : amount;
    }

    // ---------------------------------------------------------------- move

    private static Reply relocate(BackendServer s, Req r) {
        Store st = s.store();
        LocalDate on = day(r, LocalDate.now());
        JsonObject m = running(st, r, on);
        JsonObject course = destination(st, r, m);
        Integer type = r.integer("diffrence_type");
        if (type == null) throw invalid("diffrence_type", "نوع پرداخت الزامی است");
        JsonElement e = r.body.get("diffrence_amount");
        long difference = e == null || e.isJsonNull() ? 0 : e.getAsLong();
        JsonObject moved = new JsonObject();
        JsonObject rest = null;
        synchronized (m) {
            JsonObject quote = m.has("relocation_quote") ? m.getAsJsonObject("relocation_quote") : null;
            if (quote == null || !quote.get("new_course_id").equals(course.get("id")) || !on.toString().equals(str(quote, "date")))
                throw new ApiException(422, "ابتدا مابه التفاوت انتقال را محاسبه کنید");
            long credit = quote.get("credit").getAsLong();
            long price = price(course, on);
            if (credit + difference < 0 || credit + difference > price) throw invalid("diffrence_amount", "مبلغ مابه التفاوت معتبر نیست");
            PersianDate start = PersianDate.fromGregorian(on);
            PersianDate end = RegisterRoutes.defaultEnd(course, start);
            int sessions = RegisterRoutes.sessions(course, start, end).size();
            moved.add("member_id", m.get("member_id"));
            moved.add("course_id", course.get("id"));
            moved.add("rfid", m.get("rfid"));
            moved.addProperty("total_session", sessions);
            moved.addProperty("passed_session", 0);
            moved.addProperty("remaining_session", sessions);
            moved.addProperty("start_date", on.toString());
            moved.addProperty("end_date", end.toGregorian().toString());
            moved.add("insurance_expiration_date", m.has("insurance_expiration_date") ? m.get("insurance_expiration_date") : JsonNull.INSTANCE);
            moved.addProperty("register_date", LocalDate.now().toString());
            moved.addProperty("register_time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            moved.add("injuries", m.has("injuries") ? m.get("injuries") : JsonNull.INSTANCE);
            moved.addProperty("price", price);
            moved.addProperty("discount_price", 0);
            moved.add("installments", new JsonArray());
            synchronized (st.customerCourses) {
                moved.addProperty("id", Store.nextId(st.customerCourses));
                st.customerCourses.add(moved);
            }
            LocalDateTime now = LocalDateTime.now();
            if (credit > 0) {
                pay(st, m, -credit, CREDIT, now);
                pay(st, moved, credit, CREDIT, now);
            }
            if (difference != 0) pay(st, moved, difference, type, now);
            rest = owe(st, moved, price - credit - difference, start.plusMonths(1).toGregorian());
            close(m, on.minusDays(1), paid(st, m));
            m.remove("relocation_quote");
        }
        s.log("membership " + m.get("id") + " moved to course " + course.get("id") + " as " + moved.get("id") + ", difference " + difference);
        JsonObject d = new JsonObject();
        d.add("contract_id", moved.get("id"));
        if (rest == null) {
            d.add("installment", JsonNull.INSTANCE);
        } else {
            JsonObject installment = new JsonObject();
            installment.add("id", rest.get("id"));
            installment.add("amount", rest.get("amount"));
            installment.addProperty("due_date", shamsi(str(rest, "due_date")));
            d.add("installment", installment);
        }
        return data(d, "مشتری با موفقیت به دوره دیگر انتقال پیدا کرد");
    }

    /** The course moved to: another course of the same complex. */
    private static JsonObject destination(Store st, Req r, JsonObject m) {
        Integer id = r.integer("new_course_id");
        if (id == null) throw invalid("new_course_id", "دوره مقصد الزامی است");
        JsonObject course = Store.byId(st.courses, id);
        JsonObject from = Store.byId(st.courses, m.get("course_id").getAsInt());
        if (course == null || !course.get("complex_id").equals(from.get("complex_id"))) throw new ApiException(404, "دوره یافت نشد");
        if (id == m.get("course_id").getAsInt()) throw invalid("new_course_id", "دوره مقصد همان دوره فعلی است");
        return course;
    }

    /** The price of the course's period from that day, as registering in it would be. */
    private static long price(JsonObject course, LocalDate on) {
        PersianDate start = PersianDate.fromGregorian(on);
        return RegisterRoutes.price(course, start, RegisterRoutes.sessions(course, start, RegisterRoutes.defaultEnd(course, start)).size());
    }

    // ---------------------------------------------------------------- memberships and money

    private static JsonObject membership(Store st, Req r) {
        return membership(st, r, "membership_id");
    }

    /** The membership the field names, in a course of a complex this staff user works for. */
    private static JsonObject membership(Store st, Req r, String field) {
        Integer id = r.integer(field);
        if (id == null) throw invalid(field, "شناسه عضویت الزامی است");
        JsonObject m = Store.byId(st.customerCourses, id);
        JsonObject course = m == null ? null : Store.byId(st.courses, m.get("course_id").getAsInt());
        if (course == null) throw new ApiException(404, "عضویت یافت نشد");
        if (!st.mayAccess(r.user, course.get("complex_id").getAsInt())) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
        return m;
    }

    /** The membership asked, still running on that day; 422 once it has ended. */
    private static JsonObject running(Store st, Req r, LocalDate on) {
        JsonObject m = membership(st, r);
        if (LocalDate.parse(str(m, "end_date")).isBefore(on)) throw new ApiException(422, "عضویت در این دوره به پایان رسیده است");
        return m;
    }

    /** The Persian date_to_check sent, or the fallback. */
    private static LocalDate day(Req r, LocalDate fallback) {
        String date = r.str("date_to_check");
        return date == null || date.isBlank() ? fallback : gregorian(date, "date_to_check");
    }

    private static long paid(Store st, JsonObject m) {
        return st.paymentsOf(m.get("id").getAsInt()).stream().mapToLong(p -> p.get("amount").getAsLong()).sum();
    }

    private static long net(Store st, JsonObject m) {
        long price = m.has("price") ? m.get("price").getAsLong() : Store.byId(st.courses, m.get("course_id").getAsInt()).get("price").getAsLong();
        return price - (m.has("discount_price") ? m.get("discount_price").getAsLong() : 0);
    }

    /** The share of the net cost the passed sessions have used. */
    private static long used(Store st, JsonObject m) {
        int total = m.get("total_session").getAsInt();
        return total <= 0 ? net(st, m) : net(st, m) * m.get("passed_session").getAsInt() / total;
    }

    private static void pay(Store st, JsonObject m, long amount, int type, LocalDateTime at) {
        JsonObject p = new JsonObject();
        synchronized (st.payments) {
            p.addProperty("id", Store.nextId(st.payments));
            p.add("customer_course_id", m.get("id"));
            p.addProperty("amount", amount);
            p.addProperty("type", type);
            p.addProperty("status", 1);
            p.addProperty("date", at.withNano(0).format(DAY_TIME));
            st.payments.add(p);
        }
    }

    /**
     * The unpaid installments become one of the amount owed (none when nothing is), due when the
     * first of them was, else on the day given; returns it.
     */
    private static JsonObject owe(Store st, JsonObject m, long owed, LocalDate due) {
        JsonArray kept = new JsonArray();
        String firstDue = null;
        if (m.has("installments")) for (JsonElement e : m.getAsJsonArray("installments")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("paid").getAsBoolean()) kept.add(i);
            else if (firstDue == null) firstDue = str(i, "due_date");
        }
        JsonObject rest = null;
        if (owed > 0) {
            rest = new JsonObject();
            rest.addProperty("id", InstallmentRoutes.nextInstallmentId(st));
            rest.addProperty("amount", owed);
            rest.addProperty("due_date", firstDue != null ? firstDue : due.toString());
            rest.addProperty("paid", false);
            kept.add(rest);
        }
        m.add("installments", kept);
        return rest;
    }

    /** Ends the membership on that day with nothing more owed, its price what it kept. */
    private static void close(JsonObject m, LocalDate end, long kept) {
        if (LocalDate.parse(str(m, "end_date")).isAfter(end)) m.addProperty("end_date", end.toString());
        m.addProperty("remaining_session", 0);
        m.addProperty("price", kept + (m.has("discount_price") ? m.get("discount_price").getAsLong() : 0));
        JsonArray paidOnly = new JsonArray();
        if (m.has("installments")) for (JsonElement e : m.getAsJsonArray("installments"))
            if (e.getAsJsonObject().get("paid").getAsBoolean()) paidOnly.add(e);
        m.add("installments", paidOnly);
    }

    // ---------------------------------------------------------------- helpers

    /** A whole, non-negative number sent as text or number; 422 otherwise. */
    private static int whole(Req r, String field) {
        try {
            int v = Integer.parseInt(BackendServer.toLatinDigits(r.str(field).trim()));
            if (v >= 0) return v;
        } catch (RuntimeException e) {
            // falls through to the error
        }
        throw invalid(field, "مقدار " + field + " معتبر نیست");
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray messages(String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        return list;
    }

    private static Reply data(JsonElement data, String message) {
        JsonObject res = new JsonObject();
        res.add("data", data);
        res.add("messages", message == null ? new JsonArray() : messages(message));
        return Reply.ok(res);
    }
}
