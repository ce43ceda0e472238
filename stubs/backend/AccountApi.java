/*
 * Stand-in for the PHP backend's account and address endpoints (part of BackendServer): login, register,
 * OTP, forgot password, contact us, addresses with their promo lists, promo apply, the serving-area
 * check basicdetails.php and Google's geocoder, answered from the seed's areas and places.
 */
package backend;

import static backend.BackendServer.arg;
import static backend.BackendServer.find;
import static backend.BackendServer.need;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AccountApi {

    static void register(BackendServer s) {
        s.post("LPOZM", "1", p -> {
            String mobile = need(p, "username", "your mobile number");
            String password = need(p, "password", "your password");
            JSONObject u = find(s.table("users"), "mobile", mobile);
            if (u == null || !u.getString("password").equals(password)) throw new BackendServer.Fail("Invalid mobile number or password");
            if (!arg(p, "devicetoken").isEmpty()) u.put("devicetoken", arg(p, "devicetoken"));
            JSONObject r = userFields(s, u);
            r.put("message", u.getString("user_status").equals("1") ? "Login successful" : "Please verify your mobile number");
            return r;
        });
        s.post("xx8720", "1", p -> {
            String name = need(p, "full_name", "your name");
            String mobile = need(p, "mobile", "your mobile number");
            String password = need(p, "password", "a password");
            if (!mobile.matches("[0-9]{10}")) throw new BackendServer.Fail("Please enter a valid 10 digit mobile number");
            if (find(s.table("users"), "mobile", mobile) != null) throw new BackendServer.Fail("This mobile number is already registered");
            JSONObject u = newUser(s, name, mobile, password, "", "0", "0");
            u.put("parent_promocode", arg(p, "parent_promocode"));
            u.put("devicetoken", arg(p, "device_token"));
            JSONObject r = userFields(s, u);
            r.put("message", "OTP sent to " + mobile);
            return r;
        });
        s.post("U15QOBN", "1", p -> {
            JSONObject u = find(s.table("users"), "user_id", arg(p, "user_id"));
            if (u == null) throw new BackendServer.Fail("User not found");
            u.put("user_status", need(p, "vstatus", "the verification status"));
            return obj("message", "Your mobile number is verified");
        });
        s.post("xxg_h_d907", "1", p -> {
            String mobile = need(p, "mobile_number", "your mobile number");
            JSONObject u = find(s.table("users"), "mobile", mobile);
            if (u == null) throw new BackendServer.Fail("Mobile number not registered");
            u.put("otp_code", otp(s));
            return obj("otp", u.getString("otp_code"), "message", "OTP sent again to " + mobile);
        });
        s.post("xxg_h_d905", "1", p -> {
            String mobile = need(p, "mobile_number", "your mobile number");
            if (find(s.table("users"), "mobile", mobile) == null) throw new BackendServer.Fail("Mobile number not registered");
            return obj("message", "Password sent to your registered mobile number " + mobile);
        });
        s.post("xxg_h_d877", "1", p -> {
            JSONObject c = obj("id", s.nextId(), "username", need(p, "username", "your name"),
                    "user_mobile", need(p, "user_mobile", "your mobile number"), "email_id", arg(p, "email_id"),
                    "comment", need(p, "comment", "your message"), "create_date", BackendServer.now());
            s.table("contacts").add(c);
            return obj("message", "Thank you " + c.getString("username") + ", we will contact you soon");
        });

        s.post("HL2CZ", "1", p -> {
            JSONObject u = s.user(p);
            String building = need(p, "buildingno", "the building number");
            String street = need(p, "streatlocality", "the street / locality");
            String lat = arg(p, "latitude"), lng = arg(p, "longitude");
            if (lat.isEmpty() || lng.isEmpty()) {
                // the GPS form sends no position: take the place its locality names, if the seed knows it
                List<JSONObject> places = placesNamed(s, street + " " + arg(p, "cityname"));
                if (!places.isEmpty()) {
                    lat = places.get(0).getString("lat");
                    lng = places.get(0).getString("long");
                }
            }
            JSONObject a;
            if (arg(p, "addressid").isEmpty()) {
                a = new JSONObject().put("address_id", s.nextId());
                s.table("addresses").add(a);
            } else {
                a = find(s.table("addresses"), "address_id", arg(p, "addressid"));
                if (a == null || !a.getString("user_id").equals(u.getString("user_id"))) throw new BackendServer.Fail("Address not found");
            }
            a.put("streatlocality", street).put("buildingno", building).put("landmark", arg(p, "landmark"))
                    .put("label", arg(p, "label")).put("cityname", arg(p, "cityname")).put("user_id", u.getString("user_id"))
                    .put("latitude", lat).put("longitude", lng).put("gpsaddress", arg(p, "gpsaddress")).put("state", arg(p, "state"));
            return obj("message", "Address saved", "messege", "Address saved", "address_id", a.getString("address_id"));
        });
        s.post("8LXUR", "1", p -> addressesAndPromos(s, p, "home_delivery"));
        s.post("YTSXK", "1", p -> addressesAndPromos(s, p, "restaurent"));
        s.post("xxfsga8760", "1", p -> addressesAndPromos(s, p, "shopping"));
        s.post("xxg_h_d901", "1", p -> {
            JSONObject u = s.user(p);
            JSONObject a = find(s.table("addresses"), "address_id", need(p, "address_id", "the address"));
            if (a == null || !a.getString("user_id").equals(u.getString("user_id"))) throw new BackendServer.Fail("Address not found");
            s.table("addresses").remove(a);
            return obj("message", "Address deleted");
        });
        s.post("G7140", "1", p -> {
            String type = need(p, "promo_type", "the order type");
            String code = need(p, "promo_code", "a promocode");
            JSONObject promo = null;
            for (JSONObject o : s.seedList("promos")) {
                if (o.getString("promo_code").equalsIgnoreCase(code) && o.getString("promo_type").equals(type)
                        && o.getString("promo_status").equals("1")) promo = o;
            }
            if (promo == null) throw new BackendServer.Fail("Invalid promocode");
            double min = num(promo.getString("minimumorder"));
            if (num(arg(p, "totalamt")) < min) throw new BackendServer.Fail("Minimum order Rs. " + BackendServer.money(min) + " for this promocode");
            return obj("message", "Promocode applied", "data", new JSONArray().put(s.out(promo)));
        });

        s.get("/webservicebackup/basicdetails.php", "1", p -> {
            String lat = arg(p, "latitude"), lng = arg(p, "longitude");
            if (lat.isEmpty() || lng.isEmpty()) {
                return obj("status", "0", "message", "Please choose your location first", "servingstatus", "0", "servingmessage", "");
            }
            JSONObject best = null;
            double bestKm = Double.MAX_VALUE;
            StringBuilder names = new StringBuilder();
            for (JSONObject a : s.seedList("areas")) {
                double d = BackendServer.km(num(lat), num(lng), num(a.getString("lat")), num(a.getString("long")));
                if (d <= num(a.getString("radius_km")) && d < bestKm) {
                    best = a;
                    bestKm = d;
                }
                names.append(names.length() == 0 ? "" : ", ").append(a.getString("name"));
            }
            if (best == null) {
                return obj("message", "Location checked", "servingstatus", "0",
                        "servingmessage", "Sorry, we do not deliver to this location yet. We serve " + names + ".");
            }
            JSONObject city = s.findSeed("cities", "id", best.getString("city_id"));
            return obj("message", "Location checked", "servingstatus", "1",
                    "servingmessage", "We deliver to " + best.getString("name") + ", " + (city == null ? "" : city.getString("name")));
        });
        s.get("/maps/api/geocode/json", null, p -> {
            List<JSONObject> found = new ArrayList<>();
            String latlng = arg(p, "latlng");
            // Given a latlng, this stub returns at most one result, the nearest seed place within
            // 25 km, whereas Google's reverse geocoding can return several results for a point.
            if (latlng.contains(",")) {
                double lat = num(latlng.substring(0, latlng.indexOf(','))), lng = num(latlng.substring(latlng.indexOf(',') + 1));
                JSONObject best = null;
                double bestKm = 25;
                for (JSONObject pl : s.seedList("places")) {
                    double d = BackendServer.km(lat, lng, num(pl.getString("lat")), num(pl.getString("long")));
                    if (d <= bestKm) {
                        best = pl;
                        bestKm = d;
                    }
                }
                if (best != null) found.add(best);
            } else if (!arg(p, "address").isEmpty()) {
                found = placesNamed(s, arg(p, "address"));
            } else {
                return new JSONObject().put("results", new JSONArray()).put("status", "INVALID_REQUEST");
            }
            // Each result carries only formatted_address and geometry.location, whereas Google's
            // results also carry address_components, place_id and types.
            JSONArray results = new JSONArray();
            for (JSONObject pl : found) {
                JSONObject loc = new JSONObject().put("lat", num(pl.getString("lat"))).put("lng", num(pl.getString("long")));
                results.put(new JSONObject().put("formatted_address", pl.getString("formatted_address"))
                        .put("geometry", new JSONObject().put("location", loc)));
            }
            return new JSONObject().put("results", results).put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        });
    }

    /** The seed's users, as if registered and verified. */
    static void seedUsers(BackendServer s) throws JSONException {
        for (JSONObject u : s.seedList("users")) {
            JSONObject n = newUser(s, u.getString("full_name"), u.getString("mobile"), u.getString("password"),
                    u.optString("email_id"), u.optString("user_status", "1"), u.optString("wallet_amt", "0"));
            n.put("parent_promocode", "").put("devicetoken", "");
        }
    }

    private static JSONObject newUser(BackendServer s, String name, String mobile, String password, String email,
                                      String status, String wallet) throws JSONException {
        String id = s.nextId();
        JSONObject u = obj("user_id", id, "full_name", name, "mobile", mobile, "user_image", "img:user_" + id,
                "mypromocode", "TNG" + id, "parent_promocode", "", "user_status", status, "otp_code", otp(s),
                "wallet_amt", wallet, "email_id", email, "password", password);
        s.table("users").add(u);
        return u;
    }

    private static String otp(BackendServer s) {
        return String.valueOf(1000 + s.random.nextInt(9000));
    }

    /** UserFields of API.md: what login and register answer. */
    static JSONObject userFields(BackendServer s, JSONObject u) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : new String[]{"user_id", "full_name", "mobile", "user_image", "mypromocode", "parent_promocode",
                "user_status", "otp_code", "wallet_amt", "email_id", "password"}) {
            r.put(k, s.out(u.getString(k)));
        }
        return r;
    }

    /** The user's addresses and the active promos of one order type, as data:[{addresslist, promolist}]. */
    private static JSONObject addressesAndPromos(BackendServer s, Map<String, String> p, String type) throws JSONException {
        String userId = arg(p, "user_id"), restId = arg(p, "rest_id");
        List<JSONObject> addresses = new ArrayList<>(), promos = new ArrayList<>();
        for (JSONObject a : s.table("addresses")) if (!userId.isEmpty() && a.getString("user_id").equals(userId)) addresses.add(a);
        for (JSONObject o : s.seedList("promos")) {
            String promoRest = o.optString("rest_id");
            if (o.getString("promo_type").equals(type) && o.getString("promo_status").equals("1")
                    && (promoRest.isEmpty() || promoRest.equals(restId))) promos.add(o);
        }
        JSONObject data = new JSONObject().put("addresslist", s.outAll(addresses)).put("promolist", s.outAll(promos));
        return obj("data", new JSONArray().put(data));
    }

    /** The seed places that the text names (by place name or formatted address). */
    static List<JSONObject> placesNamed(BackendServer s, String text) throws JSONException {
        String t = text.toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject pl : s.seedList("places")) {
            if (t.contains(pl.getString("name").toLowerCase(Locale.ROOT))
                    || (!t.isBlank() && pl.getString("formatted_address").toLowerCase(Locale.ROOT).contains(t.trim()))) found.add(pl);
        }
        return found;
    }
}
