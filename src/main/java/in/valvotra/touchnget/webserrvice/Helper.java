/*
 * Holds the app's cross-screen state as public static fields, plus a few helpers that show modal
 * messages. One screen writes the chosen item, address, location or list into these fields, and a
 * later screen reads it back, so the fields work as one process-wide shared store; nothing here
 * resets them, so a value lasts until it is overwritten or the process ends. Data rows are
 * HashMap<String,String> records, and the many Key_ strings are the map keys under which those
 * rows are written and read, so writer and reader must use the same constant. The dialog helpers
 * build a Dialog or a CDialog on the given Activity and show it at once.
 */
package in.valvotra.touchnget.webserrvice;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circulardialog.CDialog;

import in.valvotra.touchnget.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static, so an instance would carry no state of its own, and all callers share
 * one copy of each field. None of the fields is final, so any code can replace a list or map
 * reference as well as change its contents.
 */
public class Helper {

    /**
     * Keeps whichever Activity was last assigned, and keeps it reachable until the field is
     * overwritten. A reader may therefore get an Activity that has already finished, and showing
     * UI through that Activity can fail.
     */
    public static Activity acthelp;
    public static Fragment fm, fm3, from;


    /**
     * Static int fields start at 0 without an initializer, so a position that was never set reads
     * as the first adapter position, not as "none".
     */
    public static int selectadapterpos, selectadapterpos_or2;
    /**
     * Starts as an empty string, not null, so string calls such as length() or contains() work
     * before any search has stored text here.
     */
    public static String searchtext = "";
    /**
     * An empty string stands for "no restaurant chosen yet". Readers test for that, not for null,
     * until the field is assigned.
     */
    public static String selectedresturantid = "";
    /**
     * The address selection starts as the non-empty "Home", so an emptiness check sees it as set
     * from launch. The delivery type starts empty.
     */
    public static String selectedaddres = "Home", selecteddeliverytype = "";
    /**
     * These three fields describe one selected service and are only consistent when they are
     * written together. If only the id is updated, the image and name still belong to the previous
     * selection.
     */
    public static String selectedservices_id = "", selectedservices_image = "", selectedservices_name = "";

    /**
     * These start as non-empty placeholder strings rather than "", so code that tests for an empty
     * value treats them as already set.
     */
    public static String selectrestuslider = "selpimg";
    public static String selectimplink = "selectimplink";
    /**
     * Holds a boolean as text, so readers must compare it with equals("true") or equals("false").
     * A different case such as "False" matches neither value.
     */
    public static String isapplypromo = "false";

    /**
     * Both ints default to 0 until assigned, the same rule as the other position fields.
     */
    public static int selectadapter_vendorcategory_pos, selectimgposres;
    /**
     * Each list element is one row, with fields read through the Key_ constants below. Because the
     * field itself can be reassigned, a screen that kept the old list reference keeps seeing the
     * old rows after another screen installs a new list.
     */
    public static ArrayList<HashMap<String, String>> ArrproduclistR = new ArrayList<HashMap<String, String>>();
    /**
     * Shared product rows. ArrayList is not synchronized, so writes from a background callback
     * while an adapter reads on the UI thread can give inconsistent views or a
     * ConcurrentModificationException during iteration.
     */
    public static ArrayList<HashMap<String, String>> arrlistproduct = new ArrayList<HashMap<String, String>>();
    /**
     * Image rows held at class level, so they outlive the screen that filled them.
     */
    public static ArrayList<HashMap<String, String>> Arrosproductimage = new ArrayList<HashMap<String, String>>();
    /**
     * Slider rows. The list starts empty rather than null, so a size() check is enough before
     * reading an element.
     */
    public static ArrayList<HashMap<String, String>> Arrpslider = new ArrayList<HashMap<String, String>>();


    /**
     * Both coordinates start at 0.0. That is also a valid coordinate, so a reader cannot tell "not
     * yet located" from a real fix there without another flag.
     */
    public static double latitude=0.0, longitude=0.0;
    /**
     * A text tag compared by string equality. It starts as "cod", so a reader gets that value
     * until a screen changes it.
     */
    public static String isfromchecked = "cod";
    /**
     * Address text starts empty. A reader that shows it before a lookup stores text displays a
     * blank line, not "null".
     */
    public static String gpsaddress = "", currentaddress = "";

    /**
     * Shared history rows, read by key like the other row lists. They start empty, so an adapter
     * built before any load shows no items.
     */
    public static ArrayList<HashMap<String, String>> arrhistorylist = new ArrayList<>();
    /**
     * City rows. The area and city Key_ constants below are the keys for the fields of each row.
     */
    public static ArrayList<HashMap<String, String>> arrcitylist = new ArrayList<>();
    /**
     * Promo rows. The fields of each row use the promo Key_ constants.
     */
    public static ArrayList<HashMap<String, String>> Arrpromorest = new ArrayList<>();
    /**
     * Search result rows, held apart from searchtext. Nothing here ties the two, so the rows can
     * belong to an older query than the current text.
     */
    public static ArrayList<HashMap<String, String>> arrsearchtem = new ArrayList<>();
    /**
     * Category rows keyed by the category constants. Some of those constants are equal strings,
     * which is noted further down.
     */
    public static ArrayList<HashMap<String, String>> arrcatlist = new ArrayList<>();
    /**
     * Expense rows, shared like the other lists and starting empty.
     */
    public static ArrayList<HashMap<String, String>> arrexpenselist = new ArrayList<>();

    /**
     * A single record for the chosen restaurant. Readers get values with the restaurant Key_
     * constants, and get() returns null for any key that was never put.
     */
    public static HashMap<String, String> selectedrestmap = new HashMap<String, String>();
    /**
     * A single shared record. HashMap.get returns null for an absent key, so readers must handle
     * null before calling methods on a value.
     */
    public static HashMap<String, String> cmap = new HashMap<>();
    /**
     * A second shared record next to cmap. The two maps are separate objects, so writing to one
     * does not change the other.
     */
    public static HashMap<String, String> cmap_or = new HashMap<>();
    //All category id store for resturant
    public static String selectedrestaurant_catid = "", selectedhomedelivery_catid = "";

    /**
     * currentpage keeps a page number as text starting at "0". Arithmetic needs Integer.parseInt,
     * which gives 0 here and throws NumberFormatException for "" or non-digit text.
     */
    public static String selectedplant_id = "",loginfrom="home",currentpage="0",selected_locforlat = "";


    /**
     * Null until an image is picked. Code that calls methods on it before that point gets a
     * NullPointerException.
     */
    public static File actualImage;
    /**
     * The companion text for actualImage, starting empty rather than null. The two are assigned
     * separately, so they can point at different images.
     */
    public static String actualfileuri="";

    /**
     * Another single shared record, separate from cmap and cmap_onlineshopping.
     */
    public static HashMap<String, String> cmap_hotal = new HashMap<>();

    /**
     * Map keys for area rows. Changing a constant's string breaks any row already stored under the
     * old string.
     */
    public static String Key_area_id = "area_id";
    public static String Key_area_name = "area_name";
    public static String Key_city_name = "city_name";
    /**
     * Unlike its neighbours, this is a value, not a key. It holds the current city text and starts
     * empty.
     */
    public static String city_name = "";
    public static String Key_rest_city_id = "rest_city_id";
    /**
     * The maps here are String-to-String, so if this key is used in one of them, the value under
     * it must be text. A nested area list would have to be encoded as a string and parsed back by
     * the reader.
     */
    public static String Key_areaslist = "areaslist";

    /**
     * A single shared record. It is separate from the list rows, so it is not updated when a list
     * changes.
     */
    public static HashMap<String, String> cmap_onlineshopping = new HashMap<>();


    //restaurant_product_list
    public static String Key_restaurant_product_id = "restaurant_product_id", Key_restaurant_product_image = "restaurant_product_image", Key_restaurant_product_name = "restaurant_product_name", Key_restaurant_product_mrp = "restaurant_product_mrp", Key_restaurant_product_selling_price = "restaurant_product_selling_price", Key_restaurant_product_qty_unit = "restaurant_product_qty_unit", Key_restaurant_product_stock = "restaurant_product_stock", Key_restaurant_product_description = "restaurant_product_description", Key_restaurant_product_cat_id = "restaurant_product_cat_id", Key_restaurant_qty = "restaurant_qty", Key_restaurant_product_type_veg = "restaurant_product_type_veg", Key_restaurant_product_rest_id = "restaurant_product_rest_id", currentaddressgps = "";

    //healthcareservice list
    public static String Key_hc_id = "hc_id", Key_hc_name = "hc_name", Key_hc_mobile = "hc_mobile", Key_hc_email = "hc_email", Key_hc_km = "hc_km", Key_hc_service_type = "hc_service_type", Key_hc_vehicle_type = "hc_vehicle_type", Key_hc_From_location = "hc_From_location", Key_hc_to_location = "hc_to_location", Key_hc_pickup_date = "hc_pickup_date", Key_hc_pickup_time = "hc_pickup_time", Key_hc_select_days = "hc_select_days", Key_hc_user_id = "hc_user_id", Key_hc_booking_time = "hc_booking_time", Key_hc_booking_status = "hc_booking_status", Key_hc_driver_name = "hc_driver_name", Key_hc_driver_id = "hc_driver_id", Key_hc_driver_mobile = "hc_driver_mobile", Key_hc_booking_lat = "hc_booking_lat", Key_hc_booking_long = "hc_booking_long", Key_hc_total_amount = "hc_total_amount", Key_hc_paid_amount = "hc_paid_amount", Key_hc_skip_for_pay = "skip_for_pay", Key_cat_id = "cat_id", Key_service_id = "sercice_id", Key_service_sno = "service_sno", Key_service_image = "service_image";

    //hotal_list
    public static String Key_hotal_sliderid = "hotal_sliderid",Key_hotal_sliderimage = "hotal_sliderimage", Key_hotal_id = "hotal_id", Key_hotel_name = "hotel_name", Key_hotel_address = "hotel_address", Key_hotel_lat = "hotel_lat", Key_hotel_long = "hotel_long", Key_hotel_mobile = "hotel_mobile", Key_hotal_distance = "hotal_distance", Key_hotel_email = "hotel_email", Key_hotel_password = "hotel_password", Key_hotel_photo = "hotel_photo", Key_hotel_check_in_checkout_time = "hotel_check_in_checkout_time", Key_hotel_status = "hotel_status", Key_hotel_area_range = "hotel_area_range", Key_hotel_room_id = "hotel_room_id", Key_hotel_room_type = "hotel_room_type", Key_hotel_room_rs = "hotel_room_rs", Key_hotel_room_per = "hotel_room_per", Key_hotel_room_hotel_id = "hotel_room_hotel_id", Key_hotel_room_create_date = "hotel_room_create_date", Key_hotel_room_slider_list = "hotel_room_slider_list", selected_hotel_room_id = "", selected_hotel_room_name = "", selected_hotel_room_price = "", selected_hotal_id = "";

    //home banner list
    public static String Key_home_bannerlist_id = "home_bannerlist_id", Key_home_bannerlist_image = "home_bannerlist_image";
    //online shopping list
    public static String
            Key_onlineshopping_catid = "onlineshopping_catid",
            Key_onlineshopping_catimage = "onlineshopping_catimage",
            Key_onlineshopping_category_name = "onlineshopping_category_name",
            Key_onlineshopping_sno = "onlineshopping_sno",
            Key_onlineshopping_product_image_id = "onlineshopping_product_image_id",
            Key_onlineshopping_product_image = "onlineshopping_product_image",
            Key_onlineshopping_product_image_item_id = "onlineshopping_product_image_item_id",
            Key_onlineshopping_product_sno = "onlineshopping_product_sno",
            Key_onlineshopping_productid = "onlineshopping_productid",
            Key_onlineshopping_product_name = "onlineshopping_product_name",
            selected_onlineshopping_product_name = "",
            selected_onlineshopping_product_mrp = "",
            selected_onlineshopping_product_sellprice = "",
            Key_onlineshopping_product_description = "onlineshopping_product_description",
            Key_onlineshopping_product_mrp = "onlineshopping_product_mrp",
            Key_onlineshopping_product_selling_price = "onlineshopping_product_selling_price",
            Key_onlineshopping_product_qty_unite = "onlineshopping_product_qty_unite",
            Key_onlineshopping_product_vendor_id = "onlineshopping_product_vendor_id",
            Key_onlineshopping_product_vendor_name = "onlineshopping_product_vendor_name",
            Key_onlineshopping_product_vendor_photo = "onlineshopping_product_vendor_photo",
            Key_onlineshopping_product_vendor_mobile = "onlineshopping_product_vendor_mobile",
            Key_onlineshopping_product_category_id = "onlineshopping_product_category_id",
            Key_onlineshopping_product_is_home = "onlineshopping_product_is_home",
            Key_onlineshopping_product_vendor_lat = "onlineshopping_product_vendor_lat",
            Key_onlineshopping_product_vendor_long = "onlineshopping_product_vendor_long",
            Key_onlineshopping_product_vendor_area_distance = "onlineshopping_product_vendor_area_distance",
            Key_onlineshopping_product_item_statuse = "onlineshopping_product_item_status",
            Key_onlineshopping_product_imagelist = "onlineshopping_product_imagelist",
            selected_onlineshopping_vendor_id = "",
            selected_onlineshopping_vendor_category_id = "",
            selected_onlineshopping_category_id = "",
            Key_onlineshopping_vendor_id = "onlineshopping_vendor_id",
            Key_onlineshopping_vendor_name = "onlineshopping_vendor_name",
            Key_onlineshopping_vendor_address = "onlineshopping_vendor_address",
            Key_onlineshopping_vendor_mobile = "onlineshopping_vendor_mobile",
            Key_onlineshopping_vendor_image = "onlineshopping_vendor_image",
            Key_onlineshopping_vendor_vendor_email = "onlineshopping_vendor_vendor_email",
            Key_onlineshopping_vendor_distance = "onlineshopping_vendor_distance",
            Key_onlineshopping_vendor_lat = "onlineshopping_vendor_lat",
            Key_onlineshopping_vendor_long = "onlineshopping_vendor_long",
            Key_onlineshopping_vendor_status = "onlineshopping_vendor_status",
            Key_onlineshopping_vendor_opentime = "onlineshopping_vendor_opentime",
            Key_onlineshopping_vendor_vendor_closingtime = "onlineshopping_vendor_closingtime",
            Key_onlineshopping_vendor_area_distance = "onlineshopping_vendor_area_distance",
            Key_onlineshopping_vendor_category_id = "onlineshopping_vendor_category_id",
            Key_onlineshopping_vendor_working_hour = "onlineshopping_vendor_working_hour",
            Key_onlineshopping_vendor_isopen = "onlineshopping_vendor_isopen",
            Key_onlineshopping_vendor_min_order = "onlineshopping_vendor_min_order",
            Key_onlineshopping_vendor_cat_id = "onlineshopping_vendor_cat_id",
            Key_onlineshopping_vendor_category_name = "onlineshopping_vendor_category_name",
            Key_onlineshopping_vendor_category_vendor_id = "onlineshopping_vendor_category_vendor_id";

    //healthcare booking key
    public static String Key_doctor_id = "doctor_id", Key_doctor_photo = "doctor_photo", Key_doctor_name = "doctor_name", Key_doctor_degree = "doctor_degree", Key_doctor_address = "doctor_address", Key_doctor_lat = "doctor_lat", Key_doctor_long = "doctor_long", Key_doctor_weekly_off = "doctor_weekly_off", Key_doctor_opening_time = "doctor_opening_time", Key_doctor_closing_time = "doctor_closing_time", Key_doctor_sno = "doctor_sno", Key_doctor_book_before = "doctor_book_before", Key_doctor_isopen = "doctor_isopen", Key_doctor_servingstatus = "doctor_servingstatus", Key_doctor_servingmessage = "doctor_servingmessage", Key_doctor_developerstatus = "doctor_developerstatus", Key_doctor_developermobile = "doctor_developermobile", Key_doctor_banner_id = "doctor_banner_id", Key_doctor_banner_image = "doctor_banner_image", Key_doctor_banner_b_lat = "doctor_banner_b_lat", Key_doctor_banner_b_long = "doctor_banner_b_long", Key_doctor_banner_sno = "doctor_banner_sno", Key_doctor_banner_cdate = "doctor_banner_cdate", Key_doctor_banner_type = "doctor_banner_type", Key_selected_doctor_id = "selected_doctor_id", Key_selected_doctor_name = "selected_doctor_name", Key_selected_doctor_address = "selected_doctor_address", Key_selected_doctor_degree = "selected_doctor_degree", Key_selected_doctor_image = "selected_doctor_image";


    /**
     * Promo keys. The string of Key_promo_rest_id is the bare "rest_id", so a row written with
     * this constant can be read back with any other constant that equals "rest_id".
     */
    public static String Key_promo_id = "promo_id", Key_promo_code = "promo_code", Key_prmo_message = "prmo_message", Key_minimumorder = "minimumorder", Key_add_to_wallete_rs = "add_to_wallete_rs", Key_off_in_order_rs = "off_in_order_rs", Key_add_to_wallate_in = "add_to_wallate_in", Key_off_in_order_in = "off_in_order_in", Key_promo_image = "promo_image", Key_promo_status = "promo_status", Key_promo_type = "promo_type", Key_promo_rest_id = "rest_id", Key_value = "value", Key_vehicle_name = "vehicle_name", Key_sno = "sno", Key_contactno = "contactno";

    /**
     * Key_id equals Key_h_id ("id") and Key_item_id equals Key_h_item_id ("item_id"). In one map
     * these pairs address the same entry, so a put through one overwrites a value put through the
     * other.
     */
    public static String Key_id = "id", Key_service_name = "service_name", Key_title = "title", Key_propertyarea = "propertyarea", Key_propertyarea_in = "propertyarea_in", Key_rate = "rate", Key_rate_in = "rate_in", Key_distance = "distance", Key_location = "location", Key_address = "address", Key_property_contact = "property_contact", Key_property_contact_name = "property_contact_name", Key_property_add_date = "property_add_date", Key_property_status = "property_status", Key_real_latitude = "real_latitude", Key_real_longitude = "real_longitude", Key_area_distance = "area_distance", Key_slider_list = "slider_list", Key_image = "image", Key_item_id = "item_id";
    /**
     * Short keys for generic rows. Key_name is the plain "name", so any other row type that writes
     * "name" into the same map shares the entry.
     */
    public static String Key_description = "description", Key_name = "name", Key_post = "post", Key_fees = "fees", Key_start_date = "start_date", Key_end_date = "end_date", Key_visit_link = "visit_link", Key_job_added_date = "job_added_date";

    /**
     * These strings are equal to Key_h_category_id and Key_h_category_name, and the name and image
     * keys also equal Key_admission_category_name and Key_admission_category_image. Rows built
     * through either set can be read through the other.
     */
    public static String Key_category_id = "category_id", Key_category_name = "category_name", Key_category_image = "category_image";

    /**
     * Category and product keys for home delivery rows. Each carries its own prefix, so they do
     * not collide with the restaurant or online shopping keys.
     */
    public static String Key_homedelivery_cat_id = "homedelivery_cat_id", Key_homedelivery_cat_image = "homedelivery_cat_image", Key_homedelivery_cat_name = "homedelivery_cat_name", Key_homedelivery_cat_sno = "homedelivery_cat_sno", Key_homedelivery_product_id = "homedelivery_product_id", Key_homedelivery_product_image = "homedelivery_product_image", Key_homedelivery_product_name = "homedelivery_product_name", Key_homedelivery_product_mrp = "homedelivery_product_mrp", Key_homedelivery_product_selling_price = "homedelivery_product_selling_price", Key_homedelivery_product_qty_unit = "homedelivery_product_qty_unit", Key_homedelivery_product_stock = "homedelivery_product_stock", Key_homedelivery_product_description = "homedelivery_product_description", Key_homedelivery_product_cat_id = "homedelivery_product_cat_id";


    /**
     * Restaurant row keys. Map lookups are exact and case-sensitive, so a reader must pass the
     * same constant the writer used.
     */
    public static String Key_restaurant_id = "restaurant_id", Key_restaurant_name = "restaurant_name", Key_restaurant_mobile = "restaurant_mobile", Key_restaurant_tag = "restaurant_tag", Key_restaurant_speciality = "restaurant_speciality", Key_restaurant_company_name = "restaurant_company_name", Key_restaurant_distance = "restaurant_distance", Key_restaurant_rating = "restaurant_rating", Key_restaurant_delivery_hour = "restaurant_delivery_hour", Key_restaurant_img = "restaurant_img", Key_restaurant_updatedate = "restaurant_updatedate", Key_restaurant_status = "restaurant_status", Key_restaurant_lat = "restaurant_lat", Key_restaurant_long = "restaurant_long", Key_restaurant_delivery_charge = "restaurant_delivery_charge", Key_restaurant_servicetax = "restaurant_servicetax", Key_restaurant_onlinetransactioncharge = "restaurant_onlinetransactioncharge", Key_restaurant_descountpercent = "restaurant_descountpercent", Key_restaurant_cityname = "restaurant_cityname", Key_restaurant_city_id = "restaurant_city_id", Key_restaurant_areas = "restaurant_areas";
    /**
     * The message and button keys use the short strings "rest_message" and "rest_button", not the
     * restaurant_ prefix their field names suggest. Data stored under the longer spelling will not
     * be found.
     */
    public static String Key_restaurant_address = "restaurant_address", Key_restaurant_working_hour = "restaurant_working_hour", Key_restaurant_restopentime = "restaurant_restopentime", Key_restaurant_restclosingtime = "restaurant_restclosingtime", Key_restaurant_evening_opentime = "restaurant_evening_opentime", Key_restaurant_evening_closingtime = "restaurant_evening_closingtime", Key_restaurant_isopen = "restaurant_isopen", Key_restaurant_rest_message = "rest_message", Key_restaurant_rest_button = "rest_button", Key_restaurant_area_range = "restaurant_area_range", Key_restaurant_email = "restaurant_email", Key_restaurant_paymentmodes = "restaurant_paymentmodesr", Key_restaurant_min_order = "restaurant_min_order";


    /**
     * Keys for restaurant category rows. Key_restaurant_cat_rest_id links a category row to a
     * restaurant id held under the restaurant keys.
     */
    public static String Key_restaurant_cat_id = "restaurant_cat_id", Key_restaurant_category_name = "restaurant_category_name", Key_restaurant_cat_rest_id = "restaurant_cat_rest_id", Key_restaurant_cat_sno = "restaurant_cat_sno", Key_restaurant_cat_image = "restaurant_cat_image";

    //Admission Category
    public static String Key_admission_cat_id = "admission_cat_id", Key_admission_category_name = "category_name", Key_admission_cat_status = "admission_cat_status", Key_admission_cat_sno = "admission_cat_sno", Key_admission_category_image = "category_image";
    /**
     * Starts as a non-empty string equal to its own name, not "". An emptiness test treats it as
     * chosen, and a reader that uses it before assignment passes that text along as an id.
     */
    public static String selected_admission_catid = "selected_admission_catid";
    //Admission Institute
    public static String Key_admission_institute_id = "admission_institute_id", Key_admission_institute_name = "admission_institute_name", Key_admission_institute_img = "admission_institute_img", Key_admission_institute_adddress = "admission_institute_adddress", Key_admission_institute_i_lat = "admission_institute_i_lat", Key_admission_institute_i_long = "admission_institute_i_long", Key_admission_institute_mobile = "admission_institute_mobile", Key_admission_institute_email = "admission_institute_email", Key_admission_institute_cat_id = "admission_institute_cat_id", Key_admission_institute_create_date = "admission_institute_create_date", Key_admission_institute_sno = "admission_institute_sno", Key_admission_institute_area_range = "admission_institute_area_range";


    /**
     * The same placeholder pattern: until assigned, the field holds its own name as a non-empty
     * value.
     */
    public static String selected_admission_institute_id = "selected_admission_institute_id";
    /**
     * Keys for course rows of an institute. Key_institute_course_institute_id ties each course row
     * to an institute id.
     */
    public static String Key_institute_course_id = "institute_course_id", Key_institute_course_name = "institute_course_name", Key_institute_course_fees = "institute_course_fees", Key_institute_course_mobile = "institute_course_mobile", Key_institute_course_image = "institute_course_image", Key_institute_course_institute_id = "institute_course_institute_id", Key_institute_course_discounted_fees = "institute_course_discounted_fees", Key_institute_course_sno = "institute_course_sno";

    /**
     * Each selected course field starts as its own name. The five are independent fields, so they
     * describe one course only when they are written together.
     */
    public static String selected_course_id = "selected_course_id", selected_course_name = "selected_course_name", selected_course_image = "selected_course_image", selected_course_fees = "selected_course_fees", selected_course_mobile = "selected_course_mobile";

    //history getadmission
    public static String Key_getadmission_history_id = "getadmission_history_id", Key_getadmission_history_course_id = "getadmission_history_course_id", Key_getadmission_history_institute_id = "getadmission_history_institute_id", Key_getadmission_history_course_name = "getadmission_history_course_name", Key_getadmission_history_course_fees = "getadmission_history_course_fees", Key_getadmission_history_user_name = "getadmission_history_user_name", Key_getadmission_history_user_mobile = "getadmission_history_user_mobile", Key_getadmission_history_description = "getadmission_history_description", Key_getadmission_history_request_status = "getadmission_history_request_status", Key_getadmission_history_request_time = "getadmission_history_request_time", Key_getadmission_history_institute_name = "getadmission_history_institute_name", Key_getadmission_history_institute_mobile = "getadmission_history_institute_institute_mobile", Key_getadmission_history_request_lat = "getadmission_history_request_lat", Key_getadmission_history_request_long = "getadmission_history_request_long", Key_getadmission_history_course_image = "getadmission_history_course_image", Key_getadmission_history_user_id = "getadmission_history_user_id";

    //doctor history
    public static String Key_doctor_history_id = "doctor_history_id", Key_doctor_history_user_name = "doctor_history_user_name", Key_doctor_history_user_mobile = "doctor_history_user_mobile", Key_doctor_history_description = "doctor_history_description", Key_doctor_history_user_id = "doctor_history_user_id", Key_doctor_history_request_status = "doctor_history_request_status", Key_doctor_history_doctor_id = "doctor_history_doctor_id", Key_doctor_history_doctor_name = "doctor_history_doctor_name", Key_doctor_history_doctor_photo = "doctor_history_doctor_photo", Key_doctor_history_doctor_mobile = "doctor_history_doctor_mobile", Key_doctor_history_cleanic_address = "doctor_history_cleanic_address", Key_doctor_history_user_gender = "doctor_history_user_gender", Key_doctor_history_user_age_in = "doctor_history_user_age_in", Key_doctor_history_user_age = "doctor_history_user_age", Key_doctor_history_appointment_date = "doctor_history_appointment_date", Key_doctor_history_appointment_time = "doctor_history_appointment_time", Key_doctor_history_create_date = "doctor_history_create_date", Key_doctor_history_total_fees = "doctor_history_total_fees", Key_doctor_history_paid = "doctor_history_paid";

    //Homedelivery History
    public static String Key_homedelivery_history_booking_id = "homedelivery_history_booking_id", Key_homedelivery_history_user_id = "homedelivery_history_user_id", Key_homedelivery_history_user_name = "homedelivery_history_user_name", Key_homedelivery_history_user_mobile = "homedelivery_history_user_mobile", Key_homedelivery_history_delivery_address = "homedelivery_history_delivery_address", Key_homedelivery_history_booking_lat = "homedelivery_history_booking_lat", Key_homedelivery_history_booking_long = "homedelivery_history_booking_long", Key_homedelivery_history_delivery_timeslot = "homedelivery_history_delivery_timeslot", Key_homedelivery_history_order_status = "homedelivery_history_order_status", Key_homedelivery_history_placed_time = "homedelivery_history_placed_time", Key_homedelivery_history_accept_time = "homedelivery_history_accept_time", Key_homedelivery_history_shipped_time = "homedelivery_history_shipped_time", Key_homedelivery_history_completed_time = "homedelivery_history_completed_time", Key_homedelivery_history_total_item_amount = "homedelivery_history_total_item_amount", Key_homedelivery_history_total_amount = "homedelivery_history_total_amount", Key_homedelivery_history_delivery_charge = "homedelivery_history_delivery_charge", Key_homedelivery_history_payby_wallet = "homedelivery_history_payby_wallet", Key_homedelivery_history_pay_by_promo = "homedelivery_history_pay_by_promo", Key_homedelivery_history_pay_online = "homedelivery_history_pay_online", Key_homedelivery_history_total_paid = "homedelivery_history_total_paid", Key_homedelivery_history_total_skip = "homedelivery_history_total_skip", Key_homedelivery_history_promo_id = "homedelivery_history_promo_id", Key_homedelivery_history_taxes = "homedelivery_history_taxes", selected_homedelivery_history_placeddate = "selected_homedelivery_history_placeddate", selected_homedelivery_history_totalpaid = "selected_homedelivery_history_totalpaid", selected_homedelivery_history_totalitemamount = "selected_homedelivery_history_totalitemamount", selected_homedelivery_history_orderstatus = "selected_homedelivery_history_orderstatus", selected_homedelivery_history_orderid = "selected_homedelivery_history_orderid";
    /**
     * Keys for the product lines inside one home delivery history order. The type_veg key's string
     * is "homedelivery_history_productlist_type_veg", without the "date" in the field name.
     */
    public static String Key_homedelivery_history_productlist1 = "homedelivery_history_productlist1", Key_homedelivery_history_productlist_id = "homedelivery_history_productlist_id", Key_homedelivery_history_productlist_booking_id = "homedelivery_history_productlist_booking_id", Key_homedelivery_history_productlist_item_id = "homedelivery_history_productlist_item_id", Key_homedelivery_history_productlist_item_name = "homedelivery_history_productlist_item_name", Key_homedelivery_history_productlist_item_image = "homedelivery_history_productlist_item_image", Key_homedelivery_history_productlist_mrp = "homedelivery_history_productlist_mrp", Key_homedelivery_history_productlist_selling_price = "homedelivery_history_productlist_selling_price", Key_homedelivery_history_productlist_qty = "homedelivery_history_productlist_qty", Key_homedelivery_history_productlist_qty_unit = "homedelivery_history_productlist_qty_unit", Key_homedelivery_history_productlist_totalamount = "homedelivery_history_productlist_totalamount", Key_homedelivery_history_productlist_description = "homedelivery_history_productlist_description", Key_homedelivery_history_productlist_cat_id = "homedelivery_history_productlist_cat_id", Key_homedelivery_history_productlist_date_timeorder = "homedelivery_history_productlist_date_timeorder", Key_homedelivery_history_productlist_date_type_veg = "homedelivery_history_productlist_type_veg";

    //online restaurant history
    public static String Key_onlinerestaurant_history_rest_id = "onlinerestaurant_history_rest_id", Key_onlinerestaurant_history_rest_name = "onlinerestaurant_history_rest_name", Key_onlinerestaurant_history_rest_image = "onlinerestaurant_history_rest_image", Key_Key_onlinerestaurant_history_rest_lat = "Key_onlinerestaurant_history_rest_lat", Key_onlinerestaurant_history_rest_long = "onlinerestaurant_history_rest_long", Key_onlinerestaurant_history_total_amount = "onlinerestaurant_history_total_amount", Key_onlinerestaurant_history_pay_by_wallet = "onlinerestaurant_history_pay_by_wallet", Key_onlinerestaurant_history_pay_by_cash = "onlinerestaurant_history_pay_by_cash", Key_onlinerestaurant_history_skip_payableamt = "onlinerestaurant_history_skip_payableamt", Key_onlinerestaurant_history_accept_rest_time = "onlinerestaurant_history_accept_rest_time", Key_onlinerestaurant_history_rest_lat = "onlinerestaurant_history_rest_lat", Key_onlinerestaurant_history_accept_by_db_time = "onlinerestaurant_history_accept_by_db_time", Key_onlinerestaurant_history_completeby_db_time = "onlinerestaurant_history_completeby_db_time", Key_onlinerestaurant_history_remark = "onlinerestaurant_history_remark", Key_onlinerestaurant_history_rest_mobile = "onlinerestaurant_history_rest_mobile", Key_onlinerestaurant_history_rest_email = "onlinerestaurant_history_rest_email", Key_onlinerestaurant_history_rest_address = "onlinerestaurant_history_rest_address", Key_onlinerestaurant_history_booking_id = "onlinerestaurant_history_booking_id", Key_onlinerestaurant_history_user_id = "onlinerestaurant_history_user_id", Key_onlinerestaurant_history_user_name = "onlinerestaurant_history_user_name", Key_onlinerestaurant_history_user_mobile = "onlinerestaurant_history_user_mobile", Key_onlinerestaurant_history_delivery_address = "onlinerestaurant_history_delivery_address", Key_onlinerestaurant_history_booking_lat = "onlinerestaurant_history_booking_lat", Key_onlinerestaurant_history_booking_long = "onlinerestaurant_history_booking_long", Key_onlinerestaurant_history_delivery_timeslot = "onlinerestaurant_history_delivery_timeslot", Key_onlinerestaurant_history_order_status = "onlinerestaurant_history_order_status", Key_onlinerestaurant_history_placed_time = "onlinerestaurant_history_placed_time", Key_onlinerestaurant_history_totalitemprice = "onlinerestaurant_history_totalitemprice", Key_onlinerestaurant_history_accept_time = "onlinerestaurant_history_accept_time", Key_onlinerestaurant_history_shipped_time = "onlinerestaurant_history_shipped_time", Key_onlinerestaurant_history_completed_time = "onlinerestaurant_history_completed_time", Key_onlinerestaurant_history_total_item_amount = "onlinerestaurant_history_total_item_amount", Key_onlinerestaurant_history_delivery_charge = "onlinerestaurant_history_delivery_charge", Key_onlinerestaurant_history_payby_wallet = "onlinerestaurant_history_payby_wallet", Key_onlinerestaurant_history_pay_by_promo = "onlinerestaurant_history_pay_by_promo", Key_onlinerestaurant_history_pay_online = "onlinerestaurant_history_pay_online", Key_onlinerestaurant_history_total_paid = "onlinerestaurant_history_total_paid", Key_onlinerestaurant_history_total_skip = "onlinerestaurant_history_total_skip", Key_onlinerestaurant_history_promo_id = "onlinerestaurant_history_promo_id", Key_onlinerestaurant_history_taxes = "onlinerestaurant_history_taxes";
    /**
     * If this key is used in one of the String-to-String row maps, the product list under it must
     * be stored as text and parsed again by the reader.
     */
    public static String Key_onlinerestaurant_history_productlist1 = "onlinerestaurant_history_productlist1";
    /**
     * All five start as their own names, so before a history row is chosen a detail screen reading
     * them shows those placeholder strings.
     */
    public static String selected_onlinerestaurant_history_placeddate = "selected_onlinerestaurant_history_placeddate", selected_onlinerestaurant_history_totalpaid = "selected_onlinerestaurant_history_totalpaid", selected_onlinerestaurant_history_totalitemamount = "selected_onlinerestaurant_history_totalitemamount", selected_onlinerestaurant_history_orderstatus = "selected_onlinerestaurant_history_orderstatus", selected_onlinerestaurant_history_orderid = "selected_onlinerestaurant_history_orderid";

    //onlineforms history
    public static String Key_onlineforms_history_id = "onlineforms_history_id", Key_onlineforms_history_description = "onlineforms_history_description", Key_onlineforms_history_user_id = "onlineforms_history_user_id", Key_onlineforms_history_create_date = "onlineforms_history_create_date", Key_onlineforms_history_total_fees = "onlineforms_history_total_fees", Key_onlineforms_history_name = "onlineforms_history_name", Key_onlineforms_history_father_name = "onlineforms_history_father_name", Key_onlineforms_history_mobile_number = "onlineforms_history_mobile_number", Key_onlineforms_history_email_id = "onlineforms_history_email_id", Key_onlineforms_history_date_of_birth = "onlineforms_history_date_of_birth", Key_onlineforms_history_form_type = "onlineforms_history_form_type", Key_onlineforms_history_cast = "onlineforms_history_cast", Key_onlineforms_history_status = "onlineforms_history_status", Key_onlineforms_history_paid_fees = "onlineforms_history_paid_fees", Key_onlineforms_history_full_address = "onlineforms_history_full_address";
    /**
     * Keys for attachment rows of an online form. Key_onlineforms_attachment_form_id ties each
     * attachment to the form id under Key_onlineforms_history_id.
     */
    public static String Key_onlineforms_attachmentlist = "onlineforms_attachmentlist", Key_onlineforms_attachment_id = "onlineforms_attachment_id", Key_onlineforms_attachment_form_id = "onlineforms_attachment_form_id", Key_onlineforms_attachment_user_id = "onlineforms_attachment_user_id", Key_onlineforms_attachment_attachement_type = "onlineforms_attachment_attachement_type", Key_onlineforms_attachment_attachment_name = "onlineforms_attachment_attachment_name", Key_onlineforms_attachment_attachment_url = "onlineforms_attachment_attachment_url", Key_onlineforms_attachment_added_date = "onlineforms_attachment_added_date";

    /**
     * These start empty and together mirror one onlineforms history row. When a screen copies a
     * row field by field, any field it skips keeps the value of the previous selection.
     */
    public static String selected_onlineforms_id = "", selected_onlineforms_description = "", selected_onlineforms_user_id = "", selected_onlineforms_create_date = "", selected_onlineforms_total_fees = "", selected_onlineforms_name = "", selected_onlineforms_father_name = "", selected_onlineforms_mobile_number = "", selected_onlineforms_email_id = "", selected_onlineforms_date_of_birth = "", selected_onlineforms_form_type = "", selected_onlineforms_cast = "", selected_onlineforms_status = "", selected_onlineforms_paid_fees = "", selected_onlineforms_full_address = "";

    /**
     * arrstringsubcatlist is a String, not a list, despite its name. The three start as
     * placeholder text equal to their names.
     */
    public static String selectsubcatname = "selectsubcatname", selectsubcatdetail = "selectsubcatdetail", arrstringsubcatlist = "arrstringsubcatlist";
    /**
     * Subcategory rows, distinct from the String arrstringsubcatlist above.
     */
    public static ArrayList<HashMap<String, String>> arrsubcatlist = new ArrayList<>();


    /**
     * Saved address rows. Their fields are read with the address keys and copied into the
     * selected_addr_ fields when one is chosen.
     */
    public static ArrayList<HashMap<String, String>> ArrAddresslist = new ArrayList<>();

    //All Address key
    public static String Key_user_id = "user_id", Key_address_id = "address_id", Key_streatlocality = "streatlocality", Key_buildingno = "buildingno", Key_landmark = "landmark", Key_areaid = "areaid", Key_areaname = "areaname", Key_cityname = "cityname", Key_cityid = "cityid", Key_label = "label", Key_latitude = "latitude", Key_longitude = "longitude", Key_gpsaddress = "gpsaddress", Key_state = "state", Key_phone = "phone";

    /**
     * Both start empty, so an empty selectedaddressid means no saved address has been picked.
     */
    public static String selectedaddressid = "", selected_productname = "";
    /**
     * Latitude and longitude are kept here as text, unlike the doubles above. Double.parseDouble
     * on the empty start value throws NumberFormatException, so callers must check for "" first.
     */
    public static String selected_addr_locality = "", selected_addr_buildingno = "", selected_addr_landmark = "", selected_addr_label = "", selected_addr_areaid = "", selected_addr_areaname = "", selected_addr_cityname = "", selected_addr_cityid = "", selected_gpsaddress = "", selected_latitude = "", selected_longitude = "", selected_state = "", selected_phone = "";


    //All OrderList Key
    public static String Key_h_booking_id = "booking_id", Key_h_user_id = "user_id", Key_h_user_name = "user_name", Key_h_user_mobile = "user_mobile", Key_h_user_email = "user_email", Key_h_booking_lat = "booking_lat", Key_h_booking_long = "booking_long", Key_h_delivery_address = "delivery_address", Key_h_booking_time = "booking_time", Key_h_delivery_timeslot = "delivery_timeslot", Key_h_vendor_name = "rest_name", Key_h_feedbackstatus = "feedbackstatus", Key_h_vendor_image = "h_vendor_image", Key_h_vendor_id = "vendor_id", Key_h_vendor_mobile = "vendor_mobile", Key_h_vendor_address = "vendor_address", Key_h_vendor_lat = "rest_lat", Key_h_vendor_long = "rest_long", Key_h_totalitemprice = "totalitemprice", Key_h_vat = "vat", Key_h_servicetax = "servicetax", Key_h_delivery_charge = "delivery_charge", Key_h_total_amount = "total_amount", Key_h_pay_by_wallet = "pay_by_wallet", Key_h_pay_by_bindozzcash = "pay_by_bindozzcash", Key_h_pay_by_promo = "pay_by_promo", Key_h_pay_by_cash = "pay_by_cash", Key_h_pay_online = "pay_online", Key_h_skip_payableamt = "skip_payableamt", Key_h_delvery_boy_id = "delvery_boy_id", Key_h_delivery_boy_name = "delivery_boy_name", Key_h_delivery_boy_mobile = "delivery_boy_mobile", Key_h_placed_time = "placed_time", Key_h_accept_rest_time = "accept_rest_time", Key_h_accept_by_db_time = "accept_by_db_time", Key_h_completeby_db_time = "completeby_db_time", Key_h_booking_status = "booking_status", Key_h_product_list = "product_list", Key_h_remark = "remark", Key_h_promoid = "promoid",Key_h_productlist1 = "productlist1",
            Key_h_subscription_start_from="subscription_start_from",Key_h_today_status="today_status",Key_h_expire_status="expire_status";

    /**
     * Key_h_id ("id") and Key_h_item_id ("item_id") collide with Key_id and Key_item_id.
     * Subscription date keys sit beside them for the same order rows.
     */
    public static String Key_h_id = "id", Key_h_item_id = "item_id", Key_h_item_name = "item_name", Key_h_item_image = "item_image", Key_h_sub_from_date = "sub_from_date", Key_h_sub_to_date = "sub_to_date", Key_h_no_of_days = "no_of_days";
    /**
     * Keys for hold entries of an order. The from and to keys use the strings "to_fromdate" and
     * "to_hold_todate", so readers must use these constants rather than strings built from the
     * field names.
     */
    public static String Key_h_holdlist = "holdlist", Key_h_hold_todate = "to_hold_todate", Key_h_hold_fromdate = "to_fromdate", Key_h_hold_comment = "hold_comment";


    /**
     * Key_h_category_id, Key_h_category_name and Key_h_hotel_name equal Key_category_id,
     * Key_category_name and Key_hotel_name. In a shared map they address the same entries.
     */
    public static String Key_h_mrp = "mrp", Key_h_sellingprice = "sellingprice", Key_h_qty = "qty", Key_h_qtyunit = "qtyunit", Key_h_totalamount = "totalamount", Key_h_type_veg = "type_veg", Key_h_category_id = "category_id", Key_h_category_name = "category_name", Key_h_hotel_id = "hotel_id", Key_h_hotel_name = "hotel_name", Key_h_isrecomended = "isrecomended", Key_h_productdesc = "productdesc";



    /**
     * Shows a modal message on act with a single button that only dismisses it. The method returns
     * as soon as the dialog is shown, so callers cannot wait for the tap.
     */
    public static void customalert(String text, final Activity act) {
        // Declared final so the anonymous click listener can capture it and dismiss this same
        // instance.
        final Dialog dialog = new Dialog(act);
        // Android requires window features to be requested before setContentView. Called after it,
        // requestWindowFeature throws an AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        // findViewById on the dialog searches only its inflated layout. If the layout lacks either
        // id, it returns null and the setOnClickListener call below throws NullPointerException.
        TextView txtnodata = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
        Button btnok = (Button) dialog.findViewById(R.id.AlertMsgOk);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this dialog. No result or callback reaches the caller.
                dialog.dismiss();
            }
        });
        // The text is set before show, so the message is already in place when the dialog first
        // draws.
        txtnodata.setText(text);
        // Showing needs act to have a live window. If act has finished, the window manager rejects
        // the dialog with a bad-token error.
        dialog.show();

    }

    /**
     * Shows a fixed layout with no caller text. Both the image and the text control close it, and
     * nothing is reported back.
     */
    public static void customalertcomingsoon( Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertcomingsoon);
        // The image view is used as a close control even though its variable is named like a
        // button.
        ImageView btnok = (ImageView) dialog.findViewById(R.id.imgback);
        TextView txtcancel = (TextView) dialog.findViewById(R.id.txtclose);
        // The text control and the image do the same thing, so the user can tap either one to
        // close.
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Returns at once. The dialog stays until one of the two controls is tapped or it is
        // otherwise dismissed.
        dialog.show();

    }

    /**
     * Same flow as customalert but with a different layout and ids. Its single button dismisses
     * the dialog and does nothing else.
     */
    public static void customalerterror(String text, final Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertnewmsg);
        TextView txtnodata = (TextView) dialog.findViewById(R.id.txtmessage);
        // The button id is btnno, yet tapping it only closes the dialog. The caller gets no signal
        // that distinguishes it from any other dismissal.
        Button btnok = (Button) dialog.findViewById(R.id.btnno);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // As in customalert, the message is applied before the dialog is shown.
        txtnodata.setText(text);
        dialog.show();

    }

    /**
     * Shows a CDialog alert on act. The three CDialog helpers pass the same 26, 2000 and 49 to the
     * builder and differ only in the two numbers given to createAlert.
     */
    public static void CDialogSuccess(final Activity act, String s) {
        // A new CDialog is made per call, so two quick calls show two separate alerts rather than
        // reusing one.
        CDialog cDialog = new CDialog(act);
        cDialog
                .createAlert(s, 11, 18)
                .setAnimation(26)
                .setDuration(2000)
                .setTextSize(49)
                .show();
    }

    /**
     * Identical builder chain to CDialogSuccess except for the two numbers given to createAlert.
     * The method returns right after show.
     */
    public static void CDialogError(final Activity act, String s) {
        CDialog cDialog = new CDialog(act);
        cDialog
                .createAlert(s, 13, 19)
                .setAnimation(26)
                .setDuration(2000)
                .setTextSize(49)
                .show();
    }

    /**
     * The third variant. Changing a shared value such as 2000 or 49 in only one of these methods
     * would make the three alerts behave differently from each other.
     */
    public static void CDialogWarning(final Activity act, String s) {
        CDialog cDialog = new CDialog(act);
        cDialog
                .createAlert(s, 12, 19)
                .setAnimation(26)
                .setDuration(2000)
                .setTextSize(49)
                .show();
    }
}
