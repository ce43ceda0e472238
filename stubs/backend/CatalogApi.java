/*
 * Stand-in for the PHP backend's catalogue endpoints (part of BackendServer): home banners, grocery
 * categories and products, restaurants and their menus, shop categories, vendors and items, all from
 * the seed file, with distances from the request's location and open/closed from the current time.
 */
package backend;

import static backend.BackendServer.arg;
import static backend.BackendServer.find;
import static backend.BackendServer.need;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class CatalogApi {

    static void register(BackendServer s) {
        s.post("xxg_h_d8762", "1", p -> {
            JSONObject u = find(s.table("users"), "user_id", arg(p, "user_id"));
            if (u != null && !arg(p, "devicetoken").isEmpty()) u.put("devicetoken", arg(p, "devicetoken"));
            return s.section("home", new JSONObject());
        });

        s.post("POE8K", "1", p -> s.section("grocery", obj("category_list", s.outAll(bySno(s.seedList("grocery_categories"))))));
        s.post("JA60O", "1", p -> {
            String cat = need(p, "cat_id", "a category");
            if (s.findSeed("grocery_categories", "id", cat) == null) throw new BackendServer.Fail("Category not found");
            return obj("product_list", s.outAll(where(s.seedList("grocery_products"), "cat_id", cat)));
        });
        s.post("xxg_h_d906", "1", p -> {
            String text = need(p, "searchtext", "something to search").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : s.seedList("grocery_products")) {
                if (o.getString("name").toLowerCase(Locale.ROOT).contains(text)
                        || o.getString("description").toLowerCase(Locale.ROOT).contains(text)) found.add(o);
            }
            return obj("product_list", s.outAll(found));
        });

        s.post("CWESK", "true", p -> {
            List<JSONObject> branch = new ArrayList<>();
            for (JSONObject r : s.seedList("restaurants")) {
                JSONObject o = s.outObj(r);
                JSONObject city = s.findSeed("cities", "id", r.getString("rest_city_id"));
                boolean open = restaurantOpen(r);
                o.put("rest_cityname", city == null ? "" : city.getString("name"));
                o.put("distance", BackendServer.distance(p, r.getString("rest_lat"), r.getString("rest_long")));
                o.put("isopen", open ? "1" : "0");
                o.put("rest_message", open ? "" : r.getString("name") + " is closed now (" + r.getString("working_hour") + ")");
                o.put("rest_button", open ? "Order Now" : "Closed");
                branch.add(o);
            }
            return s.section("restaurant", obj("branch", s.outAll(branch)));
        });
        s.post("8XQYT", "1", p -> {
            String rest = need(p, "rest_id", "a restaurant");
            if (s.findSeed("restaurants", "id", rest) == null) throw new BackendServer.Fail("Restaurant not found");
            return obj("category_list", s.outAll(bySno(where(s.seedList("menu_categories"), "cat_rest_id", rest))));
        });
        s.post("KDFKD49", "1", p -> {
            JSONObject cat = s.findSeed("menu_categories", "category_id", need(p, "category_id", "a category"));
            if (cat == null) throw new BackendServer.Fail("Category not found");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject d : where(s.seedList("dishes"), "category_id", cat.getString("category_id"))) {
                items.add(s.outObj(d).put("rest_d", cat.getString("cat_rest_id")));
            }
            return obj("product_list", s.outAll(items));
        });

        s.post("xxfcrc8756", "true", p -> {
            List<JSONObject> home = new ArrayList<>();
            for (JSONObject i : s.seedList("shop_items")) {
                if (i.getString("is_home").equals("1") && i.getString("item_status").equals("1")) home.add(shopItem(s, i));
            }
            return s.section("shop", obj("categorylist", s.outAll(bySno(s.seedList("shop_categories"))), "itemlist", s.outAll(home)));
        });
        s.post("xxfgvdl8757", "true", p -> {
            String cat = need(p, "category_id", "a category");
            if (s.findSeed("shop_categories", "id", cat) == null) throw new BackendServer.Fail("Category not found");
            List<JSONObject> branch = new ArrayList<>();
            for (JSONObject v : where(s.seedList("vendors"), "category_id", cat)) {
                String km = BackendServer.distance(p, v.getString("vendor_lat"), v.getString("vendor_long"));
                if (!km.isEmpty() && num(km) > num(v.getString("area_distance"))) continue; // delivers only within its area
                branch.add(s.outObj(v).put("distance", km).put("isopen", vendorOpen(v) ? "1" : "0"));
            }
            if (branch.isEmpty()) throw new BackendServer.Fail("No shop of this category delivers to your location");
            return obj("branch", s.outAll(branch));
        });
        s.post("xxfgvc8758", "1", p -> {
            String vendor = need(p, "vendor_id", "a shop");
            if (s.findSeed("vendors", "id", vendor) == null) throw new BackendServer.Fail("Shop not found");
            return obj("category_list", s.outAll(where(s.seedList("vendor_categories"), "vendor_id", vendor)));
        });
        s.post("xxfgpvw8759", "true", p -> {
            String vendor = need(p, "vendor_id", "a shop"), cat = need(p, "category_id", "a category");
            if (s.findSeed("vendors", "id", vendor) == null) throw new BackendServer.Fail("Shop not found");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject i : where(s.seedList("shop_items"), "vendor_id", vendor)) {
                if (i.getString("category_id").equals(cat) && i.getString("item_status").equals("1")) items.add(shopItem(s, i));
            }
            return obj("itemlist", s.outAll(items));
        });
        s.post("xxg_h_d904", "true", p -> {
            String vendor = need(p, "vendor_id", "a shop");
            if (s.findSeed("vendors", "id", vendor) == null) throw new BackendServer.Fail("Shop not found");
            String text = need(p, "searchtext", "something to search").toLowerCase(Locale.ROOT);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject i : where(s.seedList("shop_items"), "vendor_id", vendor)) {
                if (i.getString("product_name").toLowerCase(Locale.ROOT).contains(text) && i.getString("item_status").equals("1")) {
                    items.add(shopItem(s, i));
                }
            }
            return obj("itemlist", s.outAll(items));
        });
    }

    /** The records whose field equals value. */
    static List<JSONObject> where(List<JSONObject> list, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list) if (o.optString(field).equals(value)) found.add(o);
        return found;
    }

    static List<JSONObject> bySno(List<JSONObject> list) {
        list.sort(Comparator.comparingDouble(o -> num(o.optString("sno"))));
        return list;
    }

    static boolean restaurantOpen(JSONObject r) throws JSONException {
        return r.getString("rest_status").equals("1")
                && (BackendServer.openNow(r.getString("restopentime"), r.getString("restclosingtime"))
                || BackendServer.openNow(r.getString("evening_opentime"), r.getString("evening_closingtime")));
    }

    static boolean vendorOpen(JSONObject v) throws JSONException {
        return v.getString("vendor_status").equals("1") && BackendServer.openNow(v.getString("vendor_opentime"), v.getString("vendor_closingtime"));
    }

    /** ShopItem of API.md: the seed item joined with its vendor. */
    static JSONObject shopItem(BackendServer s, JSONObject i) throws JSONException {
        JSONObject v = s.findSeed("vendors", "id", i.getString("vendor_id"));
        return obj("id", i.getString("id"), "product_name", i.getString("product_name"), "image", s.out(i.getString("image")),
                "description", i.getString("description"), "mrp", i.getString("mrp"), "selling_price", i.getString("selling_price"),
                "qty_unite", i.getString("qty_unite"), "vendor_id", v.getString("id"), "category_id", i.getString("category_id"),
                "is_home", i.getString("is_home"), "vendor_lat", v.getString("vendor_lat"), "vendor_long", v.getString("vendor_long"),
                "vendor_name", v.getString("vendor_name"), "vendor_addr", v.getString("vendor_addr"), "vendor_mobile", v.getString("mobile"),
                "vendor_image", s.out(v.getString("image")), "vendor_area_distance", v.getString("area_distance"),
                "item_status", i.getString("item_status"), "imagelist", s.slider(i));
    }
}
