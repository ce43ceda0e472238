/*
 * Keeps the app's local SQLite state for three shopping carts (home delivery, online shopping,
 * restaurant), for delivery time slots and for received notifications, all in one database file
 * managed through SQLiteOpenHelper. Screens write cart lines through the upsert methods. Each
 * upsert first asks the matching CheckExist method whether the product id is already there, then
 * inserts or updates, so a product id normally has one row per cart. Reads come back in three
 * forms: lists of string maps for display, decimal-string totals and integer-string counts, or
 * JSON arrays of item id and quantity for order requests. Prices and quantities are stored as TEXT
 * and parsed on every read, so a row whose quantity is not a whole number makes the total and
 * count methods throw. Time slots are replaced wholesale from a JSON array, and every table is
 * dropped and rebuilt when the schema version rises.
 */
package in.valvotra.touchnget.webserrvice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.StrictMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper caches the database it opens, so the many getReadableDatabase and
 * getWritableDatabase calls below reuse one open connection until something closes it.
 * Inserttimeslot is one place that closes it, and the next getter call reopens it.
 */
public class DatabaseHandlershivgrocery extends SQLiteOpenHelper {

    /**
     * File name of the database. All five tables live in this one file, so every helper built with
     * this name sees the same carts, slots and notifications.
     */
    public static final String DATABASE_NAME = "touchngetdb";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. onUpgrade drops
     * all five tables, so every stored cart line, time slot and notification is lost.
     */
    public static final int DATABASE_VERSION = 9;

    /**
     * Primary key of the online-shopping cart. Unlike the shared colid, it has its own name, and
     * getItemCartOnlineShopping returns it under this same key.
     */
    public static final String Key_colid_os = "colid_os";
    /**
     * Vendor of an online-shopping line. The cart is grouped and filtered on this column to split
     * one cart into per-vendor item lists, orders and totals.
     */
    public static final String Key_onlineshopping_product_vendor_id = "onlineshopping_product_vendor_id";
    public static final String Key_onlineshopping_product_vendor_lat = "onlineshopping_product_vendor_lat";
    public static final String Key_onlineshopping_product_vendor_long = "onlineshopping_product_vendor_long";
    public static final String Key_onlineshopping_product_vendor_name = "onlineshopping_product_vendor_name";
    public static final String Key_onlineshopping_product_vendor_address = "onlineshopping_product_vendor_address";
    public static final String Key_onlineshopping_product_vendor_mobile = "onlineshopping_product_vendor_mobile";
    public static final String Key_onlineshopping_product_vendor_photo = "onlineshopping_product_vendor_photo";
    public static final String Key_onlineshopping_product_vendor_area_distance = "onlineshopping_product_vendor_area_distance";

    /**
     * Used only as map keys, both filled by getOrderinfocategorywise with the same per-vendor
     * total. No table created here has columns by these names.
     */
    public static final String Key_onlineshopping_total_item_amount = "onlineshopping_total_item_amount";
    public static final String Key_onlineshopping_total_payableamount = "onlineshopping_total_payableamount";


    /**
     * Table names are pasted straight into SQL strings and DROP statements, so each has to stay a
     * plain identifier that SQLite accepts without quoting.
     */
    public static final String Tablecart_homedelivery = "table_cart_homedelivery";
    public static final String Tablecart_onlineshopping = "table_cart_onlineshopping ";
    public static final String Tablecart_onlinerestaurant = "table_cart_onlinerestaurant";
    public static final String Tabletimeslot = "tabletimeslot";
    public static final String Tablenotification = "tablablenotification";


    /**
     * Columns of the time-slot table. starttime and endtime are INTEGER so that gettimeslot
     * compares them as numbers; timeslot holds the display text, and Inserttimeslot always writes
     * dateslot as an empty string.
     */
    public static final String Key_timeslotid = "timeslotid";
    public static final String Key_starttime = "starttime";
    public static final String Key_endtime = "endtime";
    public static final String Key_timeslot = "timeslot";
    public static final String Key_dateslot = "dateslot";
    /**
     * Primary key name shared by the notification, time-slot and home-delivery tables. Each reader
     * returns it under this key, so a map does not show which table it came from.
     */
    public static final String Key_colid = "colid";


    /**
     * Notification columns, all stored as TEXT. Insertnot fills them and getNotification reads
     * them back.
     */
    public static final String Key_not_title = "not_title";
    public static final String Key_not_message = "not_message";
    public static final String Key_not_image = "not_image";
    public static final String Key_not_time = "not_time";
    public static final String Key_not_url = "not_url";

    public static final String Key_selectstatus = "selectstatus";

    //Cart HOME DELEVERY TABLE
    public static final String Key_homedelivery_product_id = "homedelivery_product_id";
    /**
     * Home-delivery cart columns. Price, stock and quantity are TEXT: the totals parse the
     * quantity with Integer.parseInt and the selling price with Double.parseDouble on each read.
     */
    public static final String Key_homedelivery_product_name = "homedelivery_product_name";
    public static final String Key_homedelivery_product_stock = "homedelivery_product_stock";
    public static final String Key_homedelivery_product_image = "homedelivery_product_image";
    public static final String Key_homedelivery_product_description = "homedelivery_product_description";
    public static final String Key_homedelivery_product_cat_id = "homedelivery_product_cat_id";
    public static final String Key_homedelivery_product_qty_unit = "homedelivery_product_qty_unit";
    public static final String Key_homedelivery_product_mrp = "homedelivery_product_mrp";
    public static final String Key_homedelivery_product_selling_price = "homedelivery_product_selling_price";
    /**
     * Quantity of a home-delivery line. getTotalItemCountHomeDelivery adds these up as ints, so
     * the value has to be a whole number such as "2", not "2.0".
     */
    public static final String Key_homedelivery_qty = "home_delivery_qty";


    /**
     * Restaurant quantity and category columns. The quantity is parsed the same way as the
     * home-delivery one.
     */
    public static final String Key_restaurant_qty = "restaurant_qty";
    public static final String Key_restaurant_product_cat_id = "restaurant_product_cat_id";

    /**
     * Map key under which getItemCartOnlineShopping stores one vendor's items, serialised as a
     * JSON array string.
     */
    public static final String Key_onlineshopping_product_list = "onlineshopping_product_list";


    //Cart RESTAURANT TABLE
    public static final String Key_colid_or = "colid_or";
    /**
     * Restaurant cart columns. The product id is INTEGER and the rest are TEXT; the table's own
     * key is colid_or.
     */
    public static final String Key_restaurant_product_id = "restaurant_product_id";
    public static final String Key_restaurant_product_name = "restaurant_product_name";
    public static final String Key_restaurant_product_image = "restaurant_product_image";
    public static final String Key_restaurant_product_description = "restaurant_product_description";
    public static final String Key_restaurant_product_mrp = "restaurant_product_mrp";
    public static final String Key_restaurant_product_selling_price = "restaurant_product_selling_price";

    //Cart ONLINE SHOPING TABLE
    public static final String Key_onlineshopping_productid = "onlineshopping_productid";
    /**
     * Online-shopping item columns. Together with the vendor columns above, they make each cart
     * row carry a full copy of its vendor's details.
     */
    public static String Key_onlineshopping_product_image = "onlineshopping_product_image";
    public static final String Key_onlineshopping_product_name = "onlineshopping_product_name";
    public static final String Key_onlineshopping_product_description = "onlineshopping_product_description";
    public static final String Key_onlineshopping_product_mrp = "onlineshopping_product_mrp";
    public static final String Key_onlineshopping_product_selling_price = "onlineshopping_product_selling_price";
    /**
     * Quantity stored as TEXT. The totals, counts and order lists all read it, and the numeric
     * ones parse it with Integer.parseInt.
     */
    public static final String Key_onlineshopping_product_qty = "onlineshopping_product_qty";
    public static final String Key_onlineshopping_product_qty_unite = "onlineshopping_product_qty_unite";


    public static final String Key_onlineshopping_product_category_id = "onlineshopping_product_category_id";


    public static final String Key_onlineshopping_product_item_statuse = "onlineshopping_product_item_status";

    public static final String Key_onlineshopping_product_is_home = "onlineshopping_product_is_home";

    public static final String Key_onlineshopping_product_imagelist = "onlineshopping_product_imagelist";
    /**
     * Building the helper does not open the file. SQLiteOpenHelper opens it lazily on the first
     * getReadableDatabase or getWritableDatabase call, and that call runs onCreate or onUpgrade
     * when they are needed.
     */
    public DatabaseHandlershivgrocery(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(policy)
                .permitDiskWrites()
                .build());
        StrictMode.setThreadPolicy(policy);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Product id is declared INTEGER. Through SQLite's column affinity, a string id such as
        // "12" passed to insert is stored as the integer 12, and the later "=?" lookups with the
        // text argument "12" still match it.
        String CREATEshoppingoffferTABLE = "CREATE TABLE " + Tablecart_onlineshopping + "("
                + Key_colid_os + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_onlineshopping_productid + " INTEGER, "
                + Key_onlineshopping_product_name + " TEXT,"
                + Key_onlineshopping_product_image + " TEXT,"
                + Key_onlineshopping_product_description + " TEXT,"
                + Key_onlineshopping_product_mrp + " TEXT,"
                + Key_onlineshopping_product_selling_price + " TEXT,"
                + Key_onlineshopping_product_qty_unite + " TEXT,"
                + Key_onlineshopping_product_vendor_id + " TEXT,"
                + Key_onlineshopping_product_vendor_lat + " TEXT,"
                + Key_onlineshopping_product_vendor_long + " TEXT,"
                + Key_onlineshopping_product_vendor_name + " TEXT,"
                + Key_onlineshopping_product_vendor_address + " TEXT,"
                + Key_onlineshopping_product_vendor_mobile + " TEXT,"
                + Key_onlineshopping_product_vendor_photo + " TEXT,"
                + Key_onlineshopping_product_qty + " TEXT,"
                + Key_onlineshopping_product_category_id + " TEXT)";


        // Notification rows get an AUTOINCREMENT colid, which is the id DeleteNotification
        // expects.
        String CREATENOTIFICATIONTABLE = "CREATE TABLE " + Tablenotification + "("
                + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_not_title + " TEXT, "
                + Key_not_message + " TEXT, "
                + Key_not_image + " TEXT, "
                + Key_not_time + " TEXT, "
                + Key_not_url + " TEXT)";




        // The time-slot table keeps the server's timeslotid apart from the local colid. The upsert
        // in Inserttimeslot matches on timeslotid.
        String CREATETIMESLOTTABLE = "CREATE TABLE " + Tabletimeslot + "("
                + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_timeslotid + " INTEGER, "
                + Key_starttime + " INTEGER, "
                + Key_endtime + " INTEGER, "
                + Key_timeslot + " TEXT,"
                + Key_dateslot + " TEXT)";

        // The home-delivery cart uses the shared colid name as its key and keeps the product id as
        // a separate INTEGER column, which the upsert and deletes match on.
        String CREATEHOMEDELEVERYTABLE = "CREATE TABLE " + Tablecart_homedelivery + "("
                + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_homedelivery_product_id + " INTEGER, "
                + Key_homedelivery_product_name + " TEXT,"
                + Key_homedelivery_product_image + " TEXT,"
                + Key_homedelivery_product_cat_id + " TEXT,"
                + Key_homedelivery_product_mrp + " TEXT,"
                + Key_homedelivery_product_selling_price + " TEXT,"
                + Key_homedelivery_product_qty_unit + " TEXT,"
                + Key_homedelivery_product_stock + " TEXT,"
                + Key_homedelivery_qty + " TEXT,"
                + Key_homedelivery_product_description + " TEXT)";

        // Restaurant cart table with the same layout as home delivery but without unit or stock
        // columns, and with its own key colid_or.
        String CREATERESTAURANTTABLE = "CREATE TABLE " + Tablecart_onlinerestaurant + "("
                + Key_colid_or + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_restaurant_product_id + " INTEGER, "
                + Key_restaurant_product_name + " TEXT,"
                + Key_restaurant_product_image + " TEXT,"
                + Key_restaurant_product_cat_id + " TEXT,"
                + Key_restaurant_product_mrp + " TEXT,"
                + Key_restaurant_product_selling_price + " TEXT,"
                + Key_restaurant_qty + " TEXT,"
                + Key_restaurant_product_description + " TEXT)";



        // The five tables have no foreign keys, so creation order does not matter.
        // SQLiteOpenHelper runs onCreate only when the file is first made; onUpgrade also calls it
        // directly.
        db.execSQL(CREATENOTIFICATIONTABLE);
        db.execSQL(CREATETIMESLOTTABLE);
        db.execSQL(CREATEHOMEDELEVERYTABLE);
        db.execSQL(CREATEshoppingoffferTABLE);
        db.execSQL(CREATERESTAURANTTABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table if existed
        db.execSQL("DROP TABLE IF EXISTS " + Tablecart_homedelivery);
        db.execSQL("DROP TABLE IF EXISTS " + Tablecart_onlineshopping);
        db.execSQL("DROP TABLE IF EXISTS " + Tabletimeslot);
        db.execSQL("DROP TABLE IF EXISTS " + Tablecart_onlinerestaurant);
        db.execSQL("DROP TABLE IF EXISTS " + Tablenotification);
        // Recreates all five tables empty. oldVersion and newVersion are never read, so an upgrade
        // from any earlier version ends in the same fresh schema with no data carried over.
        onCreate(db);
    }



    /**
     * Adds one notification row. Returns "1" when no exception was thrown while building and
     * inserting the values, and "0" otherwise.
     */
    public String Insertnot(String not_title, String key_not_message, String key_not_time, String key_not_image, String key_not_url) {
        // The database is opened before the try, so a failure to open it propagates to the caller
        // instead of becoming "0".
        SQLiteDatabase db = this.getWritableDatabase();
        String resp = "0";
        try {
            ContentValues values = new ContentValues();
            values.put(Key_not_title, not_title);
            // A null message throws NullPointerException on replaceAll. The catch turns it into
            // "0" and no row is written. The other fields may be null; they are stored as SQL
            // NULL.
            values.put(Key_not_message, key_not_message.replaceAll("'", "'"));
            values.put(Key_not_time, key_not_time);
            values.put(Key_not_image, key_not_image);
            values.put(Key_not_url, key_not_url);
            // Inserting Row
            db.insert(Tablenotification, null, values);
            resp = "1";
        } catch (Exception ex) {
            resp = "0";
        }
        return resp;
    }

    // HashMap getArrrayList
    public ArrayList<HashMap<String, String>> getNotification() {
        // Reads every notification into a list of string maps keyed by the column constants. An
        // empty table gives an empty list.
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        // There is no ORDER BY, so rows come back in whatever order SQLite scans the table.
        String selectQuery = "Select * from " + Tablenotification;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Key_colid, cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
                // Only the message is turned into "" when NULL. Title, time, image and url keep
                // null values in the map, so callers have to check those themselves.
                if (cursor.getString(cursor.getColumnIndexOrThrow(Key_not_message)) != null) {
                    map.put(Key_not_message, cursor.getString(cursor
                            .getColumnIndexOrThrow(Key_not_message)));
                } else {
                    map.put(Key_not_message, "");
                }
                map.put(Key_not_title, cursor.getString(cursor
                        .getColumnIndexOrThrow(Key_not_title)));
                map.put(Key_not_time, cursor.getString(cursor
                        .getColumnIndexOrThrow(Key_not_time)));
                map.put(Key_not_image, cursor.getString(cursor
                        .getColumnIndexOrThrow(Key_not_image)));
                map.put(Key_not_url, cursor.getString(cursor
                        .getColumnIndexOrThrow(Key_not_url)));

                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The whole list is printed through System.out, which Android sends to logcat. Each list
        // and total reader below does the same.
        System.out.println("getArraylist " + wordList.toString());
        return wordList;
    }

    /**
     * Deletes one notification by its colid and returns 1 when execSQL did not throw, even if no
     * row had that id.
     */
    public int DeleteNotification(String colid) {
        int success = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            String strSQL = "delete from " + Tablenotification + " where "
                    + Key_colid + " = ?";
            // The id is bound as text. Because of the INTEGER affinity on colid, SQLite compares
            // "5" with the stored 5 as numbers and matches it. A null id becomes the string
            // "null", which matches nothing.
            db.execSQL(strSQL, new Object[]{String.valueOf(colid)});
            success = 1;
        } catch (Exception ex) {

        }
        return success;
    }


    /**
     * Replaces the whole time-slot table with the slots in jsoitem. Each element needs the keys
     * time_slot, timestart, timeend and timeslotid. Returns "1" after all elements are stored, or
     * "0" on the first failure.
     */
    public String Inserttimeslot(JSONArray jsoitem) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the table first. This runs outside the try, so an error here propagates out of
        // the method.
        DeleteAllServiceTabelWisegrocery(Tabletimeslot);
        try {
            // An empty array leaves the table empty and still returns "1".
            for (int comenu = 0; comenu < jsoitem.length(); comenu++) {
                JSONObject c = jsoitem.getJSONObject(comenu);
                ContentValues values = new ContentValues();
                values.put(Key_timeslot, c.getString("time_slot").replaceAll("'", "'"));
                values.put(Key_dateslot, "");
                // timestart and timeend must be whole-number strings: "930" is stored as 930 and
                // "0930" also as 930. A value such as "9:30" throws NumberFormatException, and the
                // method returns "0".
                values.put(Key_starttime, Integer.parseInt(c.getString("timestart")));
                values.put(Key_endtime, Integer.parseInt(c.getString("timeend")));
                values.put(Key_timeslotid, c.getString("timeslotid"));
                // The table was just emptied, so CheckExisttimeslot only finds a row when the same
                // timeslotid appears earlier in this array. In that case the later element
                // overwrites the earlier one, and two entries with id "3" leave one row holding
                // the second entry's values.
                if (CheckExisttimeslot(c.getString("timeslotid")) == 0) {
                    db.insert(Tabletimeslot, null, values);
                } else {
                    db.update(Tabletimeslot, values, Key_timeslotid + "=?", new String[]{c.getString("timeslotid")});
                }
            }
        } catch (Exception ex) {
            // Rows inserted before the failing element stay in the table, and this path returns
            // without closing the database.
            return "0";
        }
        // Closes the shared connection that SQLiteOpenHelper cached. The next getter call on this
        // helper opens it again.
        db.close();
        return "1";
    }




    /**
     * Returns the slots whose integer start is at or after starttime, as string maps. When none
     * qualify it returns one placeholder entry instead of an empty list.
     */
    public ArrayList<HashMap<String, String>> gettimeslot(int starttime) {
        JSONArray addrnode = new JSONArray();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        // starttime is an int, so concatenating it yields a plain number. With stored starts 900,
        // 1200 and 1500 and starttime 1100, only the 1200 and 1500 rows are returned.
        String selectQuery = "Select * from " + Tabletimeslot + " where " + Key_starttime + " >= " + starttime;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                // getString on the INTEGER columns returns their decimal text, so starttime 900
                // shows up in the map as "900".
                String colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String strdate = cursor.getString(cursor.getColumnIndexOrThrow(Key_dateslot));
                String str_time = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslot));
                String str_starttime = cursor.getString(cursor.getColumnIndexOrThrow(Key_starttime));
                String endtime = cursor.getString(cursor.getColumnIndexOrThrow(Key_endtime));
                String timeslotid = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslotid));
                map.put(Key_colid, colid);
                map.put(Key_dateslot, strdate);
                map.put(Key_timeslot, str_time);
                map.put(Key_timeslotid, timeslotid);
                map.put(Key_starttime, str_starttime);
                map.put(Key_endtime, endtime);
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The placeholder has colid and timeslotid "0" and the label "To Day No Time Slot". A
        // caller can tell it apart from a real slot by the "0" timeslotid.
        if (wordList.size() < 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Key_colid, "0");
            map.put(Key_dateslot, "");
            map.put(Key_timeslot, "To Day No Time Slot");
            map.put(Key_timeslotid, "0");
            map.put(Key_starttime, "");
            map.put(Key_endtime, "");
            wordList.add(map);
        }
        System.out.println("getArraylist " + wordList.toString());
        return wordList;
    }

    /**
     * Returns every stored slot without filtering. An empty table gives a single placeholder
     * entry.
     */
    public ArrayList<HashMap<String, String>> gettimeslotall() {

        JSONArray addrnode = new JSONArray();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + Tabletimeslot;

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                String colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String strdate = cursor.getString(cursor.getColumnIndexOrThrow(Key_dateslot));
                String str_time = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslot));
                String starttime = cursor.getString(cursor.getColumnIndexOrThrow(Key_starttime));
                String endtime = cursor.getString(cursor.getColumnIndexOrThrow(Key_endtime));
                String timeslotid = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslotid));
                map.put(Key_colid, colid);
                map.put(Key_dateslot, strdate);
                map.put(Key_timeslot, str_time);
                map.put(Key_timeslotid, timeslotid);
                map.put(Key_starttime, starttime);
                map.put(Key_endtime, endtime);

                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("getArraylist " + wordList.toString());
        // This placeholder uses the label "No Time Slot", unlike gettimeslot's, but has the same
        // "0" ids.
        if (wordList.size() < 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Key_colid, "0");
            map.put(Key_dateslot, "");
            map.put(Key_timeslot, "No Time Slot");
            map.put(Key_timeslotid, "0");
            map.put(Key_starttime, "");
            map.put(Key_endtime, "");
            wordList.add(map);
        }

        return wordList;
    }

    /**
     * Returns 1 when at least one slot row has this timeslotid, and 0 otherwise. Several matches
     * still give 1.
     */
    public int CheckExisttimeslot(String timeslotid) {
        String countQuery = "Select * from " + Tabletimeslot + " where " + Key_timeslotid + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(timeslotid)});
        int success = 0;
        // getCount runs the query to the end, so the test reflects the actual number of matching
        // rows.
        if (cursor.getCount() <= 0) {
            cursor.close();
            success = 0;

        } else {
            success = 1;
        }

        cursor.close();
        return success;
    }


    //CART HOME DELEVERY TABEL MANAGE
    public String InsertItemCartHomeDelivery(String homedelevery_product_id, String product_name, String image,  String product_category,String product_description, String product_mrp,String product_selling_price,String product_qty_unit,String product_stock,String qty) {
        // Upserts one home-delivery cart line keyed by product id and returns "1" or "0" as
        // Insertnot does. The arguments are stored as given, so qty replaces the old quantity
        // rather than adding to it.
        SQLiteDatabase db = this.getWritableDatabase();
        String resp = "0";
        try {
            ContentValues values = new ContentValues();
            values.put(Key_homedelivery_product_id, homedelevery_product_id);
            // A null product_name throws NullPointerException here, which gives "0" with nothing
            // written.
            values.put(Key_homedelivery_product_name, product_name.replaceAll("'", "'"));
            values.put(Key_homedelivery_product_image, image);
            values.put(Key_homedelivery_product_cat_id, product_category);
            values.put(Key_homedelivery_product_description, product_description);
            values.put(Key_homedelivery_product_mrp, product_mrp);
            values.put(Key_homedelivery_product_selling_price, product_selling_price);
            values.put(Key_homedelivery_product_qty_unit, product_qty_unit);
            values.put(Key_homedelivery_product_stock, product_stock);
            values.put(Key_homedelivery_qty, qty);


            // Inserts when the product is not in the cart yet, otherwise updates. With this order
            // each product id keeps a single row, provided all writes go through this method.
            if (CheckExistitemCartHomeDelivery(homedelevery_product_id) == 0) {
                db.insert(Tablecart_homedelivery, null, values);
            } else {
                // The update rewrites every column for every row with this product id, including
                // name, image and stock, not only the quantity.
                db.update(Tablecart_homedelivery, values, Key_homedelivery_product_id + "=?", new String[]{String.valueOf(homedelevery_product_id)});
            }
            resp = "1";
        } catch (Exception ex) {
            resp = "0";
        }
        return resp;
    }


    /**
     * Restaurant version of the same upsert. It keys on the restaurant product id and writes the
     * quantity given by the caller.
     */
    public String InsertItemCartRESTAURANT(String restaurant_product_id, String product_name, String image, String product_category, String product_description, String product_mrp, String product_selling_price,String qtyrestaurant) {
        SQLiteDatabase db = this.getWritableDatabase();
        String resp = "0";
        try {
            ContentValues values = new ContentValues();
            values.put(Key_restaurant_product_id, restaurant_product_id);
            values.put(Key_restaurant_product_name, product_name.replaceAll("'", "'"));
            values.put(Key_restaurant_product_image, image);
            values.put(Key_restaurant_product_cat_id, product_category);
            values.put(Key_restaurant_product_description, product_description);
            values.put(Key_restaurant_product_mrp, product_mrp);
            values.put(Key_restaurant_product_selling_price, product_selling_price);
            values.put(Key_restaurant_qty, qtyrestaurant);


            // Same check-then-write order as the home-delivery upsert, so a repeated id updates
            // the existing restaurant line.
            if (CheckExistitemCartRESTAURANT(restaurant_product_id) == 0) {
                db.insert(Tablecart_onlinerestaurant, null, values);
            } else {
                db.update(Tablecart_onlinerestaurant, values, Key_restaurant_product_id + "=?", new String[]{String.valueOf(restaurant_product_id)});
            }
            resp = "1";
        } catch (Exception ex) {
            resp = "0";
        }
        return resp;
    }

    /**
     * Upserts one online-shopping line together with its vendor details. The 16 positional String
     * parameters follow neither the column order nor the table layout: category id comes before
     * vendor id, and description after it. Swapping two arguments stores values in the wrong
     * columns without any error.
     */
    public String InsertItemCartOnlineShopping(String onlineshopping_productid,
                                               String onlineshopping_product_name,
                                               String onlineshopping_product_image,
                                               String onlineshopping_product_category_id,
                                               String onlineshopping_product_vendor_id,
                                               String onlineshopping_product_description,
                                               String onlineshopping_product_mrp,
                                               String onlineshopping_product_selling_price,
                                               String onlineshopping_product_qty_unite,
                                               String onlineshopping_product_qty,
                                               String onlineshopping_product_vendor_name,
                                               String onlineshopping_product_vendor_mobile,
                                               String onlineshopping_product_vendor_photo,
                                               String onlineshopping_product_vendor_address,
                                               String onlineshopping_product_vendor_lat,
                                               String onlineshopping_product_vendor_long) {
        SQLiteDatabase db = this.getWritableDatabase();
        String resp = "0";
        try {
            ContentValues values = new ContentValues();
            values.put(Key_onlineshopping_productid, onlineshopping_productid);
            values.put(Key_onlineshopping_product_name, onlineshopping_product_name.replaceAll("'", "'"));
            values.put(Key_onlineshopping_product_image, onlineshopping_product_image);
            values.put(Key_onlineshopping_product_category_id, onlineshopping_product_category_id);
            values.put(Key_onlineshopping_product_vendor_id, onlineshopping_product_vendor_id);
            values.put(Key_onlineshopping_product_description, onlineshopping_product_description);
            values.put(Key_onlineshopping_product_mrp, onlineshopping_product_mrp);
            values.put(Key_onlineshopping_product_selling_price, onlineshopping_product_selling_price);
            values.put(Key_onlineshopping_product_qty_unite, onlineshopping_product_qty_unite);
            values.put(Key_onlineshopping_product_qty, onlineshopping_product_qty);
            values.put(Key_onlineshopping_product_vendor_name, onlineshopping_product_vendor_name);
            values.put(Key_onlineshopping_product_vendor_mobile, onlineshopping_product_vendor_mobile);
            values.put(Key_onlineshopping_product_vendor_photo, onlineshopping_product_vendor_photo);
            values.put(Key_onlineshopping_product_vendor_address, onlineshopping_product_vendor_address);
            values.put(Key_onlineshopping_product_vendor_lat, onlineshopping_product_vendor_lat);
            values.put(Key_onlineshopping_product_vendor_long, onlineshopping_product_vendor_long);
            // The existence check matches the product id only, not the vendor, so the same product
            // id added from another vendor overwrites the earlier line, vendor fields included.
            if (CheckExistitemCartOnlineShopping(onlineshopping_productid) == 0) {
                db.insert(Tablecart_onlineshopping, null, values);
            } else {
                db.update(Tablecart_onlineshopping, values, Key_onlineshopping_productid + "=?", new String[]{String.valueOf(onlineshopping_productid)});
            }
            resp = "1";
        } catch (Exception ex) {
            resp = "0";
        }
        return resp;
    }
    //CART HOME DELEVERY Get ITEM HASH MAP
    public ArrayList<HashMap<String, String>> getItemCartHomeDelivery() {
        JSONArray addrnode = new JSONArray();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        // Returns every home-delivery line as a string map holding all its columns. An empty cart
        // gives an empty list.
        String selectQuery = "Select * from " + Tablecart_homedelivery;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Key_colid, cursor.getString(cursor.getColumnIndexOrThrow(Key_colid)));
                map.put(Key_homedelivery_product_id, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_id)));
                map.put(Key_homedelivery_product_image, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_image)));
                map.put(Key_homedelivery_product_name, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_name)));
                map.put(Key_homedelivery_product_mrp, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_mrp)));
                map.put(Key_homedelivery_product_selling_price, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_selling_price)));
                map.put(Key_homedelivery_product_qty_unit, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_qty_unit)));
                map.put(Key_homedelivery_product_stock, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_stock)));
                map.put(Key_homedelivery_product_description, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_description)));
                map.put(Key_homedelivery_qty, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_qty)));
                map.put(Key_homedelivery_product_cat_id, cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_cat_id)));

                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("getArraylist " + wordList.toString());
        return wordList;
    }
    /**
     * Returns one map per vendor in the online-shopping cart. Each map holds the vendor's details
     * plus that vendor's items as a JSON array string under Key_onlineshopping_product_list.
     */
    public ArrayList<HashMap<String, String>> getItemCartOnlineShopping() {
        JSONArray addrnode = new JSONArray();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        // SELECT * with GROUP BY lets SQLite fill the non-grouped columns from one row of each
        // group. Vendor fields are the same on every line of a vendor, so that row serves as the
        // vendor's header.
        String selectQuery = "Select * from " + Tablecart_onlineshopping + " group by " + Key_onlineshopping_product_vendor_id;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Key_colid_os, cursor.getString(cursor.getColumnIndexOrThrow(Key_colid_os)));
                map.put(Key_onlineshopping_product_vendor_id,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id)));

                map.put(Key_onlineshopping_product_vendor_name,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_name)));
                map.put(Key_onlineshopping_product_vendor_photo, cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_photo)));
                map.put(Key_onlineshopping_product_vendor_mobile,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_mobile)));
                map.put(Key_onlineshopping_product_vendor_address, cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_address)));
                map.put(Key_onlineshopping_product_vendor_lat, cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_lat)));
                map.put(Key_onlineshopping_product_vendor_long,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_long)));


                // Second query per vendor to collect all of its lines. A cart with two items from
                // vendor "7" and one from vendor "9" gives two maps, and the list for "7" holds
                // two objects.
                String selectQuery1 = "Select * from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_product_vendor_id + "=?";

                SQLiteDatabase database1 = this.getReadableDatabase();
                // The inner cursor is opened while the outer one is still being walked. Both come
                // from the same cached connection and are closed separately.
                Cursor cursor1 = database1.rawQuery(selectQuery1, new String[]{String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id)))});
                JSONArray invarray = new JSONArray();
                if (cursor1.moveToFirst()) {
                    do {
                        JSONObject invoice = new JSONObject();

                        try {
                            invoice.put(Key_colid_os, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_colid_os)));
                            invoice.put(Key_onlineshopping_productid,
                                    cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_productid)));

                            invoice.put(Key_onlineshopping_product_image, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_image)));
                            invoice.put(Key_onlineshopping_product_name, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_name)));
                            invoice.put(Key_onlineshopping_product_mrp, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_mrp)));
                            invoice.put(Key_onlineshopping_product_selling_price,
                                    cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_selling_price)));
                            invoice.put(Key_onlineshopping_product_qty_unite, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_qty_unite)));
                            invoice.put(Key_onlineshopping_product_description, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_description)));
                            invoice.put(Key_onlineshopping_product_qty, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_qty)));

                            invoice.put(Key_onlineshopping_product_category_id, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_category_id)));
                            invoice.put(Key_onlineshopping_product_vendor_id, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id)));


                            invoice.put(Key_onlineshopping_product_vendor_id,
                                    cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id)));
                            invoice.put(Key_onlineshopping_product_vendor_name,
                                    cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_name)));
                            invoice.put(Key_onlineshopping_product_vendor_photo, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_photo)));
                            invoice.put(Key_onlineshopping_product_vendor_mobile,
                                    cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_mobile)));
                            invoice.put(Key_onlineshopping_product_vendor_address, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_address)));
                            invoice.put(Key_onlineshopping_product_vendor_lat, cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_lat)));
                            invoice.put(Key_onlineshopping_product_vendor_long,
                                    cursor1.getString(cursor1.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_long)));


                            invarray.put(invoice);
                        } catch (Exception ex) {
                        }
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
                // The array is stored as a string because the map only holds strings, so callers
                // have to parse it back with JSONArray.
                map.put(Key_onlineshopping_product_list, invarray.toString());

                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("getArraylist " + wordList.toString());
        return wordList;
    }

    /**
     * Returns every restaurant line as a string map keyed by the column constants. The key is
     * colid_or, not colid.
     */
    public ArrayList<HashMap<String, String>> getItemCartRESTAURANT() {
        JSONArray addrnode = new JSONArray();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + Tablecart_onlinerestaurant;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Key_colid_or, cursor.getString(cursor.getColumnIndexOrThrow(Key_colid_or)));
                map.put(Key_restaurant_product_id, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_id)));
                map.put(Key_restaurant_product_image, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_image)));
                map.put(Key_restaurant_product_name, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_name)));
                map.put(Key_restaurant_product_mrp, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_mrp)));
                map.put(Key_restaurant_product_selling_price, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_selling_price)));
                map.put(Key_restaurant_product_description, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_description)));
                map.put(Key_restaurant_qty, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_qty)));
                map.put(Key_restaurant_product_cat_id, cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_cat_id)));
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("getArraylist " + wordList.toString());
        return wordList;
    }

    //CART HOME DELEVERY Get TOTAL AMOUNT
    public String getTotalAmountHomeDelivery() {
        // Sums qty × selling price over all home-delivery lines. An empty cart gives "0".
        BigDecimal totalAmount = BigDecimal.ZERO;
        String selectQuery = "Select * from " + Tablecart_homedelivery;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // The finally block closes the cursor even when a parse throws. The exception still
        // propagates, and no partial total is returned.
        try {
        if (cursor.moveToFirst()) {
            do {
                // A null quantity makes Integer.parseInt throw NumberFormatException. A null price
                // makes Double.parseDouble throw NullPointerException.
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_qty));
                String price = cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_selling_price));
                // The running sum is kept in decimal, so fractions add up: two rows of qty "1" at
                // price "0.6" give "1.2", and a whole total is written without a fraction ("60").
                totalAmount = totalAmount.add(BigDecimal.valueOf(Integer.parseInt(qty)).multiply(BigDecimal.valueOf(Double.parseDouble(price))));
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        System.out.println("Total Amount " + String.valueOf(totalAmount));
        // toPlainString matters after stripTrailingZeros: a total of 60.0 strips to an unscaled 6
        // with scale -1, which toString would print as "6E+1", while toPlainString prints "60".
        // The line above logs the unstripped value.
        return totalAmount.stripTrailingZeros().toPlainString();
    }



    /**
     * Lists one entry per vendor in the online-shopping cart with a category id, vendor id and
     * vendor name.
     */
    public ArrayList<HashMap<String, String>> getMultiOrderShoppingCategory() {
        JSONArray addrnode = new JSONArray();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        // The category id comes from whichever row SQLite picks for the group. If one vendor's
        // items span two categories, only one of those ids appears.
        String selectQuery = "Select * from " + Tablecart_onlineshopping + " GROUP BY  " + Key_onlineshopping_product_vendor_id;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Key_onlineshopping_product_category_id,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_category_id)));
                map.put(Key_onlineshopping_product_vendor_id,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id)));
                map.put(Key_onlineshopping_product_vendor_name,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_name)));
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("getArraylist " + wordList.toString());
        return wordList;
    }





    /**
     * Returns summary fields for the lines whose vendor id equals catid, or an empty map when
     * there are none.
     */
    public HashMap<String, String> getOrderinfocategorywise(String catid) {
        HashMap<String, String> map = new HashMap<String, String>();
        String selectQuery = "Select * from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_product_vendor_id + "=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(catid)});
        // Each pass replaces map, so the result holds the last matching row's category and
        // location. The totals are the same on every pass because they cover the whole vendor.
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put(Key_onlineshopping_product_category_id,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_category_id)));
                map1.put(Key_onlineshopping_product_vendor_id,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id)));
                map1.put(Key_onlineshopping_product_vendor_name,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_name)));
                map1.put(Key_onlineshopping_product_vendor_lat,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_lat)));
                map1.put(Key_onlineshopping_product_vendor_long,
                        cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_long)));
                // Both total keys get the vendor-wide sum. For lines of qty 2 at 50 and qty 1 at
                // 20, both hold "120".
                map1.put(Key_onlineshopping_total_payableamount,
                        getTotalAmountOnlineShoppingcategory(cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id))));
                map1.put(Key_onlineshopping_total_item_amount,
                        getTotalAmountOnlineShoppingcategory(cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_vendor_id))));
                map = map1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("getArraylist " + map.toString());

        return map;
    }

    /**
     * The whole-cart total follows the same rules as the home-delivery total: the decimal sum
     * and the NumberFormatException on a bad qty. An empty cart gives "0".
     */
    public String getTotalAmountOnlineShopping() {
        BigDecimal totalAmount = BigDecimal.ZERO;
        // No filter is applied, so lines of every vendor are summed into one figure, while
        // getTotalAmountOnlineShoppingcategory sums a single vendor.
        String selectQuery = "Select * from " + Tablecart_onlineshopping;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
        if (cursor.moveToFirst()) {
            do {
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_qty));
                String price = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_selling_price));
                totalAmount = totalAmount.add(BigDecimal.valueOf(Integer.parseInt(qty)).multiply(BigDecimal.valueOf(Double.parseDouble(price))));
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        System.out.println("Total Amount " + String.valueOf(totalAmount));
        return totalAmount.stripTrailingZeros().toPlainString();
    }

    /**
     * Sums qty × selling price over the online-shopping lines whose vendor id equals catid. An
     * unknown id gives "0".
     */
    public String getTotalAmountOnlineShoppingcategory(String catid) {
        BigDecimal totalAmount = BigDecimal.ZERO;
        // The filter is on the vendor id column, which getOrderinfocategorywise relies on when it
        // passes a vendor id here.
        String selectQuery = "Select * from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_product_vendor_id + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(catid)});
        try {
        if (cursor.moveToFirst()) {
            do {
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_qty));
                String price = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_selling_price));
                totalAmount = totalAmount.add(BigDecimal.valueOf(Integer.parseInt(qty)).multiply(BigDecimal.valueOf(Double.parseDouble(price))));
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        System.out.println("Total Amount " + String.valueOf(totalAmount));
        return totalAmount.stripTrailingZeros().toPlainString();
    }


    /**
     * Sums qty × selling price over the restaurant cart with the same parsing and formatting
     * rules. An empty cart gives "0".
     */
    public String getTotalAmountRestaurant() {
        BigDecimal totalAmount = BigDecimal.ZERO;
        String selectQuery = "Select * from " + Tablecart_onlinerestaurant;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        try {
        if (cursor.moveToFirst()) {
            do {
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_qty));
                String price = cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_selling_price));
                totalAmount = totalAmount.add(BigDecimal.valueOf(Integer.parseInt(qty)).multiply(BigDecimal.valueOf(Double.parseDouble(price))));
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        System.out.println("Total Amount " + String.valueOf(totalAmount));
        return totalAmount.stripTrailingZeros().toPlainString();
    }


    /**
     * The upsert keeps one row per product id, so this is normally that line's qty × price. A
     * product not in the cart gives "0".
     */
    public String getTotalAmountOnlineShoppingByItemId(String itemid) {
        BigDecimal totalAmount = BigDecimal.ZERO;

        // Matches on the INTEGER product id with a text argument, which affinity compares as a
        // number.
        String selectQuery = "Select * from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_productid + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(itemid)});
        try {
        if (cursor.moveToFirst()) {
            do {
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_qty));
                String price = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_selling_price));
                totalAmount = totalAmount.add(BigDecimal.valueOf(Integer.parseInt(qty)).multiply(BigDecimal.valueOf(Double.parseDouble(price))));
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        System.out.println("Total Amount " + String.valueOf(totalAmount));
        return totalAmount.stripTrailingZeros().toPlainString();
    }


    //CART HOME DELEVERY GET ITEM QTY
    public String getItemQtybyIdHomeDelivery(String itemid) {
        // Returns the stored quantity text for one home-delivery product, or "0" when it is not in
        // the cart. A row with a NULL quantity gives null.
        String Qty = "0";
        String selectQuery = "Select * from " + Tablecart_homedelivery + " where " + Key_homedelivery_product_id + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(itemid)});
        if (cursor.moveToFirst()) {
            do {
                // If several rows share the id, the loop ends on the last one, so its quantity
                // wins.
                Qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_qty));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Qty;
    }
    //Online Shopping GET ITEM QTY BY ITEM ID
    public String getItemQtybyIdOnlineShopping(String itemid) {
        // Online-shopping version. It returns "0" when the product id is absent, whichever vendor
        // the line would have had.
        String Qty = "0";

        String selectQuery = "Select * from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_productid + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(itemid)});
        if (cursor.moveToFirst()) {
            do {
                Qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_qty));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Qty;
    }

    //RESTAURANT GET ITEM QTY BY ITEM ID
    public String getItemQtybyIdRestaurant(String itemid) {
        // Restaurant version with the same "0" default and last-row-wins rule.
        String Qty = "0";
        String selectQuery = "Select * from " + Tablecart_onlinerestaurant + " where " + Key_restaurant_product_id + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(itemid)});
        if (cursor.moveToFirst()) {
            do {
                Qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_qty));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Qty;
    }





    //Home delevery Delete TABEL RECORD ALL
    public void DeleteAllServiceTabelWisegrocery(String tabelname) {
        // Deletes every row of the named table, with no result returned. Inserttimeslot calls this
        // with the time-slot table, so despite the suffix it works on any table name.
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "delete from " + tabelname;
        db.execSQL(strSQL);
    }

    //On line Shopping Delete TABEL RECORD ALL
    public void DeleteAllServiceTabelWiseOnlineShopping(String tabelname) {
        // Same full-table delete as the method above. The name is concatenated into the SQL, so
        // callers pass one of the table constants.
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "delete from " + tabelname;
        db.execSQL(strSQL);
    }

    //On line Restraurant Delete TABEL RECORD ALL
    public void DeleteAllServiceTabelWiseRestaurant(String tabelname) {
        // Third copy of the full-table delete, used for emptying the restaurant cart or any other
        // named table.
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "delete from " + tabelname;
        db.execSQL(strSQL);
    }





    /**
     * Removes every home-delivery row with this product id. Returns 1 unless execSQL throws, so
     * removing an id that is not in the cart also gives 1.
     */
    public int DeleteOneCartHomeDelivery(String itemid) {
        int success = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String strSQL = "delete from " + Tablecart_homedelivery + " where " + Key_homedelivery_product_id + " = ?";
            db.execSQL(strSQL, new Object[]{String.valueOf(itemid)});
            success = 1;
        } catch (Exception ex) {

        }
        return success;
    }

    /**
     * Removes the product from the online-shopping cart whichever vendor it came from. Returns 1
     * unless the statement throws.
     */
    public int DeleteOneCartOnlineShopping(String itemid) {
        int success = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String strSQL = "delete from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_productid + " = ?";
            db.execSQL(strSQL, new Object[]{String.valueOf(itemid)});
            success = 1;
        } catch (Exception ex) {

        }
        return success;
    }

    /**
     * Restaurant version of the single-line delete, with the same 1-on-no-exception result.
     */
    public int DeleteOneCartRestaurant(String itemid) {
        int success = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String strSQL = "delete from " + Tablecart_onlinerestaurant + " where " + Key_restaurant_product_id + " = ?";
            db.execSQL(strSQL, new Object[]{String.valueOf(itemid)});
            success = 1;
        } catch (Exception ex) {

        }
        return success;
    }

    /**
     * Returns 1 when the home-delivery cart holds at least one row with this product id, and 0
     * otherwise. The upsert relies on this choice.
     */
    public int CheckExistitemCartHomeDelivery(String itemid) {
        String countQuery = "Select * from " + Tablecart_homedelivery + " where " + Key_homedelivery_product_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(itemid)});
        int success = 0;
        if (cursor.getCount() <= 0) {
            success = 0;
        } else {
            success = 1;
        }
        cursor.close();
        return success;
    }

    /**
     * Same existence check for the restaurant cart, used by InsertItemCartRESTAURANT.
     */
    public int CheckExistitemCartRESTAURANT(String itemid) {
        String countQuery = "Select * from " + Tablecart_onlinerestaurant + " where " + Key_restaurant_product_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(itemid)});
        int success = 0;
        if (cursor.getCount() <= 0) {
            success = 0;
        } else {
            success = 1;
        }
        cursor.close();
        return success;
    }

    /**
     * Existence check for the online-shopping cart on product id alone, used by
     * InsertItemCartOnlineShopping.
     */
    public int CheckExistitemCartOnlineShopping(String itemid) {
        String countQuery = "Select * from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_productid + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(itemid)});
        int success = 0;
        if (cursor.getCount() <= 0) {
            success = 0;
        } else {
            success = 1;
        }
        cursor.close();
        return success;
    }


    /**
     * Changes only the mrp, selling price and quantity of an existing home-delivery line. When the
     * product is absent nothing is written and nothing is reported, so new lines must go through
     * the upsert.
     */
    public void updatCartHomeDelivery(String itemid,  String product_mrp, String product_selling_price, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_homedelivery_product_mrp, product_mrp);
        values.put(Key_homedelivery_product_selling_price, product_selling_price);
        values.put(Key_homedelivery_qty, qty);
        // Every row with this product id gets the new values. The count of changed rows from
        // update is discarded.
        db.update(Tablecart_homedelivery, values, Key_homedelivery_product_id + "=?", new String[]{String.valueOf(itemid)});
    }

    /**
     * Online-shopping version. It updates the price and quantity on every line with this product
     * id, across vendors.
     */
    public void updatCartOnlineShopping(String itemid, String product_mrp, String product_selling_price, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_onlineshopping_product_mrp, product_mrp);
        values.put(Key_onlineshopping_product_selling_price, product_selling_price);
        values.put(Key_onlineshopping_product_qty, qty);
        db.update(Tablecart_onlineshopping, values, Key_onlineshopping_productid + "=?", new String[]{String.valueOf(itemid)});
    }

    /**
     * Restaurant version. It touches only mrp, selling price and quantity of lines that already
     * exist.
     */
    public void updatCartRestaurant(String itemid, String product_mrp, String product_selling_price, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_restaurant_product_mrp, product_mrp);
        values.put(Key_restaurant_product_selling_price, product_selling_price);
        values.put(Key_restaurant_qty, qty);
        db.update(Tablecart_onlinerestaurant, values, Key_restaurant_product_id + "=?", new String[]{String.valueOf(itemid)});
    }

    //CART HOME DELEVERY Get TOTAL COUNT
    public String getTotalItemCountHomeDelivery() {
        // Adds up the quantities of all home-delivery lines and returns the sum as text. Lines of
        // qty "2" and "3" give "5", and an empty cart gives "0".
        int totalAmount = 0;
        String selectQuery = "Select * from " + Tablecart_homedelivery;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> wordList = new HashMap<String, String>();
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_qty));
                // The sum is an int, so quantities adding past Integer.MAX_VALUE wrap to a
                // negative number. A non-integer quantity throws NumberFormatException out of the
                // method.
                totalAmount = totalAmount + Integer.parseInt(qty);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + String.valueOf(totalAmount));
        return String.valueOf(totalAmount);
    }



    //CART ONLINE SHOPPING Get TOTAL COUNT
    public String getTotalItemCountOnlineShopping() {
        // Counts units across all online-shopping lines of every vendor, with the same int sum and
        // parse rules as the home-delivery count.
        int totalAmount = 0;

        String selectQuery = "Select * from " + Tablecart_onlineshopping;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> wordList = new HashMap<String, String>();
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_qty));
                totalAmount = totalAmount + Integer.parseInt(qty);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + String.valueOf(totalAmount));
        return String.valueOf(totalAmount);

    }


    public String getTotalItemCountRestaurant() {
        // Counts units across the restaurant cart in the same way. An empty cart gives "0".
        int totalAmount = 0;

        String selectQuery = "Select * from " + Tablecart_onlinerestaurant;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> wordList = new HashMap<String, String>();
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_qty));
                totalAmount = totalAmount + Integer.parseInt(qty);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + String.valueOf(totalAmount));
        return String.valueOf(totalAmount);
    }

    //CART HOME DELEVERY Get ITEM RECORD IN JSONARRYA
    public JSONArray getOrderListgrocery() {
        // Builds the home-delivery order payload: one JSON object per cart line, in table scan
        // order, for use in an order request.
        JSONArray ItemJsonArr = new JSONArray();
        String selectQuery = "Select * from " + Tablecart_homedelivery;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject ItemJsonObj = new JSONObject();
                try {
                    ItemJsonObj.put("item_id", cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_id)));
                    ItemJsonObj.put("item_quantity", cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_qty)));
                    // Home-delivery objects carry the unit under "qtyunit" and no price, unlike
                    // the restaurant and online-shopping lists. Putting a null column value
                    // removes the key, so a NULL unit leaves "qtyunit" out.
                    ItemJsonObj.put("qtyunit", cursor.getString(cursor.getColumnIndexOrThrow(Key_homedelivery_product_qty_unit)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The object is added even if a put threw, so an entry may have fewer keys than
                // the others.
                ItemJsonArr.put(ItemJsonObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + ItemJsonArr.toString());
        return ItemJsonArr;
    }



    /**
     * Restaurant order payload: item_id, item_quantity and price for each line, with prices and
     * quantities passed through as stored text.
     */
    public JSONArray getOrderListRestaurant() {
        JSONArray ItemJsonArr = new JSONArray();
        String selectQuery = "Select * from " + Tablecart_onlinerestaurant;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject ItemJsonObj = new JSONObject();
                try {
                    ItemJsonObj.put("item_id", cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_id)));
                    ItemJsonObj.put("item_quantity", cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_qty)));
                    ItemJsonObj.put("price", cursor.getString(cursor.getColumnIndexOrThrow(Key_restaurant_product_selling_price)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ItemJsonArr.put(ItemJsonObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + ItemJsonArr.toString());
        return ItemJsonArr;
    }

    /**
     * Online-shopping order payload for one vendor only. A vendor id with no lines gives an empty
     * array, so each vendor's order is built separately.
     */
    public JSONArray getOrderListOnlineShopping(String vendor_id) {
        JSONArray ItemJsonArr = new JSONArray();
        String selectQuery = "Select * from " + Tablecart_onlineshopping + " where " + Key_onlineshopping_product_vendor_id + "=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(vendor_id)});
        if (cursor.moveToFirst()) {
            do {
                JSONObject ItemJsonObj = new JSONObject();
                try {
                    ItemJsonObj.put("item_id", cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_productid)));
                    ItemJsonObj.put("item_quantity", cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_qty)));
                    ItemJsonObj.put("price", cursor.getString(cursor.getColumnIndexOrThrow(Key_onlineshopping_product_selling_price)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ItemJsonArr.put(ItemJsonObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + ItemJsonArr.toString());
        return ItemJsonArr;
    }







}
