/*
 * Shows one vendor's products as a horizontal strip of the vendor's categories above a two-column
 * grid of the items in the selected category. On creation it fills the cart footer from the local
 * database and posts the vendor id. parseJson fills the strip, selects the first category and
 * chains a second POST whose answer parseJson2 turns into product maps for loadlist2. Tapping a
 * category repeats that second request, and typing in the inline box filters the last loaded items
 * in memory. The selected vendor, category and position are read from and written to static Helper
 * fields.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.Activity_OnlineShoppingCart;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal;
import in.valvotra.touchnget.adapter.RecyclerViewMy_OnlineShopping3;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OnlineShopping3 extends Fragment {

    /**
     * Static, so they point at the footer views of the most recently created view of this
     * fragment.
     */
    public static TextView txtqtybottomhome, txtamountbottomhome;
    DatabaseHandlershivgrocery dbshiv;
    SessionPreferences profsession;
    /**
     * arrlist holds the categories built by parseJson and indexed by category taps; arrlistproduct
     * holds the current category's products from parseJson2 and is the source for in-memory
     * search.
     */
    ArrayList<HashMap<String, String>> arrlist, arrlistproduct, arrbannerlist;
    RecyclerView rv_home, rv_home2;
    RelativeLayout rl_empty, rlcart;
    /**
     * Message line inside rl_empty; parseJson and parseJson2 rewrite it to report loading, empty
     * or failed results.
     */
    public static TextView txtmessageitem;
    /**
     * Created once in onCreateView and handed to rv_home2 by every loadlist2 call.
     */
    private GridLayoutManager lLayout;
    LinearLayout lnbottom;
    /**
     * Remembered so loadlist can detach the previous touch listener before adding a new one;
     * without that each rebuild would stack another listener and one tap would start several item
     * requests.
     */
    private RecyclerItemClickListener categoryClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_fragment__online_shopping3, container, false);

        txtqtybottomhome = (TextView) rootView
                .findViewById(R.id.txtqtybottomhome);
        txtamountbottomhome = (TextView) rootView
                .findViewById(R.id.txtamountbottomhome);
        dbshiv = new DatabaseHandlershivgrocery(getActivity());
        arrlist = new ArrayList<HashMap<String, String>>();
        arrlistproduct = new ArrayList<HashMap<String, String>>();
        profsession = new SessionPreferences(getActivity());
        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        rl_empty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        txtmessageitem = (TextView) rootView.findViewById(R.id.txtmessageitem);
        rlcart = (RelativeLayout) rootView.findViewById(R.id.rlcart);
        rv_home2 = (RecyclerView) rootView.findViewById(R.id.rv_home2);
        // Span count 2 gives the two-column product grid.
        lLayout = new GridLayoutManager(getActivity(), 2);
        lnbottom = (LinearLayout) rootView.findViewById(R.id.lnbottom);
        // The empty panel stays up with "Fetching" until parseJson2 loads at least one product; an
        // answer that is not JSON shows an error text in it instead.
        rl_empty.setVisibility(View.VISIBLE);
        txtmessageitem.setText("Fetching...!");
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        rv_home2.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_left);
        rv_home.startAnimation(animation1);
        // Tapping the footer opens the cart screen.
        lnbottom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),
                        Activity_OnlineShoppingCart.class);
                startActivity(i);
            }
        });
        // The totals come from the local database rather than the server, so they show at once;
        // the amount gets a rupee sign prefix.
        if (txtamountbottomhome != null) {
            txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountOnlineShopping());
        }
        if (txtqtybottomhome != null) {
            txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());
        }
        // Starts the chain: category request, then parseJson, then the item request for the first
        // category.
        makeJsonObjectRequest();
        // Hides the soft keyboard on entry; any exception here, such as from a missing activity
        // window, is swallowed.
        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Records this page as "3" and stores a fresh Fragment_OnlineShopping2 in Helper.fm for
        // code that reads it there.
        Helper.currentpage = "3";
        Helper.fm = new Fragment_OnlineShopping2();
        // Looked up in the activity's layout, not in rootView, so the host activity must contain
        // this view or the listener call below throws.
        ImageView imgsearch = (ImageView) getActivity()
                .findViewById(R.id.imgsearch);
        imgsearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                customalertsearch("Search items..", getActivity());
            }
        });
        EditText etsearch = (EditText) rootView.findViewById(R.id.etsearch);
        // Filters the loaded product list as the user types
        etsearch.addTextChangedListener(new TextWatcher() {

            // Empty text clears Helper.arrsearchtem and shows the full product list; other text
            // stores the filtered copy in Helper.arrsearchtem and shows it. loadlist2 skips empty
            // lists, so text with no matches leaves the grid as it was.
            public void afterTextChanged(Editable s) {
                String temstr = "";
                System.out.println("temstr " + temstr);
                if (s != null) {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);
                }
                if (temstr == null || temstr.length() == 0) {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();
                    loadlist2(arrlistproduct);
                } else {
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist2(Helper.arrsearchtem);
                }
                System.out.println("temstr3 " + temstr);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        return rootView;
    }

    // Returns copies of the loaded products whose name contains the search text
    public ArrayList<HashMap<String, String>> getItemSearch(String temstr) {

        // Matching is a case-insensitive substring test, so "mil" matches "Milk Powder". Any
        // exception, such as a product without a name, ends the loop and returns the matches found
        // so far.
        ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
        try {
            for (int i = 0; i < arrlistproduct.size(); i++) {
                HashMap<String, String> d = arrlistproduct.get(i);
                // Read with Helper's key constant while parseJson2 stores the name under a literal
                // key, so both must hold the same string for any match to occur.
                String pname = d.get(Helper.Key_onlineshopping_product_name);
                if (pname.toLowerCase().contains(temstr.toLowerCase())) {
                    // Each match is a new map carrying the same 19 keys that parseJson2 writes, so
                    // the grid adapter sees search results and full lists in one shape.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("onlineshopping_productid", d.get("onlineshopping_productid"));
                    map.put("onlineshopping_product_name", d.get("onlineshopping_product_name"));
                    map.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_image, d.get(DatabaseHandlershivgrocery.Key_onlineshopping_product_image));
                    map.put("onlineshopping_product_description", d.get("onlineshopping_product_description"));
                    map.put("onlineshopping_product_mrp", d.get("onlineshopping_product_mrp"));
                    map.put("onlineshopping_product_selling_price", d.get("onlineshopping_product_selling_price"));
                    map.put("onlineshopping_product_qty_unite", d.get("onlineshopping_product_qty_unite"));
                    map.put("onlineshopping_product_vendor_id", d.get("onlineshopping_product_vendor_id"));
                    map.put("onlineshopping_product_category_id", d.get("onlineshopping_product_category_id"));
                    map.put("onlineshopping_product_is_home", d.get("onlineshopping_product_is_home"));
                    map.put("onlineshopping_product_vendor_lat", d.get("onlineshopping_product_vendor_lat"));
                    map.put("onlineshopping_product_vendor_long", d.get("onlineshopping_product_vendor_long"));
                    map.put("onlineshopping_product_vendor_name", d.get("onlineshopping_product_vendor_name"));
                    map.put("onlineshopping_product_vendor_address", d.get("onlineshopping_product_vendor_address"));
                    map.put("onlineshopping_product_vendor_mobile", d.get("onlineshopping_product_vendor_mobile"));
                    map.put("onlineshopping_product_vendor_photo", d.get("onlineshopping_product_vendor_photo"));
                    map.put("onlineshopping_product_vendor_area_distance", d.get("onlineshopping_product_vendor_area_distance"));
                    map.put("onlineshopping_product_item_status", d.get("onlineshopping_product_item_status"));
                    map.put("onlineshopping_product_imagelist", d.get("onlineshopping_product_imagelist"));
                    arr.add(map);
                }
            }
        } catch (Exception e) {
        }

        return arr;
    }

    /**
     * Opens a title-less dialog whose button starts a search in a separate fragment; the back icon
     * only dismisses it.
     */
    public void customalertsearch(String msg, Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertsearch);
        TextView txtsearch = (TextView) dialog.findViewById(R.id.txtsearch);
        final EditText etsearch = (EditText) dialog.findViewById(R.id.etsearch);
        etsearch.setHint(msg);
        txtsearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and gets the alert
                // instead of a search.
                String searchname = etsearch.getText().toString().trim();
                if (searchname.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter product name for search",
                            getActivity());
                } else {
                    // Stored in Helper before the transaction, so Fragment_OnlineShoppingSearch
                    // finds the text there once it is shown.
                    Helper.searchtext = searchname;
                    changeFragment(new Fragment_OnlineShoppingSearch());
                    // The dialog stays open after the empty-input alert and closes only after a
                    // search starts.
                    dialog.dismiss();
                }
            }
        });
        ImageView imgback = (ImageView) dialog.findViewById(R.id.imgback);
        imgback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Loads the vendor's category list
    public void makeJsonObjectRequest() {
        // The progress dialog is dismissed in the success and error callbacks alike, so it never
        // outlives the request.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The timestamp suffix makes the queue tag differ between requests sent in different
        // seconds.
        String tag_string_req = "%^(%#@login"
                + getTimestamp();
        // The URL is assembled at call time from the builder prefix, values held in
        // SessionPreferences and a final part from GC, so those preferences must already be
        // stored.
        StringRequest strReq = new StringRequest(Method.POST,
                UrlBuilder.buildUrlPrefix("")
                        + UrlParts.getDoubleSlash("40dfk")
                        + profsession.GetSharedPreferences("abcd")
                        + profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk")
                        + profsession.GC("xxfgvc8758"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            // A body that is not JSON is only logged; the empty panel keeps
                            // showing "Fetching...!".
                            JSONObject jObj = new JSONObject(response);
                            parseJson(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The answer can arrive after the fragment has left its activity, when
                        // getActivity() returns null and a toast could not be made.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something Wrong!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("Errrrrr" + error);
                        pd.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley asks for the params when it builds the request body, so the vendor id is
                // whatever Helper holds at send time.
                params.put("vendor_id", Helper.selected_onlineshopping_vendor_id);
                params.put("time", getTimestamp());
                return params;
            }
        };

        // A 120-second timeout with zero retries means one attempt only; the backoff multiplier
        // has no effect with no retries.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // A new AppController is created per request and given the activity context before the
        // request is queued.
        AppController app = new AppController();
        app.setContext(getActivity());
        app.addToRequestQueue(strReq, tag_string_req);
    }

    public String getTimestamp() {
        // Seconds precision in the device's default time zone, with no zone suffix; the same
        // format is used for queue tags and the "time" post field.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String date = df.format(new Date());
        return date;
    }

    private void parseJson(JSONObject object) {
        try {
            // Rebuilds the object from its own string form, giving an equal copy to read from.
            JSONObject data = new JSONObject(String.valueOf(object));
            JSONObject jDestetails = data.getJSONObject("response");
            // The value is discarded, but get throws JSONException when "status" is absent,
            // sending control to the catch block.
            jDestetails.get("status");
            arrlist = new ArrayList<HashMap<String, String>>();
            // Success here is the string "1", compared case-insensitively; parseJson2 expects
            // "true" instead.
            if (jDestetails.getString("status").equalsIgnoreCase("1")) {
                JSONArray jtemcart = jDestetails.getJSONArray("category_list");
                // Each entry must carry category_id, category_name and vendor_id; one missing
                // field throws and abandons the whole list.
                for (int i = 0; i < jtemcart.length(); i++) {
                    JSONObject jempcart = jtemcart.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(Helper.Key_onlineshopping_vendor_category_id, jempcart.getString("category_id"));
                    hashMap.put(Helper.Key_onlineshopping_vendor_category_name, jempcart.getString("category_name"));
                    hashMap.put(Helper.Key_onlineshopping_vendor_category_vendor_id, jempcart.getString("vendor_id"));
                    arrlist.add(hashMap);
                }
                if (arrlist.size() > 0) {
                    // Select the first category and load its items
                    HashMap<String, String> d = arrlist.get(0);
                    // Position 0 is stored so loadlist scrolls the strip to the first category.
                    Helper.selectadapter_vendorcategory_pos = 0;
                    Helper.selected_onlineshopping_vendor_category_id = d
                            .get(Helper.Key_onlineshopping_vendor_category_id);
                    // The item request goes out before loadlist builds the strip; the two do not
                    // wait on each other.
                    makeJsonObjectRequest2(Helper.selected_onlineshopping_vendor_category_id);
                } else {
                    // With no categories the grid keeps whatever it showed before; only the
                    // message changes.
                    rl_empty.setVisibility(View.VISIBLE);
                    txtmessageitem
                            .setText("No item found in this category...!");
                }
                // Runs on every success status; with an empty list loadlist does nothing.
                loadlist();
            } else {
                // On a failure status the server's message is toasted and the panel text is left
                // unchanged.
                if (getActivity() != null) Toast.makeText(getActivity(), jDestetails.getString("message"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    public void loadlist() {
        if (arrlist.size() > 0) {
            // A new adapter is built on each call so the strip reflects the current arrlist and
            // stored position.
            RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal adapter = new RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal(
                    getActivity(), arrlist, getFragmentManager());
            rv_home.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            rv_home.setAdapter(adapter);
            // Scrolling to the stored position keeps the chosen category in view after the rebuild
            // a tap causes.
            rv_home.scrollToPosition(Helper.selectadapter_vendorcategory_pos);
            if (categoryClickListener != null) {
                rv_home.removeOnItemTouchListener(categoryClickListener);
            }
            rv_home.addOnItemTouchListener(categoryClickListener = new RecyclerItemClickListener(
                    getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The tap position indexes arrlist, the same list given to the adapter above.
                    HashMap<String, String> d = arrlist.get(position);
                    Helper.selected_onlineshopping_vendor_category_id = d
                            .get(Helper.Key_onlineshopping_vendor_category_id);
                    Helper.selectadapter_vendorcategory_pos = position;
                    // Rebuilds the strip before requesting items; the rebuild swaps this touch
                    // listener for a new one.
                    loadlist();
                    makeJsonObjectRequest2(Helper.selected_onlineshopping_vendor_category_id);
                }
            }));
        }
    }

    // Loads the products of the given category
    public void makeJsonObjectRequest2(final String category_codetemp) {
        // Same progress, timeout and queueing pattern as the category request, with a category id
        // added to the body.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        String tag_string_req = "%^(%#@login"
                + getTimestamp();
        // Same URL assembly as the category request, with a different GC key for the final part.
        StringRequest strReq = new StringRequest(Method.POST,
                UrlBuilder.buildUrlPrefix("")
                        + UrlParts.getDoubleSlash("40dfk")
                        + profsession.GetSharedPreferences("abcd")
                        + profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk")
                        + profsession.GC("xxfgpvw8759"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            // A body that is not JSON replaces the panel text with "Something went
                            // wrong...".
                            JSONObject jObj = new JSONObject(response);
                            parseJson2(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            rl_empty.setVisibility(View.VISIBLE);
                            txtmessageitem.setText("Something went wrong...");
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the panel keeps its previous text; only a toast
                        // reports it.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something Wrong!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("Errrrrr" + error);
                        pd.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The category id is fixed when the method is called, while the vendor id is read
                // from Helper at send time.
                params.put("category_id", category_codetemp);
                params.put("vendor_id", Helper.selected_onlineshopping_vendor_id);
                params.put("time", getTimestamp());
                return params;
            }
        };
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        AppController app = new AppController();
        app.setContext(getActivity());
        app.addToRequestQueue(strReq, tag_string_req);
    }

    private void parseJson2(JSONObject object) {
        try {
            // Same string round-trip copy as in parseJson.
            JSONObject data = new JSONObject(String.valueOf(object));
            JSONObject jDestetails = data.getJSONObject("response");
            jDestetails.get("status");

            // Replaced before the status check, so from here on search filters only what this
            // response yields.
            arrlistproduct = new ArrayList<HashMap<String, String>>();
            // Success here is the string "true", compared case-insensitively.
            if (jDestetails.getString("status").equalsIgnoreCase("true")) {
                JSONArray jtemcart = jDestetails.getJSONArray("itemlist");
                // Each item must carry all 19 fields read below; one missing field throws, the
                // catch sets the error text, and the items added before it stay in arrlistproduct
                // without being shown.
                for (int i = 0; i < jtemcart.length(); i++) {
                    JSONObject jempcart = jtemcart.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("onlineshopping_productid", jempcart.getString("id"));
                    hashMap.put("onlineshopping_product_name", jempcart.getString("product_name"));
                    hashMap.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_image, jempcart.getString("image"));
                    hashMap.put("onlineshopping_product_description", jempcart.getString("description"));
                    hashMap.put("onlineshopping_product_mrp", jempcart.getString("mrp"));
                    hashMap.put("onlineshopping_product_selling_price", jempcart.getString("selling_price"));
                    hashMap.put("onlineshopping_product_qty_unite", jempcart.getString("qty_unite"));
                    hashMap.put("onlineshopping_product_vendor_id", jempcart.getString("vendor_id"));
                    hashMap.put("onlineshopping_product_category_id", jempcart.getString("category_id"));
                    hashMap.put("onlineshopping_product_is_home", jempcart.getString("is_home"));
                    hashMap.put("onlineshopping_product_vendor_lat", jempcart.getString("vendor_lat"));
                    hashMap.put("onlineshopping_product_vendor_long", jempcart.getString("vendor_long"));
                    hashMap.put("onlineshopping_product_vendor_name", jempcart.getString("vendor_name"));
                    hashMap.put("onlineshopping_product_vendor_address", jempcart.getString("vendor_addr"));
                    hashMap.put("onlineshopping_product_vendor_mobile", jempcart.getString("vendor_mobile"));
                    hashMap.put("onlineshopping_product_vendor_photo", jempcart.getString("vendor_image"));
                    hashMap.put("onlineshopping_product_vendor_area_distance", jempcart.getString("vendor_area_distance"));
                    hashMap.put("onlineshopping_product_item_status", jempcart.getString("item_status"));
                    hashMap.put("onlineshopping_product_imagelist", jempcart.getString("imagelist"));
                    arrlistproduct.add(hashMap);
                }
                // The grid is rebuilt only when at least one item arrived; "Item loaded...!" is
                // written while the panel is hidden.
                if (arrlistproduct.size() > 0) {
                    loadlist2(arrlistproduct);
                    rl_empty.setVisibility(View.GONE);
                    txtmessageitem.setText("Item loaded...!");
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                    txtmessageitem
                            .setText("No item found in this category...!");
                }
            } else {
                // A failure status shows the server's message both as a toast and in the empty
                // panel.
                if (getActivity() != null) Toast.makeText(getActivity(), jDestetails.getString("message"),
                        Toast.LENGTH_SHORT).show();
                rl_empty.setVisibility(View.VISIBLE);
                txtmessageitem.setText(jDestetails.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
            rl_empty.setVisibility(View.VISIBLE);
            txtmessageitem.setText("Something went wrong...");
        }
    }

    public void loadlist2(ArrayList<HashMap<String, String>> arrvendorproduct) {
        // An empty list leaves the grid unchanged, so callers must update the empty panel
        // themselves.
        if (arrvendorproduct.size() > 0) {
            RecyclerViewMy_OnlineShopping3 adapter = new RecyclerViewMy_OnlineShopping3(
                    getActivity(), arrvendorproduct, getFragmentManager());
            // Reuses the single grid manager created in onCreateView.
            rv_home2.setLayoutManager(lLayout);
            rv_home2.setAdapter(adapter);
        }
    }

    /**
     * Replaces the content of R.id.framelayout and adds the change to the back stack, so Back
     * returns to this fragment with the pop animations.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        ft.commit();
    }
}
