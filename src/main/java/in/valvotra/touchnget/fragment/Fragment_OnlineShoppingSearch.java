/*
 * Shows the server's search results for the text held in Helper.searchtext as a two-column product
 * grid, with a bottom bar of cart totals that opens the cart screen. onCreateView binds the views,
 * fills the totals from the local database and fires makeJsonObjectRequest2. The Volley callback
 * passes the body to parseJson2, which rebuilds arrlistproduct as one string map per item and
 * hands it to loadlist2 to bind an adapter. Every path reports its outcome through the shared
 * empty-state panel and its message text. The bottom-bar and message TextViews are static fields,
 * reassigned to the newest inflated view on each onCreateView.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.Activity_OnlineShoppingCart;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerViewMy_OnlineShopping3;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OnlineShoppingSearch extends Fragment {
    public static TextView txtqtybottomhome, txtamountbottomhome;
    RelativeLayout rl_empty, rlcart;
    public static TextView txtmessageitem;
    RecyclerView rv_home2;
    private GridLayoutManager lLayout;
    LinearLayout lnbottom;
    /**
     * Replaced by a fresh list on every parseJson2 call and then handed to the adapter built in
     * loadlist2.
     */
    ArrayList<HashMap<String, String>> arrlistproduct;
    ArrayList<HashMap<String, String>> arrlist;
    /**
     * Local database that supplies the cart item count and total amount shown in the bottom bar.
     */
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Preference store whose saved values are concatenated into the request URL.
     */
    SessionPreferences profsession;
    ArrayList<HashMap<String, String>> arrbannerlist;
    public Fragment_OnlineShoppingSearch() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_online_shoppingsearch, container, false);
        txtqtybottomhome = (TextView) view.findViewById(R.id.txtqtybottomhome);
        txtamountbottomhome = (TextView) view.findViewById(R.id.txtamountbottomhome);
        dbshiv = new DatabaseHandlershivgrocery(getActivity());
        arrlist = new ArrayList<>();
        arrlistproduct = new ArrayList<>();
        profsession = new SessionPreferences(getActivity());
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        txtmessageitem = (TextView) view.findViewById(R.id.txtmessageitem);
        rlcart = (RelativeLayout) view.findViewById(R.id.rlcart);
        rv_home2 = (RecyclerView) view.findViewById(R.id.rv_home2);
        // Two columns; it is attached to rv_home2 only once results arrive, in loadlist2.
        lLayout = new GridLayoutManager(getActivity(), 2);

        lnbottom = (LinearLayout)view.findViewById(R.id.lnbottom);


        // The empty-state panel stays up showing "Fetching...!" until parseJson2 either hides it
        // or replaces the text (as does an answer that is not JSON), because the response arrives later.
        rl_empty.setVisibility(View.VISIBLE);
        txtmessageitem.setText("Fetching...!");
        Animation slide_up = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        rv_home2.startAnimation(slide_up);

        // The whole bottom bar acts as the cart button.
        lnbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent login = new Intent(getActivity(), Activity_OnlineShoppingCart.class);
                startActivity(login);
            }
        });


        // findViewById yields null when the inflated layout lacks the id, so each total is set
        // only if its view exists; the amount is prefixed with the rupee sign, e.g. "₹ 250".
        if (txtamountbottomhome != null)
            txtamountbottomhome.setText("₹ "+dbshiv.getTotalAmountOnlineShopping());
        if (txtqtybottomhome != null){
            txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());}

        // The search term is read from Helper's static field at view creation, so changing
        // Helper.searchtext later has no effect until the view is created again.
        makeJsonObjectRequest2(Helper.searchtext);
        // Any exception from hiding the keyboard is swallowed, so this step is best effort and
        // never stops view creation.
        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
        }
        // Both Helper fields are static and are overwritten each time this view is created.
        Helper.currentpage = "3";
        Helper.fm = new Fragment_OnlineShopping2();
        return view;
    }

    /**
     * Builds a local-time stamp in the form year-month-day, a literal T, then 24-hour
     * hours:minutes:seconds, with no zone offset; a new formatter per call avoids sharing one
     * SimpleDateFormat between threads.
     */
    public String getTimestamp() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        return sdf.format(date);
    }
    /**
     * Shows a progress dialog and sends one POST; the success and error callbacks both dismiss the
     * dialog, so it closes however the request ends.
     */
    public void makeJsonObjectRequest2(final String searchtext) {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // The tag ends in the current second, so two calls within the same second share one tag.
        String tag_string_req = "%^(%#@login"+getTimestamp();
        // The URL is plain concatenation of the builder prefix, two separators and three stored
        // preference values, so their order and every stored value shape the endpoint.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")
                        + UrlParts.getDoubleSlash("40dfk")
                        +profsession.GetSharedPreferences("abcd")+""+profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk")
                        +profsession.GC("xxg_h_d904"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog closes even when the body turns
                        // out not to be JSON.
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            // If the body is not valid JSON, parseJson2 never runs and the panel
                            // shows "Something went wrong..." instead.
                            parseJson2(new JSONObject(response));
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
                // The response may arrive after the fragment has left its activity; getActivity()
                // then returns null and the toast is skipped.
                if (getActivity() != null)
                    Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                // The panel text is not changed here, so after a network error it still reads
                // "Fetching...!".
                pd.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs form-encoded as the POST body; vendor_id comes from
                // Helper's static field at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("searchtext", searchtext);
                params.put("vendor_id", Helper.selected_onlineshopping_vendor_id);

                    // Computed again when Volley asks for the body, so it can differ by a second
                    // from the timestamp in the tag.
                    params.put("time", getTimestamp());

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new AppController gets the activity as its context before the request is queued under
        // the tag.
        AppController aa = new AppController();
        aa.setContext(getActivity());
        aa.addToRequestQueue(strReq, tag_string_req);
    }
    /**
     * Expects a body shaped like {"response":{"status":..., "itemlist":[...]}} on success or with
     * a "message" otherwise; any missing key throws JSONException and ends in the "Something went
     * wrong..." panel.
     */
    private void parseJson2(JSONObject response) {
        try {
            JSONObject j = new JSONObject(String.valueOf(response));
            JSONObject resp = j.getJSONObject("response");
            // Throws at once when "status" is absent, sending control to the catch block.
            resp.get("status");
            // A new list each time, so items from an earlier response are never mixed with these.
            arrlistproduct = new ArrayList<>();
            // Compared as text ignoring case, so "true", "TRUE" or a JSON boolean true (read by
            // getString as "true") all count as success.
            if (resp.getString("status").equalsIgnoreCase("true")) {
                JSONArray arr1 = resp.getJSONArray("itemlist");

                // Every field is read with getString, so a single item lacking any one of these
                // keys aborts the whole parse and no partial list is shown.
                for (int y = 0; y < arr1.length(); y++) {
                    JSONObject obj = arr1.getJSONObject(y);
                    HashMap<String, String> hash = new HashMap<>();
                    hash.put("onlineshopping_productid", obj.getString("id"));
                    hash.put("onlineshopping_product_name", obj.getString("product_name"));
                    // Only this key comes from a database-class constant; the rest are string
                    // literals.
                    hash.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_image, obj.getString("image"));
                    hash.put("onlineshopping_product_description", obj.getString("description"));
                    hash.put("onlineshopping_product_mrp", obj.getString("mrp"));
                    hash.put("onlineshopping_product_selling_price", obj.getString("selling_price"));
                    hash.put("onlineshopping_product_qty_unite", obj.getString("qty_unite"));
                    hash.put("onlineshopping_product_vendor_id", obj.getString("vendor_id"));
                    hash.put("onlineshopping_product_category_id", obj.getString("category_id"));
                    hash.put("onlineshopping_product_is_home", obj.getString("is_home"));
                    hash.put("onlineshopping_product_vendor_lat", obj.getString("vendor_lat"));
                    hash.put("onlineshopping_product_vendor_long", obj.getString("vendor_long"));
                    hash.put("onlineshopping_product_vendor_name", obj.getString("vendor_name"));
                    hash.put("onlineshopping_product_vendor_address", obj.getString("vendor_addr"));
                    hash.put("onlineshopping_product_vendor_mobile", obj.getString("vendor_mobile"));
                    hash.put("onlineshopping_product_vendor_photo", obj.getString("vendor_image"));
                    hash.put("onlineshopping_product_vendor_area_distance", obj.getString("vendor_area_distance"));
                    hash.put("onlineshopping_product_item_status", obj.getString("item_status"));
                    // getString turns a JSON array here into its JSON text, so the image list is
                    // kept as one string.
                    hash.put("onlineshopping_product_imagelist", obj.getString("imagelist"));
                    arrlistproduct.add(hash);
                }
                // A success status with an empty itemlist leaves the grid unbound and shows the
                // "no item" message.
                if (arrlistproduct.size() > 0) {
                    loadlist2();
                    rl_empty.setVisibility(View.GONE);
                    // The text is set even though its panel has just been hidden.
                    txtmessageitem.setText("Item loaded...!");
                }else {
                    rl_empty.setVisibility(View.VISIBLE);
                    txtmessageitem.setText("No item found in this category...!");
                }
            } else {
                // On a non-true status the server's message appears both as a toast and in the
                // panel; a missing "message" throws into the catch.
                if (getActivity() != null) Toast.makeText(getActivity(), resp.getString("message"), Toast.LENGTH_SHORT).show();
                rl_empty.setVisibility(View.VISIBLE);
                txtmessageitem.setText(resp.getString("message"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
            rl_empty.setVisibility(View.VISIBLE);
            txtmessageitem.setText("Something went wrong...");
        }

    }

    /**
     * Builds a new adapter over arrlistproduct on each call and attaches the grid layout manager
     * created in onCreateView.
     */
    public void loadlist2() {
        if (arrlistproduct.size() > 0) {
            RecyclerViewMy_OnlineShopping3 adapter = new RecyclerViewMy_OnlineShopping3(getActivity(), arrlistproduct, getFragmentManager());
            rv_home2.setLayoutManager(lLayout);
            rv_home2.setAdapter(adapter);
        }
    }
    /**
     * Swaps the content of R.id.framelayout for the given fragment with enter/exit animations and
     * adds the swap to the back stack, so Back returns here using the pop animations.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction
                .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction
                .replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);

        // Commit the transaction
        fragmentTransaction.commit();

    }


}
