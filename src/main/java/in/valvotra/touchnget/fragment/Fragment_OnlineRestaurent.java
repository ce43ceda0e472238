/*
 * Shows nearby online restaurants: when the view is created it posts the stored selected latitude
 * and longitude and a timestamp to a server, and on success fills a banner slider, two fixed
 * images and a one-column restaurant list from the JSON reply. parseJson turns each branch object
 * into a HashMap keyed by Helper constants and keeps the rows in arrlist, which both the list
 * adapter and the search filter read. The search box gets its listener only after a successful
 * parse, and each edit rebuilds the adapter from either the full arrlist or a filtered copy kept
 * in Helper.arrsearchtem.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_OnlineRestaurant;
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

public class Fragment_OnlineRestaurent extends Fragment {
    /**
     * Created once in onCreateView and handed to the RecyclerView again on every loadlist call.
     */
    private GridLayoutManager lLayout;
    EditText etsearch;
    RecyclerView rv_home;
    SessionPreferences profsession;
    /**
     * Full, unfiltered restaurant rows from the latest reply; the search filter always scans this
     * list, never the rows on screen.
     */
    ArrayList<HashMap<String,String>> arrlist;
    RelativeLayout rlhistory;
    SliderLayout sliderimage;
    /**
     * Banner id to image URL; a repeated id in the reply keeps only the last image.
     */
    HashMap<String, String> Hash_file_maps;
    ImageView imagebottom1,imagebottom2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_fragment__online_restaurant, container, false);

        // Starts empty so arrlist is not null before the asynchronous reply replaces it.
        arrlist = new ArrayList<>();
        rlhistory = (RelativeLayout) view.findViewById(R.id.rlhistory);
        etsearch = (EditText) view.findViewById(R.id.etsearch);
        imagebottom1 = (ImageView)view.findViewById(R.id.imagebottom1);
        imagebottom2 = (ImageView)view.findViewById(R.id.imagebottom2);
        // Opens the order history screen through changeFragment, so Back returns to this list.
        rlhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_OnlineRestaurantHistory());
            }
        });
        profsession = new SessionPreferences(getActivity());
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        // A span count of 1 gives a single column, so the grid behaves as a vertical list.
        lLayout = new GridLayoutManager(getActivity(), 1);
        sliderimage = (SliderLayout)view.findViewById(R.id.sliderimage);

        // The list stops taking part in nested scrolling, so it does not scroll on its own.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);

        // The request runs asynchronously, so every view the reply touches must already be bound
        // above this call.
        makeJsonObjectRequest();

        try {
            // Keeps the keyboard hidden when the screen opens even though it has a search field;
            // any failure here is ignored so view creation still completes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {

        }

        Helper.currentpage = "1";
        return view;
    }

    /**
     * Shows a progress dialog, then queues a POST whose success, parse failure and error paths
     * each dismiss that dialog.
     */
    public void makeJsonObjectRequest() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // The timestamp suffix gives requests made in different seconds different queue tags; two
        // calls in the same second share one.
        final String tag_json_obj = "%^(%#@login"+ getTimestamp();

        // the endpoint URL is assembled from encoded parts and stored session values
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")+
                        UrlParts.getDoubleSlash("40dfk")+
                        profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")
                        +UrlSegments.getPathSeparator("40dfk")+
                        profsession.GC("CWESK"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before the activity check so the dialog is closed even when the
                // fragment has been detached meanwhile.
                pd.dismiss();
                // A null activity means the fragment left its host before the reply arrived; there
                // is then no context for Toasts, Picasso or the adapter.
                if (getActivity() == null) {
                    return;
                }
                try {
                    System.out.println("response"+response);

                    // A body that is not a JSON object throws JSONException, which is only
                    // printed, so the user sees an empty screen and no message.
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
                // Same detachment guard as in onResponse; the Toast needs a live context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }

                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            // Volley form-encodes these pairs into the POST body; they are read when the request
            // is sent, and the time value is taken separately from the tag's timestamp, so the two
            // can differ by a second.
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("time", getTimestamp());

                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy above allows 120000 ms, that is 120 seconds, with 0 retries, so one
        // timeout goes straight to the error listener. A new AppController gets the activity
        // context before the request is queued under the timestamped tag.
        AppController app = new AppController();
        app.setContext(getActivity());
        app.addToRequestQueue(strReq, tag_json_obj);
    }
    /**
     * Formats the current moment in the device's default time zone as year-month-day, a literal T,
     * then hour:minute:second, each field zero-padded and with no zone or milliseconds; a new
     * formatter is made on each call.
     */
    public String getTimestamp()
    {
        Date date = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return simpleDateFormat.format(date);
    }
    /**
     * Reads the nested response object; a status of "true" in any letter case fills the images,
     * slider and list, anything else shows the server's message. Any missing key throws
     * JSONException, which is logged and stops the remaining steps.
     */
    private void parseJson(JSONObject js) {
        try {
            // Round-tripping through a string makes an independent copy of the parsed reply.
            JSONObject jsres = new JSONObject(String.valueOf(js));

            JSONObject jsresponse = jsres.getJSONObject("response");
            jsresponse.get("status");

            // arrlist is replaced before the status check, so after a non-true status the search
            // filter scans an empty list.
            arrlist=new ArrayList<>();
            if(jsresponse.getString("status").equalsIgnoreCase("true"))
            {
                JSONArray jsarray = jsresponse.getJSONArray("branch");
                JSONArray jsarraybanner = jsresponse.getJSONArray("banner_list");

                // An empty string hides the image; otherwise Picasso shows ic_process while
                // loading and noimage if the load fails. A JSON null reaches Picasso as the text
                // "null" and ends on noimage.
                if(jsresponse.getString("fix_image_1").equals(""))
                {
                    imagebottom1.setVisibility(View.GONE);
                }
                else
                {
                    Picasso.with(getActivity()).load(jsresponse.getString("fix_image_1"))
                            .error(R.drawable.noimage)
                            .placeholder(R.drawable.ic_process)
                            .into(imagebottom1);
                }
                if(jsresponse.getString("fix_image_2").equals(""))
                {
                    imagebottom2.setVisibility(View.GONE);
                }
                else {
                    Picasso.with(getActivity()).load(jsresponse.getString("fix_image_2"))
                            .error(R.drawable.noimage)
                            .placeholder(R.drawable.ic_process)
                            .into(imagebottom2);
                }

                // Rebuilt on each successful parse; loadingslider then adds these slides to the
                // slider that already exists.
                Hash_file_maps = new HashMap<>(); //slider image
                for(int i=0;i<jsarraybanner.length();i++)
                {
                    JSONObject jsondata = jsarraybanner.getJSONObject(i);
                    Hash_file_maps.put(jsondata.getString("id"), jsondata.getString("image"));
                }
                loadingslider();

                // Every one of the fields below must be present in each branch object; a missing
                // one throws and leaves arrlist holding only the rows built so far, with no list
                // shown.
                for (int i = 0; i < jsarray.length(); i++) {

                    JSONObject jsobj = jsarray.getJSONObject(i);

                    String id = (jsobj.getString("id"));
                    String name = (jsobj.getString("name"));
                    String rest_mobile = (jsobj.getString("rest_mobile"));
                    String tag = (jsobj.getString("tag"));
                    String speciality = (jsobj.getString("speciality"));
                    String company_name = (jsobj.getString("company_name"));
                    String distance = (jsobj.getString("distance"));
                    String rating = (jsobj.getString("rating"));
                    String delivery_hour = (jsobj.getString("delivery_hour"));
                    String img = (jsobj.getString("img"));
                    String rest_updatedate = (jsobj.getString("rest_updatedate"));
                    String rest_status = (jsobj.getString("rest_status"));
                    String rest_lat = (jsobj.getString("rest_lat"));
                    String rest_long = (jsobj.getString("rest_long"));
                    String rest_delivery_charge = (jsobj.getString("rest_delivery_charge"));
                    String rest_cityname = (jsobj.getString("rest_cityname"));
                    String rest_city_id = (jsobj.getString("rest_city_id"));
                    String rest_address = (jsobj.getString("rest_address"));
                    String working_hour = (jsobj.getString("working_hour"));
                    String restopentime = (jsobj.getString("restopentime"));
                    String restclosingtime = (jsobj.getString("restclosingtime"));
                    String evening_opentime = (jsobj.getString("evening_opentime"));
                    String evening_closingtime = (jsobj.getString("evening_closingtime"));
                    String rest_email = (jsobj.getString("rest_email"));
                    String paymentmodes = (jsobj.getString("paymentmodes"));
                    String min_order = (jsobj.getString("min_order"));
                    String isopen = (jsobj.getString("isopen"));
                    String rest_message = (jsobj.getString("rest_message"));
                    String rest_button = (jsobj.getString("rest_button"));

                    // These Helper keys are the same set getItemSearch copies, so filtered rows
                    // carry exactly the fields of the full rows.
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Helper.Key_restaurant_id, id);
                    map.put(Helper.Key_restaurant_name, name);
                    map.put(Helper.Key_restaurant_mobile, rest_mobile);
                    map.put(Helper.Key_restaurant_tag, tag);
                    map.put(Helper.Key_restaurant_speciality, speciality);
                    map.put(Helper.Key_restaurant_company_name, company_name);
                    map.put(Helper.Key_restaurant_distance, distance);
                    map.put(Helper.Key_restaurant_rating, rating);
                    map.put(Helper.Key_restaurant_delivery_hour, delivery_hour);
                    map.put(Helper.Key_restaurant_img, img);
                    map.put(Helper.Key_restaurant_updatedate, rest_updatedate);
                    map.put(Helper.Key_restaurant_status, rest_status);
                    map.put(Helper.Key_restaurant_lat, rest_lat);
                    map.put(Helper.Key_restaurant_long, rest_long);
                    map.put(Helper.Key_restaurant_delivery_charge, rest_delivery_charge);
                    map.put(Helper.Key_restaurant_cityname, rest_cityname);
                    map.put(Helper.Key_restaurant_city_id, rest_city_id);
                    map.put(Helper.Key_restaurant_address, rest_address);
                    map.put(Helper.Key_restaurant_working_hour, working_hour);
                    map.put(Helper.Key_restaurant_restopentime, restopentime);
                    map.put(Helper.Key_restaurant_restclosingtime, restclosingtime);
                    map.put(Helper.Key_restaurant_evening_opentime, evening_opentime);
                    map.put(Helper.Key_restaurant_evening_closingtime, evening_closingtime);
                    map.put(Helper.Key_restaurant_email, rest_email);
                    map.put(Helper.Key_restaurant_paymentmodes, paymentmodes);
                    map.put(Helper.Key_restaurant_min_order, min_order);
                    map.put(Helper.Key_restaurant_isopen, isopen);
                    map.put(Helper.Key_restaurant_rest_message, rest_message);
                    map.put(Helper.Key_restaurant_rest_button, rest_button);
                    arrlist.add(map);
                }

                // The list is shown before the search listener is attached; search runs after
                // every successful parse, and each run adds another TextWatcher to the same field.
                loadlist(arrlist);
                search();
            }
            else{
                // On a non-true status the server's message is shown; a missing message key throws
                // and is only logged.
                Toast.makeText(getActivity(), jsresponse.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }
    /**
     * Builds a new adapter on every call, including each keystroke, and reuses the single layout
     * manager; the fragment manager is passed on to the adapter.
     */
    public void loadlist(ArrayList<HashMap<String,String>> list)
    {
        RecyclerView_OnlineRestaurant ad = new RecyclerView_OnlineRestaurant(getActivity(), list, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(ad);
    }
    /**
     * Only afterTextChanged does work; it runs after each edit to the search text.
     */
    public void search()
    {
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("temstr ");
                String temstr="";
                if(s!=null)
                {
                     temstr=s.toString();
                    System.out.println("temstr2 "+temstr);
                }
                // Cleared text resets the shared Helper.arrsearchtem to an empty list and shows
                // all rows again.
                if(temstr==null||temstr.length()==0)
                {
                    Helper.arrsearchtem = new ArrayList<>();
                    loadlist(arrlist);
                }
                else
                {
                    // The filtered rows are stored in the shared static Helper.arrsearchtem as
                    // well as shown.
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }

                System.out.println("temstr3 "+temstr);
            }
        });
    }

    /**
     * Keeps rows whose name contains the text, ignoring case; for example "piz" matches both
     * "Pizza Hub" and "Lapizza". Matches keep arrlist order. A row with no name throws
     * NullPointerException, which ends the scan and returns the matches collected before that row.
     */
    public ArrayList<HashMap<String,String>> getItemSearch(String txtsearch)
    {
        ArrayList<HashMap<String,String>> arr_search=new ArrayList<>();
        try {
            for(int i=0;i<arrlist.size();i++)
            {
                HashMap<String, String> map=arrlist.get(i);
                if(map.get(Helper.Key_restaurant_name).toLowerCase().contains(txtsearch.toLowerCase()))
                {

                    // Each match is copied into a new map, so the filtered list shares no row maps
                    // with arrlist.
                    HashMap<String, String> mapsearch = new HashMap<>();
                    mapsearch.put(Helper.Key_restaurant_id, map.get(Helper.Key_restaurant_id));
                    mapsearch.put(Helper.Key_restaurant_name, map.get(Helper.Key_restaurant_name));
                    mapsearch.put(Helper.Key_restaurant_mobile, map.get(Helper.Key_restaurant_mobile));
                    mapsearch.put(Helper.Key_restaurant_tag, map.get(Helper.Key_restaurant_tag));
                    mapsearch.put(Helper.Key_restaurant_speciality, map.get(Helper.Key_restaurant_speciality));
                    mapsearch.put(Helper.Key_restaurant_company_name, map.get(Helper.Key_restaurant_company_name));
                    mapsearch.put(Helper.Key_restaurant_distance,map.get(Helper.Key_restaurant_distance));
                    mapsearch.put(Helper.Key_restaurant_rating,map.get(Helper.Key_restaurant_rating));
                    mapsearch.put(Helper.Key_restaurant_delivery_hour,map.get(Helper.Key_restaurant_delivery_hour));
                    mapsearch.put(Helper.Key_restaurant_img,map.get(Helper.Key_restaurant_img));
                    mapsearch.put(Helper.Key_restaurant_updatedate, map.get(Helper.Key_restaurant_updatedate));
                    mapsearch.put(Helper.Key_restaurant_status,  map.get(Helper.Key_restaurant_status));
                    mapsearch.put(Helper.Key_restaurant_lat,  map.get(Helper.Key_restaurant_lat));
                    mapsearch.put(Helper.Key_restaurant_long,  map.get(Helper.Key_restaurant_long));
                    mapsearch.put(Helper.Key_restaurant_cityname,  map.get(Helper.Key_restaurant_cityname));
                    mapsearch.put(Helper.Key_restaurant_city_id,  map.get(Helper.Key_restaurant_city_id));
                    mapsearch.put(Helper.Key_restaurant_address,  map.get(Helper.Key_restaurant_address));
                    mapsearch.put(Helper.Key_restaurant_working_hour,  map.get(Helper.Key_restaurant_working_hour));
                    mapsearch.put(Helper.Key_restaurant_restopentime,  map.get(Helper.Key_restaurant_restopentime));
                    mapsearch.put(Helper.Key_restaurant_restclosingtime,  map.get(Helper.Key_restaurant_restclosingtime));
                    mapsearch.put(Helper.Key_restaurant_evening_opentime,  map.get(Helper.Key_restaurant_evening_opentime));
                    mapsearch.put(Helper.Key_restaurant_evening_closingtime,  map.get(Helper.Key_restaurant_evening_closingtime));
                    mapsearch.put(Helper.Key_restaurant_email,  map.get(Helper.Key_restaurant_email));
                    mapsearch.put(Helper.Key_restaurant_paymentmodes,  map.get(Helper.Key_restaurant_paymentmodes));
                    mapsearch.put(Helper.Key_restaurant_min_order,  map.get(Helper.Key_restaurant_min_order));
                    mapsearch.put(Helper.Key_restaurant_delivery_charge,  map.get(Helper.Key_restaurant_delivery_charge));
                    mapsearch.put(Helper.Key_restaurant_isopen,  map.get(Helper.Key_restaurant_isopen));
                    mapsearch.put(Helper.Key_restaurant_rest_message,  map.get(Helper.Key_restaurant_rest_message));
                    mapsearch.put(Helper.Key_restaurant_rest_button,  map.get(Helper.Key_restaurant_rest_button));

                    arr_search.add(mapsearch);
                }

            }
        }
        catch (Exception e)
        {

        }
        return arr_search;
    }

    /**
     * Adds one image slide per banner URL in HashMap key order, which need not match the order of
     * banner_list, then styles the slider and sets a 4000 ms, that is 4 second, interval between
     * slides.
     */
    public void loadingslider() { //for loading the slider

        for(String name : Hash_file_maps.keySet()){
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        // The first color is for the selected dot and the second for the others.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(4000);
        // Only page selection is acted on, by logging the new index; the other two callbacks do
        // nothing.
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }
    /**
     * Replaces the content of R.id.framelayout with the target, using enter and exit animations
     * both ways, and adds the transaction to the back stack with no name so Back returns to this
     * fragment.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Auto cycling is stopped before the view goes away so the slider's timer does not keep
     * turning pages of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
