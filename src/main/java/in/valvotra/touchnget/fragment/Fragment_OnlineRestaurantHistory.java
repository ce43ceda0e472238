/*
 * Loads the order history for the user id held in session preferences and shows it as a one-column
 * list. onCreateView builds the view and calls makeJsonObjectRequest, which posts that user id
 * with a Volley StringRequest. The response goes to parseJson, which turns each order into a map
 * of strings and then calls loadlist to bind a new adapter. Pull-to-refresh repeats the same
 * request. Tapping a row copies that order into static Helper fields before starting the details
 * screen, so those fields are how the chosen order reaches what opens next.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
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
import in.valvotra.touchnget.adapter.RecyclerView_OnlineRestaurantHistory;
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

public class Fragment_OnlineRestaurantHistory extends Fragment {
    RecyclerView rv_home;
    /**
     * Backing list for the adapter. It is replaced as a whole on each successful parse and read by
     * the click handler at tap time, so a tap always indexes the latest list.
     */
    ArrayList<HashMap<String, String>> arrlist;
    private GridLayoutManager lLayout;
    SessionPreferences profsession;
    /**
     * Kept so loadlist can detach the previous listener before adding a new one.
     */
    private RecyclerItemClickListener itemClickListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment_online_restaurant_history, container, false);
        arrlist=new ArrayList<HashMap<String, String>>();
        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        profsession = new SessionPreferences(getActivity());

        // One span makes the grid a single vertical column; the same manager instance is
        // reattached on every loadlist call.
        lLayout = new GridLayoutManager(getActivity(), 1);

        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.pullToRefresh);

        // implement setOnRefreshListener event on SwipeRefreshLayout
        pullToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The request is asynchronous, so the spinner below is cleared at once;
                        // the progress dialog from makeJsonObjectRequest covers the wait instead.
                        makeJsonObjectRequest();
                        // cancel the Visual indication of a refresh
                        pullToRefresh.setRefreshing(false);
                    }
                }
        );

        // Initial load runs every time the view is created, including when the view is rebuilt.
        makeJsonObjectRequest();

        return rootView;
    }

    public void makeJsonObjectRequest() {

        // Shown here and dismissed in every callback path: success, JSON failure and network
        // error.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        // Queue tag made of a fixed prefix plus the timestamp to the second, so two calls within
        // the same second share a tag.
        String tag_json_obj = "%^(%#@login"+getTimestamp();

        // The URL is joined from a prefix, fixed parts and values stored in session preferences.
        // The body is the form parameters from getParams.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") +UrlParts. getDoubleSlash("40dfk")+ profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba")+ UrlSegments. getPathSeparator("40dfk")+profsession.GC("DWLSP"), new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so a parse failure still leaves no dialog open; the
                // dismiss in the catch repeats it.
                pd.dismiss();
                try {


                    System.out.println("response" + response);

                    // A body that is not a JSON object throws here and is only printed, so the
                    // list keeps its previous contents.
                    JSONObject jsonObject = new JSONObject(response);
                    parseJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // getActivity is null when the fragment is detached before the callback arrives,
                // so the toast is skipped then.
                if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();

            }
        }) {
            // Volley calls this when it builds the body, so time is taken then rather than when
            // makeJsonObjectRequest ran, and it may differ from the timestamp in the tag.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters to request
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));

                params.put("booking_status", "all");
                params.put("time",getTimestamp());

                return params;
            }

        };
        // 120000 ms timeout, 0 retries, backoff multiplier 1.0: a single attempt that may wait up
        // to two minutes before onErrorResponse fires.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    /**
     * Local time in the device default zone, to the second, with a literal T between date and time
     * and no zone suffix.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        return  currentDateandTime;
    }

    /**
     * Expects an object whose response member holds status, message and orderlist. A status equal
     * to "1", compared case-insensitively, loads the list; any other status shows the server
     * message. Every order field is read with getString, so one missing key in any order throws,
     * skips loadlist and leaves arrlist unchanged.
     */
    private void parseJson(JSONObject jsonObject) {
        try {
            // Round-trips through the string form, giving a separate object before the variable is
            // replaced by its response member.
            jsonObject = new JSONObject(String.valueOf(jsonObject));
            jsonObject = jsonObject.getJSONObject("response");
            // The value is unused; the call throws if status is absent, ending the parse before
            // either branch.
            jsonObject.get("status");
            // Orders are collected into a new list, which replaces arrlist only once all of them parse.
            ArrayList<HashMap<String, String>> newlist=new ArrayList<HashMap<String, String>>();
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {


                        // An empty orderlist still replaces arrlist and rebinds, which clears the
                        // shown list.
                        JSONArray jsonArray = jsonObject.getJSONArray("orderlist");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object_1 = jsonArray.getJSONObject(i);



                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(Helper.Key_onlinerestaurant_history_booking_id,object_1.getString("booking_id") );
                            map.put(Helper.Key_onlinerestaurant_history_user_id,object_1.getString("user_id"));
                            map.put(Helper.Key_onlinerestaurant_history_user_name,object_1.getString("user_name"));
                            map.put(Helper.Key_onlinerestaurant_history_user_mobile,object_1.getString("user_mobile"));
                            map.put(Helper.Key_onlinerestaurant_history_delivery_address,object_1.getString("delivery_address"));
                            map.put(Helper.Key_onlinerestaurant_history_booking_lat,object_1.getString("booking_lat"));
                            map.put(Helper.Key_onlinerestaurant_history_booking_long,object_1.getString("booking_long"));
                            map.put(Helper.Key_onlinerestaurant_history_delivery_timeslot,object_1.getString("delivery_timeslot"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_id,object_1.getString("rest_id"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_image,object_1.getString("rest_image"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_name,object_1.getString("rest_name"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_lat,object_1.getString("rest_lat"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_long, object_1.getString("rest_long"));
                            map.put(Helper.Key_onlinerestaurant_history_totalitemprice,object_1.getString("totalitemprice"));
                            map.put(Helper.Key_onlinerestaurant_history_delivery_charge,object_1.getString("delivery_charge"));
                            map.put(Helper.Key_onlinerestaurant_history_total_amount,object_1.getString("total_amount"));
                            map.put(Helper.Key_onlinerestaurant_history_pay_by_wallet,object_1.getString("pay_by_wallet"));
                            map.put(Helper.Key_onlinerestaurant_history_pay_by_cash,object_1.getString("pay_by_cash"));
                            map.put(Helper.Key_onlinerestaurant_history_pay_online,object_1.getString("pay_online"));
                            map.put(Helper.Key_onlinerestaurant_history_skip_payableamt,object_1.getString("skip_payableamt"));
                            map.put(Helper.Key_onlinerestaurant_history_placed_time,object_1.getString("placed_time"));
                            map.put(Helper.Key_onlinerestaurant_history_accept_rest_time,object_1.getString("accept_rest_time"));
                            map.put(Helper.Key_onlinerestaurant_history_accept_by_db_time, object_1.getString("accept_by_db_time"));
                            map.put(Helper.Key_onlinerestaurant_history_completeby_db_time, object_1.getString("completeby_db_time"));
                            map.put(Helper.Key_onlinerestaurant_history_remark,object_1.getString("remark"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_mobile,object_1.getString("rest_mobile"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_email,object_1.getString("rest_email"));
                            map.put(Helper.Key_onlinerestaurant_history_rest_address, object_1.getString("rest_address"));
                            // Kept as raw JSON text; Fragment_OnlineRestaurantHistory2 parses it
                            // from Helper.cmap_or.
                            map.put(Helper.Key_onlinerestaurant_history_productlist1, object_1.getString("productlist1"));
                            // The server field booking_status is stored under the order status
                            // key.
                            map.put(Helper.Key_onlinerestaurant_history_order_status,object_1.getString("booking_status"));

                            newlist.add(map);


                        }

                arrlist=newlist;
                loadlist();
            }
            else  {
                // getString throws if message is missing, so the user then sees nothing and the
                // error is only logged.
                String message1 = jsonObject.getString("message");

                if (getActivity() != null) Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());

        }
    }


    /**
     * Builds a fresh adapter over the current arrlist on each call rather than updating the old
     * one. It needs rv_home and lLayout, both set in onCreateView.
     */
    public void loadlist(){
        RecyclerView_OnlineRestaurantHistory adapter = new RecyclerView_OnlineRestaurantHistory(getActivity(), arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
        // Without removing the earlier listener, each refresh would add another, and one tap would
        // start the details screen once per load.
        if (itemClickListener != null) {
            rv_home.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
               // position indexes arrlist as it stands at tap time, which matches the adapter
               // built from that same list.
               HashMap<String, String> map1 = arrlist.get(position);
                // Both static maps point to the same order; Fragment_OnlineRestaurantHistory2
                // reads its product list from cmap_or.
                Helper.cmap_or=map1;
                Helper.cmap = map1;
                Helper.selected_homedelivery_history_orderid=map1.get(Helper.Key_onlinerestaurant_history_booking_id);
                Helper.selected_homedelivery_history_placeddate=map1.get(Helper.Key_onlinerestaurant_history_placed_time);
                Helper.selected_homedelivery_history_totalitemamount=map1.get(Helper.Key_onlinerestaurant_history_totalitemprice);

                // The target is started through an Intent, so it must be registered as an
                // Activity.
                Intent myintent=new Intent(getActivity(),FragmentOrderHistoryDetails_Restaurent.class);
                startActivity(myintent);

            }
        });
        rv_home.addOnItemTouchListener(itemClickListener);
    }
    /**
     * Replaces the framelayout container's content using the enter/exit and pop animations;
     * addToBackStack lets Back restore this fragment.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        ft.commit();

    }

}
