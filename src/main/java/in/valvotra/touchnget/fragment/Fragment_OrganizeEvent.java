/*
 * Shows a two-column category grid with a banner slider and two fixed images, all filled from one
 * POST request sent when the view is created. onCreateView binds the views and calls
 * makeJsonObjectRequest. The Volley listener hands the body to parseJson, which loads the fixed
 * images, passes banner_list to loadingslider, and turns category_list into maps in arrlist before
 * loadlist attaches the adapter. Tapping a category stores its map in the shared Helper.cmap and
 * its id in session preferences, then swaps in Fragment_OrganizeEvent2, which reads that shared
 * state. Helper.currentpage is set to "1" while this screen is built.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerView_OrganizeEvents;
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

public class Fragment_OrganizeEvent extends Fragment {
    NestedScrollView nestedscrollview;
    /**
     * Category rows built by parseJson, one map per category_list entry; the click listener
     * indexes it by adapter position, so it must stay the same list the adapter was given.
     */
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;
    RecyclerView rv_home;
    SliderLayout sliderimage;
    /**
     * Banner id to image URL, rebuilt from scratch on every loadingslider call.
     */
    HashMap<String, String> Hash_file_maps;
    ImageView imagebottom1, imagebottom2;
    private GridLayoutManager lLayout;

    /**
     * Binds views, starts the slide-up animation on the scroll container and fires the category
     * request; the response is handled later on the main thread, after this method has returned
     * the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment__organize_event, container, false);
        profsession = new SessionPreferences(getActivity());
        rv_home = (RecyclerView) v.findViewById(R.id.rv_home);
        nestedscrollview = (NestedScrollView) v.findViewById(R.id.nestedscrollview);
        // With nested scrolling off, the grid scrolls as part of the enclosing NestedScrollView
        // instead of scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        imagebottom1 = (ImageView) v.findViewById(R.id.imagebottom1);
        imagebottom2 = (ImageView) v.findViewById(R.id.imagebottom2);
        lLayout = new GridLayoutManager(getActivity(), 2);
        sliderimage = (SliderLayout) v.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<>();
        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        nestedscrollview.startAnimation(slideUp);
        // A failure to change the soft input mode is ignored, so a missing window does not stop
        // the screen from loading.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        makeJsonObjectRequest();
        Helper.currentpage = "1";

        return v;
    }

    /**
     * Reads id and image from each banner entry, then adds one slider page per map key and sets
     * indicator, transition and timing. The exception is swallowed before the slide loop, so
     * entries read before a bad one still become slides: with [{id:1,image:a},{id:2}] the second
     * getString("image") throws and only slide "1" is shown. A repeated id overwrites the earlier
     * URL, leaving one slide.
     */
    public void loadingslider(JSONArray jsonArraysliderimages) {
        try {
            Hash_file_maps = new HashMap<>();
            for (int i = 0; i < jsonArraysliderimages.length(); i++) {
                JSONObject c = jsonArraysliderimages.getJSONObject(i);
                String strname = c.getString("id");
                String strurl = c.getString("image");
                Hash_file_maps.put(strname, strurl);
            }

        } catch (Exception e) {

        }
        // HashMap key order decides slide order, so slides need not follow the order of
        // banner_list.
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        // Selected dot takes the first color and unselected dots the second.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 4000 ms before auto-cycling to the next.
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
     * Attaches an adapter over arrlist with the grid layout and adds a touch listener that maps a
     * tapped position straight to its row in arrlist.
     */
    public void loadlist() {
        RecyclerView_OrganizeEvents r = new RecyclerView_OrganizeEvents(getActivity(), arrlist, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(r);
        rv_home.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Fragment_OrganizeEvent2 reads Helper.cmap for its title and category_id,
                        // so it must be set before the fragment change below.
                        Helper.cmap = arrlist.get(position);
                        profsession.SetSharedPreferences("selectected_cat_id", Helper.cmap.get(Helper.Key_category_id));
                        changeFragment(new Fragment_OrganizeEvent2());
                    }
                })
        );

    }

    /**
     * Replaces the contents of R.id.framelayout and adds the step to the back stack, so Back pops
     * the target and plays the pop animations on the way back to this screen.
     */
    private void changeFragment(Fragment targetFragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();

    }

    /**
     * Shows a progress dialog, then queues a POST carrying the stored latitude, longitude and a
     * timestamp. The dialog is dismissed in both the success and error paths. The request tag is a
     * fixed prefix joined to the current timestamp.
     */
    public void makeJsonObjectRequest()
    {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        // endpoint is assembled from stored and encoded URL parts
        StringRequest strReq = new StringRequest(Request.Method.POST,
                (UrlBuilder.buildUrlPrefix("") +UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")

                        +profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxecc8739")),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // The fragment may be detached by the time the response arrives; returning
                        // here keeps parseJson from touching views or a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response" + response);
                            JSONObject jsonobj = new JSONObject(response);
                            parseJson(jsonobj);
                        } catch (JSONException e) {

                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    pd.dismiss();
                    return;
                }

                Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();

                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude",profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp", getTimestamp());
                return params;
            }
        };
        // 120000 ms timeout with zero retries and a multiplier of 1.0 means one attempt that may
        // wait up to two minutes.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        // A new AppController is given the activity context before the request is queued through
        // it.
        AppController appcon = new AppController();
        appcon.setContext(getActivity());
        appcon.addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Formats the current moment in the device's default time zone as year-month-day, a literal T,
     * then hours, minutes and seconds, with whole-second precision.
     */
    public String getTimestamp() {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = df.format(new Date());
        return formattedDate;

    }

    /**
     * Reads the nested "response" object. Any missing key throws a JSONException that is only
     * logged, so nothing further is shown. arrlist is reset before the status check, but loadlist
     * runs only when status is "1" (case-insensitive).
     */
    private void parseJson(JSONObject jsonObjectmain)
    {
        try
        {
            final JSONObject jsonobject1 = new JSONObject(String.valueOf(jsonObjectmain));
            final JSONObject jsonRootObject = jsonobject1.getJSONObject("response");
            jsonRootObject.get("status");

            arrlist = new ArrayList<>();
            if (jsonRootObject.getString("status").equalsIgnoreCase("1"))
            {
                JSONArray array = jsonRootObject.getJSONArray("category_list");
                JSONArray jsonArraysliderimages = jsonRootObject.getJSONArray("banner_list");
                // An empty fix_image_1 hides the view; otherwise Picasso shows a placeholder while
                // loading and a fallback image on error.
                if (jsonRootObject.getString("fix_image_1").equals(""))
                {
                    imagebottom1.setVisibility(View.GONE);
                }
                else
                {
                    Picasso.with(getActivity())
                            .load(jsonRootObject.getString("fix_image_1"))
                            .error(R.drawable.noimage)
                            .placeholder(R.drawable.ic_process)
                            .into(imagebottom1);
                }

                if (jsonRootObject.getString("fix_image_2").equals(""))
                {
                    imagebottom2.setVisibility(View.GONE);
                }
                else
                {
                    Picasso.with(getActivity())
                            .load(jsonRootObject.getString("fix_image_2"))
                            .error(R.drawable.noimage)
                            .placeholder(R.drawable.ic_process)
                            .into(imagebottom2);
                }

                // The slider is filled before the category loop, so a malformed category entry
                // still leaves banners visible but skips loadlist.
                loadingslider(jsonArraysliderimages);

                // Each entry must have id, cat_name, cat_image and sno; one missing key aborts the
                // whole loop.
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject c = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Helper.Key_category_id, c.getString("id"));
                    map.put(Helper.Key_category_name, c.getString("cat_name"));
                    map.put(Helper.Key_category_image, c.getString("cat_image"));
                    map.put(Helper.Key_sno, c.getString("sno"));
                    arrlist.add(map);
                }

                loadlist();
            }
            else
            {
                // Any other status shows the server's message as a toast and leaves the grid
                // unset.
                Toast.makeText(getActivity(), jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Stops the slider's auto-cycle before the view is torn down so its timer does not keep
     * advancing pages on a dead view.
     */
    @Override
    public void onDestroyView() {
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
