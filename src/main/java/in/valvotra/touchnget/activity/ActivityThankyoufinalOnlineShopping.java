/*
 * Shows the thank-you screen for an online-shopping order using the restaurant screen's layout,
 * texts and exit path, with two changes. The ordered items come from the online-shopping cart, and
 * leaving the screen clears that cart. The parent's onCreate calls orderedItems and its exit path
 * calls emptyCart, so these overrides take effect without further wiring.
 */
package in.valvotra.touchnget.activity;

import android.widget.ListAdapter;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.AdapterorderthankyouitemsOnlineShopping;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thank-you screen after an online-shopping order: ActivityThankyoufinalRestaurant over the
 * online-shopping cart.
 */
public class ActivityThankyoufinalOnlineShopping extends ActivityThankyoufinalRestaurant {

    /**
     * The cart lists one entry per vendor with that vendor's items as JSON text; the adapter wants
     * one map per item, so the items of every vendor are put in one list.
     */
    @Override
    protected ListAdapter orderedItems() {
        // One row per item across all vendors; e.g. a cart of two vendors holding 2 and 3 items
        // gives 5 rows, in vendor order.
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Each vendor row keeps its items as JSON array text under
        // Key_onlineshopping_product_list, not as separate rows.
        for (HashMap<String, String> vendor : dbshiv.getItemCartOnlineShopping()) {
            try {
                JSONArray items = new JSONArray(vendor.get(DatabaseHandlershivgrocery.Key_onlineshopping_product_list));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // optString gives "" for a key an item lacks, so every map has all four keys
                    // and the adapter never sees a missing value.
                    map.put(DatabaseHandlershivgrocery.Key_onlineshopping_productid, item.optString(DatabaseHandlershivgrocery.Key_onlineshopping_productid));
                    map.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_name, item.optString(DatabaseHandlershivgrocery.Key_onlineshopping_product_name));
                    map.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_selling_price, item.optString(DatabaseHandlershivgrocery.Key_onlineshopping_product_selling_price));
                    map.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_image, item.optString(DatabaseHandlershivgrocery.Key_onlineshopping_product_image));
                    list.add(map);
                }
            } catch (Exception e) {
                // A vendor whose list fails to parse stops at the failing point: items already
                // added from it stay, and later vendors are still read.
                e.printStackTrace();
            }
        }
        // Uses the same row layout as the restaurant screen, with the online-shopping adapter that
        // reads these four keys.
        return new AdapterorderthankyouitemsOnlineShopping(this, list, R.layout.rowsthankyouitem);
    }

    @Override
    protected void emptyCart() {
        // Called from the parent's exit path, so only the online-shopping cart table is cleared.
        dbshiv.DeleteAllServiceTabelWiseOnlineShopping(DatabaseHandlershivgrocery.Tablecart_onlineshopping);
    }
}
