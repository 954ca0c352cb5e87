// Stand-in for the app's REST backend, which can't be had: a member's courses with their debt, and the installments of a contract (list, pay, pay as discount, payment link by SMS).
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * A contract is a membership (customer course; contract id = its id). Its debt is the sum of its
 * unpaid installments. A payment starts at the installment asked and covers the unpaid ones after
 * it in turn; one covered in part is split into a paid part and the rest still owed. A payment is
 * kept in the store's payments; a discount takes the amount off the installments (those covered
 * in full go) and adds it to the membership's discount_price; a payment link is kept as an SMS in
 * sentSms. Dates the app sends and reads are Persian, the store keeps Gregorian.
 */
final class InstallmentRoutes {
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private InstallmentRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/secretary/listCustomerCoursesForSecretary", true, r -> {
            Integer userId = r.integer("user_id");
            if (userId == null) throw invalid("user_id", "شناسه ورزشکار الزامی است");
            LocalDate today = LocalDate.now();
            boolean renewable = flag(r, "renewable");
            JsonArray list = new JsonArray();
            for (JsonObject m : st.membershipsOf(userId)) {
                JsonObject course = Store.byId(st.courses, m.get("course_id").getAsInt());
                if (course == null || !st.mayAccess(r.user, course.get("complex_id").getAsInt())) continue;
                boolean ended = LocalDate.parse(str(m, "end_date")).isBefore(today);
                if (flag(r, "has_debt") && unpaid(m) == 0) continue;
                if (flag(r, "only_active") && ended) continue;
                if (renewable && LocalDate.parse(str(course, "end_date")).isBefore(today)) continue;
                if (renewable && !flag(r, "include_expired") && ended) continue;
                list.add(customerCourse(st, m, course, flag(r, "with_contract")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", 1);
            data.add("finalData", list);
            JsonObject res = new JsonObject();
            res.add("data", data);
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/installments", true, r -> {
            Integer contractId = r.integer("contract_id");
            if (contractId == null) throw invalid("contract_id", "شناسه قرارداد الزامی است");
            JsonObject m = Store.byId(st.customerCourses, contractId);
            if (m == null) throw new ApiException(404, "قرارداد یافت نشد");
            allowed(st, r, m);
            JsonArray data = new JsonArray();
            synchronized (m) {
                for (JsonObject i : installments(m)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", i.get("id").getAsInt());
                    row.addProperty("amount", i.get("amount").getAsLong());
                    row.addProperty("due_date", persian(str(i, "due_date")));
                    JsonObject p = i.has("payment_id") ? Store.byId(st.payments, i.get("payment_id").getAsInt()) : null;
                    // Models/InstallmentData names the key with a trailing space.
                    row.add("payment_id ", p == null ? JsonNull.INSTANCE : payment(m, p));
                    data.add(row);
                }
            }
            JsonObject res = new JsonObject();
            res.add("data", data);
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/installments/pay", true, r -> {
            int installmentId = id(r, "installment_id");
            long amount = amount(r, "amount");
            Integer type = r.integer("type");
            if (type == null) throw invalid("type", "نوع پرداخت الزامی است");
            JsonObject m = membershipOf(st, r, installmentId);
            LocalDateTime at = dateTime(r.str("payment_date_time"));
            JsonObject p = new JsonObject();
            p.addProperty("customer_course_id", m.get("id").getAsInt());
            p.addProperty("amount", amount);
            p.addProperty("type", type);
            p.addProperty("status", 1);
            p.addProperty("date", at.format(DAY_TIME));
            p.add("bank_account_id", r.body.get("bank_account_id"));
            synchronized (st.payments) {
                p.addProperty("id", Store.nextId(st.payments));
                st.payments.add(p);
            }
            try {
                synchronized (m) {
                    cover(st, m, installmentId, amount, p.get("id").getAsInt());
                    comment(m, r);
                }
            } catch (RuntimeException e) {
                st.payments.remove(p);
                throw e;
            }
            s.log("installment " + installmentId + " paid: " + amount + " (type " + type + ")");
            JsonObject res = messages("قسط با موفقیت پرداخت شد");
            res.addProperty("pay_date_time", persianDateTime(at.format(DAY_TIME)));
            res.addProperty("remain_price", unpaid(m));
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/installments/payAsDiscount", true, r -> {
            int installmentId = id(r, "installment_id");
            long amount = amount(r, "discount_amount");
            JsonObject m = membershipOf(st, r, installmentId);
            synchronized (m) {
                cover(st, m, installmentId, amount, null);
                long before = m.has("discount_price") ? m.get("discount_price").getAsLong() : 0;
                m.addProperty("discount_price", before + amount);
                comment(m, r);
            }
            s.log("installment " + installmentId + " discounted: " + amount);
            JsonObject res = messages("مبلغ " + amount + " تومان به عنوان تخفیف ثبت شد");
            res.addProperty("discountedAmount", amount);
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/installments/payBySms", true, r -> {
            int installmentId = id(r, "installment_id");
            long amount = amount(r, "amount");
            JsonObject m = membershipOf(st, r, installmentId);
            synchronized (m) {
                if (amount > owedFrom(m, installmentId)) throw invalid("amount", "مبلغ بیشتر از بدهی است");
            }
            JsonObject member = Store.byId(st.members, m.get("member_id").getAsInt());
            if (member == null || str(member, "mobile") == null) throw new ApiException(422, "شماره همراه ورزشکار ثبت نشده است");
            JsonObject sms = new JsonObject();
            sms.addProperty("course_id", m.get("course_id").getAsInt());
            sms.addProperty("member_id", member.get("id").getAsInt());
            sms.addProperty("mobile", str(member, "mobile"));
            sms.addProperty("installment_id", installmentId);
            sms.addProperty("amount", amount);
            sms.addProperty("message", "لینک پرداخت قسط به مبلغ " + amount + " تومان: "
                    + s.baseUrl() + "pay/installments/" + installmentId + "?amount=" + amount);
            st.sentSms.add(sms);
            s.log("payment link for installment " + installmentId + " sent to " + str(member, "mobile"));
            return Reply.ok(messages("لینک پرداخت به شماره همراه ارسال شد"));
        });
    }

    /** A membership as Models/CustomerCourse reads it: the course's fields, the membership and its contract. */
    private static JsonObject customerCourse(Store st, JsonObject m, JsonObject course, boolean withContract) {
        JsonObject contract = ReportRoutes.contract(st, m, st.paymentsOf(m.get("id").getAsInt()));
        JsonObject membership = new JsonObject();
        membership.addProperty("id", m.get("id").getAsInt());
        membership.addProperty("guid", UUID.nameUUIDFromBytes(("membership-" + m.get("id").getAsInt()).getBytes()).toString());
        membership.addProperty("status", 1);
        membership.addProperty("session_count", m.get("total_session").getAsInt());
        membership.addProperty("register_date", persian(str(m, "register_date")));
        membership.addProperty("start_course_date", persian(str(m, "start_date") != null ? str(m, "start_date")
                : str(m, "register_date") != null ? str(m, "register_date") : str(course, "start_date")));
        membership.addProperty("end_course_date", persian(str(m, "end_date")));
        membership.add("register_time", m.has("register_time") ? m.get("register_time") : JsonNull.INSTANCE);
        membership.add("injuries", m.has("injuries") ? m.get("injuries") : JsonNull.INSTANCE);
        membership.add("course", course.deepCopy());
        membership.add("contract", contract);
        membership.add("customer", Store.byId(st.members, m.get("member_id").getAsInt()).deepCopy());
        membership.addProperty("unpaid_installment_amount", unpaid(m));
        JsonObject row = new JsonObject();
        row.addProperty("id", course.get("id").getAsInt());
        row.addProperty("member_id", m.get("id").getAsInt());
        row.addProperty("contract_id", m.get("id").getAsInt());
        row.addProperty("guid", membership.get("guid").getAsString());
        row.add("contract", withContract ? contract.deepCopy() : JsonNull.INSTANCE);
        row.add("membership", membership);
        row.add("display_title", course.get("display_title"));
        row.add("title", course.get("title"));
        row.add("sheba", course.has("sheba") ? course.get("sheba") : JsonNull.INSTANCE);
        row.add("mellat_account_id", course.has("mellat_account_id") ? course.get("mellat_account_id") : JsonNull.INSTANCE);
        row.addProperty("slug", str(course, "slug") != null ? str(course, "slug") : "course-" + course.get("id").getAsInt());
        return row;
    }

    /** A payment as Models/InstallmentPayment reads it. */
    private static JsonObject payment(JsonObject m, JsonObject p) {
        String persian = persianDateTime(str(p, "date"));
        JsonObject out = new JsonObject();
        out.addProperty("id", p.get("id").getAsInt());
        out.addProperty("guid", UUID.nameUUIDFromBytes(("payment-" + p.get("id").getAsInt()).getBytes()).toString());
        out.addProperty("user_id", m.get("member_id").getAsInt());
        out.addProperty("contract_id", m.get("id").getAsInt());
        out.add("amount", p.get("amount"));
        out.add("status", p.get("status"));
        out.addProperty("created_at_persian", persian);
        out.addProperty("payment_date_time_persian", persian);
        out.add("type", p.get("type"));
        out.add("gateway", JsonNull.INSTANCE);
        out.add("ref_id", JsonNull.INSTANCE);
        out.addProperty("isChecked", 1);
        return out;
    }

    /**
     * Takes the amount off the unpaid installments from the one asked on. With a payment id the
     * installments covered are marked paid by it; without one (a discount) they are taken out.
     */
    private static void cover(Store st, JsonObject m, int installmentId, long amount, Integer paymentId) {
        if (amount > owedFrom(m, installmentId)) throw invalid("amount", "مبلغ بیشتر از بدهی است");
        JsonArray list = m.getAsJsonArray("installments");
        JsonArray out = new JsonArray();
        boolean started = false;
        for (JsonElement e : list) {
            JsonObject i = e.getAsJsonObject();
            started |= i.get("id").getAsInt() == installmentId;
            long owed = i.get("amount").getAsLong();
            if (!started || i.get("paid").getAsBoolean() || amount == 0) {
                out.add(i);
                continue;
            }
            long part = Math.min(owed, amount);
            amount -= part;
            if (paymentId != null) {
                JsonObject paid = i;
                if (part < owed) {
                    i.addProperty("amount", owed - part);
                    paid = i.deepCopy();
                    paid.addProperty("id", nextInstallmentId(st));
                    paid.addProperty("amount", part);
                }
                paid.addProperty("paid", true);
                paid.addProperty("payment_id", paymentId);
                out.add(paid);
                if (paid != i) out.add(i);
            } else if (part < owed) {
                i.addProperty("amount", owed - part);
                out.add(i);
            }
        }
        m.add("installments", out);
    }

    /** What is still owed from the installment asked on; 422 if it is already paid. */
    private static long owedFrom(JsonObject m, int installmentId) {
        long owed = 0;
        boolean started = false;
        for (JsonObject i : installments(m)) {
            if (i.get("id").getAsInt() == installmentId) {
                if (i.get("paid").getAsBoolean()) throw new ApiException(422, "این قسط قبلا پرداخت شده است");
                started = true;
            }
            if (started && !i.get("paid").getAsBoolean()) owed += i.get("amount").getAsLong();
        }
        return owed;
    }

    /** The membership holding the installment, one this staff user may see; 404 if none. */
    private static JsonObject membershipOf(Store st, Req r, int installmentId) {
        synchronized (st.customerCourses) {
            for (JsonObject m : st.customerCourses)
                for (JsonObject i : installments(m))
                    if (i.get("id").getAsInt() == installmentId) {
                        allowed(st, r, m);
                        return m;
                    }
        }
        throw new ApiException(404, "قسط یافت نشد");
    }

    private static void allowed(Store st, Req r, JsonObject m) {
        JsonObject course = Store.byId(st.courses, m.get("course_id").getAsInt());
        if (course == null || !st.mayAccess(r.user, course.get("complex_id").getAsInt()))
            throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
    }

    /** Installment ids are unique across memberships; a split part takes the next free one. */
    static int nextInstallmentId(Store st) {
        int max = 0;
        synchronized (st.customerCourses) {
            for (JsonObject m : st.customerCourses)
                for (JsonObject i : installments(m)) max = Math.max(max, i.get("id").getAsInt());
        }
        return max + 1;
    }

    private static List<JsonObject> installments(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        if (m.has("installments")) for (JsonElement e : m.getAsJsonArray("installments")) out.add(e.getAsJsonObject());
        return out;
    }

    private static long unpaid(JsonObject m) {
        return installments(m).stream().filter(i -> !i.get("paid").getAsBoolean()).mapToLong(i -> i.get("amount").getAsLong()).sum();
    }

    private static void comment(JsonObject m, Req r) {
        String comment = r.str("contract_comment");
        if (comment != null && !comment.isBlank()) m.addProperty("contract_comment", comment.trim());
    }

    /** The Persian "yyyy/MM/dd HH:mm:ss" sent as a Gregorian date-time; now if none. */
    private static LocalDateTime dateTime(String persian) {
        if (persian == null || persian.isBlank()) return LocalDateTime.now().withNano(0);
        try {
            String[] parts = BackendServer.toLatinDigits(persian.trim()).split(" ");
            LocalDate day = PersianDate.parse(parts[0].replace('/', '-')).toGregorian();
            return parts.length > 1 ? LocalDateTime.of(day, LocalTime.parse(parts[1])) : day.atStartOfDay();
        } catch (RuntimeException e) {
            throw invalid("payment_date_time", "تاریخ پرداخت معتبر نیست");
        }
    }

    private static boolean flag(Req r, String field) {
        JsonElement e = r.body.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int id(Req r, String field) {
        Integer v = r.integer(field);
        if (v == null) throw invalid(field, "شناسه قسط الزامی است");
        return v;
    }

    /** A positive whole amount in toman; 422 otherwise. */
    private static long amount(Req r, String field) {
        JsonElement e = r.body.get(field);
        long v;
        try {
            v = e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            v = 0;
        }
        if (v <= 0) throw invalid(field, "مبلغ معتبر نیست");
        return v;
    }

    private static String persian(String gregorian) {
        return gregorian == null ? null : PersianDate.fromGregorian(LocalDate.parse(gregorian.split(" ")[0])).toString().replace('-', '/');
    }

    /** A Gregorian "yyyy-MM-dd[ HH:mm:ss]" as Persian "yyyy/MM/dd[ HH:mm:ss]". */
    private static String persianDateTime(String gregorian) {
        return persian(gregorian) + (gregorian.length() > 10 ? gregorian.substring(10) : "");
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject messages(String message) {
        JsonObject res = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        res.add("messages", list);
        return res;
    }
}
