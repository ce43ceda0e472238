/*
 * Builds a screen that sends a POST with the stored latitude, longitude and a timestamp, then
 * fills an image slider and a one-column doctor list from the JSON reply. onCreateView binds the
 * views and starts makeJsonObjectRequest. The Volley success callback passes the body to
 * parseJson, which rebuilds arrlist and Hash_file_maps and then calls loadingslider and loadlist
 * in that order. The fields hold the views and lists that the callback and these methods share, so
 * the views are bound before any reply can arrive. Tapping the history row swaps in another
 * fragment and adds a back-stack entry.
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_DoctorAppointment;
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

public class Fragment_DoctorAppointment extends Fragment {
    /**
     * Maps each banner id to its image URL. It stays null until a reply with status "1" is parsed,
     * so loadingslider may only run after parseJson has filled it.
     */
    HashMap<String, String> Hash_file_maps;
    /**
     * arrlist holds one map per doctor, keyed by Helper constants, and is handed to the adapter.
     * arrbannerlist is reset together with it but is not filled in this code.
     */
    ArrayList<HashMap<String, String>> arrlist,arrbannerlist;
     RecyclerView rv_home;
    /**
     * A grid with a span count of 1, so the doctors are laid out as a single column.
     */
    private GridLayoutManager lLayout;
    SessionPreferences profsession;
    SliderLayout sliderimage;
    NestedScrollView nestedscrollview;
    RelativeLayout rlhistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__doctor_appointment, container, false);
        profsession=new SessionPreferences(getActivity());
        rlhistory=(RelativeLayout)view.findViewById(R.id.rlhistory);
        arrlist = new ArrayList<HashMap<String, String>>();
        arrbannerlist = new ArrayList<HashMap<String, String>>();
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        nestedscrollview=(NestedScrollView)view.findViewById(R.id.nestedscrollview);
        lLayout = new GridLayoutManager(getActivity(), 1);
        sliderimage=(SliderLayout)view.findViewById(R.id.sliderimage);
        rlhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_DoctorHistory());
            }
        });
        // With nested scrolling off, the enclosing NestedScrollView handles scrolling, so the
        // slider and the list move together instead of the RecyclerView taking fling gestures.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        nestedscrollview.startAnimation(anim);
        // The reply arrives asynchronously on the main thread after this method returns, so the
        // fields set above are in place before parseJson uses them.
        makeJsonObjectRequest();

        // Any exception from the window call is swallowed, so view creation still continues.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Helper.currentpage is shared static state and is set to "1" each time this view is
        // created.
        Helper.currentpage="1";
        return view;
    }

    public void loadingslider() {
        // HashMap iteration does not keep insertion order, so slides appear in the hash order of
        // the banner ids, not in server order. Duplicate ids have already collapsed to the last
        // image.
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(Hash_file_maps.get(name));

            sliderimage.addSlider(textSliderView);

        }

        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // The auto-cycle interval is in milliseconds, so 4000 shows each slide for four seconds.
        sliderimage.setDuration(4000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page selection is logged. The other two callbacks exist because the
                // listener interface requires them.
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
    public void makeJsonObjectRequest() {
        // The dialog is shown before the request and dismissed in both the success and the error
        // callback, so each reply path ends by closing it.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        // The token returned here is not used; Firebase is initialised with this activity before
        // the request is queued.
        FirebaseInstanceId.getInstance().getToken();
        // The tag ends with a timestamp to the second, so two requests made within the same second
        // share a tag.
        final String tag_json_obj = "%^(%#@login" + getTimestamp();

        // Endpoint URL is assembled from encoded parts and values stored in the session
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,

                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("S2FPK"),


                new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {
                        pd.dismiss();
                        // Once the fragment is detached, the reply is dropped after the dialog
                        // closes, so parsing never touches a destroyed screen.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            System.out.println("response" + response);
                            // A body that is not a JSON object throws JSONException here and is
                            // only logged.
                            parseJson(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A Toast needs a context, so it is shown only while the fragment is
                        // attached. The dialog is dismissed in either case.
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
                params.put("time", getTimestamp());
                return params;
            }

        };

        // The timeout is 2*60*1000 = 120000 ms with 0 retries, so one slow or failed attempt goes
        // straight to onErrorResponse. The backoff multiplier has no effect when there are no
        // retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // A new AppController is made for each call, and its context is set before the request is
        // queued through it.
        AppController m = new AppController();
        m.setContext(getActivity());
        // Adding request to request queue
        m.addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    public String getTimestamp() {
        // The format yyyy-MM-dd'T'HH:mm:ss uses the device's default time zone and locale and has
        // no milliseconds and no offset.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String date = df.format(new Date());
        return date;
    }

    private void parseJson(JSONObject jsonObject) {
        try {
            // Copies the object by turning it into a string and parsing it again.
            JSONObject jsonResponse = new JSONObject(String.valueOf(jsonObject));
            // The reply must have a top-level "response" object. Without one, getJSONObject throws
            // and the catch below only logs it.
            JSONObject resposne = jsonResponse.getJSONObject("response");
            resposne.get("status");

            // The lists are replaced rather than cleared, so an adapter built earlier keeps its
            // old list until loadlist creates a new adapter.
            arrlist = new ArrayList<HashMap<String, String>>();
            arrbannerlist = new ArrayList<HashMap<String, String>>();

            // getString turns a numeric 1 into "1", so both the number and the string match.
            if (resposne.getString("status").equalsIgnoreCase("1")) {

                JSONArray abbook = resposne.getJSONArray("doctor_list");
                JSONArray bannerlist = resposne.getJSONArray("banner_list");
                Hash_file_maps = new HashMap<String, String>();
                for (int jh = 0; jh < bannerlist.length(); jh++) {

                    JSONObject bannerimages = bannerlist.getJSONObject(jh);
                    Hash_file_maps.put(bannerimages.getString("id"), bannerimages.getString("image"));
                }
                // Slides are added before the doctors are parsed. A bad doctor entry after this
                // point leaves the slider filled but the list not refreshed.
                loadingslider();
                // Each doctor object needs all thirteen keys read below. getString throws on any
                // missing key, which ends the loop and skips loadlist.
                for (int i = 0; i < abbook.length(); i++) {
                    JSONObject abb = abbook.getJSONObject(i);

                    HashMap<String, String> section_Item = new HashMap<String, String>();

                    section_Item.put(Helper.Key_doctor_id, abb.getString("id"));
                    section_Item.put(Helper.Key_doctor_photo, abb.getString("photo"));
                    section_Item.put(Helper.Key_doctor_name, abb.getString("name"));
                    section_Item.put(Helper.Key_doctor_degree, abb.getString("degree"));
                    section_Item.put(Helper.Key_doctor_address, abb.getString("address"));
                    section_Item.put(Helper.Key_doctor_lat, abb.getString("doctor_lat"));
                    section_Item.put(Helper.Key_doctor_long, abb.getString("doctor_long"));
                    section_Item.put(Helper.Key_doctor_weekly_off, abb.getString("weekly_off"));
                    section_Item.put(Helper.Key_doctor_opening_time, abb.getString("opening_time"));
                    section_Item.put(Helper.Key_doctor_closing_time, abb.getString("closing_time"));
                    section_Item.put(Helper.Key_doctor_sno, abb.getString("sno"));
                    section_Item.put(Helper.Key_doctor_book_before, abb.getString("book_before"));
                    section_Item.put(Helper.Key_doctor_isopen, abb.getString("isopen"));
                    arrlist.add(section_Item);
                }
                loadlist();
            } else {
                // Any status other than "1" shows the server's "message" field, and the slider and
                // list stay as they were.
                Toast.makeText(getActivity(), resposne.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }


    public void loadlist() {
        // A new adapter is built on every load from the current arrlist and the fragment manager.
        RecyclerView_DoctorAppointment adapter = new RecyclerView_DoctorAppointment(getActivity(), arrlist,
                getFragmentManager());

        // The layout manager is set before the adapter so the items can be laid out as soon as the
        // adapter is attached.
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);

    }
    private void changeFragment(Fragment targetFragment) {

        // The transaction runs on this fragment's own manager and replaces whatever occupies
        // R.id.framelayout.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,
                R.anim.exit,
                R.anim.pop_enter,
                R.anim.pop_exit
        );
        // With addToBackStack(null), Back returns to this screen and plays the pop_enter and
        // pop_exit animations.
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onDestroyView() {
        if (sliderimage != null) {
            // Stopping auto-cycle halts the slider's timer so it no longer advances slides once
            // the view is gone.
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
