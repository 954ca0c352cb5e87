// Stand-in for the app's REST backend, which can't be had: the complex's shop (products with photos, orders) and event tickets.
package stubbackend;

import static stubbackend.BackendServer.invalid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubbackend.BackendServer.ApiException;
import stubbackend.BackendServer.Reply;
import stubbackend.BackendServer.Req;

/**
 * Products are served with final_discounted_price = price - discount and their photo as a URL of
 * this server. An order takes each product's quantity off its stock (a null stock is unlimited)
 * and must add up to the total sent. A ticket reservation takes the counts off each time slot's
 * remaining capacity and gives every ticket its own EAN-13 barcode; a payment-link reservation
 * (type 2) holds the places without barcodes until it is paid.
 */
final class ShopRoutes {
    private static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ShopRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("GET", "v1/product/getProducts", true, r -> {
            String complex = r.query.get("complex_id");
            if (complex != null && !st.mayAccess(r.user, r.intQuery("complex_id")))
                throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
            boolean master = "true".equals(r.query.get("load_master"));
            JsonArray list = new JsonArray();
            synchronized (st.products) {
                st.products.stream().filter(p -> st.mayAccess(r.user, p.get("complex_id").getAsInt()))
                        .filter(p -> complex == null || p.get("complex_id").getAsInt() == r.intQuery("complex_id"))
                        .filter(p -> p.get("active").getAsInt() == 1 && (master || !p.get("master").getAsBoolean()))
                        .forEach(p -> list.add(view(s, p)));
            }
            JsonObject res = new JsonObject();
            res.add("products", list);
            return Reply.ok(res);
        });
        s.route("GET", "v1/product/getProduct/{id}", true, r -> {
            JsonObject res = new JsonObject();
            res.add("product", view(s, product(st, r, r.intPath("id"))));
            return Reply.ok(res);
        });
        s.route("POST", "v1/product/createProduct", true, r -> {
            Integer complexId = r.integer("complex_id");
            if (complexId == null || !st.complexes.containsKey(complexId)) throw invalid("complex_id", "مجموعه یافت نشد");
            if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
            JsonObject p = new JsonObject();
            p.addProperty("complex_id", complexId);
            p.addProperty("master", false);
            p.addProperty("active", 1);
            // A new product has no account of its own to split a card payment into.
            p.addProperty("can_multipayment", false);
            p.add("stock", null);
            synchronized (st.products) {
                p.addProperty("id", Store.nextId(st.products));
                fill(st, r, p, true);
                st.products.add(p);
            }
            s.log("product " + p.get("id") + " created: " + p.get("title").getAsString());
            return saved(s, p, "محصول ایجاد شد");
        });
        s.route("POST", "v1/product/updateProduct/{product_id}", true, r -> {
            JsonObject p = product(st, r, r.intPath("product_id"));
            synchronized (st.products) {
                fill(st, r, p, false);
            }
            s.log("product " + p.get("id") + " updated");
            return saved(s, p, "محصول ویرایش شد");
        });
        s.route("GET", "storage/products/{file}", false, r -> {
            byte[] file = st.uploads.get("products/" + r.pathParams.get("file"));
            if (file == null) throw new ApiException(404, "فایل یافت نشد");
            return Reply.file(file, "image/jpeg");
        });
        s.route("POST", "v1/order/finalizeOrder", true, r -> finalizeOrder(s, r));
        s.route("GET", "v1/tickets/getEvents", true, r -> {
            int complexId = r.intQuery("complex_id");
            if (!st.mayAccess(r.user, complexId)) throw new ApiException(403, "شما به این مجموعه دسترسی ندارید");
            JsonObject res = new JsonObject();
            res.add("events", list(st.events, e -> e.get("complex_id").getAsInt() == complexId));
            return Reply.ok(res);
        });
        s.route("GET", "v1/tickets/getEventTickets/{event}", true, r -> {
            JsonObject event = Store.byId(st.events, r.intPath("event"));
            if (event == null || !st.mayAccess(r.user, event.get("complex_id").getAsInt()))
                throw new ApiException(404, "رویداد یافت نشد");
            JsonObject res = new JsonObject();
            res.add("tickets", list(st.tickets, t -> t.get("event_id").getAsInt() == event.get("id").getAsInt()));
            return Reply.ok(res);
        });
        s.route("POST", "v2/tickets/reserveTicket", true, r -> reserveTicket(s, r));
    }

    private static JsonArray list(List<JsonObject> from, java.util.function.Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        synchronized (from) {
            from.stream().filter(keep).forEach(o -> out.add(o.deepCopy()));
        }
        return out;
    }

    private static JsonObject product(Store st, Req r, int id) {
        JsonObject p = Store.byId(st.products, id);
        if (p == null || !st.mayAccess(r.user, p.get("complex_id").getAsInt())) throw new ApiException(404, "محصول یافت نشد");
        return p;
    }

    /** The product as the app reads it. */
    private static JsonObject view(BackendServer s, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("final_discounted_price", p.get("price").getAsInt() - p.get("discount").getAsInt());
        if (!p.get("image").isJsonNull()) v.addProperty("image", s.baseUrl() + "storage/" + p.get("image").getAsString());
        return v;
    }

    private static Reply saved(BackendServer s, JsonObject p, String message) {
        JsonObject res = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        res.add("messages", messages);
        res.add("product", view(s, p));
        return Reply.ok(res);
    }

    /** Writes the sent parts into the product; on create, title and price are required. */
    private static void fill(Store st, Req r, JsonObject p, boolean create) {
        String title = r.str("title");
        if (title != null || create) {
            if (title == null || title.isBlank()) throw invalid("title", "عنوان محصول الزامی است");
            p.addProperty("title", title.trim());
        }
        if (r.str("description") != null || create) p.addProperty("description", r.str("description"));
        Integer price = amount(r, "price");
        if (price == null && create) throw invalid("price", "قیمت محصول الزامی است");
        if (price != null) p.addProperty("price", price);
        Integer discount = amount(r, "discount");
        if (discount != null || create) p.addProperty("discount", discount == null ? 0 : discount);
        if (p.get("discount").getAsInt() > p.get("price").getAsInt()) throw invalid("discount", "تخفیف نمی‌تواند بیشتر از قیمت باشد");
        String barcode = r.str("barcode");
        if (barcode != null || create) p.addProperty("barcode", barcode == null || barcode.isBlank() ? null : barcode.trim());
        if (create) p.add("image", null);
        byte[] photo = r.files.get("product_thumbnail");
        if (photo != null) {
            if (photo.length < 3 || (photo[0] & 0xFF) != 0xFF || (photo[1] & 0xFF) != 0xD8)
                throw invalid("product_thumbnail", "تصویر محصول باید JPEG باشد");
            String path = "products/" + p.get("id").getAsInt() + "-" + (st.uploads.size() + 1) + ".jpg";
            st.uploads.put(path, photo);
            p.addProperty("image", path);
        }
    }

    /** A sent amount (digits, thousands commas allowed); null when not sent or empty. */
    private static Integer amount(Req r, String field) {
        String v = r.str(field);
        if (v == null || v.isBlank()) return null;
        try {
            int n = Integer.parseInt(BackendServer.toLatinDigits(v.trim()).replace(",", ""));
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw invalid(field, "مقدار " + field + " معتبر نیست");
        }
    }

    private static List<Integer> ints(Req r, String field) {
        JsonElement e = r.body.get(field);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().isEmpty()) throw invalid(field, field + " الزامی است");
        List<Integer> out = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        return out;
    }

    private static String mobile(Req r, String field) {
        String m = r.str(field);
        if (m == null || m.isBlank()) return null;
        m = BackendServer.toLatinDigits(m.trim());
        if (!m.matches("^09\\d{9}$")) throw invalid(field, "شماره موبایل معتبر نیست");
        return m;
    }

    private static Reply finalizeOrder(BackendServer s, Req r) {
        Store st = s.store();
        List<Integer> ids = ints(r, "product_ids"), quantities = ints(r, "quantities");
        if (ids.size() != quantities.size()) throw invalid("quantities", "تعداد کالاها با شناسه‌ها نمی‌خواند");
        String method = r.str("payment_method");
        if (!List.of("POS", "CASH", "CASH_BANK_TRANSFER").contains(method)) throw invalid("payment_method", "روش پرداخت معتبر نیست");
        String reference = r.str("reference_number");
        if ("POS".equals(method) && (reference == null || reference.isBlank()))
            throw invalid("reference_number", "شماره پیگیری پرداخت الزامی است");
        String payer = mobile(r, "payer_number");
        JsonObject order = new JsonObject();
        JsonArray items = new JsonArray();
        long listTotal = 0, discountTotal = 0;
        synchronized (st.products) {
            for (int i = 0; i < ids.size(); i++) {
                JsonObject p = product(st, r, ids.get(i));
                int qty = quantities.get(i);
                if (qty <= 0) throw invalid("quantities", "تعداد کالا باید بیشتر از صفر باشد");
                if (!p.get("stock").isJsonNull() && p.get("stock").getAsInt() < qty)
                    throw invalid("quantities", "موجودی " + p.get("title").getAsString() + " کافی نیست");
                int price = p.get("price").getAsInt(), discount = p.get("discount").getAsInt();
                JsonObject item = new JsonObject();
                item.add("product", view(s, p));
                item.addProperty("quantity", qty);
                item.addProperty("unit_price", price);
                item.addProperty("total_price", (price - discount) * qty);
                item.addProperty("total_discount", discount * qty);
                items.add(item);
                listTotal += (long) price * qty;
                discountTotal += (long) discount * qty;
                order.addProperty("complex_id", p.get("complex_id").getAsInt());
            }
            Integer sent = r.integer("total_amount");
            if (sent == null || sent != listTotal - discountTotal)
                throw invalid("total_amount", "مبلغ سفارش با قیمت کالاها نمی‌خواند");
            for (int i = 0; i < ids.size(); i++) {
                JsonObject p = Store.byId(st.products, ids.get(i));
                if (!p.get("stock").isJsonNull()) p.addProperty("stock", p.get("stock").getAsInt() - quantities.get(i));
            }
            order.addProperty("id", Store.nextId(st.orders));
            order.addProperty("status", "paid");
            order.addProperty("total_price", listTotal);
            order.addProperty("total_discount", discountTotal);
            order.add("discount", null);
            order.addProperty("paid_amount", listTotal - discountTotal);
            order.addProperty("payment_gateway", method);
            order.addProperty("payment_reference", reference);
            order.add("extra_note", null);
            order.addProperty("created_at", LocalDateTime.now().format(AT));
            order.add("items", items);
            order.addProperty("payer_number", payer);
            JsonObject buyer = payer == null ? null : memberByMobile(st, payer);
            order.add("user", buyer == null ? null : buyer.deepCopy());
            order.addProperty("seller_id", r.userId);
            st.orders.add(order);
        }
        s.log("order " + order.get("id") + ": " + items.size() + " products, " + order.get("paid_amount") + " " + method);
        return Reply.ok(new JsonObject());
    }

    private static JsonObject memberByMobile(Store st, String mobile) {
        synchronized (st.members) {
            return st.members.stream().filter(m -> mobile.equals(m.get("mobile").getAsString())).findFirst().orElse(null);
        }
    }

    /** The time slot with this id and its ticket, or a 422. */
    private static JsonObject[] slot(Store st, Req r, int timeId) {
        for (JsonObject t : st.tickets) {
            for (JsonElement e : t.getAsJsonArray("times")) {
                if (e.getAsJsonObject().get("id").getAsInt() != timeId) continue;
                JsonObject event = Store.byId(st.events, t.get("event_id").getAsInt());
                if (event != null && st.mayAccess(r.user, event.get("complex_id").getAsInt()))
                    return new JsonObject[] {e.getAsJsonObject(), t, event};
            }
        }
        throw invalid("time_ids", "سانس " + timeId + " یافت نشد");
    }

    private static Reply reserveTicket(BackendServer s, Req r) {
        Store st = s.store();
        List<Integer> timeIds = ints(r, "time_ids"), counts = ints(r, "counts");
        if (timeIds.size() != counts.size()) throw invalid("counts", "تعداد بلیت‌ها با سانس‌ها نمی‌خواند");
        Integer type = r.integer("type");
        if (type == null || !List.of(2, 3, 5, 11).contains(type)) throw invalid("type", "نوع پرداخت معتبر نیست");
        String phone = mobile(r, "phone");
        Integer discount = amount(r, "discount_price");
        Integer userId = r.integer("user_id");
        JsonObject buyer = null;
        if (userId != null && userId > 0) {
            buyer = Store.byId(st.members, userId);
            if (buyer == null || !st.mayAccess(r.user, buyer.get("complex_id").getAsInt())) throw new ApiException(404, "مشتری یافت نشد");
        }
        if (type == 2 && buyer == null) throw invalid("user_id", "برای لینک پرداخت مشتری را انتخاب کنید");
        String firstName = r.str("first_name");
        if (buyer == null && phone != null && (firstName == null || firstName.isBlank()))
            throw invalid("first_name", "نام مشتری الزامی است");
        JsonObject reservation = new JsonObject();
        JsonArray tickets = new JsonArray();
        JsonArray barcodes = new JsonArray();
        synchronized (st.tickets) {
            List<JsonObject[]> slots = new ArrayList<>();
            long total = 0;
            for (int i = 0; i < timeIds.size(); i++) {
                JsonObject[] slot = slot(st, r, timeIds.get(i));
                JsonObject time = slot[0];
                int count = counts.get(i);
                if (count < Math.max(1, time.get("min_buy_count").getAsInt()))
                    throw invalid("counts", "تعداد بلیت سانس " + time.get("start_time").getAsString() + " کمتر از حداقل خرید است");
                if (count > time.get("remaining_capacity").getAsInt())
                    throw invalid("counts", "ظرفیت سانس " + time.get("start_time").getAsString() + " کافی نیست");
                total += (long) time.get("price").getAsInt() * count;
                slots.add(slot);
            }
            if (discount != null && discount > total) throw invalid("discount_price", "تخفیف نمی‌تواند بیشتر از مبلغ باشد");
            if (buyer == null && phone != null) {
                buyer = new JsonObject();
                synchronized (st.members) {
                    buyer.addProperty("id", Store.nextId(st.members));
                    buyer.addProperty("first_name", firstName.trim());
                    buyer.addProperty("last_name", r.str("last_name"));
                    buyer.addProperty("mobile", phone);
                    buyer.addProperty("complex_id", slots.get(0)[2].get("complex_id").getAsInt());
                    st.members.add(buyer);
                }
            }
            int id = Store.nextId(st.reservations);
            for (int i = 0; i < slots.size(); i++) {
                JsonObject time = slots.get(i)[0], ticket = slots.get(i)[1];
                time.addProperty("remaining_capacity", time.get("remaining_capacity").getAsInt() - counts.get(i));
                for (int k = 0; k < counts.get(i); k++) {
                    JsonObject one = new JsonObject();
                    one.add("ticket_id", ticket.get("id"));
                    one.add("ticket_time_id", time.get("id"));
                    one.add("title", ticket.get("title"));
                    one.add("persian_date", time.get("persian_date"));
                    one.add("start_time", time.get("start_time"));
                    one.add("price", time.get("price"));
                    if (type != 2) {
                        String code = ean13(String.format("20%06d%04d", id, tickets.size() + 1));
                        one.addProperty("barcode", code);
                        barcodes.add(code);
                    }
                    tickets.add(one);
                }
            }
            long discounted = discount == null ? 0 : discount;
            reservation.addProperty("id", id);
            reservation.add("complex_id", slots.get(0)[2].get("complex_id"));
            reservation.add("event_id", slots.get(0)[2].get("id"));
            reservation.add("user_id", buyer == null ? null : buyer.get("id"));
            reservation.addProperty("phone", phone);
            reservation.addProperty("type", type);
            reservation.addProperty("caller", r.str("caller"));
            reservation.addProperty("status", type == 2 ? "pending" : "paid");
            reservation.addProperty("total_price", total);
            reservation.addProperty("discount_price", discounted);
            reservation.addProperty("paid_amount", type == 2 ? 0 : total - discounted);
            reservation.addProperty("created_at", LocalDateTime.now().format(AT));
            reservation.add("tickets", tickets);
            st.reservations.add(reservation);
        }
        s.log("reservation " + reservation.get("id") + ": " + tickets.size() + " tickets, type " + type);
        JsonObject res = new JsonObject();
        res.addProperty("messages", type == 2 ? "لینک پرداخت به شماره " + buyer.get("mobile").getAsString() + " پیامک شد"
                : tickets.size() + " بلیت رزرو شد");
        res.add("barcodes", barcodes);
        return Reply.ok(res);
    }

    /** The twelve digits with their EAN-13 check digit. */
    static String ean13(String twelve) {
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (twelve.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return twelve + (10 - sum % 10) % 10;
    }
}
