// Stand-in for the app's REST backend, which can't be had: the reports (registrations, contract payments, overdue debtors, ticket reservations, orders).
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.github.mfathi91.time.PersianDate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * Each report is worked out from the store: memberships (customer courses) with their payments,
 * orders of the complex's products, and ticket reservations of its events, dated in the range
 * asked (Persian yyyy/MM/dd, both ends included). Amounts are in toman as the store holds them.
 */
final class ReportRoutes {
    /** Report payment type code → the recorded payment types of that kind. */
    private static final Map<Integer, List<Integer>> REPORT_KINDS = Map.of(
            2, List.of(3, 4, 8, 9), 4, List.of(5), 7, List.of(10, 11), 0, List.of(0, 6));

    private ReportRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/secretary/registerCourseReport", true, r -> {
            Range range = range(r.str("start_date"), r.str("end_date"));
            Predicate<JsonObject> course = courseFilter(st, r);
            JsonArray data = new JsonArray();
            for (JsonObject m : newestFirst(st.customerCourses, "register_date"))
                if (range.holds(str(m, "register_date")) && course.test(courseOf(st, m))) data.add(registration(st, m));
            return Reply.ok(withData(data));
        });
        s.route("POST", "v1/secretary/contractPaymentsReport", true, r -> {
            Range range = range(r.str("start_date"), r.str("end_date"));
            Predicate<JsonObject> course = courseFilter(st, r);
            // The report's payment type codes (cash 2, POS 4, transfer 7, online 0), each matching
            // the recorded payments of that kind (PaymentAdapter.getPaymentTypeTitle's codes).
            Integer type = r.integer("payment_type");
            List<Integer> kinds = type == null ? null : REPORT_KINDS.getOrDefault(type, List.of());
            JsonArray data = new JsonArray();
            long sum = 0;
            for (JsonObject m : newestFirst(st.customerCourses, "register_date")) {
                if (!course.test(courseOf(st, m))) continue;
                List<JsonObject> payments = paymentsOf(st, m,
                        p -> range.holds(str(p, "date")) && (kinds == null || kinds.contains(p.get("type").getAsInt())));
                if (payments.isEmpty()) continue;
                for (JsonObject p : payments) sum += p.get("amount").getAsLong();
                JsonObject row = new JsonObject();
                row.add("course", courseOf(st, m).deepCopy());
                row.add("contract", contract(st, m, payments));
                row.add("customer", memberOf(st, m).deepCopy());
                data.add(row);
            }
            JsonObject res = withData(data);
            res.addProperty("total_price_sum", sum);
            return Reply.ok(res);
        });
        s.route("POST", "v1/secretary/debtors/overdue/report", true, r -> {
            int complexId = complexOf(st, r);
            LocalDate today = LocalDate.now();
            JsonArray data = new JsonArray();
            synchronized (st.courses) {
                for (JsonObject c : st.courses) {
                    if (c.get("complex_id").getAsInt() != complexId) continue;
                    JsonArray members = new JsonArray();
                    long total = 0;
                    for (JsonObject m : st.customerCourses.stream().filter(m -> m.get("course_id").equals(c.get("id"))).toList()) {
                        long debt = 0;
                        if (m.has("installments")) for (JsonElement e : m.getAsJsonArray("installments")) {
                            JsonObject i = e.getAsJsonObject();
                            if (!i.get("paid").getAsBoolean() && LocalDate.parse(str(i, "due_date")).isBefore(today))
                                debt += i.get("amount").getAsLong();
                        }
                        if (debt == 0) continue;
                        JsonObject member = memberOf(st, m);
                        JsonObject row = new JsonObject();
                        row.addProperty("fullname", str(member, "first_name") + " " + str(member, "last_name"));
                        row.addProperty("mobile", str(member, "mobile"));
                        row.addProperty("debt_amount", debt);
                        members.add(row);
                        total += debt;
                    }
                    if (members.isEmpty()) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("course_title", str(c, "title"));
                    row.addProperty("total_debt", total);
                    row.add("members", members);
                    data.add(row);
                }
            }
            return Reply.ok(withData(data));
        });
        s.route("POST", "v1/secretary/ticketReservesReport", true, r -> {
            Range range = range(r.str("start_date"), r.str("end_date"));
            int complexId = complexOf(st, r);
            Integer type = r.integer("type");
            JsonArray data = new JsonArray();
            // Reservations as v2/tickets/reserveTicket records them (one entry a ticket sold).
            for (JsonObject res : newestFirst(st.reservations, "created_at")) {
                if (res.get("complex_id").getAsInt() != complexId || !range.holds(str(res, "created_at"))
                        || (type != null && res.get("type").getAsInt() != type)) continue;
                JsonArray sold = res.getAsJsonArray("tickets");
                List<String> titleList = new ArrayList<>();
                for (JsonElement t : sold) {
                    String title = str(t.getAsJsonObject(), "title");
                    if (!titleList.contains(title)) titleList.add(title);
                }
                long amount = res.get("total_price").getAsLong();
                long discount = res.get("discount_price").getAsLong();
                JsonObject buyer = res.get("user_id").isJsonNull() ? null : Store.byId(st.members, res.get("user_id").getAsInt());
                String titles = String.join("، ", titleList);
                JsonObject course = new JsonObject();
                course.addProperty("id", sold.get(0).getAsJsonObject().get("ticket_id").getAsInt());
                course.addProperty("title", titles);
                course.addProperty("display_title", titles);
                JsonObject customer = new JsonObject();
                customer.add("id", res.get("user_id"));
                customer.add("first_name", buyer == null ? JsonNull.INSTANCE : buyer.get("first_name"));
                customer.add("last_name", buyer == null ? JsonNull.INSTANCE : buyer.get("last_name"));
                customer.add("mobile", res.get("phone"));
                JsonObject contract = new JsonObject();
                contract.addProperty("id", res.get("id").getAsInt());
                contract.addProperty("type", res.get("type").getAsInt());
                contract.addProperty("status", 1);
                contract.addProperty("total_cost_for_customer", amount - discount);
                contract.addProperty("total_received_price", res.get("paid_amount").getAsLong());
                contract.addProperty("discount_price", discount);
                contract.addProperty("price_to_pay", amount - discount - res.get("paid_amount").getAsLong());
                JsonObject row = new JsonObject();
                row.add("course", course);
                row.add("customer", customer);
                row.add("contract", contract);
                row.addProperty("register_date", persian(str(res, "created_at")));
                data.add(row);
            }
            return Reply.ok(withData(data));
        });
        s.route("GET", "v1/order/getOrderReport", true, r -> {
            int complexId = r.intQuery("complex_id");
            allowed(st, r, complexId);
            Range range = range(r.query.get("start_date"), r.query.get("end_date"));
            Integer productId = r.query.containsKey("product_id") ? r.intQuery("product_id") : null;
            JsonArray orders = new JsonArray();
            long sum = 0;
            // Orders as v1/order/finalizeOrder records them (Models/Order with complex_id).
            for (JsonObject o : newestFirst(st.orders, "created_at")) {
                if (o.get("complex_id").getAsInt() != complexId || !range.holds(str(o, "created_at"))) continue;
                if (productId != null && o.getAsJsonArray("items").asList().stream().noneMatch(
                        i -> i.getAsJsonObject().getAsJsonObject("product").get("id").getAsInt() == productId)) continue;
                JsonObject row = o.deepCopy();
                row.addProperty("created_at", persian(str(o, "created_at")));
                orders.add(row);
                sum += o.get("paid_amount").getAsLong();
            }
            JsonObject res = new JsonObject();
            res.add("orders", orders);
            res.addProperty("total_price_sum", sum);
            return Reply.ok(res);
        });
    }

    /** The range of the Persian dates sent, as Gregorian days. */
    private record Range(LocalDate from, LocalDate to) {
        boolean holds(String day) {
            if (day == null) return false;
            LocalDate d = LocalDate.parse(day.split(" ")[0]);
            return !d.isBefore(from) && !d.isAfter(to);
        }
    }

    private static Range range(String start, String end) {
        return new Range(gregorian("start_date", start), gregorian("end_date", end));
    }

    private static LocalDate gregorian(String field, String persian) {
        if (persian == null || persian.isBlank()) throw invalid(field, "تاریخ الزامی است");
        try {
            return PersianDate.parse(BackendServer.toLatinDigits(persian.trim()).replace('/', '-')).toGregorian();
        } catch (DateTimeException e) {
            throw invalid(field, "تاریخ معتبر نیست");
        }
    }

    private static String persian(String day) {
        return PersianDate.fromGregorian(LocalDate.parse(day.split(" ")[0])).toString().replace('-', '/');
    }

    private static void allowed(Store st, Req r, int complexId) {
        if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
    }

    /** The complex_id sent, one the staff user works for. */
    private static int complexOf(Store st, Req r) {
        Integer complexId = r.integer("complex_id");
        if (complexId == null) throw invalid("complex_id", "شناسه مجموعه الزامی است");
        allowed(st, r, complexId);
        return complexId;
    }

    /** Courses of the complex asked, of the sport field (filedSport) and gender asked when given (-1: all). */
    private static Predicate<JsonObject> courseFilter(Store st, Req r) {
        int complexId = complexOf(st, r);
        Integer field = r.integer("filedSport");
        Integer gender = r.integer("gender");
        return c -> c.get("complex_id").getAsInt() == complexId
                && (field == null || (c.has("field_ids") && c.getAsJsonArray("field_ids").contains(new JsonPrimitive(field))))
                && (gender == null || gender == -1 || (c.has("gender") && c.get("gender").getAsInt() == gender));
    }

    /** The list by date and id, newest first; undated entries last. */
    private static List<JsonObject> newestFirst(List<JsonObject> list, String dateField) {
        synchronized (list) {
            return list.stream().sorted(Comparator.comparing((JsonObject o) -> str(o, dateField), Comparator.nullsFirst(Comparator.<String>naturalOrder()))
                    .thenComparing(o -> o.get("id").getAsInt()).reversed()).toList();
        }
    }

    private static JsonObject courseOf(Store st, JsonObject membership) {
        return Store.byId(st.courses, membership.get("course_id").getAsInt());
    }

    private static JsonObject memberOf(Store st, JsonObject membership) {
        return Store.byId(st.members, membership.get("member_id").getAsInt());
    }

    private static List<JsonObject> paymentsOf(Store st, JsonObject membership, Predicate<JsonObject> keep) {
        synchronized (st.payments) {
            return st.payments.stream().filter(p -> p.get("customer_course_id").equals(membership.get("id"))).filter(keep).toList();
        }
    }

    /** A registration row as ReportCourseRegistrationResponse names it. */
    private static JsonObject registration(Store st, JsonObject m) {
        JsonObject course = courseOf(st, m);
        long unpaid = 0;
        if (m.has("installments")) for (JsonElement e : m.getAsJsonArray("installments"))
            if (!e.getAsJsonObject().get("paid").getAsBoolean()) unpaid += e.getAsJsonObject().get("amount").getAsLong();
        JsonObject row = new JsonObject();
        row.add("course", course.deepCopy());
        row.add("customer", memberOf(st, m).deepCopy());
        row.add("contract", contract(st, m, paymentsOf(st, m, p -> true)));
        row.add("RegisterTime", m.has("register_time") ? m.get("register_time") : JsonNull.INSTANCE);
        row.addProperty("unpaid_installment_amount", unpaid);
        row.addProperty("start_course_date", persian(str(course, "start_date")));
        row.addProperty("end_course_date", persian(str(m, "end_date")));
        row.addProperty("register_date", persian(str(m, "register_date")));
        row.add("injuries", m.has("injuries") ? m.get("injuries") : JsonNull.INSTANCE);
        row.addProperty("session_count", m.get("total_session").getAsInt());
        return row;
    }

    /** The membership's contract (Models/Contract) with the payments given. */
    static JsonObject contract(Store st, JsonObject m, List<JsonObject> payments) {
        long cost = m.has("price") ? m.get("price").getAsLong() : courseOf(st, m).get("price").getAsLong();
        long discount = m.has("discount_price") ? m.get("discount_price").getAsLong() : 0;
        long received = paymentsOf(st, m, p -> true).stream().mapToLong(p -> p.get("amount").getAsLong()).sum();
        JsonArray list = new JsonArray();
        for (JsonObject p : payments) {
            JsonObject out = p.deepCopy();
            out.remove("customer_course_id");
            out.remove("date");
            out.addProperty("created_at", str(p, "date"));
            out.addProperty("payment_date_time", str(p, "date"));
            // The Persian date with the time to the minute, as the membership editor reads it.
            String time = str(p, "date").length() > 15 ? str(p, "date").substring(10, 16) : "";
            out.addProperty("payment_date_time_persian", persian(str(p, "date")) + time);
            out.addProperty("created_at_persian", persian(str(p, "date")) + time);
            list.add(out);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", m.get("id").getAsInt());
        c.addProperty("type", payments.isEmpty() ? 0 : payments.get(0).get("type").getAsInt());
        c.addProperty("status", 1);
        c.addProperty("description", str(m, "contract_comment"));
        c.addProperty("total_cost_for_customer", cost - discount);
        c.addProperty("total_received_price", received);
        c.addProperty("discount_price", discount);
        c.addProperty("price_to_pay", cost - discount - received);
        c.add("payments", list);
        return c;
    }

    /** The ticket and its time with this time id, or null. */
    private static JsonObject withData(JsonArray data) {
        JsonObject res = new JsonObject();
        res.add("data", data);
        return res;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
