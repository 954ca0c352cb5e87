// Stand-in for the app's REST backend, which can't be had: the complex's course categories and their sport fields.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import stubbackend.BackendServer.Reply;

/** Categories of a complex, and the sport fields of a category, from the seed's lists. */
final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("POST", "v1/secretary/getComplexCategory", true, r -> {
            Integer complexId = r.integer("complex_id");
            return data(st.categories, c -> complexId == null || c.get("complex_id").getAsInt() == complexId);
        });
        s.route("POST", "v1/secretary/getCategoryFields", true, r -> {
            Integer categoryId = r.integer("category_id");
            Integer complexId = r.integer("complex_id");
            return data(st.sportFields, f -> (categoryId == null || f.get("category_id").getAsInt() == categoryId)
                    && (complexId == null || f.get("complex_id").getAsInt() == complexId));
        });
    }

    private static Reply data(List<JsonObject> list, Predicate<JsonObject> keep) {
        JsonArray data = new JsonArray();
        synchronized (list) {
            list.stream().filter(keep).forEach(data::add);
        }
        JsonObject res = new JsonObject();
        res.add("data", data);
        return Reply.ok(res);
    }
}
