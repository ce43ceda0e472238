/*
 * Shows a two-column grid of services fetched from the server, along with a banner slider, two
 * fixed bottom images and a live filter by service name. onCreateView wires the views and sends an
 * asynchronous POST. Its callback passes the JSON to parseJson, which fills the banner map,
 * refills the slider, builds arrlist, shows it through loadlist and only then attaches the search
 * watcher. The filter reads arrlist, stores its result in the shared Helper.arrsearchtem and
 * restores the full list when the box is cleared. onDestroyView stops the slider's automatic
 * cycling.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.ImageView;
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
import in.valvotra.touchnget.adapter.RecyclerViewMy_GetServices;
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

public class Fragment_GetServices extends Fragment {
    /**
     * arrlist holds the full service list from the last successful response, one map per service
     * keyed by the four Helper.Key_service_* constants; the search filter always reads from it.
     */
    ArrayList<HashMap<String, String>> arrlist,arrplantdetail,arrsuvichar;
    RecyclerView rv_home;
    EditText etsearch;
    ImageView imagebottom1,imagebottom2;
    /**
     * Created once per view and reused by every loadlist call, so the grid keeps two columns
     * whichever list is shown.
     */
    private GridLayoutManager lLayout;
    NestedScrollView nestedscrollview;
    SessionPreferences profsession;
    SliderLayout sliderimage;
    /**
     * Maps banner id to image URL and is rebuilt on each successful response. Because it is a
     * HashMap, slides come out in hash order rather than server order, and a repeated id keeps
     * only its last image.
     */
    HashMap<String, String> Hash_file_maps;
    ArrayList<String> AllreadyAddedFiltercity,AllreadyAddedFilterarea;
    ArrayList<HashMap<String, String>> searchListtempplant;
    public Fragment_GetServices() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fragment__get_services, container, false);
         profsession = new SessionPreferences(getActivity());
        arrlist = new ArrayList<HashMap<String, String>>();
        nestedscrollview=(NestedScrollView)v.findViewById(R.id.nestedscrollview);
        etsearch=(EditText)v.findViewById(R.id.etsearch);
        rv_home=(RecyclerView)v.findViewById(R.id.rv_home);
        imagebottom1=(ImageView) v.findViewById(R.id.imagebottom1);
        imagebottom2=(ImageView) v.findViewById(R.id.imagebottom2);
        lLayout = new GridLayoutManager(getActivity(), 2);
        sliderimage=(SliderLayout) v.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<String, String>();
        // With nested scrolling off, the outer NestedScrollView scrolls the grid together with the
        // slider and images instead of the RecyclerView scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        nestedscrollview.startAnimation(animation);
        // The request is asynchronous, so the loadingslider call below runs first with an empty
        // map and only applies styling; the slides are added when parseJson calls loadingslider
        // again.
        makeJsonObjectRequest();
        loadingslider();
        try {
            // The empty catch swallows any failure here, for example when getActivity returns
            // null.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception e){}
        // Helper.currentpage is a shared static value; this screen sets it to "1" and
        // Fragment_GetServices2 sets it to "2".
        Helper.currentpage="1";
        return v;
    }
    public void loadingslider(){
        // Adds one DefaultSliderView per banner entry; an empty map adds nothing.
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        // The first colour is the selected indicator dot and the second the unselected ones.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // The slider advances automatically every 4000 ms.
        sliderimage.setDuration(4000);
        // Each call of loadingslider registers one more listener; page changes are only logged.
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
     * Called from parseJson after the list first loads, so typing before data arrives filters
     * nothing; each later successful parse adds one more watcher.
     */
    public void search() {
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable edt) {
                String temstr="";
                System.out.println("temstr "+temstr);
                if(edt!=null) {
                     temstr = edt.toString();
                    System.out.println("temstr2 " + temstr);
                }
                // A non-empty query is filtered and shown. For example, "plu" matches a service
                // named "Plumbing", because both sides are lowercased before the substring test.
                if(temstr!=null&&temstr.length()!=0) {
                    Helper.arrsearchtem=getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }else {
                    // Clearing the box resets the shared search result to an empty list and shows
                    // the full arrlist again.
                    Helper.arrsearchtem=  new ArrayList<HashMap<String, String>>();
                   loadlist(arrlist);
                }



                System.out.println("temstr3 " + temstr);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
    }
    /**
     * Scans arrlist in order and copies the four service keys of each match into a new map, so the
     * result shares no maps with arrlist; an empty arrlist gives an empty result.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String query) {
        ArrayList<HashMap<String, String>> searchLists = new ArrayList<HashMap<String, String>>();
        try {
            for (int temp = 0; temp < arrlist.size(); temp++) {
                HashMap<String, String> map = arrlist.get(temp);
                // A row without a service name throws here; the catch below ends the scan and the
                // matches found so far are returned.
                if (map.get(Helper.Key_service_name).toLowerCase().contains(query.toLowerCase())) {
                    HashMap<String, String> newmap = new HashMap<String, String>();
                    newmap.put(Helper.Key_service_id, map.get(Helper.Key_service_id));
                    newmap.put(Helper.Key_service_name, map.get(Helper.Key_service_name));
                    newmap.put(Helper.Key_service_image, map.get(Helper.Key_service_image));
                    newmap.put(Helper.Key_service_sno, map.get(Helper.Key_service_sno));
                    searchLists.add(newmap);
                }
            }
        } catch (Exception e) {
        }
            return searchLists;

    }
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Appending the current time gives each request its own queue tag.
        String tag_json_array = "%^(%#@login" + getTimestamp();
        // The URL is joined from the builder prefix, helper pieces and values stored in session
        // preferences, so it depends on what the session holds when the request is built.
        StringRequest jsonRequest = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")
                + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("S2FPK2"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // When the fragment has been detached, parsing is skipped, since parseJson
                        // needs the activity for Toast and Picasso.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response" + response);
                            JSONObject obj = new JSONObject(response);
                            parseJson(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast needs a live activity, but the dialog is dismissed either way.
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
                // Location comes from the session at send time, under the keys spelled exactly as
                // stored.
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp", getTimestamp());
                return params;
            }
        };
        // A 120-second timeout with zero retries, so each call makes a single attempt.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController volleyobject = new AppController();
        // The controller needs the activity context before the request can be queued.
        volleyobject.setContext(getActivity());
        volleyobject.addToRequestQueue(jsonRequest, tag_json_array);

    }
    /**
     * Gives local time to whole seconds with no zone offset, using the device's default time zone.
     */
    public String getTimestamp() {
        String timeshamsite = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        timeshamsite = sdf.format(new Date());
        return timeshamsite;
    }
    private void parseJson(JSONObject response) {
        try {
            // Re-parses the object from its string form, so later reads work on a separate copy.
            JSONObject reader = new JSONObject(String.valueOf(response));
            JSONObject sys = reader.getJSONObject("response");
            sys.get("status");
            // arrlist is reset before the status check, so a reply other than "1" leaves it empty.
            arrlist = new ArrayList<HashMap<String, String>>();
            if (sys.getString("status").equalsIgnoreCase("1")) {
                JSONArray array = sys.getJSONArray("servicelist");
                // Both arrays are read before any view changes, so a reply missing either one
                // throws and changes nothing on screen.
                JSONArray arraybanner = sys.getJSONArray("banner_list");
                // An empty URL hides the image instead of loading it; a failed load shows the
                // noimage drawable.
                if (sys.getString("fix_image_1").equals("")) {
                    imagebottom1.setVisibility(View.GONE);
                } else {
                    Picasso.with(getActivity())
                            .load(sys.getString("fix_image_1"))
                            .error(R.drawable.noimage)
                            .placeholder(R.drawable.ic_process)
                            .into(imagebottom1);
                }
                if (sys.getString("fix_image_2").equals("")) {
                    imagebottom2.setVisibility(View.GONE);
                } else {
                    Picasso.with(getActivity())
                            .load(sys.getString("fix_image_2"))
                            .error(R.drawable.noimage)
                            .placeholder(R.drawable.ic_process)
                            .into(imagebottom2);
                }
                // A fresh map is built, so banners from an earlier response are not carried over
                // into this one.
                Hash_file_maps = new HashMap<String, String>();
                for (int i = 0; i < arraybanner.length(); i++) {
                    JSONObject jsonBackTo = arraybanner.getJSONObject(i);
                    Hash_file_maps.put(jsonBackTo.getString("id"), jsonBackTo.getString("image"));

                }
                loadingslider();

                // Each service becomes one map under the Helper keys that getItemSearch and the
                // adapter read.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonBackTo = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put(Helper.Key_service_id, jsonBackTo.getString("id"));
                    map.put(Helper.Key_service_name, jsonBackTo.getString("service_name"));
                    map.put(Helper.Key_service_image, jsonBackTo.getString("service_image"));
                    map.put(Helper.Key_service_sno, jsonBackTo.getString("sno"));
                    arrlist.add(map);

                }
                loadlist(arrlist);
                // The watcher is attached only after arrlist is filled, so the first keystroke
                // filters real data.
                search();
            }else{
                // The server's own message is shown for any status other than "1".
                Toast.makeText(getActivity(), sys.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }
    /**
     * The parameter shadows the arrlist field, so the list passed in, either full or filtered, is
     * what the new adapter shows.
     */
    public void loadlist(ArrayList<HashMap<String, String>> arrlist) {
        RecyclerViewMy_GetServices adapter = new RecyclerViewMy_GetServices(getActivity(),arrlist ,getFragmentManager());
        rv_home.setLayoutManager(lLayout);

        rv_home.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Auto-cycling is stopped before the view is torn down, so the slider does not keep
        // advancing a detached view.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
