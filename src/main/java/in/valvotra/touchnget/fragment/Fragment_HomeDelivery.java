/*
 * Shows a home-delivery screen. When the view is created it posts the saved latitude, longitude
 * and a timestamp through Volley, then parses the reply into banner slides, two fixed bottom
 * images and a two-column grid of categories. The full category list in arrlist feeds both the
 * grid and the live text filter, and a filtered copy is kept in Helper.arrsearchtem. Tapping a
 * category, the history row, the submit row or the search popup's button replaces the framelayout
 * container with another fragment, and the chosen values are handed over through static Helper
 * fields. The filter watcher is attached only after a successful parse, so typing before then
 * changes nothing.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.Master_Form;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerView_HomeDelivery;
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

public class Fragment_HomeDelivery extends Fragment {
    /**
     * rlsubmitorder is hidden in onCreateView and nothing in this class shows it again. rlnodata
     * is shown whenever the list is empty or the reply cannot be parsed.
     */
    RelativeLayout rlsubmitorder, rlnodata,rlhistory;
    RecyclerView rv_home;
    NestedScrollView nestedscrollview;
    private GridLayoutManager lLayout;
    /**
     * Holds the unfiltered category list, rebuilt on each parse. Every entry carries the four
     * Helper category keys.
     */
    ArrayList<HashMap<String, String>> arrlist;
    EditText etsearch;
    SessionPreferences profsession;
    SliderLayout sliderimage;
    ImageView imagebottom1, imagebottom2;
    /**
     * Maps banner id to image URL. It stays null until a reply with status "1" arrives, and
     * loadingslider requires it to be set.
     */
    HashMap<String, String> Hash_file_maps;
    /**
     * Kept so loadlist can remove the previous touch listener before adding a new one. Without
     * that, each reload would stack listeners and one tap would fire several navigations.
     */
    private RecyclerItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_fragment__home_delivery, container, false);
        profsession = new SessionPreferences(getActivity());
        arrlist = new ArrayList<>();
        rlsubmitorder = (RelativeLayout) rootview.findViewById(R.id.rlsubmitorder);
        rlnodata = (RelativeLayout) rootview.findViewById(R.id.rlnodata);
        rlhistory = (RelativeLayout) rootview.findViewById(R.id.rlhistory);
        imagebottom1 = (ImageView) rootview.findViewById(R.id.imagebottom1);
        imagebottom2 = (ImageView) rootview.findViewById(R.id.imagebottom2);
        // Master_Form.imgsearch is a static view of the host activity. setOnClickListener replaces
        // whatever listener an earlier instance of this fragment set.
        Master_Form.imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customalertsearch("Search items..", getActivity());
            }
        });
        //open history page
        rlhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_HomeDeliveryHistory());
            }
        });
        rv_home = (RecyclerView) rootview.findViewById(R.id.rv_home);
        nestedscrollview = (NestedScrollView) rootview.findViewById(R.id.nestedscrollview);
        // Two columns per row.
        lLayout = new GridLayoutManager(getActivity(), 2);
        sliderimage = (SliderLayout) rootview.findViewById(R.id.sliderimage);
        // Lets the grid scroll together with the surrounding NestedScrollView instead of scrolling
        // on its own.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        //animation for bottom up
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rlsubmitorder.setVisibility(View.GONE);
        nestedscrollview.startAnimation(bottomUp);

        rlsubmitorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_HomeDelivery_SubmitOrder());
            }
        });
        // Wrapped in try so a failure here cannot abort view creation.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        //set current page
        Helper.currentpage = "1";
        etsearch = (EditText) rootview.findViewById(R.id.etsearch);
        // Started after every view lookup above, because the callbacks write to rlnodata, rv_home
        // and the bottom images.
        makeJsonObjectRequest();

        return rootview;
    }

    //category search from edittext
    public void search() {
        // search() is called once after each successful parse, and the watcher it adds filters on
        // every edit of the in-layout search box.
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temstr = "";
                System.out.println("temstr " + temstr);
                if (s != null) {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);
                }
                // Empty text resets Helper.arrsearchtem to an empty list and shows the full
                // arrlist. Otherwise the filtered copy is stored and shown.
                if (temstr == null || temstr.length() == 0) {
                    Helper.arrsearchtem = new ArrayList<>();
                    loadlist(arrlist);
                } else {
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }
                System.out.println("temstr3 " + temstr);
            }
        });

    }

    //search on the list
    public ArrayList<HashMap<String, String>> getItemSearch(String temstr) {
        // The match is a case-insensitive substring test. For example, "FRU" against "Fresh
        // Fruits" compares "fresh fruits" with "fru" and keeps it. Each match is copied into a new
        // map with the same four keys. Any exception, such as a missing name, ends the loop
        // quietly and returns the matches found up to that point.
        ArrayList<HashMap<String, String>> ammonet = new ArrayList<HashMap<String, String>>();
        try {
            for (int i = 0; i < arrlist.size(); i++) {
                HashMap<String, String> hash = new HashMap<String, String>();
                hash = arrlist.get(i);
                if (hash.get(Helper.Key_homedelivery_cat_name).toLowerCase().contains(temstr.toLowerCase())) {
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    hashmap.put(Helper.Key_homedelivery_cat_id, hash.get(Helper.Key_homedelivery_cat_id));
                    hashmap.put(Helper.Key_homedelivery_cat_image, hash.get(Helper.Key_homedelivery_cat_image));
                    hashmap.put(Helper.Key_homedelivery_cat_name, hash.get(Helper.Key_homedelivery_cat_name));
                    hashmap.put(Helper.Key_homedelivery_cat_sno, hash.get(Helper.Key_homedelivery_cat_sno));
                    ammonet.add(hashmap);
                }
            }
        } catch (Exception e) {
        }
        return ammonet;
    }

    // open popup for searching
    public void customalertsearch(String edittextstr, final Activity context) {
        // A title-less dialog. Its local etsearch shadows the fragment field of the same name.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertsearch);
        TextView txtsearch = (TextView) dialog.findViewById(R.id.txtsearch);
        final EditText etsearch = (EditText) dialog.findViewById(R.id.etsearch);
        etsearch.setHint(edittextstr);
        txtsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etstr = etsearch.getText().toString().trim();
                // Trimmed empty input shows an alert and leaves the dialog open. Otherwise the
                // text goes into Helper.searchtext before Fragment_HomeDeliverySearch replaces
                // this screen.
                if (etstr.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter product name for search", getActivity());
                } else {
                    Helper.searchtext = etstr;
                    changeFragment(new Fragment_HomeDeliverySearch());
                    dialog.dismiss();
                }
            }
        });
        ImageView imgback = (ImageView) dialog.findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //loading slider
    public void loadingslider() {
        // Adds one slide per banner. HashMap key order is not insertion order, so slides may not
        // follow the order of banner_list.
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        // The first colour is the selected indicator and the second is the unselected one.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(4000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    //api calling function
    public void makeJsonObjectRequest() {
        // Stays on screen until the response or error callback dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        // This timestamp only makes the queue tag. getParams calls getTimestamp again at send
        // time, so the two values can differ slightly.
        final String timestamp = getTimestamp();
        String tag_json_obj = "%^(%#@login" + timestamp;

        // Assembled from the UrlBuilder, UrlParts and UrlSegments helpers and three values read
        // from session preferences.
        final String url = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("POE8K");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() { //String response
                    @Override
                    public void onResponse(String response) {
                        // respond
                        pd.dismiss();
                        // Only a reply that is not valid JSON reaches this catch, since parseJson
                        // handles its own JSONException. In that case the no-data panel replaces
                        // the grid.
                        try {
                            System.out.println("response" + response);
                            JSONObject object = new JSONObject(response);
                            parseJson(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                            rlnodata.setVisibility(View.VISIBLE);
                            rv_home.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                        System.out.println("Errrrrr" + error);
                        pd.dismiss();
                    }
                }
        ) {
            //end of response state
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body. The preference keys are read
                // exactly as spelled.
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("time", getTimestamp());
                return params;
            }
        };
        // 120 × 1000 = 120000 ms timeout, 0 retries and backoff multiplier 1.0, giving a single
        // attempt of up to two minutes.
        int time = 120 * 1000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(time, 0, (float) 1.0));
        // A new AppController instance receives the activity context before the request is queued.
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(stringRequest, tag_json_obj);
    }

    public String getTimestamp() {
        // Device-local time with no milliseconds or zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        String timestamp = (sdf.format(date));
        return timestamp;
    }

    //parsing json

    private void parseJson(JSONObject response) {

        try {
            // Re-parses the object's string form, so later reads work on a separate copy.
            JSONObject jsonObject = new JSONObject(String.valueOf(response));

            JSONObject jsonResponse = jsonObject.getJSONObject("response");

            jsonResponse.get("status");
            // Cleared before the status check. With a status other than "1", the filter's source
            // list is empty while the grid keeps its previous adapter.
            arrlist = new ArrayList<HashMap<String, String>>();
            // Status is compared as a string, so only "1", not the number 1 or "01", counts as
            // success. Any other value shows the server's message.
            if (jsonResponse.getString("status").equalsIgnoreCase("1")) {

                // Saved in session preferences under dl_charge.
                profsession.SetSharedPreferences("dl_charge", jsonResponse.getString("dl_charge"));
                JSONArray jsonArray = jsonResponse.getJSONArray("category_list");
                JSONArray jsarraybanner = jsonResponse.getJSONArray("banner_list");

                // An empty URL hides the image. Otherwise Picasso shows ic_process while loading
                // and noimage if loading fails.
                if (jsonResponse.getString("fix_image_1").equals("")) {
                    imagebottom1.setVisibility(View.GONE);
                } else {
                    Picasso.with(getActivity()).load(jsonResponse.getString("fix_image_1")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom1);
                }

                if (jsonResponse.getString("fix_image_2").equals("")) {
                    imagebottom2.setVisibility(View.GONE);
                } else {
                    Picasso.with(getActivity()).load(jsonResponse.getString("fix_image_2")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom2);
                }

                // Banner ids are keys, so two banners sharing an id keep only the later image.
                Hash_file_maps = new HashMap<String, String>();
                for (int i = 0; i < jsarraybanner.length(); i++) {
                    JSONObject jsonObject2 = jsarraybanner.getJSONObject(i);
                    Hash_file_maps.put(jsonObject2.getString("id"), jsonObject2.getString("image"));
                }
                loadingslider();

                // A category missing any of the four fields throws here. The catch below is then
                // reached before loadlist and search run, so none of this reply's categories are
                // shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    HashMap<String, String> hashpro = new HashMap<String, String>();
                    hashpro.put(Helper.Key_homedelivery_cat_id, jsonObject1.getString("id"));
                    hashpro.put(Helper.Key_homedelivery_cat_image, jsonObject1.getString("cat_image"));
                    hashpro.put(Helper.Key_homedelivery_cat_name, jsonObject1.getString("cat_name"));
                    hashpro.put(Helper.Key_homedelivery_cat_sno, jsonObject1.getString("sno"));
                    arrlist.add(hashpro);
                }
                // The list is bound before the filter watcher is attached, so the first filtering
                // already has a populated arrlist.
                loadlist(arrlist);
                search();
            } else {
                if (getActivity() != null) Toast.makeText(getActivity(), jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    //load list
    public void loadlist(final ArrayList<HashMap<String, String>> arrorg) {
        // A fresh adapter is built for every list passed in, whether full or filtered.
        RecyclerView_HomeDelivery adapter = new RecyclerView_HomeDelivery(getActivity(), arrorg, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);

        if (itemClickListener != null) {
            rv_home.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // position indexes arrorg, the list this listener was built for, not arrlist. With
                // a filter leaving two items, position 1 is the second filtered category, not
                // arrlist.get(1).
                String catid = arrorg.get(position).get(Helper.Key_homedelivery_cat_id);
                Helper.selectedhomedelivery_catid = catid;
                // Both the category id and the grid position are left in Helper before
                // Fragment_HomeDelivery2 replaces this screen.
                Helper.selectadapterpos = position;
                changeFragment(new Fragment_HomeDelivery2());
            }
        });
        rv_home.addOnItemTouchListener(itemClickListener);
        // Toggles between the grid and the no-data panel, so an empty filter result shows the
        // panel.
        if (arrorg.size() > 0) {
            rlnodata.setVisibility(View.GONE);
            rv_home.setVisibility(View.VISIBLE);
        } else {
            rlnodata.setVisibility(View.VISIBLE);
            rv_home.setVisibility(View.GONE);
        }
    }

    // replace the content frame with the given fragment
    private void changeFragment(Fragment frag) {
        // Replaces whatever sits in R.id.framelayout. addToBackStack(null) makes Back return here,
        // and the pop animations play in that case.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, frag).addToBackStack(null);
        transaction.commit();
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
