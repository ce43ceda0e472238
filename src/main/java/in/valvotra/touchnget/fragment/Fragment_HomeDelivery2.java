/*
 * Shows the home-delivery screen for one category: a horizontal strip of categories, a one-column
 * list of that category's products, a search box that filters the loaded products by name, and a
 * bottom bar with the cart's quantity and amount. onCreateView sends two independent POST requests
 * through Volley. The first response fills arrlist and the category strip via parseJson and
 * loadlist; the second fills arrlistproduct and the product list via parseJson2 and loadlist2.
 * Both the product request and the strip's scroll position read Helper.selectedhomedelivery_catid,
 * so it must be set before the view is created.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.Activity_HomeDeliveryCart;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_HomeDelivery2;
import in.valvotra.touchnget.adapter.RecyclerView_HomedeliveryHorizontal;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_HomeDelivery2 extends Fragment {

    /**
     * Session store, read for the login flag and for the stored pieces that build both request
     * URLs.
     */
    SessionPreferences profsession;
    RecyclerView rv_home, rv_home2;
    /**
     * Static, so they always point at the views of the most recently created instance of this
     * fragment, or of Fragment_HomeDeliverySearch, which points them at its own bar.
     */
    public static TextView txtqtybottomhome, txtamountbottomhome;
    RelativeLayout rlcart, rlsearch, rlnodata;
    DatabaseHandlershivgrocery dbshiv;
    /**
     * arrlist holds one map per category; arrlistproduct holds the full, unfiltered product list,
     * and parseJson2 replaces it with a new list on every response.
     */
    ArrayList<HashMap<String, String>> arrlist, arrlistproduct;
    /**
     * Banner id to image string, taken from banner_list in the category response.
     */
    HashMap<String, String> Hash_file_maps;
    /**
     * Single-column grid manager, created once and handed to rv_home2 on every loadlist2 call.
     */
    private GridLayoutManager lLayout;
    LinearLayout lnbottom;

    /**
     * Inflates the layout, binds views, fills the bottom bar from the local database, starts both
     * network requests and wires the bottom bar and the search box. The two requests run at the
     * same time, each with its own progress dialog, and their responses may arrive in either
     * order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__home_delivery2, container, false);
        profsession = new SessionPreferences(getActivity());
        dbshiv = new DatabaseHandlershivgrocery(getActivity());
        arrlist = new ArrayList<>();
        arrlistproduct = new ArrayList<>();
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        txtqtybottomhome = (TextView) view.findViewById(R.id.txtqtybottomhome);
        txtamountbottomhome = (TextView) view.findViewById(R.id.txtamountbottomhome);
        rlcart = (RelativeLayout) view.findViewById(R.id.rlcart);
        rlsearch = (RelativeLayout) view.findViewById(R.id.rlsearch);
        rlnodata = (RelativeLayout) view.findViewById(R.id.rlnodata);
        rv_home2 = (RecyclerView) view.findViewById(R.id.rv_home2);
        lLayout = new GridLayoutManager(getActivity(), 1);
        lnbottom = (LinearLayout) view.findViewById(R.id.lnbottom);

        lnbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored flag must equal "true", ignoring case, to open the cart; anything
                // else, including an empty value, sends the user to the login screen.
                if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
                    Intent i = new Intent(getActivity(), Activity_HomeDeliveryCart.class);
                    startActivity(i);

                } else {
                    Intent i = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(i);
                }
            }
        });


        // Quantity and amount come from the local database once, when the view is created; the
        // rupee sign is prepended here, not by the database call.
        txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
        txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountHomeDelivery());
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        rv_home2.startAnimation(animation);
        Animation animationleft = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_left);
        rv_home.startAnimation(animationleft);
        // Categories and products are requested one right after the other; neither waits for the
        // other's response.
        makeJsonObjectRequest();
        makeJsonObjectRequest2();
        try {
            // Any exception while hiding the soft keyboard is ignored so view creation still
            // completes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        // Records in Helper that page "2" is showing and stores a fresh Fragment_HomeDelivery
        // instance in Helper.fm.
        Helper.currentpage = "2";
        Helper.fm = new Fragment_HomeDelivery();
        EditText et = (EditText) view.findViewById(R.id.etsearch);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after every edit, so each keystroke rebuilds the product adapter from either
            // the full list or a filtered one.
            @Override
            public void afterTextChanged(Editable s) {
                String temstr = "";
                System.out.println("temstr " + temstr);
                if (s != null) {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);
                }

                // Empty search text shows the full product list again
                if (temstr == null || temstr.length() == 0) {
                    Helper.arrsearchtem = new ArrayList<>();
                    // Clearing the box resets Helper.arrsearchtem to an empty list and shows
                    // arrlistproduct unfiltered.
                    loadlist2(arrlistproduct);
                } else {
                    // The filtered list is kept in Helper.arrsearchtem as well as shown. If
                    // products have not arrived yet, arrlistproduct is empty, so the result is
                    // empty and the no-data view appears.
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist2(Helper.arrsearchtem);
                }
                System.out.println("temstr3 " + temstr);
            }
        });
            return view;
    }

    /**
     * Returns copies of the products whose name contains temstr, ignoring case, in list order. For
     * example, "RICE" becomes "rice" and matches "Basmati Rice" and "rice bran" but not "Wheat".
     * Each match is a new map holding the same nine product keys that parseJson2 stores. Any
     * exception, such as a product with no name, ends the scan, and the matches found up to that
     * point are returned.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String temstr) {
        ArrayList<HashMap<String, String>> sarrlist = new ArrayList<>();
        try {
            String query = temstr.toLowerCase();
            for (int i = 0; i < arrlistproduct.size(); i++) {
                HashMap<String, String> hash = arrlistproduct.get(i);
                if (hash.get(Helper.Key_homedelivery_product_name).toLowerCase().contains(query)) {
                    HashMap<String, String> h2 = new HashMap<>();
                    h2.put(Helper.Key_homedelivery_product_id, hash.get(Helper.Key_homedelivery_product_id));
                    h2.put(Helper.Key_homedelivery_product_image, hash.get(Helper.Key_homedelivery_product_image));
                    h2.put(Helper.Key_homedelivery_product_name, hash.get(Helper.Key_homedelivery_product_name));
                    h2.put(Helper.Key_homedelivery_product_mrp, hash.get(Helper.Key_homedelivery_product_mrp));
                    h2.put(Helper.Key_homedelivery_product_selling_price, hash.get(Helper.Key_homedelivery_product_selling_price));
                    h2.put(Helper.Key_homedelivery_product_qty_unit, hash.get(Helper.Key_homedelivery_product_qty_unit));
                    h2.put(Helper.Key_homedelivery_product_stock, hash.get(Helper.Key_homedelivery_product_stock));
                    h2.put(Helper.Key_homedelivery_product_description, hash.get(Helper.Key_homedelivery_product_description));
                    h2.put(Helper.Key_homedelivery_product_cat_id, hash.get(Helper.Key_homedelivery_product_cat_id));
                    sarrlist.add(h2);
                }
            }
        } catch (Exception e) {
        }
        return sarrlist;
    }

    public void makeJsonObjectRequest() {
        // The dialog is dismissed on success, on a JSON error and on a network error.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        // The tag ends with the current time to the second, so two calls within the same second
        // share a tag.
        String tag_json_obj = "%^(%#@" + "login" + getTimestamp();


        // The URL is joined from a built prefix, a separator, two stored session values, a path
        // separator and a value looked up from the session by a fixed key.
        StringRequest strReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("POE8K"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            JSONObject object = new JSONObject(response);
                            // A body that is not valid JSON is caught here, and the category strip
                            // stays empty.
                            parseJson(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Fixed latitude and longitude strings are sent with every request, along with the
                // local timestamp.
                params.put("latitude", "26.8940654");
                params.put("longitude", "80.9881003");
                params.put("time", getTimestamp());
                return params;
            }

        };
        // A 120-second timeout with zero retries, so a slow server yields one error callback and
        // no repeat request.
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(
                        120000,
                        0,
                        1.0f
                ));
        // A new AppController is created for each request and given the current activity as its
        // context before the request is queued.
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Formats the current time in the device's default zone as year-month-day, a literal T, then
     * 24-hour hours, minutes and seconds, with no zone offset.
     */
    public String getTimestamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Expects {"response": {"status": ..., "category_list": [...], "banner_list": [...]}}. Status
     * "1" fills the banner map and arrlist, then draws the strip; any other status shows the
     * server's message. A missing key throws a JSONException, which is only logged, leaving the
     * strip as it was.
     */
    private void parseJson(JSONObject response) {

        try {


            JSONObject obj = new JSONObject(String.valueOf(response));
            JSONObject response_new = obj.getJSONObject("response");
            response_new.get("status");
            // arrlist is cleared before the status check, so a non-"1" status leaves it empty.
            arrlist = new ArrayList<>();
            if (response_new.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = response_new.getJSONArray("category_list");
                JSONArray jsonArray2 = response_new.getJSONArray("banner_list");
                Hash_file_maps = new HashMap<String, String>();
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObjects = jsonArray2.getJSONObject(i);
                    Hash_file_maps.put(jsonObjects.getString("id"), jsonObjects.getString("image"));
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjects = jsonArray.getJSONObject(i);
                    HashMap<String, String> h1 = new HashMap<>();

                    h1.put(Helper.Key_homedelivery_cat_id, jsonObjects.getString("id"));
                    h1.put(Helper.Key_homedelivery_cat_image, jsonObjects.getString("cat_image"));
                    h1.put(Helper.Key_homedelivery_cat_name, jsonObjects.getString("cat_name"));
                    h1.put(Helper.Key_homedelivery_cat_sno, jsonObjects.getString("sno"));
                    arrlist.add(h1);
                }
                loadlist();

            } else {
                if (getActivity() != null) Toast.makeText(getActivity(), response_new.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Builds a new horizontal adapter over arrlist and scrolls to the category whose id matches
     * Helper.selectedhomedelivery_catid, ignoring case. With ids 3, 7 and 9 and a selected id of
     * 7, the loop ends at position 1. With no match it stays at 0, and with duplicate ids the last
     * match wins.
     */
    public void loadlist() {
        RecyclerView_HomedeliveryHorizontal recyclerView_grocery = new RecyclerView_HomedeliveryHorizontal(getActivity(), arrlist, getFragmentManager());
        rv_home.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_home.setAdapter(recyclerView_grocery);
        int selectedpostion = 0;
        for (int i = 0; i < arrlist.size(); i++) {
            if (arrlist.get(i).get(Helper.Key_homedelivery_cat_id).equalsIgnoreCase(Helper.selectedhomedelivery_catid)) {
                selectedpostion = i;
            }
        }
        rv_home.scrollToPosition(selectedpostion);
    }

    /**
     * Requests the products of the category in Helper.selectedhomedelivery_catid, using the same
     * URL prefix, dialog, timeout and queue setup as makeJsonObjectRequest but a different final
     * URL part.
     */
    public void makeJsonObjectRequest2() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        String tag_json_obj = "%^(%#@" + "login" + getTimestamp();


        StringRequest strReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("JA60O"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            JSONObject object = new JSONObject(response);
                            parseJson2(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The category id is read when Volley builds the request body, not when this
                // method is called.
                params.put("cat_id", Helper.selectedhomedelivery_catid);
                return params;
            }

        };
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(
                        120000,
                        0,
                        1.0f
                ));
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Expects {"response": {"status": ..., "product_list": [...]}}. Status "1" maps each product's
     * nine fields into arrlistproduct and shows the whole list, ignoring any text already typed in
     * the search box. Another status shows the server's message, and a missing field is only
     * logged.
     */
    private void parseJson2(JSONObject response) {

        try {


            JSONObject obj = new JSONObject(String.valueOf(response));
            JSONObject response_new = obj.getJSONObject("response");
            response_new.get("status");
            // arrlistproduct is reset before the status check, so a failed status leaves the
            // search with nothing to match.
            arrlistproduct = new ArrayList<>();
            if (response_new.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = response_new.getJSONArray("product_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjects = jsonArray.getJSONObject(i);
                    HashMap<String, String> h1 = new HashMap<>();

                    h1.put(Helper.Key_homedelivery_product_id, jsonObjects.getString("id"));
                    h1.put(Helper.Key_homedelivery_product_image, jsonObjects.getString("image"));
                    h1.put(Helper.Key_homedelivery_product_name, jsonObjects.getString("name"));
                    h1.put(Helper.Key_homedelivery_product_mrp, jsonObjects.getString("mrp"));
                    h1.put(Helper.Key_homedelivery_product_selling_price, jsonObjects.getString("selling_price"));
                    h1.put(Helper.Key_homedelivery_product_qty_unit, jsonObjects.getString("qty_unit"));
                    h1.put(Helper.Key_homedelivery_product_stock, jsonObjects.getString("stock"));
                    h1.put(Helper.Key_homedelivery_product_description, jsonObjects.getString("description"));
                    h1.put(Helper.Key_homedelivery_product_cat_id, jsonObjects.getString("cat_id"));


                    arrlistproduct.add(h1);
                }
                loadlist2(arrlistproduct);

            } else {
                if (getActivity() != null) Toast.makeText(getActivity(), response_new.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Puts a new adapter over the given list on rv_home2 and shows the no-data view only when that
     * list is empty. Both the full product list and search results are drawn through this method.
     */
    public void loadlist2(ArrayList<HashMap<String, String>> arrlistproduct2) {
        RecyclerView_HomeDelivery2 recyclerView_grocery = new RecyclerView_HomeDelivery2(getActivity(), arrlistproduct2, getFragmentManager());
        rv_home2.setLayoutManager(lLayout);
        rv_home2.setAdapter(recyclerView_grocery);
        if (arrlistproduct2.size() > 0) {
            rlnodata.setVisibility(View.GONE);
        } else {
            rlnodata.setVisibility(View.VISIBLE);
        }

    }


}
