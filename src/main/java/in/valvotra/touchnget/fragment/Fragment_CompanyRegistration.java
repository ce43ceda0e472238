/*
 * Shows a category screen built from one POST response: a scroll area that slides up on entry, a
 * banner slider, two fixed images and a two-column grid of categories. onCreateView binds the
 * views, records page "1" in the shared Helper state and fires makeJsonObjectRequest. The response
 * goes to parseJson, which on status "1" loads the fixed images, hands banner_list to
 * loadingslider, turns category_list into arrlist and calls loadlist to attach the adapter. The
 * views bound in onCreateView are used later by the response path, and onDestroyView stops the
 * slider's auto-cycling.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import in.valvotra.touchnget.adapter.RecyclerView_CompanyRegistration;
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

public class Fragment_CompanyRegistration extends Fragment {

    RecyclerView rv_home;
    private GridLayoutManager lLayout;
    /**
     * Banner id to image URL. Keying by id means two banners with the same id collapse to one, the
     * later image winning.
     */
    HashMap<String, String> Hash_file_maps;
    SliderLayout sliderimage;
    /**
     * One map per category, keyed by the Helper key constants. It is rebuilt at the start of every
     * parseJson and passed to the grid adapter.
     */
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;
    NestedScrollView nestedscrollview;
    ImageView imagebottom1,imagebottom2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment__company_registration, container, false);
        profsession = new SessionPreferences(getActivity());
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        // Two columns. The manager is kept in a field and attached to the list only in loadlist,
        // once data has arrived.
        lLayout = new GridLayoutManager(getActivity(), 2);
        // With nested scrolling off, the grid scrolls together with the enclosing NestedScrollView
        // instead of on its own.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);

        nestedscrollview = (NestedScrollView) view.findViewById(R.id.nestedscrollview);
        Animation slide_up_show1 = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        imagebottom1 = (ImageView)view.findViewById(R.id.imagebottom1);
        imagebottom2 = (ImageView)view.findViewById(R.id.imagebottom2);
        nestedscrollview.startAnimation(slide_up_show1);
        sliderimage = (SliderLayout) view.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<String, String>();
        // Any failure while setting the soft input mode is swallowed so the view is still
        // returned.
        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Fragment_CompanyRegistration2 sets this same shared value to "2".
        Helper.currentpage = "1";
        makeJsonObjectRequest();

        return view;
    }

    /**
     * Builds one DefaultSliderView per id/image pair and adds it to the slider, then sets
     * indicator colours, transformer and timing. Slides follow HashMap key order, not array order.
     * A JSON error stops the parse loop but keeps the pairs read so far, e.g. if the third object
     * lacks "image", the first two banners still show.
     */
    public void loadingslider(JSONArray jsonarray) {
        try {
            Hash_file_maps = new HashMap<String, String>();
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsono = jsonarray.getJSONObject(i);
                Hash_file_maps.put(jsono.getString("id"),
                        jsono.getString("image"));
            }

        } catch (Exception e) {

        }
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        sliderimage.getPagerIndicator()
                .setDefaultIndicatorColor(Color.parseColor("#EF3C63"),
                        Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Auto-cycle interval of 4000 ms, one slide every four seconds.
        sliderimage.setDuration(4000);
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
     * Needs arrlist to be filled first. Each call builds a new adapter that replaces the previous
     * one.
     */
    public void loadlist() {

        RecyclerView_CompanyRegistration adapter = new RecyclerView_CompanyRegistration(getActivity(), arrlist, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);

    }

    /**
     * Shows a progress dialog and posts the selected location with a timestamp. The URL is joined
     * from a prefix, two session-stored parts, a separator and a GC lookup. The dialog is
     * dismissed on both the success and error paths.
     */
    public void makeJsonObjectRequest() {

        final CustomProgressDialog progressBar = new CustomProgressDialog(getActivity());
        progressBar.show();

        // Appending the timestamp gives each request its own tag, distinct down to the second.
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        StringRequest postReq = new StringRequest(Request.Method.POST,UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxbcc8737"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressBar.dismiss();
                        // The fragment can be detached by the time the response comes back.
                        // Returning here keeps parseJson from running without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response"+response);
                            parseJson(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                        System.out.println("Errrrrr"+error);
                        progressBar.dismiss();
                    }
                }
        )
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                map.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                map.put("timestamp", getTimestamp());
                return map;
            }

        };
        // Timeout of 2 * 60 * 1000 = 120000 ms with 0 retries, so a slow server fails once after
        // two minutes instead of having the request resent.
        postReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 0, 1.0f));
        // A new AppController is given the activity context before the request is queued.
        AppController ax = new AppController();
        ax.setContext(getActivity());
        ax.addToRequestQueue(postReq, tag_json_obj);
    }

    /**
     * Local device time formatted as yyyy-MM-dd'T'HH:mm:ss, with second precision and no zone.
     */
    public String getTimestamp() {
        String data = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        return data;
    }

    /**
     * Expects a top-level "response" object. Its "status" is compared to "1" ignoring case, and
     * any other value shows the server's "message" as a toast. A missing key throws JSONException,
     * which is only logged, and the steps after it are skipped.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject jsonobject1 = new JSONObject(String.valueOf(response));
            JSONObject jobject = jsonobject1.getJSONObject("response");
            jobject.get("status");
            // arrlist is reset before the status check, so a failed response leaves it empty.
            arrlist = new ArrayList<>();
            if(jobject.getString("status").equalsIgnoreCase("1"))
            {
                JSONArray jarray = jobject.getJSONArray("category_list");
                JSONArray jarrayimage = jobject.getJSONArray("banner_list");
                // An empty URL hides the image. Otherwise Picasso shows ic_process while loading
                // and noimage if the load fails.
                if(jobject.getString("fix_image_1").equals(""))
                {
                    imagebottom1.setVisibility(View.GONE);
                }else
                {
                    Picasso.with(getActivity()).load(jobject.getString("fix_image_1")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom1);
                }

                if(jobject.getString("fix_image_2").equals(""))
                {
                    imagebottom2.setVisibility(View.GONE);
                }else
                {
                    Picasso.with(getActivity()).load(jobject.getString("fix_image_2")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom2);
                }
                // Banners are loaded before the categories are read. If a category entry then
                // throws, the slider is already filled but loadlist never runs.
                loadingslider(jarrayimage);
                for (int i = 0; i < jarray.length(); i++) {
                    final JSONObject jsonobject = jarray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Copies five fields per category into the Helper-keyed map the adapter reads.
                    map.put(Helper.Key_category_id, jsonobject.getString("id"));
                    map.put(Helper.Key_category_name, jsonobject.getString("cat_name"));
                    map.put(Helper.Key_category_image, jsonobject.getString("cat_image"));
                    map.put(Helper.Key_sno, jsonobject.getString("sno"));
                    map.put(Helper.Key_contactno, jsonobject.getString("contactno"));
                    arrlist.add(map);
                }

                loadlist();
            }
            else
            {
                Toast.makeText(getActivity(), jobject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // The field is null if onCreateView never ran. Stopping auto-cycle keeps the slider's
        // timer from running after the view is gone.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
