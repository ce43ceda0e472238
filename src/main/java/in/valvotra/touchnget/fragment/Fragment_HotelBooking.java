/*
 * Lists hotel branches near the stored selected location, with a banner slider above the list.
 * onCreateView turns off nested scrolling on the list and calls makeJsonObjectRequest, which POSTs
 * the latitude, the longitude and the current time. parseJson reads banner_list into
 * Hash_file_maps and calls loadingslider, then builds arrlist from branch and calls loadlist.
 * onDestroyView stops the slider's auto-cycle before the view is torn down. changeFragment swaps
 * the framelayout container's content and adds that change to the back stack.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_HotelBooking;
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

public class Fragment_HotelBooking extends Fragment{


    /**
     * Maps banner id to image URL; a duplicate id keeps only the last image, and the slide order
     * follows HashMap iteration rather than the server's order.
     */
    HashMap<String, String> Hash_file_maps;
    RecyclerView rv_home;
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;
    /**
     * Single-column grid, attached to the recycler in loadlist.
     */
    private GridLayoutManager lLayout;
    SliderLayout sliderimage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__hotel_booking,
                container, false);
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        arrlist = new ArrayList<HashMap<String, String>>();
        profsession = new SessionPreferences(getActivity());
        lLayout = new GridLayoutManager(getActivity(), 1);
        sliderimage = (SliderLayout) view.findViewById(R.id.sliderimage);

        // With nested scrolling off, the recycler does not pass nested scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        makeJsonObjectRequest();


        try { getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); } catch (Exception e) {  }
        // Only the page marker is set here; Helper.fm is left as it was.
        Helper.currentpage="1";

        return view;
    }


    public void makeJsonObjectRequest() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();


        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();

        // The tag's timestamp only varies per second, so requests started within the same second
        // share one tag.
        String apitag_timestamp = getTimestamp();
        String tag_string_req = "%^(%#@login"+apitag_timestamp;

        StringRequest request = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxghlt8728") ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing; parseJson checks getActivity
                        // only where it shows a toast.
                        pd.dismiss();
                        try
                        {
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
                //Adding parameters to the request
                Map<String, String> params = new HashMap<String, String>();
                // Latitude and longitude come from the stored preferences under these keys; the
                // time is a fresh timestamp taken when Volley builds the body.
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("time", getTimestamp());
                return params;
            }
        };

        // A 120000 ms timeout with 0 retries, so the POST is sent once.
        request.setRetryPolicy(new DefaultRetryPolicy(2*60*1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(request, tag_string_req);
    }

    public String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return df.format(new Date());
    }


    private void parseJson(JSONObject jsn) {
        try {
            JSONObject jt = new JSONObject(String.valueOf(jsn));
            JSONObject ject = jt.getJSONObject("response");
            ject.get("status");
            arrlist = new ArrayList<HashMap<String, String>>();
            // Success is the status "true" (compared ignoring case). Both arrays are read before
            // any UI change, so if either one is missing, the error toast is shown and neither the
            // slider nor the list is filled.
            if (ject.getString("status").equalsIgnoreCase("true")) {
                JSONArray j2 = ject.getJSONArray("branch");
                JSONArray j3 = ject.getJSONArray("banner_list");

                Hash_file_maps = new HashMap<String, String>();
                // Banners are collected and the slider is filled before the branches are parsed,
                // so a bad branch entry still leaves the slides in place.
                for (int j = 0; j < j3.length(); j++) {
                    JSONObject json_imag = j3.getJSONObject(j);
                    Hash_file_maps.put(json_imag.getString("id"), json_imag.getString("image"));

                }

                // loadingslider adds to whatever slides the slider already holds.
                loadingslider();

                // Each branch becomes a map of thirteen string fields under the Helper.Key_hotel*
                // constants. If any field is missing, getString throws, the catch shows the toast
                // and loadlist is skipped.
                for (int i = 0; i < j2.length(); i++) {
                    JSONObject jsonStudent = j2.getJSONObject(i);

                    HashMap<String, String> location_map = new HashMap<String, String>();
                    location_map.put(Helper.Key_hotal_id, jsonStudent.getString("id"));
                    location_map.put(Helper.Key_hotel_name, jsonStudent.getString("hotel_name"));
                    location_map.put(Helper.Key_hotel_address, jsonStudent.getString("hotel_address"));
                    location_map.put(Helper.Key_hotel_lat, jsonStudent.getString("hotel_lat"));
                    location_map.put(Helper.Key_hotel_long, jsonStudent.getString("hotel_long"));
                    location_map.put(Helper.Key_hotel_mobile, jsonStudent.getString("hotel_mobile"));
                    location_map.put(Helper.Key_hotal_distance, jsonStudent.getString("distance"));
                    location_map.put(Helper.Key_hotel_email, jsonStudent.getString("hotel_email"));
                    location_map.put(Helper.Key_hotel_password, jsonStudent.getString("hotel_password"));
                    location_map.put(Helper.Key_hotel_photo, jsonStudent.getString("photo"));
                    location_map.put(Helper.Key_hotel_check_in_checkout_time, jsonStudent.getString("check_in_checkout_time"));
                    location_map.put(Helper.Key_hotel_status, jsonStudent.getString("status"));
                    location_map.put(Helper.Key_hotel_area_range, jsonStudent.getString("hotel_area_range"));
                    arrlist.add(location_map);
                }

                loadlist();

            } else {
                // On failure the server's "message" is shown, but only while the fragment is
                // attached.
                if (getActivity() != null) Toast.makeText(getActivity(), ject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
            // Any JSON error in the reply ends up here, with the generic toast shown only while
            // the fragment is attached.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void loadlist() {
        // A new adapter is created from the current arrlist, the activity and the fragment manager
        // each time this runs.
        RecyclerView_HotelBooking adb = new RecyclerView_HotelBooking(getActivity(), arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adb);
    }

    /**
     * Replaces the content of the framelayout container with the target fragment, using enter,
     * exit, pop-enter and pop-exit animations, and adds the change to the back stack so that Back
     * restores the previous fragment.
     */
    private void changeFragment(Fragment targetFragment){

        FragmentTransaction transection = getFragmentManager().beginTransaction();
        transection.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transection.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transection.commit();
    }

    public void loadingslider() {
        // One DefaultSliderView is created for each banner and loads the image URL stored under
        // that id.
        for (String name : Hash_file_maps.keySet()) {

            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        // Sets the two colors of the page indicator dots.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Waits 4000 ms between automatic page changes.
        sliderimage.setDuration(4000);

        // The listener only logs the newly selected position.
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

    @Override
    public void onDestroyView() {
        // Stops the automatic paging before the view goes away; the null check covers the case
        // where onCreateView never assigned the slider.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
