/*
 * Shows a list of taxi-cab booking requests fetched from a server, with a local filter and a
 * bottom popup as extra pieces. onCreateView inflates the view, slides the list in, records shared
 * state in Helper and sends a POST request with the stored location and user id. The response is
 * handed to parseJson, which turns each entry of request_list into a string map and binds the maps
 * to rv_home through a RecyclerView_GetTaxiCab2 adapter. loadlist and search work instead on the
 * fixed rows built by getArraylist, and swap rv_home's adapter to show all rows or the filtered
 * ones. All three adapter paths share the one lLayout, so rv_home is always a single-column list.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_GetTaxiCab2;
import in.valvotra.touchnget.adapter.RecyclerView_Jobbakery;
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

public class Fragment_GetTaxiCab2 extends Fragment{

    EditText etsearch;
    RelativeLayout rlall;
    SessionPreferences profsession;
    RecyclerView rv_home;
    private GridLayoutManager lLayout;
    /**
     * arrhistory is replaced with a fresh list on every parseJson call and holds the rows of the
     * most recent server response.
     */
    ArrayList<HashMap<String, String>> arrsuvichar,arrhistory;
    /**
     * Rebuilt from scratch each time the search text is non-empty, then handed to loadlistsearch.
     */
    ArrayList<HashMap<String, String>> searchListtempplant=null;
    ArrayList<HashMap<String, String>> arrplantdetail=null;
    /**
     * Created empty on each search but never filled here, so its contains check in search always
     * passes.
     */
    ArrayList<String> AllreadyAddedFilterarea=null;
    ArrayList<String> AllreadyAddedFiltercity=null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_fragment__get_taxi_cab2, container, false);
        profsession = new SessionPreferences(getActivity());
        etsearch = (EditText)rootView.findViewById(R.id.etsearch);
        rv_home = (RecyclerView)rootView.findViewById(R.id.rv_home);
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        // A span count of 1 gives one item per row, and this single instance is reused each time
        // an adapter is set.
        lLayout = new GridLayoutManager(getActivity(), 1);
        // rv_home's starting visibility comes from the layout file; only when it is not already
        // visible is the bottom_up animation played and the list shown.
        if(isPanelShown() == false)
        {
            Animation slideup = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.bottom_up);
            rv_home.startAnimation(slideup);
            rv_home.setVisibility(View.VISIBLE);


        }

        // The empty catch lets view creation go on even if the window call fails.
        try
        {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception e){}

        // Static fields on Helper, so other classes can read this page marker and the
        // Fragment_GetTaxiCab instance after this view is created.
        Helper.currentpage = "2";
        Helper.fm = new Fragment_GetTaxiCab();
        // The request is asynchronous, so rv_home stays without an adapter until parseJson runs on
        // a successful response.
        makeJsonObjectRequestgetdetails();


        return rootView;
    }

    /**
     * Builds seven maps from parallel arrays, pairing entry i of every array into one map, so each
     * array must be at least as long as name. A new list is built on every call.
     */
    public ArrayList<HashMap<String, String>> getArraylist()
    {
        ArrayList<HashMap<String, String>> arraylist=new ArrayList<HashMap<String, String>>();
        String[] name={"Test User One","Test User Two","Test User Three","Test User Four","Test User Five","Test User Six","Test User Seven"};
        String[] mobile={"9000000001","900000000002","9000000003","9000000001","900000000002","9000000003","9000000004"};
        String[] km={"200","300","350","200","200","300","350"};
        String[] fees={"200","300","350","200","200","300","350"};
        String[] email={"userone@mail.example","usertwo@mail.example","userthree@mail.example","userfour@mail.example","userfive@mail.example","usersix@mail.example","userseven@mail.example"};
        String[] servicetype={"Local","Out Station","Local","Out Station","Local","Out Station","Local"};
        String[] vehicletype={"four seater","six seater","six seater","four seater","six seater","four seater","six seater"};
        String[] fromloc={"Lucknow","Kanpur","Allahabad","Lucknow","Kanpur","Lucknow","Kanpur"};
        String[] toloc={"Gorakhpur","Banaras","Barabanki","Gorakhpur","Banaras","Gorakhpur","Banaras"};
        String[] pickupdate={"01-01-2019","01-02-2019","01-03-2019","01-04-2019","01-05-2019","01-01-2019","01-02-2019"};
        String[] pickuptime={"10:00am","12:00pm","02:00pm","10:00am","12:00pm","10:00am","12:00pm"};
        String[] days={"One Day","Two Day","Three Day","Four Day","Five Day","Six Day","Seven Day"};
        String[] status={"Process","Complete","Complete","Complete","Complete","Complete","Complete"};

        for(int i=0;i<name.length;i++)
        {
            HashMap<String, String> map=new HashMap<String, String>();
            map.put("name",name[i]);
            map.put("mobile",mobile[i]);
            map.put("email",email[i]);
            map.put("fees",fees[i]);
            map.put("approxkm",km[i]);
            map.put("servicetype",servicetype[i]);
            map.put("vehicletype",vehicletype[i]);
            map.put("fromloc",fromloc[i]);
            map.put("toloc",toloc[i]);
            map.put("pickupdate",pickupdate[i]);
            map.put("pickuptime",pickuptime[i]);
            map.put("days",days[i]);
            map.put("status",status[i]);
            arraylist.add(map);
        }
        return arraylist;
    }

    /**
     * Shows every fixed row from getArraylist with a new RecyclerView_GetTaxiCab2 adapter,
     * replacing whatever adapter rv_home had before.
     */
    public void loadlist() {
        RecyclerView_GetTaxiCab2 ad = new RecyclerView_GetTaxiCab2(getActivity(),
                getArraylist(), getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(ad);
    }

    /**
     * Only attaches a watcher to etsearch, so filtering works only after this method is called.
     * Every edit then redraws the list.
     */
    public void search()
    {

        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                String temstr = "";
                System.out.println("temstr " + temstr);
                if (s == null)

                {

                } else {

                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);

                }

                // Clearing the field shows the full fixed list again through loadlist.
                if (temstr == null || temstr.length() == 0)

                {

                    loadlist();
                    System.out.println("temstr3 " + temstr);
                }

                else
                {
                    System.out.println("temstr4 " + temstr);
                    searchListtempplant = new ArrayList<HashMap<String, String>>();
                    AllreadyAddedFilterarea = new ArrayList<String>();
                    try {

                        // getArraylist rebuilds all seven maps on every call, and here it runs
                        // twice per pass, once for the size and once for the item.
                        for (int i = 0; i < getArraylist().size(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map = getArraylist().get(i);
                            HashMap<String, String> temphash = new HashMap<String, String>();
                            System.out.println("temstr5 " + temstr);
                            // The match is case-insensitive and by substring. For example, typing
                            // "AB" matches any title containing "ab", such as a title "Lab". The
                            // lookup reads the "title" key. If it is absent, get returns null and
                            // toLowerCase throws, so the catch below skips loadlistsearch and the
                            // list keeps its previous adapter.
                            if (map.get("title").toLowerCase().contains(temstr.toLowerCase()))

                            {


                                // Only these five keys are copied into the result row.
                                temphash.put("title", map.get("title"));
                                temphash.put("post", map.get("post"));
                                temphash.put("fees", map.get("fees"));
                                temphash.put("startdate", map.get("startdate"));
                                temphash.put("lastdate", map.get("lastdate"));
                                if (!AllreadyAddedFilterarea
                                        .contains(map.get("title")))

                                {


                                    searchListtempplant.add(temphash);
                                }


                            }


                        }

                        // Runs once after the loop, so the list is redrawn once per text change
                        // and not once per match.
                        loadlistsearch();

                    } catch (Exception e) {
                    }

                }

            }

        });
    }

    /**
     * Binds the filtered rows through a RecyclerView_Jobbakery adapter, a different adapter class
     * from the one used for the full list.
     */
    public void loadlistsearch()
    {
        RecyclerView_Jobbakery ad = new RecyclerView_Jobbakery(getActivity(),
                searchListtempplant,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(ad);
    }


    /**
     * Builds a popup sized to the screen width and wrapped to its content height, with Submit and
     * Skip buttons that both close it. Submit first shows a thank-you toast.
     */
    public final void custompopupforallpage(final Activity act, View view) {
        DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();

        final int screenWidth = displaymetrics.widthPixels;
        final int screenHeight = displaymetrics.heightPixels;

        View layout = View.inflate(act, R.layout.custom_popup_forallpage, null);

        // The window is first created around the passed view; setContentView further down replaces
        // that content with the inflated popup layout.
        final PopupWindow popWindow = new PopupWindow(view, screenWidth, screenHeight, true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Overrides the full screen height given to the constructor, so the popup is only as tall
        // as its layout.
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtsubmit = (TextView)layout.findViewById(R.id.txtsubmit);
        // rlall is assigned only here, so isPanelShownpopup depends on this method having run
        // first.
        rlall = (RelativeLayout)layout.findViewById(R.id.rlall);
        TextView txtskip =  (TextView)layout.findViewById(R.id.txtskip);


        txtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(act, "Thank's for providing your details", Toast.LENGTH_SHORT).show();
                popWindow.dismiss();
            }
        });

        txtskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });



        popWindow.setContentView(layout);

        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // Anchored to the bottom of the window and raised by the anchor view's height, read at the
        // moment of the call. A view that has not been laid out yet reports a height of 0.
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, (view.getHeight()));
    }

    public boolean isPanelShown() {
        return rv_home.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads rlall, which is set only by custompopupforallpage.
     */
    public boolean isPanelShownpopup() {
        return rlall.getVisibility() == View.VISIBLE;
    }

    /**
     * Moves rv_home from 100 pixels below its place up to its place over 1.5 seconds. fillAfter
     * keeps it at the end position. The animation is attached with setAnimation rather than
     * started, and is also returned to the caller.
     */
    public TranslateAnimation shakeupdown() {

        TranslateAnimation shake = new TranslateAnimation(0, 0, 100, 0);
        shake.setDuration(1500);
        rv_home.setAnimation(shake);
        shake.setFillAfter(true);
        shake.getInterpolator();
        rv_home.setVisibility(View.VISIBLE);

        return shake;

    }

    /**
     * Shows a progress dialog, builds the endpoint from UrlBuilder, UrlParts, UrlSegments and
     * values stored in SessionPreferences, and posts the selected location and user id. On success
     * the body goes to parseJson; on failure only a toast is shown.
     */
    public void makeJsonObjectRequestgetdetails() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // The timestamp suffix makes the queue tag differ between calls made in different seconds.
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        String url = UrlBuilder.buildUrlPrefix("")
                + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")
                + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk")
                + profsession.GC("xxgcb8732");


        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pd.dismiss();
                // The response can arrive after the fragment has left its activity. Returning here
                // avoids parseJson, which needs a context for the adapter and toasts.
                if (getActivity() == null) {
                    return;
                }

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

                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("time", getTimestamp());

                return params;
            }

        };

        // Waits up to 120000 ms (two minutes) with zero retries, so a slow or failed call is
        // reported once through onErrorResponse.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new AppController is created for each request and given this activity as its context
        // before queueing.
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Formats the current local time to the second with no zone, in the form
     * yyyy-MM-dd'T'HH:mm:ss. Two calls within the same second return the same string.
     */
    public String getTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        String strTime = simpleDateFormat.format(new Date());
        return strTime;
    }

    /**
     * Expects a top-level "response" object with a "status" string. Status "1", compared ignoring
     * case, means a request_list array follows; any other status shows the server's "message" in a
     * toast.
     */
    private void parseJson(JSONObject response) {

        try {
            // Re-parses the object from its own text, giving a separate copy to read from.
            JSONObject object = new JSONObject(String.valueOf(response));


            JSONObject jsonObjectResponse=object.getJSONObject("response");
            jsonObjectResponse.get("status");
            // Reset before the status check, so a response with any status other than "1" leaves
            // arrhistory empty.
            arrhistory = new ArrayList<>();


            if (jsonObjectResponse.getString("status").equalsIgnoreCase("1")) {

                JSONArray request_list = jsonObjectResponse.
                        getJSONArray("request_list");

                // getString throws JSONException for any missing field. One incomplete entry stops
                // the loop, the catch logs it, and the adapter below is never set, so nothing from
                // that response is shown.
                for (int i = 0; i < request_list.length(); i++) {
                    JSONObject jsonObject_request_list = request_list.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<String, String>();
                    // The map keys are Helper constants, which lets the adapter read the same
                    // fields under the same names.
                    map.put(Helper.Key_hc_id, jsonObject_request_list.getString("id"));
                    map.put(Helper.Key_hc_name, jsonObject_request_list.getString("name"));
                    map.put(Helper.Key_hc_mobile, jsonObject_request_list.getString("mobile"));
                    map.put(Helper.Key_hc_email, jsonObject_request_list.getString("email"));

                    map.put(Helper.Key_hc_km, jsonObject_request_list.getString("km"));
                    map.put(Helper.Key_hc_service_type, jsonObject_request_list.getString("service_type"));
                    map.put(Helper.Key_hc_vehicle_type, jsonObject_request_list.getString("vehicle_type"));
                    map.put(Helper.Key_hc_From_location, jsonObject_request_list.getString("From_location"));
                    map.put(Helper.Key_hc_to_location, jsonObject_request_list.getString("to_location"));

                    map.put(Helper.Key_hc_pickup_date, jsonObject_request_list.getString("pickup_date"));
                    map.put(Helper.Key_hc_pickup_time,jsonObject_request_list.getString("pickup_time"));
                    map.put(Helper.Key_hc_select_days, jsonObject_request_list.getString("select_days"));
                    map.put(Helper.Key_hc_user_id, jsonObject_request_list.getString("user_id"));
                    map.put(Helper.Key_hc_booking_time, jsonObject_request_list.getString("booking_time"));

                    map.put(Helper.Key_hc_booking_status, jsonObject_request_list.getString("booking_status"));
                    map.put(Helper.Key_hc_driver_name,jsonObject_request_list.getString("driver_name"));
                    map.put(Helper.Key_hc_driver_id, jsonObject_request_list.getString("driver_id"));
                    map.put(Helper.Key_hc_driver_mobile, jsonObject_request_list.getString("driver_mobile"));
                    map.put(Helper.Key_hc_booking_lat, jsonObject_request_list.getString("booking_lat"));
                    map.put(Helper.Key_hc_booking_long, jsonObject_request_list.getString("booking_long"));
                    map.put(Helper.Key_hc_total_amount, jsonObject_request_list.getString("total_amount"));
                    map.put(Helper.Key_hc_paid_amount, jsonObject_request_list.getString("paid_amount"));
                    map.put(Helper.Key_hc_skip_for_pay, jsonObject_request_list.getString("skip_for_pay"));

                    arrhistory.add(map);
                }
                // The adapter is created only after every entry has parsed, so the list shows the
                // whole response or none of it.
                RecyclerView_GetTaxiCab2 ad = new RecyclerView_GetTaxiCab2(getActivity(),
                        arrhistory, getFragmentManager());
                rv_home.setLayoutManager(lLayout);
                rv_home.setAdapter(ad);
            }

            else {

                Toast.makeText(getActivity(), jsonObjectResponse.getString("message"),
                        Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());

        }



    }
}
