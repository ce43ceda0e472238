/*
 * Fetches the signed-in user's home-delivery order history from the server, shows it as a
 * one-column list with pull-to-refresh, and opens a detail screen when an order is tapped.
 * makeJsonObjectRequest posts the stored user id, and its success listener passes the reply to
 * parseJson. On a success status, parseJson turns each order into a string map, swaps in the new
 * arrlist and calls loadlist to attach a fresh adapter. Tapping a row copies that order's map and
 * some of its fields into static fields of Helper before Fragment_HomeDeliveryHistory2 replaces
 * this screen and reads them back, so those fields must be set before the transaction.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerView_HomeDeliveryHistory;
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

public class Fragment_HomeDeliveryHistory extends Fragment {
    /**
     * Orders currently shown, one map per order, keyed by Helper's home-delivery history keys;
     * parseJson replaces it as a whole, and each tap reads it again, so a click resolves against
     * the latest list.
     */
    ArrayList<HashMap<String, String>> arrlist;
    RecyclerView rv_home;
    private GridLayoutManager lLayout;
    /**
     * Source of the stored user id sent with the request and of the stored values the request URL
     * is assembled from.
     */
    SessionPreferences profsession;
    /**
     * Builds the views and starts the first fetch at once; the list stays empty until a reply
     * parses, because arrlist starts empty and loadlist runs only from parseJson.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_home_delivery_history, container, false);
        arrlist= new ArrayList<>();
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        profsession = new SessionPreferences(getActivity());
        // A single span makes the grid act as a vertical list; it is kept in a field because
        // loadlist attaches it after each successful fetch.
        lLayout = new GridLayoutManager(getActivity(), 1);
        final SwipeRefreshLayout pullToRefresh=(SwipeRefreshLayout)view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeJsonObjectRequest();
                // The swipe spinner is stopped straight away rather than when the reply arrives;
                // the progress dialog opened by makeJsonObjectRequest shows the wait instead.
                pullToRefresh.setRefreshing(false);

            }
        });
        makeJsonObjectRequest();

        return view;
    }



    /**
     * Sends one POST for the whole order history and returns at once; the result arrives on
     * Volley's listeners, which dismiss the progress dialog on success, on a parse failure and on
     * a network error alike.
     */
    public void  makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Firebase is initialised for this context before FirebaseInstanceId.getInstance() is
        // called on the next line, which needs an initialised default app.
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        // The tag ends with the current time to the second, so requests made in different seconds
        // get distinct queue tags.
        String tag_json_obj = "%^(%#@login"+getTimestamp();
        // The endpoint URL is assembled from encoded parts and values stored in the session
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+ UrlSegments.getPathSeparator("40dfk")+profsession.GC("20KBG"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {


                            System.out.println("response"+response);
                            // A reply that is not a JSON object goes to the catch below, and the
                            // list on screen stays as it was.
                            JSONObject json_obj=new JSONObject(response);
                            parseJson(json_obj);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() returns null once the fragment is detached, and a Toast needs a
                // context, so the message is skipped in that case.
                if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
            System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }) {

            // Form fields for the POST: the stored user id, the status filter "all" so orders in
            // every state come back, and the current timestamp.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                    params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));

                params.put("booking_status", "all");
                params.put("time", getTimestamp());
                return params;
            }

        };
        // A 120000 ms timeout with zero retries gives a slow server two minutes and never resends
        // a failed request; with no retries the backoff multiplier has no effect.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The context is set before the request is queued, and the request goes in under the
        // timestamped tag.
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(jsonObjReq, tag_json_obj);
    }




    /**
     * Formats the current local time to whole seconds, with a literal T between date and time and
     * no zone offset; a new formatter on each call avoids sharing SimpleDateFormat state.
     */
    public String getTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String timeNow = simpleDateFormat.format(new Date());
        return timeNow;
    }




    private void parseJson(JSONObject json_obj) {

        try {
            // Copies the object by re-parsing its text; everything below reads from this copy.
            JSONObject json = new JSONObject(String.valueOf(json_obj));
            JSONObject response = json.getJSONObject("response");
            // Throws JSONException when the status key is absent, which sends control to the catch
            // before anything else is read.
            response.get("status");
            // Orders are collected into a new list, which replaces arrlist only once all of them parse.
            ArrayList<HashMap<String, String>> newlist= new ArrayList<>();
            // Only status "1", in any case, counts as success; any other value shows the server's
            // message instead.
            if (response.getString("status").equalsIgnoreCase("1")) {
                JSONArray msgRes = response.getJSONArray("orderlist");
                // getString throws if any listed key is missing, and that abandons the whole
                // reply: newlist is dropped, arrlist keeps the previous orders, and loadlist is
                // not called. A JSON null is returned as the text "null", which the detail screen
                // checks for in pay_by_promo.
                for (int i = 0; i < msgRes.length(); i++) {
                    JSONObject json_data;
                    json_data = msgRes.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Helper.Key_homedelivery_history_booking_id, json_data.getString("booking_id"));
                    map.put(Helper.Key_homedelivery_history_user_id, json_data.getString("user_id"));
                    map.put(Helper.Key_homedelivery_history_user_name, json_data.getString("user_name"));
                    map.put(Helper.Key_homedelivery_history_user_mobile, json_data.getString("user_mobile"));

                    map.put(Helper.Key_homedelivery_history_delivery_address, json_data.getString("delivery_address"));
                    map.put(Helper.Key_homedelivery_history_booking_lat, json_data.getString("booking_lat"));
                    map.put(Helper.Key_homedelivery_history_booking_long, json_data.getString("booking_long"));
                    map.put(Helper.Key_homedelivery_history_delivery_timeslot, json_data.getString("delivery_timeslot"));
                    map.put(Helper.Key_homedelivery_history_order_status, json_data.getString("order_status"));

                    map.put(Helper.Key_homedelivery_history_placed_time, json_data.getString("placed_time"));
                    map.put(Helper.Key_homedelivery_history_accept_time, json_data.getString("accept_time"));
                    map.put(Helper.Key_homedelivery_history_shipped_time, json_data.getString("shipped_time"));
                    map.put(Helper.Key_homedelivery_history_completed_time, json_data.getString("completed_time"));
                    map.put(Helper.Key_homedelivery_history_total_item_amount, json_data.getString("total_item_amount"));
                    map.put(Helper.Key_homedelivery_history_total_amount, json_data.getString("total_amount"));
                    map.put(Helper.Key_homedelivery_history_delivery_charge, json_data.getString("delivery_charge"));
                    map.put(Helper.Key_homedelivery_history_payby_wallet, json_data.getString("payby_wallet"));
                    map.put(Helper.Key_homedelivery_history_pay_by_promo, json_data.getString("pay_by_promo"));
                    map.put(Helper.Key_homedelivery_history_pay_online, json_data.getString("pay_online"));
                    map.put(Helper.Key_homedelivery_history_total_paid, json_data.getString("total_paid"));
                    map.put(Helper.Key_homedelivery_history_total_skip, json_data.getString("total_skip"));
                    map.put(Helper.Key_homedelivery_history_promo_id, json_data.getString("promo_id"));
                    map.put(Helper.Key_homedelivery_history_taxes, json_data.getString("taxes"));
                    // The product list stays as raw JSON text here; only the detail screen parses
                    // it into items.
                    map.put(Helper.Key_homedelivery_history_productlist1, json_data.getString("productlist1"));

                    newlist.add(map);
                }
                // An empty orderlist also reaches this point and leaves an empty list on screen.
                arrlist=newlist;
                loadlist();
            }
            else {
                if (getActivity() != null) Toast.makeText(getActivity(),response.getString("message"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());

        }
    }




    /**
     * Attaches a new adapter over the current arrlist after each successful fetch, together with a
     * tap handler that looks up arrlist at tap time.
     */
    public void loadlist(){
        RecyclerView_HomeDeliveryHistory mAdapter=new RecyclerView_HomeDeliveryHistory(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(mAdapter);


        rv_home.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                HashMap<String, String> map = arrlist.get(position);
                // Helper.cmap must be set before the transaction below, because
                // Fragment_HomeDeliveryHistory2 reads every value it shows from this map in
                // onCreateView.
                Helper.cmap = map;
                Helper.selected_homedelivery_history_orderstatus=map.get(Helper.Key_homedelivery_history_order_status);
                Helper.selected_homedelivery_history_placeddate=map.get(Helper.Key_homedelivery_history_placed_time);
                Helper.selected_homedelivery_history_orderid=map.get(Helper.Key_homedelivery_history_booking_id);
                Helper.selected_homedelivery_history_totalpaid=map.get(Helper.Key_homedelivery_history_total_paid);
                Helper.selected_homedelivery_history_totalitemamount=map.get(Helper.Key_homedelivery_history_total_item_amount);
                // Replaces the raw status stored above with a label. Codes 4 and 5 both read
                // Cancelled, and any other code, such as "6", keeps its raw text "6".
                if (map.get(Helper.Key_homedelivery_history_order_status).equals("0")){
                    Helper.selected_homedelivery_history_orderstatus="Pending";
                }
                else if(map.get(Helper.Key_homedelivery_history_order_status).equals("1")){
                    Helper.selected_homedelivery_history_orderstatus="Approved";
                }else if(map.get(Helper.Key_homedelivery_history_order_status).equals("2")){
                    Helper.selected_homedelivery_history_orderstatus="Shipped";
                } else if(map.get(Helper.Key_homedelivery_history_order_status).equals("3")){
                    Helper.selected_homedelivery_history_orderstatus="Completed";
                } else if(map.get(Helper.Key_homedelivery_history_order_status).equals("4")){
                    Helper.selected_homedelivery_history_orderstatus="Cancelled";
                } else if(map.get(Helper.Key_homedelivery_history_order_status).equals("5")){
                    Helper.selected_homedelivery_history_orderstatus="Cancelled";
                }

                changeFragment(new Fragment_HomeDeliveryHistory2());
            }
        }));





    }
    /**
     * Puts the target in R.id.framelayout and adds the transaction to the back stack, so Back
     * returns to this list; the animations are set before replace so that they apply to it.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction activityTransaction = getFragmentManager().beginTransaction();
        activityTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        activityTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        activityTransaction.commit();
    }
}
