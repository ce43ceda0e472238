/*
 * Shows a two-column category grid together with a banner slider, two fixed images and a text
 * filter. onCreateView prepares the views and calls makeJsonObjectRequest, which posts the stored
 * selected latitude, longitude and a timestamp. On success, parseJson fills the fixed images,
 * passes banner_list to loadingslider, builds arrlist from category_list, shows it through
 * loadlist and then attaches the search watcher. Typing filters arrlist by category name into the
 * static Helper.arrsearchtem, and clearing the box restores the full list. onDestroyView stops the
 * slider's auto cycling.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import in.valvotra.touchnget.adapter.RecyclerView_Franchise;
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

public class Fragment_Franchise extends Fragment {


    RecyclerView rv_home;
    SessionPreferences profsession;
    /**
     * arrlist holds the full category rows keyed by Helper.Key_category_id, name, image and
     * Key_sno. It is the source that getItemSearch filters and the list shown again when the
     * search box is empty.
     */
    ArrayList<HashMap<String, String>> arrplantdetail, arrlist, arrsuvichar, searchListtempplant;
    ArrayList<String> AllreadyAddedFiltercity, AllreadyAddedFilterarea;
    /**
     * Maps banner id to image URL. As a HashMap it has no defined order, so slides are added in
     * hash order rather than response order.
     */
    HashMap<String, String> Hash_file_maps;
    SliderLayout sliderimage;
    EditText etsearch;
    RelativeLayout rlall;
    ImageView imagebottom1, imagebottom2;

    private GridLayoutManager lLayout;

    public Fragment_Franchise() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__franchise, container, false);
        profsession = new SessionPreferences(getActivity());

        etsearch = (EditText) view.findViewById(R.id.etsearch);
        imagebottom1 = (ImageView) view.findViewById(R.id.imagebottom1);
        imagebottom2 = (ImageView) view.findViewById(R.id.imagebottom2);
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        // A span count of 2 lays the categories out two per row.
        lLayout = new GridLayoutManager(getActivity(), 2);
        sliderimage = (SliderLayout) view.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<String, String>();

        Animation animFadein = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(animFadein);

        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }


        // This static value on Helper is overwritten every time this view is created.
        Helper.currentpage = "1";



        // Data arrives asynchronously, so the grid, slider and fixed images stay empty until
        // parseJson runs.
        makeJsonObjectRequest();


        return view;
    }




    /**
     * Takes the rows as a parameter so one method can show either the full arrlist or a filtered
     * result. Each call builds a new adapter and reuses lLayout.
     */
    public void loadlist(ArrayList<HashMap<String, String>> arrlistp) {
        RecyclerView_Franchise adapp = new RecyclerView_Franchise(getActivity(), arrlistp, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapp);
    }


    /**
     * Each call adds another TextWatcher to etsearch. parseJson calls it after every successful
     * load.
     */
    public void search() {
        etsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filtering runs after each edit. Non-empty text shows the filtered copy, while empty
            // text resets Helper.arrsearchtem to an empty list and shows arrlist again.
            @Override
            public void afterTextChanged(Editable s) {
                String temstr = "";
                System.out.println("temstr " + temstr + "");
                // When s is null, temstr stays empty and the full list is shown.
                if (s != null) {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr + "");
                }
                if (temstr != null && temstr.length() != 0) {
                    // The filtered result is stored in the static Helper.arrsearchtem as well as
                    // being shown.
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);

                } else {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();
                    loadlist(arrlist);
                }
                System.out.println("temstr3 " + temstr + "");
            }
        });
    }

    /**
     * Matches category names case-insensitively by substring. For example, "ED" matches "Medical"
     * because both become "ed" and "medical". Each hit is copied into a new map holding only the
     * id, name, image and sno keys, in arrlist order.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String searchtext) {

        ArrayList<HashMap<String, String>> arraylisttemp = new ArrayList<HashMap<String, String>>();
        try {

            // Any exception, such as a row with no name, ends the loop silently and the matches
            // found so far are returned.
            for (int i = 0; i < arrlist.size(); i++) {
                HashMap<String, String> mapvalue = arrlist.get(i);

                String tempcatname = mapvalue.get(Helper.Key_category_name);
                tempcatname = tempcatname.toLowerCase();
                if (tempcatname.contains(searchtext.toLowerCase())) {

                    HashMap<String, String> maptemp = new HashMap<String, String>();

                    maptemp.put(Helper.Key_category_id, mapvalue.get(Helper.Key_category_id));
                    maptemp.put(Helper.Key_category_name, mapvalue.get(Helper.Key_category_name));
                    maptemp.put(Helper.Key_category_image, mapvalue.get(Helper.Key_category_image));
                    maptemp.put(Helper.Key_sno, mapvalue.get(Helper.Key_sno));
                    arraylisttemp.add(maptemp);
                }
            }

        } catch (Exception e) {
        }

        return arraylisttemp;
    }


    /**
     * Swaps R.id.framelayout's content for targetFragment, using enter, exit and pop animations,
     * and adds the swap to the back stack so Back returns to this screen.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,
                R.anim.exit,
                R.anim.pop_enter,
                R.anim.pop_exit);
        transaction
                .replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();

    }


    /**
     * Rebuilds Hash_file_maps from the array and then adds one slide per entry. Duplicate ids keep
     * the last image. A JSON error partway through stops the filling, but slides are still added
     * for the pairs already read.
     */
    public void loadingslider(JSONArray jsonArraysliderimage) {

        try {
            Hash_file_maps = new HashMap<String, String>();
            for (int j = 0; j < jsonArraysliderimage.length(); j++) {
                JSONObject json_data = jsonArraysliderimage.getJSONObject(j);
                Hash_file_maps.put(json_data.getString("id"),
                        json_data.getString("image"));

            }
        } catch (Exception e) {
        }
        // Slides are appended to the slider, and nothing in this method removes earlier ones.
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        // The first colour is for the selected dot and the second for the unselected dots.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));

        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);

        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Waits 4000 ms between automatic slide changes.
        sliderimage.setDuration(4000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only logs the newly selected position.
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Shows a progress dialog and queues a POST to a URL joined from UrlBuilder, UrlParts,
     * UrlSegments and session values. Both listeners dismiss the dialog.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());

        pd.show();


        // The request tag has second resolution, so two requests made in the same second share a
        // tag.
        final String TAG = "%^(%#@login" + getTimestamp();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") +
                        UrlParts.getDoubleSlash("40dfk") +
                        profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") +
                        UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfcc8744"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // The response can arrive after the fragment is detached. Returning here
                        // keeps parseJson from touching views without an activity.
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
                // When detached, this dismisses the dialog and returns without showing a toast.
                if (getActivity() == null) {
                    pd.dismiss();
                    return;
                }
                Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {


            // Volley calls this while building the body. Location comes from the stored selected
            // latitude and longitude strings, and the time is sent under the key "timestamp".
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp", getTimestamp());


                return params;
            }
        };
        // Uses a 120000 ms timeout with zero retries, so a failure reaches onErrorResponse once.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(retryPolicy);
        AppController appController = new AppController();
        appController.setContext(getActivity());
        // Adding request to request queue
        appController.addToRequestQueue(jsonObjectRequest, TAG);

    }

    /**
     * Returns the current local time as year-month-day, a literal T, then 24-hour
     * hour:minute:second, with no milliseconds or zone.
     */
    public String getTimestamp() {


        //create a formatter
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        //get current date time with Date()
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Reads response.status. On "1" it first fetches category_list and banner_list, so a missing
     * array aborts before any view changes. Any JSONException is logged and the screen is left as
     * it was.
     */
    private void parseJson(JSONObject response) {

        try {
            JSONObject jsnobject = new JSONObject(String.valueOf(response));
            JSONObject jsonObject = jsnobject.getJSONObject("response");
            jsonObject.get("status");
            arrlist = new ArrayList<HashMap<String, String>>();

            if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                JSONArray jsonArray = jsonObject.getJSONArray("category_list");

                JSONArray jsonArraysliderimage = jsonObject.getJSONArray("banner_list");

                // An empty fix_image_1 hides the view. Otherwise Picasso loads the URL, showing
                // ic_process while loading and noimage if loading fails.
                if (jsonObject.getString("fix_image_1").equals("")) {
                    imagebottom1.setVisibility(View.GONE);
                } else {
                    Picasso.with(getActivity())
                            .load(jsonObject.getString("fix_image_1"))
                            .error(R.drawable.noimage) // optional
                            .placeholder(R.drawable.ic_process) // optional
                            .into(imagebottom1);
                }


                // Follows the same rule for fix_image_2 and imagebottom2.
                if (jsonObject.getString("fix_image_2").equals("")) {
                    imagebottom2.setVisibility(View.GONE);
                } else {
                    Picasso.with(getActivity())
                            .load(jsonObject.getString("fix_image_2"))
                            .error(R.drawable.noimage) // optional
                            .placeholder(R.drawable.ic_process) // optional
                            .into(imagebottom2);
                }


                // The slider is filled before the category loop, so a malformed category entry
                // leaves the banners shown but no grid.
                loadingslider(jsonArraysliderimage);
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject json = jsonArray.getJSONObject(k);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_category_id, json.getString("id"));
                    map.put(Helper.Key_category_name, json.getString("cat_name"));
                    map.put(Helper.Key_category_image, json.getString("cat_image"));
                    map.put(Helper.Key_sno, json.getString("sno"));

                    arrlist.add(map);
                }
                // The watcher is attached only after arrlist is rebuilt, so filtering works on the
                // freshly loaded rows.
                loadlist(arrlist);
                search();
            } else {
                // On any other status the server's message is toasted, and the grid, slider and
                // images keep their earlier state.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the slider's automatic cycling before the view is torn down.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
