/*
 * Shows a banner slider and a two-column grid of shopping categories for the saved location, with
 * a search box that filters the categories locally. onCreateView wires the views and fires
 * makeJsonObjectRequest; its callback passes the body to parseJson, which fills Hash_file_maps for
 * loadingslider and arrlist for loadlist. Each keystroke runs afterTextChanged, which either
 * filters arrlist through getItemSearch or restores the full list, storing the filtered result in
 * Helper.arrsearchtem. arrlist is the state shared by the network path and the filter; it is empty
 * until a successful response, so typing earlier shows an empty grid.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_OnlineShoppingViewAll;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OnlineShoppingViewAll extends Fragment {
    RelativeLayout rllayout, rlviewall;

    ArrayList<HashMap<String, String>> arrlist;
    ArrayList<HashMap<String, String>> arrbannerlist;
    /**
     * Maps banner id to image URL; null until a successful response, and loadingslider must run
     * only after parseJson fills it.
     */
    HashMap<String, String> Hash_file_maps;
    RecyclerView rv_home, rv_home2;
    SliderLayout sliderimage;
    NestedScrollView nestedscrollview;
    TextView txtviewall;
    /**
     * Single two-column manager, only ever attached to rv_home, though a new adapter is set on
     * each loadlist call.
     */
    private GridLayoutManager lLayout;
    SessionPreferences profsession;
    public Fragment_OnlineShoppingViewAll() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__online_shopping_view_all, container, false);
        rllayout = (RelativeLayout)view.findViewById(R.id.rllayout);
        rlviewall = (RelativeLayout)view.findViewById(R.id.rlviewall);
        arrlist = new ArrayList<>();
        arrbannerlist = new ArrayList<HashMap<String, String>>();
        nestedscrollview = (NestedScrollView)view.findViewById(R.id.nestedscrollview);
        txtviewall = (TextView)view.findViewById(R.id.txtviewall);
        profsession = new SessionPreferences(getActivity());

        EditText etsearch = (EditText) view.findViewById(R.id.etsearch);
        etsearch.addTextChangedListener(new TextWatcher() {

            // Search box ya input place me jo bhi dalega
            // vo yhi se return ho rha hai.
            public void afterTextChanged(Editable s) {
                // Starts empty so a null Editable is treated as cleared text.
                String temstr = "";
                System.out.println("temstr "+temstr);
                if (s != null)
                {
                    temstr = s.toString();
                    System.out.println("temstr2 "+temstr);
                }
                // Non-empty text filters the categories; clearing the box resets
                // Helper.arrsearchtem to an empty list and shows all of arrlist again.
                if (temstr != null && temstr.length() != 0) {
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                } else {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();
                    loadlist(arrlist);
                }
                System.out.println("temstr3 "+temstr);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        rv_home = (RecyclerView)view.findViewById(R.id.rv_home);
        rv_home2 = (RecyclerView)view.findViewById(R.id.rv_home2);
        // Turning off nested scrolling for rv_home leaves vertical scrolling to the surrounding
        // NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        lLayout = new GridLayoutManager(getActivity(), 2);
        sliderimage = (SliderLayout)view.findViewById(R.id.sliderimage);
        // The request is queued before the entry animation starts; results fill the views later,
        // when the callback runs.
        makeJsonObjectRequest();
        Animation slide_up = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        nestedscrollview.startAnimation(slide_up);

        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
        }
        // Both Helper fields are static and are overwritten each time this view is created.
        Helper.currentpage = "2";
        Helper.fm = new Fragment_OnlineShopping();
        return view;
    }

    // jo data mila hai usme se j search hai wo kro
    public ArrayList<HashMap<String, String>> getItemSearch(String str)
    {
        // Keeps categories whose name contains the text ignoring case; e.g. with "Fruits", "Dry
        // Fruits" and "Dairy" loaded, typing "FRU" returns the first two. A null name throws
        // inside the loop, and the catch-all returns the matches gathered so far.
        HashMap<String, String> temphash;
        ArrayList<HashMap<String, String>> temparraylist = new ArrayList<HashMap<String, String>>();
        try {
            for(int i=0;i<arrlist.size();i++){
                temphash = arrlist.get(i);
                String categoryname = temphash.get(Helper.Key_onlineshopping_category_name);
                categoryname=categoryname.toLowerCase();
                if(categoryname.contains(str.toLowerCase())){
                    // Each match is copied into a new map holding the same four keys, so results
                    // never share map objects with arrlist.
                    HashMap<String,String> temphashtem = new HashMap<>();
                    temphashtem.put(Helper.Key_onlineshopping_catid,temphash.get(Helper.Key_onlineshopping_catid));
                    temphashtem.put(Helper.Key_onlineshopping_catimage,temphash.get(Helper.Key_onlineshopping_catimage));
                    temphashtem.put(Helper.Key_onlineshopping_category_name,temphash.get(Helper.Key_onlineshopping_category_name));
                    temphashtem.put(Helper.Key_onlineshopping_sno,temphash.get(Helper.Key_onlineshopping_sno));
                    temparraylist.add(temphashtem);
                }
            }
        }catch (Exception e){}
        return temparraylist;
    }

    /**
     * Adds one slide per banner in HashMap key order, which need not match the server's order,
     * then sets indicator colours for selected and unselected dots, transition style and
     * animation.
     */
    public void loadingslider(){
        for(String name : Hash_file_maps.keySet())
        {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF0887"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 4000 ms before auto-advancing.
        sliderimage.setDuration(4000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes are only logged.
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Shows a progress dialog and sends one POST for banners and categories near the saved
     * location; both callbacks dismiss the dialog.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        // Same scheme as elsewhere: a fixed prefix plus the current second, so calls within one
        // second share a tag.
        String tag_string_req = "%^(%#@login"+getTimestamp();
        // Built like the search request's URL, differing in the preference key read for the last
        // segment.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")
                        + UrlParts.getDoubleSlash("40dfk")
                        +profsession.GetSharedPreferences("abcd")+""+profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk")
                +profsession.GC("xxfcrc8756"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            parseJson(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A non-JSON body only logs here; no message is shown and the grid
                            // stays empty.
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() is null if the fragment has left its activity before the error
                // arrives, so the toast is skipped.
                if (getActivity() != null) Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Latitude and longitude are read from preferences when Volley builds the body; a
                // missing preference sends whatever GetSharedPreferences returns for it.
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("time", getTimestamp());

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController aa = new AppController();
        aa.setContext(getActivity());
        aa.addToRequestQueue(strReq, tag_string_req);
    }
    public String getTimestamp() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        return sdf.format(date);
    }
    /**
     * Requires "banner_list", "categorylist" and "itemlist" on a true status; all three are read
     * before anything is shown, so a missing one aborts with neither slider nor list updated.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject j = new JSONObject(String.valueOf(response));
            JSONObject resp = j.getJSONObject("response");
            resp.get("status");
            // Reassigned before the status check, so later searches filter the newly parsed
            // categories, or an empty list after a non-true status.
            arrlist = new ArrayList<>();
            arrbannerlist = new ArrayList<>();
            if (resp.getString("status").equalsIgnoreCase("true")) {
                JSONArray arr0 = resp.getJSONArray("banner_list");
                JSONArray arr1 = resp.getJSONArray("categorylist");
                resp.getJSONArray("itemlist");
                Hash_file_maps = new HashMap<String, String>();
                // Banners with a repeated id overwrite each other, leaving one slide per distinct
                // id.
                for (int v = 0; v < arr0.length(); v++) {
                    JSONObject obj = arr0.getJSONObject(v);
                    Hash_file_maps.put(obj.getString("id"), obj.getString("image"));
                }
                loadingslider();
                for (int y = 0; y < arr1.length(); y++) {
                    JSONObject obj = arr1.getJSONObject(y);
                    HashMap<String, String> hash = new HashMap<>();
                    hash.put(Helper.Key_onlineshopping_catid, obj.getString("id"));
                    hash.put(Helper.Key_onlineshopping_catimage, obj.getString("image"));
                    hash.put(Helper.Key_onlineshopping_category_name, obj.getString("category_name"));
                    hash.put(Helper.Key_onlineshopping_sno, obj.getString("sno"));
                    arrlist.add(hash);
                }
                    // Shows the full category list even if text is already in the search box;
                    // filtering resumes with the next keystroke.
                    loadlist(arrlist);
            } else {
                // A non-true status shows the server's message as a toast and leaves the grid
                // empty.
                if (getActivity() != null) Toast.makeText(getActivity(), resp.getString("message"), Toast.LENGTH_SHORT).show();


            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }

    }

    /**
     * Builds a new adapter for the given list on every call, including each keystroke; an empty
     * list gives an empty grid.
     */
    public void loadlist(ArrayList<HashMap<String, String>> arr1) {
            RecyclerView_OnlineShoppingViewAll adapter = new RecyclerView_OnlineShoppingViewAll(getActivity(), arr1, getFragmentManager());
            rv_home.setLayoutManager(lLayout);
            rv_home.setAdapter(adapter);
    }
    /**
     * Replaces the content of R.id.framelayout with the given fragment using enter/exit animations
     * and a back-stack entry, so Back returns here.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction
                .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction
                .replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);

        // Commit the transaction
        fragmentTransaction.commit();

    }

    /**
     * Stops the slider's auto-cycling before the view is torn down so it does not keep advancing
     * on a view that is gone.
     */
    @Override
    public void onDestroyView() {
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
