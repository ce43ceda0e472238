/*
 * Shows one restaurant's categories in a two-column grid, fetched by a POST request, filters them
 * by name as the user types, and opens the next screen for a tapped category. onCreateView sets up
 * the views and calls makeJsonObjectRequest. Its response goes to parseJson, which fills arrlist,
 * binds the grid through loadlist and then attaches the filter in search. getItemSearch always
 * filters the full arrlist, while loadlist binds whichever list is on show. Values pass to and
 * from other screens through static Helper fields: the restaurant id comes in, and the chosen
 * category id and grid position go out.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.Activity_OnlineRestaurantCart;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerView_OnlineRestaurant2;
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

public class Fragment_OnlineRestaurent2 extends Fragment {
    public Fragment_OnlineRestaurent2() {
        // Required empty public constructor
    }
    RelativeLayout rlcart;
    RecyclerView rv_home;
    /**
     * Full, unfiltered category list from the last successful parse; each map holds the five
     * Helper category keys.
     */
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;
    EditText etsearch;
    RecyclerView rv_home2;
    /**
     * One layout manager is reused by every loadlist call, always on rv_home2.
     */
    private GridLayoutManager lLayout;
    /**
     * Kept so loadlist can remove the previous touch listener before adding a new one; without
     * that, each reload would stack listeners and one tap would navigate several times.
     */
    RecyclerItemClickListener rowtap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment__online_restaurant2, container, false);

        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        profsession = new SessionPreferences(getActivity());
        etsearch = (EditText) rootView.findViewById(R.id.etsearch);
        arrlist = new ArrayList<HashMap<String, String>>();
        rlcart=(RelativeLayout)rootView.findViewById(R.id.rlcart);
        rv_home2 = (RecyclerView)rootView.findViewById(R.id.rv_home2);

        ViewCompat.setNestedScrollingEnabled(rv_home2, false);
        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home2.startAnimation(slide);

        lLayout = new GridLayoutManager(getActivity(),2);
        rlcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login status is a string compared to "true" ignoring case; any other value opens
                // the login screen instead of the cart.
                if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
                    Intent mIntent = new Intent(getActivity(),Activity_OnlineRestaurantCart.class);
                    startActivity(mIntent);
                }
                else
                {
                    Intent mIntent = new Intent(getActivity(),ActivityLogin.class);
                    startActivity(mIntent);
                }
            }
        });
        // Runs on every onCreateView, so coming back to this screen from the back stack fetches
        // the categories again.
        makeJsonObjectRequest();
        try{
            // Any failure while hiding the keyboard is swallowed, so the view is still returned.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception e){}
        // Records this screen as page "2" and stores a fresh Fragment_OnlineRestaurent in
        // Helper.fm for code that reads these statics.
        Helper.currentpage="2";
        Helper.fm=new Fragment_OnlineRestaurent();


        return rootView;
    }

    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Queue tag made of a fixed prefix plus the current timestamp.
        String tag_string_req = "%^(%#@login" + getTimestamp();
        // URL joined from the builder prefix, a UrlParts segment, two session values, a separator
        // and a value from GC.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") +  UrlParts.getDoubleSlash("40dfk") +profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+  UrlSegments.getPathSeparator("40dfk") + profsession.GC("8XQYT"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog closes whether or not the body is valid
                // JSON.
                pd.dismiss();
                try {

                    System.out.println("response" + response);
                    parseJson(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may be detached by the time the error arrives, so the Toast is
                // skipped when there is no activity.
                if (getActivity() != null) Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();

                // Sent as form fields in the POST body; rest_id is whatever
                // Helper.selectedresturantid holds when the request is built.
                params.put("rest_id", Helper.selectedresturantid);
                // A new timestamp taken when the params are built, so it can differ from the one
                // in the tag.
                params.put("time", getTimestamp());

                return params;
            }


        };

        // 120000 ms timeout with zero retries: a slow server gets one attempt of up to two minutes
        // before the error listener runs.
        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy(120000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(jsonObjectRequest, tag_string_req);
    }

    public String getTimestamp(){
        Date mDate = new Date();
        // Local time in the default time zone, to the second, with no zone or milliseconds.
        String strDateNotWorking = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(mDate);
        return strDateNotWorking;
    }
    private void parseJson(JSONObject jobj1) {
        try {

            JSONObject jresponce1 = new JSONObject(String.valueOf(jobj1));
            // A missing "response" object throws and goes to the catch below.
            JSONObject jresponce = jresponce1.getJSONObject("response");

             // The value is discarded; the call only makes a missing "status" throw before any
             // further work.
             jresponce.get("status");
             // Reset before the status check, so for a status other than "1" arrlist stays empty
             // and later filtering finds nothing.
             arrlist = new ArrayList<HashMap<String, String>>();
            // getString also turns a numeric 1 into "1", so both {"status":1} and {"status":"1"}
            // count as success.
            if (jresponce.getString("status").equalsIgnoreCase("1")) {
                JSONArray ja_data = jresponce.getJSONArray("category_list");

                // Every entry needs all five fields; one missing field throws, so loadlist and
                // search are not reached.
                for (int i = 0; i < ja_data.length(); i++) {
                    JSONObject e = ja_data.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(Helper.Key_restaurant_cat_id, e.getString("category_id"));
                    map.put(Helper.Key_restaurant_category_name, e.getString("category_name"));
                    map.put(Helper.Key_restaurant_cat_rest_id, e.getString("cat_rest_id"));
                    map.put(Helper.Key_restaurant_cat_sno, e.getString("sno"));
                    map.put(Helper.Key_restaurant_cat_image, e.getString("category_image"));

                    arrlist.add(map);
                }
                loadlist(arrlist);

                // The filter is attached only after data arrives, so text typed earlier changes
                // nothing until the next keystroke.
                search();

            } else {
                if (getActivity() != null) Toast.makeText(getActivity(), jresponce.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }
    public void loadlist(final ArrayList<HashMap<String, String>> arrlistorg)
    {
        // A new adapter is built on every call, for either the full or the filtered list.
        final RecyclerView_OnlineRestaurant2 adapter = new RecyclerView_OnlineRestaurant2(getActivity(), arrlistorg, getFragmentManager());

        rv_home2.setLayoutManager(lLayout);
        rv_home2.setAdapter(adapter);
        if (rowtap != null) rv_home2.removeOnItemTouchListener(rowtap);
        rv_home2.addOnItemTouchListener(rowtap = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the list bound in this call, so while filtering it counts
                // matches only: with "Pizza" and "Drinks", typing "dri" puts Drinks at position 0,
                // and that is the id stored.
                Helper.selectedrestaurant_catid=arrlistorg.get(position).get(Helper.Key_restaurant_cat_id);
                Helper.selectadapterpos_or2=position;
                changeFragment(new Fragment_OnlineRestaurent3());

            }
        }));

    }
    public void search()
    {
        etsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                String searchText;
                System.out.println("temstr " +  "");
                searchText = "";
                // get the updated text
                if (arg0 != null) {
                    searchText = arg0.toString();
                    System.out.println("temstr2 " +  searchText);
                }
                // Empty text clears Helper.arrsearchtem and shows the full arrlist again.
                if (searchText == null || searchText.length() == 0) {
                    {
                        Helper.arrsearchtem=new ArrayList<HashMap<String, String>>();

                        loadlist(arrlist);
                    }
                } else {
                    // The filtered list is also kept in Helper.arrsearchtem.
                    Helper.arrsearchtem = getItemSearch(searchText);
                    loadlist(Helper.arrsearchtem);
                }

                System.out.println("temstr3 " +  searchText);
            }
        }
        );
    }
    /**
     * Case-insensitive substring match on category name, for example "PIZ" matches "Deep Pizza".
     * Each match is copied into a new map with the same five keys. Any exception ends the scan and
     * returns the matches collected so far.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String searchString) {

        ArrayList<HashMap<String, String>> sr = new ArrayList<HashMap<String, String>>();

        try {
            for (int i = 0; i < arrlist.size(); i++) {
                HashMap<String, String> contactSearchItem = arrlist.get(i);

                if (contactSearchItem
                        .get(Helper.Key_restaurant_category_name)
                        .toLowerCase().contains(searchString.toLowerCase())) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(Helper.Key_restaurant_cat_id, contactSearchItem.get(Helper.Key_restaurant_cat_id));
                    map.put(Helper.Key_restaurant_category_name, contactSearchItem.get(Helper.Key_restaurant_category_name));
                    map.put(Helper.Key_restaurant_cat_rest_id, contactSearchItem.get(Helper.Key_restaurant_cat_rest_id));
                    map.put(Helper.Key_restaurant_cat_sno, contactSearchItem.get(Helper.Key_restaurant_cat_sno));
                    map.put(Helper.Key_restaurant_cat_image, contactSearchItem.get(Helper.Key_restaurant_cat_image));

                    sr.add(map);

                }

            }
        } catch (Exception e) {

        }
        return sr;

    }
    private void changeFragment(Fragment targetFragment) {

        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,R.anim.pop_enter, R.anim.pop_exit);
        // Replaces the content of R.id.framelayout and adds the change to the back stack, so Back
        // returns here and rebuilds this view, which fetches the categories again.
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }
}
