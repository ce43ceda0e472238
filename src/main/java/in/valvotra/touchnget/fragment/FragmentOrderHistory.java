/*
 * Loads the signed-in user's orders from the server and shows them in a ListView, switching a
 * loading overlay between loading, empty, error and success states. makeJsonObjectRequest puts the
 * overlay into its loading state and queues a Volley POST carrying the stored user id,
 * booking_status "all" and a timestamp. It runs when the view is created, on pull-to-refresh and
 * from the refresh button. The response goes to parseJson, which rebuilds the shared
 * Helper.arrhistorylist from the "orderlist" array, binds an AdapterHistoryShopping to it and sets
 * the overlay. Tapping a row stores that row's map in Helper.cmap and opens
 * FragmentOrderHistoryDetails.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.AdapterHistoryShopping;
import in.valvotra.touchnget.adapter.UrlParts;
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

public class FragmentOrderHistory extends Fragment{
    ProgressBar progressBar1;
    View view;
    /**
     * Static, so it holds the list from the most recently created view and is shared by all
     * instances of this fragment.
     */
    public static ListView lsthistory;
    SessionPreferences profsession;
    TextView txtmessage;
    private SwipeRefreshLayout pullToRefresh;
    RelativeLayout rlloading;
    ImageView logo, imgnoorder;
    Button btnRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not applied against a
        // container.
        view = inflater.inflate(R.layout.fragmentorderhistory, null);
        lsthistory = (ListView) view.findViewById(R.id.lsthistory);
        // Must be set before makeJsonObjectRequest runs below, since both the request URL and the
        // user_id parameter are read from it.
        profsession=new SessionPreferences(getActivity());
        btnRefresh=(Button)view.findViewById(R.id.btnRefresh) ;
        rlloading = (RelativeLayout)view. findViewById(R.id.rlloading);
        logo = (ImageView) view.findViewById(R.id.logo);
        imgnoorder=(ImageView)view.findViewById(R.id.imgnoorder);
        txtmessage = (TextView) view.findViewById(R.id.txtmessage);
        progressBar1=(ProgressBar)view.findViewById(R.id.progressBar1);
        pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeJsonObjectRequest();
                // The swipe indicator is cleared at once, not when the response arrives; the
                // loading overlay shown by makeJsonObjectRequest is what marks the request as in
                // progress.
                pullToRefresh.setRefreshing(false);
            }
        });
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeJsonObjectRequest();
            }
        });
        // Starts the first load as soon as the view is built. Each call queues a new request, so a
        // refresh while one is still pending sends a second one.
        makeJsonObjectRequest();
        return view;
    }
    /**
     * Formats the current local time with the pattern yyyy-MM-dd'T'HH:mm:ss: the date, a literal
     * T, then 24-hour time to the second, with no zone or milliseconds. The result is used both in
     * the request tag and as the "time" parameter.
     */
    public String getTimestamp()
    {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        return  timestamp;
    }
    /**
     * Loading state: the overlay, spinner, logo and "Loading..." text are shown, while the refresh
     * button and the no-order image stay hidden until parseJson or the error listener picks
     * another state.
     */
    public void makeJsonObjectRequest() {
        rlloading.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.VISIBLE);
        logo.setVisibility(View.VISIBLE);
        txtmessage.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.GONE);
        imgnoorder.setVisibility(View.GONE);
        txtmessage.setText("Loading...");
        String tag_string_req  = "%^(%#@"+"login";
        // Appending the per-second timestamp gives each request its own tag, so two requests share
        // a tag only if both are made within the same second.
        tag_string_req=tag_string_req+getTimestamp();
        // The POST body comes from getParams below. The URL is joined from a prefix, fixed
        // segments and three values stored in SessionPreferences, so it changes with whatever the
        // session holds.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")
                        +   UrlParts.getDoubleSlash("40dfk") +
                        profsession.GetSharedPreferences("abcd")
                        + profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxfsoh8762"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the fragment is detached; returning here
                        // keeps a null Activity out of parseJson and its adapter.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response"+response);
                            // If the body is not valid JSON, the exception is only printed and the
                            // overlay stays in the loading state, with no refresh button shown.
                            parseJson(new JSONObject(response));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error);
                // This is the error state. The overlay and message stay visible, the spinner and
                // logo are hidden, and the refresh button, which sends the request again, is shown.
                rlloading.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.GONE);
                logo.setVisibility(View.GONE);
                txtmessage.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.VISIBLE);
                imgnoorder.setVisibility(View.GONE);
                txtmessage.setText("Something went wrong please try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Read from the session when Volley builds the body, not when the request object
                // is created.
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("booking_status", "all");
                params.put("time", getTimestamp());


                return  params;
            }
        };
        int socketTimeout = 120000;// 120 seconds
        // With zero retries a timed-out POST is not sent again, so the error listener runs after a
        // single 120-second wait.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // A new AppController is created on each call and given the current Activity before the
        // request is queued.
        AppController appController= new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(jsonObjReq,tag_string_req);
    }
    private void parseJson(JSONObject response)
    {
        try {
            // Re-parses the object from its string form, which produces a separate copy of the
            // data.
            JSONObject jObj = new JSONObject(String.valueOf(response));
            JSONObject main = jObj.getJSONObject("response");
            Object post_data = main.get("status");
            // The shared list is reset before the status check, so on any non-success reply
            // Helper.arrhistorylist is left empty rather than still holding the previous orders.
            Helper.arrhistorylist=new ArrayList<HashMap<String,String>>();
            // The status is compared as text, so both the string "1" and the number 1 count as
            // success.
            if (main.getString("status").equalsIgnoreCase("1"))
            {
                if(main.has("orderlist")){
                    JSONArray jArray = main.getJSONArray("orderlist");
                    Helper.arrhistorylist=new ArrayList<HashMap<String,String>>();
                    // Each order is copied field by field into a map keyed by Helper's Key_h_
                    // constants. getString throws if any listed field is absent, which jumps to
                    // the catch below and leaves the list partly filled and the overlay unchanged.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj1 = jArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(Helper.Key_h_booking_id, jObj1.getString("booking_id"));
                        map.put(Helper.Key_h_user_id, jObj1.getString("user_id"));
                        map.put(Helper.Key_h_user_name, jObj1.getString("user_name"));
                        map.put(Helper.Key_h_user_mobile, jObj1.getString("user_mobile"));
                        map.put(Helper.Key_h_user_email, jObj1.getString("user_email"));
                        map.put(Helper.Key_h_booking_lat, jObj1.getString("booking_lat"));
                        map.put(Helper.Key_h_booking_long, jObj1.getString("booking_long"));
                        map.put(Helper.Key_h_delivery_address, jObj1.getString("delivery_address"));
                        map.put(Helper.Key_h_booking_time, jObj1.getString("booking_time"));
                        map.put(Helper.Key_h_delivery_timeslot, jObj1.getString("delivery_timeslot"));
                        map.put(Helper.Key_h_vendor_id, jObj1.getString("vendor_id"));
                        map.put(Helper.Key_h_vendor_name, jObj1.getString("vendor_name"));
                        map.put(Helper.Key_h_vendor_lat, jObj1.getString("vendor_lat"));
                        map.put(Helper.Key_h_vendor_long, jObj1.getString("vendor_long"));
                        map.put(Helper.Key_h_vendor_mobile, jObj1.getString("vendor_mobile"));
                        map.put(Helper.Key_h_vendor_address, jObj1.getString("vendor_address"));
                        map.put(Helper.Key_h_vendor_image, jObj1.getString("vendor_image"));
                        map.put(Helper.Key_h_totalitemprice, jObj1.getString("totalitemprice"));
                        map.put(Helper.Key_h_vat, jObj1.getString("vat"));
                        map.put(Helper.Key_h_servicetax, jObj1.getString("servicetax"));
                        map.put(Helper.Key_h_delivery_charge, jObj1.getString("delivery_charge"));
                        map.put(Helper.Key_h_total_amount, jObj1.getString("total_amount"));
                        map.put(Helper.Key_h_pay_by_wallet, jObj1.getString("pay_by_wallet"));
                        map.put(Helper.Key_h_pay_by_bindozzcash, jObj1.getString("pay_by_bindozzcash"));
                        map.put(Helper.Key_h_pay_by_promo, jObj1.getString("pay_by_promo"));
                        map.put(Helper.Key_h_pay_by_cash, jObj1.getString("pay_by_cash"));
                        map.put(Helper.Key_h_pay_online, jObj1.getString("pay_online"));
                        map.put(Helper.Key_h_skip_payableamt, jObj1.getString("skip_payableamt"));
                        map.put(Helper.Key_h_delvery_boy_id, jObj1.getString("delvery_boy_id"));
                        map.put(Helper.Key_h_delivery_boy_name, jObj1.getString("delivery_boy_name"));
                        map.put(Helper.Key_h_delivery_boy_mobile, jObj1.getString("delivery_boy_mobile"));
                        map.put(Helper.Key_h_placed_time, jObj1.getString("placed_time"));
                        map.put(Helper.Key_h_accept_rest_time, jObj1.getString("accept_rest_time"));
                        map.put(Helper.Key_h_accept_by_db_time, jObj1.getString("accept_by_db_time"));
                        map.put(Helper.Key_h_completeby_db_time, jObj1.getString("completeby_db_time"));
                        map.put(Helper.Key_h_booking_status, jObj1.getString("booking_status"));
                        map.put(Helper.Key_h_product_list, jObj1.getString("product_list"));
                        map.put(Helper.Key_h_remark, jObj1.getString("remark"));
                        map.put(Helper.Key_h_promoid, jObj1.getString("promoid"));
                        map.put(Helper.Key_h_productlist1, jObj1.getString("productlist1"));
                        Helper.arrhistorylist.add(map);
                    }
                    // The adapter gets the same list object that the click listener reads, so a
                    // row position maps straight to its order map.
                    AdapterHistoryShopping adapter = new AdapterHistoryShopping(getActivity(), Helper.arrhistorylist,R.layout.rowsorderhistorydatewise);
                    lsthistory.setAdapter(adapter);
                    // An empty orderlist array gives a count of 0 and falls through to the
                    // no-orders state.
                    if(lsthistory.getAdapter().getCount()>0) {
                        lsthistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int pos, long id) {
                                // The chosen map is passed through the static Helper.cmap, and the
                                // Intent itself carries no data.
                                Helper.cmap = Helper.arrhistorylist.get(pos);
                                Intent intent = new Intent(getActivity(), FragmentOrderHistoryDetails.class);
                                startActivity(intent);
                            }
                        });
                        // Success state: the whole overlay is hidden so the list shows, and the
                        // message text is set even though it is not visible.
                        rlloading.setVisibility(View.GONE);
                        progressBar1.setVisibility(View.GONE);
                        logo.setVisibility(View.GONE);
                        txtmessage.setVisibility(View.GONE);
                        btnRefresh.setVisibility(View.GONE);
                        imgnoorder.setVisibility(View.GONE);
                        txtmessage.setText("Success.");
                    }
                    else{
                        // Empty state: the overlay shows the no-order image and the message, with
                        // no spinner and no refresh button.
                        rlloading.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.GONE);
                        logo.setVisibility(View.GONE);
                        txtmessage.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.GONE);
                        imgnoorder.setVisibility(View.VISIBLE);
                        txtmessage.setText("There is no live orders at this moment.");
                    }
                }
                else{
                    // A success status with no orderlist key is shown the same way as an empty
                    // list.
                    rlloading.setVisibility(View.VISIBLE);
                    progressBar1.setVisibility(View.GONE);
                    logo.setVisibility(View.GONE);
                    txtmessage.setVisibility(View.VISIBLE);
                    btnRefresh.setVisibility(View.GONE);
                    imgnoorder.setVisibility(View.VISIBLE);
                    txtmessage.setText("There is no live orders at this moment.");
                }
            }
            else
            {
                // Any status other than "1" is treated as having no orders, not as an error, so no
                // refresh button appears; pull-to-refresh still works.
                rlloading.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.GONE);
                logo.setVisibility(View.GONE);
                txtmessage.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.GONE);
                imgnoorder.setVisibility(View.VISIBLE);
                txtmessage.setText("There is no live orders at this moment.");
            }
        } catch (JSONException e) {
            // A parse failure is only logged and no state is set, so the overlay keeps whatever it
            // showed before.
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }

}
