/*
 * Shows nearby vendors for the selected online-shopping category in a two-column grid and filters
 * them by name as the user types. onCreateView builds the views and calls makeJsonObjectRequest,
 * whose POST response goes to parseJson. parseJson fills arrlist and hands it to loadlist, which
 * installs a new adapter. The text watcher filters arrlist through getItemSearch, so filtering
 * only finds vendors once a response has been parsed. A separate search dialog stores the typed
 * text in a static Helper field and swaps in Fragment_OnlineShoppingSearch.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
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
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerViewMy_OnlineShopping2;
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

public class Fragment_OnlineShopping2 extends Fragment {

    RecyclerView rv_home;
    /**
     * arrlist holds every vendor from the last parsed response and is the source that both the
     * full grid and the name filter read from.
     */
    ArrayList<HashMap<String, String>> arrlist, arrlistproduct, arrbannerlist;
    /**
     * One grid manager is created per view and reused by every loadlist call, so the grid always
     * keeps two columns.
     */
    private GridLayoutManager lLayout;
    EditText etsearch;
    SessionPreferences profsession;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_fragment__online_shopping2, container,
                false);

        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);

        lLayout = new GridLayoutManager(getActivity(), 2);
        etsearch = (EditText) rootView.findViewById(R.id.etsearch);
        profsession = new SessionPreferences(getActivity());
        // Starts empty so a search typed before the response arrives matches nothing instead of
        // throwing.
        arrlist = new ArrayList<HashMap<String, String>>();

        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(a);


        // Runs on every view creation, so coming back to this fragment from the back stack fetches
        // the vendor list again.
        makeJsonObjectRequest();

        try {
            // Any exception here, for example from a null window, is ignored so the rest of setup
            // still runs.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
        }

        // Page marker and fragment instance are kept in static Helper fields, outside this
        // fragment's lifetime.
        Helper.currentpage = "2";

        Helper.fm = new Fragment_OnlineShopping() ;

        // The search icon is looked up in the activity's layout, not in rootView, so it must exist
        // in the hosting activity's view tree.
        ImageView imgsearch = (ImageView) getActivity().findViewById(R.id.imgsearch);
        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customalertsearch("Search items..", getActivity());
            }
        });

        etsearch.addTextChangedListener(new TextWatcher() {

            // An empty box clears Helper.arrsearchtem and shows the full arrlist again; otherwise
            // the filtered result is stored in Helper.arrsearchtem and shown. Each keystroke
            // builds a new adapter.
            public void afterTextChanged(Editable s) {

                String temstr = "";
                System.out.println("temstr " + temstr);

                if (s != null) {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);
                }

                if (temstr == null || temstr.length() == 0) {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();
                    loadlist(arrlist);
                } else {
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }

                System.out.println("temstr3 " + temstr);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });

        return rootView;
    }

    /**
     * Keeps vendors whose name contains the search text, ignoring case: "mart" matches "Super
     * MART". If any step throws, for example on a vendor with no name, the catch ends the scan and
     * the matches found so far are returned.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String searchtxt) {
        ArrayList<HashMap<String, String>> arrtem = new ArrayList<HashMap<String, String>>();

        try {

            for (int i = 0; i < arrlist.size(); i++) {
                HashMap<String, String> map = arrlist.get(i);

                if (map.get(Helper.Key_onlineshopping_vendor_name).toLowerCase().contains(searchtxt.toLowerCase())) {

                    // Each match is copied into a new map with the same seventeen keys that
                    // parseJson fills, so the result list does not share map objects with arrlist.
                    HashMap<String, String> hashtem = new HashMap<>();

                    hashtem.put(Helper.Key_onlineshopping_vendor_id, map.get(Helper.Key_onlineshopping_vendor_id));
                    hashtem.put(Helper.Key_onlineshopping_vendor_name, map.get(Helper.Key_onlineshopping_vendor_name));
                    hashtem.put(Helper.Key_onlineshopping_vendor_address, map.get(Helper.Key_onlineshopping_vendor_address));
                    hashtem.put(Helper.Key_onlineshopping_vendor_mobile, map.get(Helper.Key_onlineshopping_vendor_mobile));
                    hashtem.put(Helper.Key_onlineshopping_vendor_image, map.get(Helper.Key_onlineshopping_vendor_image));
                    hashtem.put(Helper.Key_onlineshopping_vendor_vendor_email, map.get(Helper.Key_onlineshopping_vendor_vendor_email));
                    hashtem.put(Helper.Key_onlineshopping_vendor_distance, map.get(Helper.Key_onlineshopping_vendor_distance));
                    hashtem.put(Helper.Key_onlineshopping_vendor_lat, map.get(Helper.Key_onlineshopping_vendor_lat));
                    hashtem.put(Helper.Key_onlineshopping_vendor_long, map.get(Helper.Key_onlineshopping_vendor_long));
                    hashtem.put(Helper.Key_onlineshopping_vendor_status, map.get(Helper.Key_onlineshopping_vendor_status));
                    hashtem.put(Helper.Key_onlineshopping_vendor_opentime, map.get(Helper.Key_onlineshopping_vendor_opentime));
                    hashtem.put(Helper.Key_onlineshopping_vendor_vendor_closingtime, map.get(Helper.Key_onlineshopping_vendor_vendor_closingtime));
                    hashtem.put(Helper.Key_onlineshopping_vendor_area_distance, map.get(Helper.Key_onlineshopping_vendor_area_distance));
                    hashtem.put(Helper.Key_onlineshopping_vendor_category_id, map.get(Helper.Key_onlineshopping_vendor_category_id));
                    hashtem.put(Helper.Key_onlineshopping_vendor_working_hour, map.get(Helper.Key_onlineshopping_vendor_working_hour));
                    hashtem.put(Helper.Key_onlineshopping_vendor_isopen, map.get(Helper.Key_onlineshopping_vendor_isopen));
                    hashtem.put(Helper.Key_onlineshopping_vendor_min_order, map.get(Helper.Key_onlineshopping_vendor_min_order));

                    arrtem.add(hashtem);
                }

            }
        } catch (Exception ex) {
        }

        return arrtem;
    }

    /**
     * msg becomes the dialog's hint text; con only hosts the dialog, while the empty-input alert
     * uses getActivity().
     */
    public void customalertsearch(String msg, Activity con) {

        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertsearch);

        TextView txtsearch = (TextView) dialog.findViewById(R.id.txtsearch);
        final EditText etprpductname = (EditText) dialog.findViewById(R.id.etsearch);

        etprpductname.setHint(msg);
        txtsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prpductname = etprpductname.getText().toString().trim();

                // After trimming, blank input shows an alert and leaves the dialog open.
                if (prpductname.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter product name for search", getActivity());
                } else {
                    // The search text is stored in a static Helper field before the switch, and
                    // the dialog is dismissed only after the transaction is committed.
                    Helper.searchtext = prpductname;
                    changeFragment(new Fragment_OnlineShoppingSearch());
                    dialog.dismiss();
                }

            }
        });

        ImageView imgback = (ImageView) dialog.findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Replaces whatever is in R.id.framelayout and adds the change to the back stack, so Back
     * returns here. The four animations are, in order, enter, exit, pop enter and pop exit.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit,
                R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        ft.commit();
    }

    /**
     * Shows a progress dialog, then sends a POST whose success and error paths each dismiss it.
     * Results are only delivered through parseJson.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        FirebaseApp.initializeApp(getActivity());
        // The returned token is not stored or sent.
        FirebaseInstanceId.getInstance().getToken();

        // Appending the second-resolution timestamp makes the queue tag differ between requests
        // made in different seconds.
        final String tag_string_req = "%^(%#@login" + getTimestamp();
        // Endpoint URL is assembled from encoded parts and stored session values
        StringRequest sr = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk")
                + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfgvdl8757"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a slow parse or a JSON error does not
                // leave it showing.
                pd.dismiss();
                try {
                    System.out.println("response" + response);
                    JSONObject jonresponse = new JSONObject(response);
                    parseJson(jonresponse);

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may be detached by the time the response arrives, and then
                // getActivity() returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields. Latitude and longitude come from session
                // preferences and the category from a static Helper field, so the category must be
                // set before this fragment loads.
                Map<String, String> params = new HashMap<>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("category_id", Helper.selected_onlineshopping_category_id);
                params.put("time", getTimestamp());
                return params;
            }
        };

        // A two-minute timeout (2 * 60 * 1000 = 120000 ms) with zero retries, so the POST is sent
        // once and the backoff multiplier never applies.
        sr.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 0, 1.0f));
        AppController aa = new AppController();
        aa.setContext(getActivity());
        aa.addToRequestQueue(sr, tag_string_req);
    }

    public String getTimestamp() {
        // Formats the device's local time with no zone, giving a 19-character string such as
        // year-month-day, the letter T, then hours:minutes:seconds.
        String DATE_FORMAT_NOW = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        return sdf.format(new Date());
    }

    /**
     * Expects an object with a "response" member holding "status", and either a "branch" array on
     * success or a "message" string otherwise.
     */
    private void parseJson(JSONObject response) {
        try {

            response = new JSONObject(String.valueOf(response));

            JSONObject jobResponse = response.getJSONObject("response");


            // If "status" is missing this throws before arrlist is reset, so the previous list and
            // grid stay as they were.
            jobResponse.get("status");
            // arrlist is cleared before the status check, so a false status leaves it empty and
            // later searches find nothing, even though the grid still shows the old adapter.
            arrlist = new ArrayList<HashMap<String, String>>();
            // getString turns a JSON boolean true into "true", so both a string and a boolean
            // status pass this check.
            if (jobResponse.getString("status").equalsIgnoreCase("true")) {

                JSONArray jsonArraysearch = jobResponse.getJSONArray("branch");

                for (int i = 0; i < jsonArraysearch.length(); i++) {
                    JSONObject cast = jsonArraysearch.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<>();

                    // getString throws on any missing key. The whole parse then stops in the
                    // catch, arrlist keeps only the vendors added so far, and loadlist is not
                    // called.
                    map.put(Helper.Key_onlineshopping_vendor_id, cast.getString("id"));
                    map.put(Helper.Key_onlineshopping_vendor_name, cast.getString("vendor_name"));
                    map.put(Helper.Key_onlineshopping_vendor_address, cast.getString("vendor_addr"));
                    map.put(Helper.Key_onlineshopping_vendor_mobile, cast.getString("mobile"));
                    map.put(Helper.Key_onlineshopping_vendor_image, cast.getString("image"));
                    map.put(Helper.Key_onlineshopping_vendor_vendor_email, cast.getString("vendor_email"));
                    map.put(Helper.Key_onlineshopping_vendor_distance, cast.getString("distance"));
                    map.put(Helper.Key_onlineshopping_vendor_lat, cast.getString("vendor_lat"));
                    map.put(Helper.Key_onlineshopping_vendor_long, cast.getString("vendor_long"));
                    map.put(Helper.Key_onlineshopping_vendor_status, cast.getString("vendor_status"));
                    map.put(Helper.Key_onlineshopping_vendor_opentime, cast.getString("vendor_opentime"));
                    map.put(Helper.Key_onlineshopping_vendor_vendor_closingtime, cast.getString("vendor_closingtime"));
                    map.put(Helper.Key_onlineshopping_vendor_area_distance, cast.getString("area_distance"));
                    map.put(Helper.Key_onlineshopping_vendor_category_id, cast.getString("category_id"));
                    map.put(Helper.Key_onlineshopping_vendor_working_hour, cast.getString("working_hour"));
                    map.put(Helper.Key_onlineshopping_vendor_isopen, cast.getString("isopen"));
                    map.put(Helper.Key_onlineshopping_vendor_min_order, cast.getString("min_order"));
                    arrlist.add(map);
                }
                // The grid is refreshed once, after every branch entry has been read.
                loadlist(arrlist);
            } else {
                if (getActivity() != null) {
                    // The server's message is shown only while the fragment is still attached.
                    Toast.makeText(getActivity(), jobResponse.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Builds a fresh adapter over the given list and passes the fragment manager along. The same
     * grid manager is set each time, so the layout does not change between the full and the
     * filtered lists.
     */
    public void loadlist(ArrayList<HashMap<String, String>> arrhome) {

        RecyclerViewMy_OnlineShopping2 mAdapter = new RecyclerViewMy_OnlineShopping2(getActivity(), arrhome, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(mAdapter);
    }
}
