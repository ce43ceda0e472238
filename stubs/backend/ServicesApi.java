/*
 * Stand-in for the PHP backend's service endpoints (part of BackendServer): home services, admissions,
 * online forms, events, company registration, franchises, property, govt jobs, links, doctors, taxi and
 * hotels. Lists come from the seed file; requests and bookings are checked, stored and listed back.
 */
package backend;

import static backend.BackendServer.arg;
import static backend.BackendServer.need;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.CatalogApi.bySno;
import static backend.CatalogApi.where;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ServicesApi {

    static void register(BackendServer s) {
        s.post("S2FPK2", "1", p -> s.section("services", obj("servicelist", s.outAll(bySno(s.seedList("services"))))));
        s.post("U15QO", "1", p -> {
            JSONObject service = s.findSeed("services", "id", need(p, "service_id", "a service"));
            if (service == null) throw new BackendServer.Fail("Service not found");
            JSONObject r = store(s, "service_requests", obj("service_id", service.getString("id"),
                    "service_name", service.getString("service_name"), "name", need(p, "name", "your name"),
                    "mobile_no", need(p, "mobile_no", "your mobile number"), "service_address", need(p, "service_address", "your address"),
                    "service_details", arg(p, "service_details"), "user_id", arg(p, "user_id"),
                    "latitude", arg(p, "latitude"), "longitude", arg(p, "longitude"), "status", "0", "create_date", BackendServer.now()));
            return obj("message", "Your request for " + service.getString("service_name") + " is received. Request no. " + r.getString("id"),
                    "booking_id", r.getString("id"), "mobile_no", r.getString("mobile_no"), "service_address", r.getString("service_address"));
        });

        s.post("5F1T4", "1", p -> s.section("admission", obj("category_list", s.outAll(bySno(s.seedList("admission_categories"))))));
        s.post("YJNET", "true", p -> {
            String cat = need(p, "cat_id", "a category");
            if (s.findSeed("admission_categories", "category_id", cat) == null) throw new BackendServer.Fail("Category not found");
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject i : where(s.seedList("institutes"), "cat_id", cat)) {
                String km = BackendServer.distance(p, i.getString("i_lat"), i.getString("i_long"));
                if (km.isEmpty() || num(km) <= num(i.getString("area_range"))) near.add(i);
            }
            return obj("institutelist", s.outAll(bySno(near)));
        });
        s.post("LNGKR", "1", p -> {
            String inst = need(p, "institute_id", "an institute");
            if (s.findSeed("institutes", "id", inst) == null) throw new BackendServer.Fail("Institute not found");
            return obj("course_list", s.outAll(bySno(where(s.seedList("courses"), "institute_id", inst))));
        });
        s.post("AV15M", "1", p -> {
            JSONObject course = s.findSeed("courses", "id", need(p, "course_id", "a course"));
            JSONObject inst = s.findSeed("institutes", "id", need(p, "institute_id", "an institute"));
            if (course == null || inst == null || !course.getString("institute_id").equals(inst.getString("id"))) {
                throw new BackendServer.Fail("This course is not offered by the institute");
            }
            JSONObject r = store(s, "admission_requests", obj("course_id", course.getString("id"), "institute_id", inst.getString("id"),
                    "cat_id", inst.getString("cat_id"), "course_name", course.getString("name"), "course_fees", course.getString("discounted_fees"),
                    "user_name", need(p, "user_name", "your name"), "user_mobile", need(p, "user_mobile", "your mobile number"),
                    "description", arg(p, "description"), "request_status", "0", "request_time", BackendServer.now(),
                    "institute_name", inst.getString("name"), "institute_mobile", inst.getString("mobile"),
                    "request_lat", arg(p, "request_lat"), "request_long", arg(p, "request_long"), "course_image", course.getString("image"),
                    "user_id", arg(p, "user_id")));
            return obj("message", "Your admission request for " + course.getString("name") + " is sent to " + inst.getString("name"),
                    "booking_id", r.getString("id"));
        });
        s.post("3OZ4Q", "1", p -> mine(s, p, "admission_requests"));

        s.post("xx8723", "1", p -> {
            JSONObject r = store(s, "online_forms", obj("description", arg(p, "description"), "user_id", arg(p, "user_id"),
                    "create_date", BackendServer.now(), "total_fees", "0", "name", need(p, "name", "your name"),
                    "father_name", need(p, "father_name", "your father's name"), "mobile_number", need(p, "mobile_number", "your mobile number"),
                    "email_id", arg(p, "email_id"), "date_of_birth", date(p, "date_of_birth", "date of birth").toString(), "form_type", need(p, "form_type", "the form"),
                    "cast", arg(p, "cast"), "status", "0", "paid_fees", "0", "full_address", need(p, "full_address", "your address"),
                    "attachmentlist", new JSONArray()));
            return obj("message", "Your form is submitted", "booking_id", r.getString("id"));
        });
        s.post("xx8725", "1", p -> mine(s, p, "online_forms"));

        s.post("xxecc8739", "1", p -> s.section("event", obj("category_list", s.outAll(bySno(s.seedList("event_categories"))))));
        s.post("xxecrc8740", "1", p -> {
            JSONObject cat = s.findSeed("event_categories", "id", need(p, "category_id", "an event type"));
            if (cat == null) throw new BackendServer.Fail("Event type not found");
            LocalDate day = notPast(date(p, "event_date", "event date"), "event date");
            JSONObject r = store(s, "event_requests", obj("category_id", cat.getString("id"), "cat_name", cat.getString("cat_name"),
                    "name", need(p, "name", "your name"), "mobilenumber", need(p, "mobilenumber", "your mobile number"),
                    "event_date", day.toString(), "noofpeople", arg(p, "noofpeople"), "desription", arg(p, "desription"),
                    "user_id", arg(p, "user_id"), "latitude", arg(p, "latitude"), "longitude", arg(p, "longitude"),
                    "status", "0", "create_date", BackendServer.now()));
            return obj("message", "Your " + cat.getString("cat_name") + " request for " + day + " is received. We will call you on "
                    + r.getString("mobilenumber"));
        });

        s.post("xxbcc8737", "1", p -> s.section("company", obj("category_list", s.outAll(bySno(s.seedList("company_categories"))))));
        s.post("xxbcr8738", "1", p -> {
            JSONObject cat = s.findSeed("company_categories", "id", need(p, "bussiness_id", "a registration type"));
            if (cat == null) throw new BackendServer.Fail("Registration type not found");
            JSONObject r = store(s, "company_requests", obj("bussiness_id", cat.getString("id"), "cat_name", cat.getString("cat_name"),
                    "name", need(p, "name", "your name"), "mobileno", need(p, "mobileno", "your mobile number"),
                    "description", arg(p, "description"), "user_id", arg(p, "user_id"), "status", "0", "create_date", BackendServer.now()));
            return obj("message", "Your " + cat.getString("cat_name") + " request is received. We will call you on " + r.getString("mobileno"));
        });

        s.post("xxfcc8744", "1", p -> s.section("franchise", obj("category_list", s.outAll(bySno(s.seedList("franchise_categories"))))));
        s.post("xxfcic8745", "1", p -> {
            String cat = need(p, "category_id", "a category");
            if (s.findSeed("franchise_categories", "id", cat) == null) throw new BackendServer.Fail("Category not found");
            return obj("category_list", s.outAll(bySno(where(s.seedList("franchises"), "cat_id", cat))));
        });
        s.post("xxfcrc8746", "1", p -> {
            JSONObject f = s.findSeed("franchises", "id", need(p, "frienchise_id", "a franchise"));
            if (f == null) throw new BackendServer.Fail("Franchise not found");
            store(s, "franchise_enquiries", obj("frienchise_id", f.getString("id"), "title", f.getString("title"),
                    "name", need(p, "name", "your name"), "mobile", need(p, "mobile", "your mobile number"),
                    "description", arg(p, "description"), "address", arg(p, "address"), "user_id", arg(p, "user_id"),
                    "latitude", arg(p, "latitude"), "longitude", arg(p, "longitude"), "status", "0", "create_date", BackendServer.now()));
            return obj("message", "Your enquiry for " + f.getString("title") + " is sent");
        });

        s.post("xxgrssc8734", "1", p -> s.section("property", obj("category_list", s.outAll(bySno(s.seedList("property_categories"))))));
        s.post("xxgric8735", "1", p -> {
            String cat = need(p, "category_id", "a category");
            if (s.findSeed("property_categories", "category_id", cat) == null) throw new BackendServer.Fail("Category not found");
            List<JSONObject> branch = new ArrayList<>();
            for (JSONObject o : where(s.seedList("properties"), "category_id", cat)) {
                JSONObject r = s.outObj(o);
                r.remove("images");
                r.put("distance", BackendServer.distance(p, o.getString("real_latitude"), o.getString("real_longitude")));
                r.put("slider_list", s.slider(o));
                branch.add(r);
            }
            return obj("branch", s.outAll(branch));
        });
        s.post("xxrscrc8736", "1", p -> {
            JSONObject prop = s.findSeed("properties", "id", need(p, "property_id", "a property"));
            if (prop == null) throw new BackendServer.Fail("Property not found");
            JSONObject r = store(s, "property_enquiries", obj("property_id", prop.getString("id"), "cat_id", prop.getString("category_id"),
                    "title", prop.getString("title"), "name", need(p, "name", "your name"), "mobile", need(p, "mobile", "your mobile number"),
                    "description", arg(p, "description"), "user_id", arg(p, "user_id"), "request_lat", arg(p, "request_lat"),
                    "request_long", arg(p, "request_long"), "status", "0", "create_date", BackendServer.now()));
            return obj("message", "Your enquiry for " + prop.getString("title") + " is sent to " + prop.getString("property_contact_name"),
                    "booking_id", r.getString("id"));
        });

        s.post("xxgcc8741", "1", p -> s.section("jobs", obj("category_list", s.outAll(bySno(s.seedList("job_categories"))))));
        s.post("xxggjlc8742", "1", p -> {
            String cat = need(p, "category_id", "a category");
            if (s.findSeed("job_categories", "id", cat) == null) throw new BackendServer.Fail("Category not found");
            return obj("job_list", s.outAll(bySno(where(s.seedList("jobs"), "category_id", cat))));
        });
        s.post("xxgilc8743", "1", p -> obj("job_list", s.outAll(bySno(s.seedList("links")))));

        s.post("S2FPK", "1", p -> {
            List<JSONObject> doctors = new ArrayList<>();
            for (JSONObject d : bySno(s.seedList("doctors"))) {
                boolean off = d.getString("weekly_off").equalsIgnoreCase(dayName(LocalDate.now()));
                boolean open = !off && BackendServer.openNow(d.getString("opening_time"), d.getString("closing_time"));
                doctors.add(s.outObj(d).put("isopen", open ? "1" : "0"));
            }
            return s.section("doctor", obj("doctor_list", s.outAll(doctors)));
        });
        s.post("0Y8KF", "1", p -> {
            JSONObject d = s.findSeed("doctors", "id", need(p, "doctor_id", "a doctor"));
            if (d == null) throw new BackendServer.Fail("Doctor not found");
            LocalDate day = notPast(date(p, "appointment_date", "appointment date"), "appointment date");
            if (d.getString("weekly_off").equalsIgnoreCase(dayName(day))) {
                throw new BackendServer.Fail(d.getString("name") + " is not available on " + d.getString("weekly_off") + " (weekly off)");
            }
            JSONObject r = store(s, "doctor_bookings", obj("user_name", need(p, "user_name", "the patient's name"),
                    "user_mobile", need(p, "user_mobile", "your mobile number"), "description", arg(p, "description"),
                    "user_id", arg(p, "user_id"), "request_status", "0", "doctor_id", d.getString("id"), "doctor_name", d.getString("name"),
                    "doctor_photo", d.getString("photo"), "doctor_mobile", d.getString("doctor_mobile"), "cleanic_address", d.getString("address"),
                    "user_gender", arg(p, "user_gender"), "user_age_in", arg(p, "user_age_in"),
                    "user_age", arg(p, "user_age").replaceAll("[^0-9]", ""), "appointment_date", day.toString(),
                    "appointment_time", "", "create_date", BackendServer.now(), "total_fees", d.getString("fees"),
                    "paid", "0"));
            return obj("message", "Appointment requested with " + d.getString("name") + " on " + day, "booking_id", r.getString("id"));
        });
        s.post("xx8722", "1", p -> mine(s, p, "doctor_bookings"));

        s.post("xxgvasc8733", "1", p -> obj("vehicle_list", s.outAll(bySno(s.seedList("vehicles"))),
                "service_list", s.outAll(bySno(s.seedList("taxi_services")))));
        s.post("xxccb8731", "1", p -> {
            JSONObject vehicle = s.findSeed("vehicles", "vehicle_name", need(p, "vehicle_type", "a vehicle type"));
            if (vehicle == null) throw new BackendServer.Fail("Please choose a vehicle type");
            if (s.findSeed("taxi_services", "service_name", need(p, "service_type", "a service type")) == null) {
                throw new BackendServer.Fail("Please choose a service type");
            }
            double km = num(need(p, "km", "the distance"));
            if (km <= 0) throw new BackendServer.Fail("Please enter the distance in km");
            LocalDate day = notPast(date(p, "pickup_date", "pickup date"), "pickup date");
            String time = need(p, "pickup_time", "the pickup time");
            try {
                String[] hms = time.split(":");
                LocalTime.of(Integer.parseInt(hms[0]), Integer.parseInt(hms[1]));
            } catch (RuntimeException e) {
                throw new BackendServer.Fail("Please choose a valid pickup time");
            }
            double fare = km * num(vehicle.getString("rate_per_km"));
            JSONObject r = store(s, "taxi_bookings", obj("name", need(p, "name", "your name"), "mobile", need(p, "mobile", "your mobile number"),
                    "email", arg(p, "email"), "km", arg(p, "km"), "service_type", arg(p, "service_type"), "vehicle_type", vehicle.getString("vehicle_name"),
                    "From_location", need(p, "From_location", "the pickup location"), "to_location", need(p, "to_location", "the drop location"),
                    "pickup_date", day.toString(), "pickup_time", time, "select_days", arg(p, "select_days"), "user_id", arg(p, "user_id"),
                    "booking_time", BackendServer.now(), "booking_status", "0", "driver_name", "", "driver_id", "", "driver_mobile", "",
                    "booking_lat", arg(p, "booking_lat"), "booking_long", arg(p, "booking_long"), "total_amount", fare,
                    "paid_amount", "0", "skip_for_pay", fare));
            return obj("message", "Your " + vehicle.getString("vehicle_name") + " is booked for " + day + " " + time
                    + ". Fare Rs. " + BackendServer.money(fare) + ". Booking no. " + r.getString("id"));
        });
        s.post("xxgcb8732", "1", p -> mine(s, p, "taxi_bookings"));

        s.post("xxghlt8728", "true", p -> {
            List<JSONObject> branch = new ArrayList<>();
            for (JSONObject h : s.seedList("hotels")) {
                String km = BackendServer.distance(p, h.getString("hotel_lat"), h.getString("hotel_long"));
                double range = num(h.optString("hotel_area_range"));
                if (!km.isEmpty() && range > 0 && num(km) > range) continue; // outside the hotel's area: not near the chosen location
                branch.add(s.outObj(h).put("distance", km).put("hotel_password", ""));
            }
            return s.section("hotel", obj("branch", s.outAll(branch)));
        });
        s.post("xxhgr8728", "1", p -> {
            String hotel = need(p, "hotel_id", "a hotel");
            if (s.findSeed("hotels", "id", hotel) == null) throw new BackendServer.Fail("Hotel not found");
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject r : where(s.seedList("rooms"), "hotel_id", hotel)) {
                JSONObject o = s.outObj(r);
                o.remove("images");
                rooms.add(o.put("slider_list", s.slider(r)));
            }
            return obj("room_list", s.outAll(rooms));
        });
        s.post("xxhco8729", "1", p -> {
            JSONObject hotel = s.findSeed("hotels", "id", need(p, "hotel_id", "a hotel"));
            JSONObject room = s.findSeed("rooms", "id", need(p, "room_id", "a room"));
            if (hotel == null || room == null || !room.getString("hotel_id").equals(hotel.getString("id"))) {
                throw new BackendServer.Fail("This room is not in the chosen hotel");
            }
            LocalDate in = notPast(date(p, "check_in_date", "check-in date"), "check-in date");
            LocalDate out = date(p, "check_out_date", "check-out date");
            if (!out.isAfter(in)) throw new BackendServer.Fail("The check-out date must be after the check-in date");
            long nights = out.toEpochDay() - in.toEpochDay();
            store(s, "hotel_bookings", obj("room_id", room.getString("id"), "hotel_id", hotel.getString("id"),
                    "user_name", need(p, "user_name", "your name"), "user_mobile", need(p, "user_mobile", "your mobile number"),
                    "check_in_date", in.toString(), "check_out_date", out.toString(), "no_of_adult", arg(p, "no_of_adult"),
                    "no_of_child", arg(p, "no_of_child"), "user_id", arg(p, "user_id"), "nights", nights,
                    "total_amount", nights * num(room.getString("room_rs")), "status", "0", "create_date", BackendServer.now()));
            return obj("message", room.getString("room_type") + " room at " + hotel.getString("hotel_name") + " booked for " + nights
                    + " night(s). Amount Rs. " + BackendServer.money(nights * num(room.getString("room_rs"))));
        });
    }

    /** The seed's online forms, stored for the user with the form's mobile (with their own ids). */
    static void seedForms(BackendServer s) throws JSONException {
        for (JSONObject f : s.seedList("online_forms")) {
            JSONObject r = new JSONObject(f.toString());
            r.put("user_id", BackendServer.find(s.table("users"), "mobile", (String) r.remove("mobile")).getString("user_id"));
            s.table("online_forms").add(r);
        }
    }

    /** Stores a request under a new id (the record's "id") and returns it. */
    private static JSONObject store(BackendServer s, String table, JSONObject record) throws JSONException {
        JSONObject r = new JSONObject().put("id", s.nextId());
        for (java.util.Iterator<String> it = record.keys(); it.hasNext(); ) {
            String k = it.next();
            r.put(k, record.get(k));
        }
        s.table(table).add(r);
        return r;
    }

    /** The requests of the request's user_id, newest first, as request_list. */
    private static JSONObject mine(BackendServer s, Map<String, String> p, String table) throws JSONException {
        String userId = need(p, "user_id", "your login");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : s.table(table)) if (r.getString("user_id").equals(userId)) list.add(0, r);
        return obj("message", list.isEmpty() ? "No requests yet" : "Success", "request_list", s.outAll(list));
    }

    /** A required yyyy-MM-dd date parameter. */
    private static LocalDate date(Map<String, String> p, String key, String what) {
        try {
            return LocalDate.parse(need(p, key, "the " + what));
        } catch (DateTimeParseException e) {
            throw new BackendServer.Fail("Please choose a valid " + what);
        }
    }

    private static LocalDate notPast(LocalDate day, String what) {
        if (day.isBefore(LocalDate.now())) throw new BackendServer.Fail("The " + what + " can't be in the past");
        return day;
    }

    private static String dayName(LocalDate day) {
        return day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }
}
