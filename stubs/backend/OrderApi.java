/*
 * Stand-in for the PHP backend's order endpoints (part of BackendServer): grocery, restaurant and shop
 * orders priced from the seed catalogue (never from the client's money fields), with the delivery
 * charge, the promo and the wallet share; the three order histories and the shop order cancel.
 */
package backend;

import static backend.BackendServer.arg;
import static backend.BackendServer.find;
import static backend.BackendServer.money;
import static backend.BackendServer.need;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OrderApi {

    /** Orders of one user placed within this many minutes with the same flat promo form one shop checkout. */
    private static final int CHECKOUT_MINUTES = 10;

    static void register(BackendServer s) {
        s.post("8LXUR2", "1", p -> grocery(s, p));
        s.post("3TKFZ", "1", p -> restaurant(s, p));
        s.post("xxfsco8761", "1", p -> shop(s, p));
        s.post("20KBG", "1", p -> history(s, p, "grocery_orders", "order_status"));
        s.post("DWLSP", "1", p -> history(s, p, "restaurant_orders", "booking_status"));
        s.post("xxfsoh8762", "1", p -> history(s, p, "shop_orders", "booking_status"));
        s.post("xxg_h_d895", "1", p -> {
            JSONObject u = s.user(p);
            JSONObject o = find(s.table("shop_orders"), "booking_id", need(p, "booking_id", "the order"));
            if (o == null || !o.getString("user_id").equals(u.getString("user_id"))) throw new BackendServer.Fail("Order not found");
            String status = o.getString("booking_status");
            if (status.equals("5") || status.equals("6")) throw new BackendServer.Fail("This order is already cancelled");
            if (!status.equals("0")) throw new BackendServer.Fail("This order is already accepted by the shop and can't be cancelled");
            double refund = num(o.getString("pay_by_wallet"));
            o.put("booking_status", "5");
            u.put("wallet_amt", money(num(u.getString("wallet_amt")) + refund));
            return obj("message", "Order #" + o.getString("booking_id") + " is cancelled"
                    + (refund > 0 ? "; Rs. " + money(refund) + " is back in your wallet" : ""));
        });
    }

    /** The seed's orders, placed as the app would place them. */
    static void seedOrders(BackendServer s) throws JSONException {
        for (JSONObject o : s.seedList("orders")) {
            JSONObject u = find(s.table("users"), "mobile", o.getString("mobile"));
            Map<String, String> p = new HashMap<>();
            p.put("user_id", u.getString("user_id"));
            for (String k : new String[]{"delivery_address", "booking_lat", "booking_long", "promoid", "pay_by_wallet"}) p.put(k, o.optString(k));
            p.put("productlist", o.getJSONArray("productlist").toString());
            if (o.getString("type").equals("grocery")) grocery(s, p);
        }
    }

    static JSONObject grocery(BackendServer s, Map<String, String> p) throws JSONException {
        JSONObject u = s.user(p);
        JSONArray lines = lines(p);
        String address = need(p, "delivery_address", "a delivery address");
        String id = s.nextId(), now = BackendServer.now();
        JSONArray products = new JSONArray();
        double items = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject g = s.findSeed("grocery_products", "id", l.optString("item_id"));
            if (g == null) throw new BackendServer.Fail("Item " + l.optString("item_id") + " is not available");
            int q = qty(l);
            if (q > num(g.getString("stock"))) {
                throw new BackendServer.Fail(g.getString("name") + (num(g.getString("stock")) < 1 ? " is out of stock" : ": only " + g.getString("stock") + " left in stock"));
            }
            double price = num(g.getString("selling_price"));
            items += q * price;
            products.put(obj("id", s.nextId(), "booking_id", id, "item_id", g.getString("id"), "item_name", g.getString("name"),
                    "item_image", g.getString("image"), "mrp", g.getString("mrp"), "selling_price", g.getString("selling_price"),
                    "qty", q, "qty_unit", g.getString("qty_unit"), "totalamount", q * price, "description", g.getString("description"),
                    "cat_id", g.getString("cat_id"), "date_timeorder", now));
        }
        double delivery = num(s.seed.getJSONObject("sections").getJSONObject("grocery").getString("dl_charge"));
        double[] b = settle(s, p, u, "home_delivery", "grocery_orders", items, delivery);
        JSONObject o = obj("booking_id", id, "user_id", u.getString("user_id"), "user_name", or(arg(p, "user_name"), u.getString("full_name")),
                "user_mobile", or(arg(p, "user_mobile"), u.getString("mobile")), "delivery_address", address,
                "booking_lat", arg(p, "booking_lat"), "booking_long", arg(p, "booking_long"), "delivery_timeslot", arg(p, "delivery_timeslot"),
                "order_status", "0", "placed_time", now, "accept_time", "", "shipped_time", "", "completed_time", "",
                "total_item_amount", items, "total_amount", b[1], "delivery_charge", delivery, "payby_wallet", b[2],
                "pay_by_promo", b[0], "pay_online", "0", "total_paid", b[2], "total_skip", b[3], "promo_id", arg(p, "promoid"),
                "taxes", "0", "productlist1", products);
        s.table("grocery_orders").add(o);
        return result(s, id, items, b, products).put("billingurl", "http://127.0.0.1:" + s.port() + "/billing/" + id);
    }

    static JSONObject restaurant(BackendServer s, Map<String, String> p) throws JSONException {
        JSONObject u = s.user(p);
        JSONObject r = s.findSeed("restaurants", "id", need(p, "rest_id", "a restaurant"));
        if (r == null) throw new BackendServer.Fail("Restaurant not found");
        if (!CatalogApi.restaurantOpen(r)) throw new BackendServer.Fail(r.getString("name") + " is closed now");
        JSONArray lines = lines(p);
        String address = need(p, "delivery_address", "a delivery address");
        String id = s.nextId(), now = BackendServer.now();
        JSONArray products = new JSONArray();
        double items = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject d = s.findSeed("dishes", "item_id", l.optString("item_id"));
            JSONObject cat = d == null ? null : s.findSeed("menu_categories", "category_id", d.getString("category_id"));
            if (cat == null || !cat.getString("cat_rest_id").equals(r.getString("id"))) {
                throw new BackendServer.Fail("Item " + l.optString("item_id") + " is not on the menu of " + r.getString("name"));
            }
            int q = qty(l);
            double price = num(d.getString("selling_price"));
            items += q * price;
            products.put(obj("id", s.nextId(), "booking_id", id, "item_id", d.getString("item_id"), "item_name", d.getString("item_name"),
                    "item_image", d.getString("item_image"), "mrp", d.getString("mrp"), "sellingprice", d.getString("selling_price"),
                    "qty", q, "totalamount", q * price, "type_veg", d.getString("type_veg"), "productdesc", d.getString("productdesc"),
                    "category_id", cat.getString("category_id"), "category_name", cat.getString("category_name"),
                    "hotel_id", r.getString("id"), "hotel_name", r.getString("name"), "isrecomended", "0"));
        }
        minimum(items, r.getString("min_order"), r.getString("name"));
        double delivery = num(r.getString("rest_delivery_charge"));
        double[] b = settle(s, p, u, "restaurent", "restaurant_orders", items, delivery);
        JSONObject o = obj("booking_id", id, "user_id", u.getString("user_id"), "user_name", or(arg(p, "user_name"), u.getString("full_name")),
                "user_mobile", or(arg(p, "user_mobile"), u.getString("mobile")), "delivery_address", address,
                "booking_lat", arg(p, "booking_lat"), "booking_long", arg(p, "booking_long"), "delivery_timeslot", arg(p, "delivery_timeslot"),
                "rest_id", r.getString("id"), "rest_image", r.getString("img"), "rest_name", r.getString("name"),
                "rest_lat", r.getString("rest_lat"), "rest_long", r.getString("rest_long"),
                "totalitemprice", items, "delivery_charge", delivery, "total_amount", b[1], "pay_by_wallet", b[2], "pay_by_promo", b[0],
                "pay_by_cash", b[3], "pay_online", "0", "skip_payableamt", b[3],
                "placed_time", now, "accept_rest_time", "", "accept_by_db_time", "", "completeby_db_time", "",
                "remark", arg(p, "remark"), "rest_mobile", r.getString("rest_mobile"), "rest_email", r.getString("rest_email"),
                "rest_address", r.getString("rest_address"), "promoid", arg(p, "promoid"), "productlist1", products, "booking_status", "0");
        s.table("restaurant_orders").add(o);
        return result(s, id, items, b, products);
    }

    static JSONObject shop(BackendServer s, Map<String, String> p) throws JSONException {
        JSONObject u = s.user(p);
        JSONObject v = s.findSeed("vendors", "id", need(p, "vendor_id", "a shop"));
        if (v == null) throw new BackendServer.Fail("Shop not found");
        JSONArray lines = lines(p);
        String address = need(p, "delivery_address", "a delivery address");
        String id = s.nextId(), now = BackendServer.now();
        JSONArray products = new JSONArray();
        double items = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject it = s.findSeed("shop_items", "id", l.optString("item_id"));
            if (it == null || !it.getString("vendor_id").equals(v.getString("id")) || !it.getString("item_status").equals("1")) {
                throw new BackendServer.Fail("Item " + l.optString("item_id") + " is not sold by " + v.getString("vendor_name"));
            }
            JSONObject cat = s.findSeed("vendor_categories", "category_id", it.getString("category_id"));
            int q = qty(l);
            double price = num(it.getString("selling_price"));
            items += q * price;
            products.put(obj("id", s.nextId(), "booking_id", id, "item_id", it.getString("id"), "item_name", it.getString("product_name"),
                    "item_image", it.getString("image"), "mrp", it.getString("mrp"), "sellingprice", it.getString("selling_price"),
                    "qty", q, "qty_unite", it.getString("qty_unite"), "totalamount", q * price,
                    "category_id", it.getString("category_id"), "category_name", cat == null ? "" : cat.getString("category_name"),
                    "hotel_id", v.getString("id"), "hotel_name", v.getString("vendor_name"), "isrecomended", it.getString("is_home"),
                    "productdesc", it.getString("description")));
        }
        minimum(items, v.getString("min_order"), v.getString("vendor_name"));
        double delivery = num(s.seed.getJSONObject("sections").getJSONObject("shop").getString("dl_charge"));
        double[] b = settle(s, p, u, "shopping", "shop_orders", items, delivery);
        JSONObject o = obj("booking_id", id, "user_id", u.getString("user_id"), "user_name", or(arg(p, "user_name"), u.getString("full_name")),
                "user_mobile", or(arg(p, "user_mobile"), u.getString("mobile")), "user_email", or(arg(p, "user_email"), u.getString("email_id")),
                "booking_lat", arg(p, "booking_lat"), "booking_long", arg(p, "booking_long"), "delivery_address", address,
                "booking_time", now, "delivery_timeslot", arg(p, "delivery_timeslot"),
                "vendor_id", v.getString("id"), "vendor_name", v.getString("vendor_name"), "vendor_lat", v.getString("vendor_lat"),
                "vendor_long", v.getString("vendor_long"), "vendor_mobile", v.getString("mobile"), "vendor_address", v.getString("vendor_addr"),
                "vendor_image", v.getString("image"), "totalitemprice", items, "vat", "0", "servicetax", "0", "delivery_charge", delivery,
                "total_amount", b[1], "pay_by_wallet", b[2], "pay_by_bindozzcash", "0", "pay_by_promo", b[0], "pay_by_cash", b[3],
                "pay_online", "0", "skip_payableamt", b[3], "delvery_boy_id", "", "delivery_boy_name", "", "delivery_boy_mobile", "",
                "placed_time", now, "accept_rest_time", "", "accept_by_db_time", "", "completeby_db_time", "", "booking_status", "0",
                "product_list", lines, "remark", arg(p, "remark"), "promoid", arg(p, "promoid"), "productlist1", products);
        s.table("shop_orders").add(o);
        return result(s, id, items, b, products);
    }

    /** The user's orders of one table, newest first, of the statuses asked ("all" or a comma list). */
    private static JSONObject history(BackendServer s, Map<String, String> p, String table, String statusField) throws JSONException {
        String userId = s.user(p).getString("user_id");
        String wanted = arg(p, "booking_status");
        List<String> statuses = Arrays.asList(wanted.split(","));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : s.table(table)) {
            if (o.getString("user_id").equals(userId)
                    && (wanted.isEmpty() || wanted.equals("all") || statuses.contains(o.getString(statusField)))) mine.add(0, o);
        }
        return obj("message", mine.isEmpty() ? "No orders yet" : "Success", "orderlist", s.outAll(mine));
    }

    /** The lines of the request's productlist (JSON array text). */
    private static JSONArray lines(Map<String, String> p) {
        try {
            JSONArray a = new JSONArray(arg(p, "productlist").isEmpty() ? "[]" : arg(p, "productlist"));
            if (a.length() == 0) throw new BackendServer.Fail("Your cart is empty");
            return a;
        } catch (JSONException e) {
            throw new BackendServer.Fail("Invalid product list");
        }
    }

    private static int qty(JSONObject line) {
        int q = (int) num(line.optString("item_quantity"));
        if (q < 1) throw new BackendServer.Fail("Invalid quantity for item " + line.optString("item_id"));
        return q;
    }

    private static void minimum(double items, String min, String name) {
        if (items < num(min)) throw new BackendServer.Fail("Minimum order for " + name + " is Rs. " + money(num(min)));
    }

    private static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    /**
     * The money of an order: {promo discount, total amount (items + delivery), wallet share, cash to
     * collect}. The wallet share is what the client asked for, at most the balance and what is due;
     * it is debited from the user's wallet.
     */
    private static double[] settle(BackendServer s, Map<String, String> p, JSONObject u, String type, String table,
                                   double items, double delivery) throws JSONException {
        double promo = promo(s, p, u, type, table, items);
        double total = items + delivery;
        double balance = num(u.getString("wallet_amt"));
        double wallet = Math.max(0, Math.min(Math.min(num(arg(p, "pay_by_wallet")), balance), total - promo));
        u.put("wallet_amt", money(balance - wallet));
        return new double[]{promo, total, wallet, total - promo - wallet};
    }

    /**
     * The discount of the request's promoid on this order's items. A shop checkout places one order per
     * shop: a flat shop promo counts once per checkout, on the first of its orders that reaches the
     * promo's minimum; below the minimum a shop order just gets no discount, other orders are refused.
     */
    private static double promo(BackendServer s, Map<String, String> p, JSONObject u, String type, String table, double items)
            throws JSONException {
        String id = arg(p, "promoid");
        if (id.isEmpty() || id.equals("0")) return 0;
        JSONObject promo = s.findSeed("promos", "promo_id", id);
        if (promo == null || !promo.getString("promo_type").equals(type) || !promo.getString("promo_status").equals("1")) {
            throw new BackendServer.Fail("Invalid promocode");
        }
        boolean shop = type.equals("shopping"), flat = promo.getString("off_in_order_in").equals("rs");
        double min = num(promo.getString("minimumorder"));
        if (items < min) {
            if (shop) return 0;
            throw new BackendServer.Fail("Minimum order Rs. " + money(min) + " for promocode " + promo.getString("promo_code"));
        }
        if (shop && flat) {
            LocalDateTime since = LocalDateTime.now().minusMinutes(CHECKOUT_MINUTES);
            for (JSONObject o : s.table(table)) {
                if (o.getString("user_id").equals(u.getString("user_id")) && o.getString("promoid").equals(id)
                        && num(o.getString("pay_by_promo")) > 0
                        && LocalDateTime.parse(o.getString("placed_time"), BackendServer.STAMP).isAfter(since)) return 0;
            }
        }
        double off = num(promo.getString("off_in_order_rs"));
        return Math.min(items, flat ? off : items * off / 100);
    }

    private static JSONObject result(BackendServer s, String id, double items, double[] b, JSONArray products) throws JSONException {
        return obj("message", "Your order #" + id + " is placed. Amount to pay on delivery: Rs. " + money(b[3]),
                "booking_id", id, "total_skipforpay", b[3], "totalitemprice", items, "total_amount", b[1],
                "pay_by_wallet", b[2], "pay_by_promo", b[0], "pay_online", "0", "orderedproducts", s.out(products));
    }
}
