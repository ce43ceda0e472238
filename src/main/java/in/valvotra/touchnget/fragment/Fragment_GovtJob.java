/*
 * Loads a category list and banner images from the server, shows the categories in a two-column
 * grid under an auto-cycling banner slider, and filters that grid by typed text. Creating the view
 * sets Helper.currentpage to "1" and posts the request with latitude, longitude and a timestamp
 * from session preferences. The success handler passes the JSON to parseJson. When the status is
 * "1", parseJson fills the two bottom images, builds the slider, stores the categories in arrlist,
 * shows them and only then attaches the search watcher. Any other status shows the server's
 * message as a toast. Because arrlist is shared by parsing, the grid and the filter, searching can
 * only start after a successful response.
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
import in.valvotra.touchnget.adapter.RecyclerView_GovtJobs;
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

public class Fragment_GovtJob extends Fragment {
    private GridLayoutManager lLayout;
    RecyclerView rv_home;
    SliderLayout sliderimage;
    /**
     * Full, unfiltered category list; each map holds the category id, name, image and sno, is
     * rebuilt on every parse and stays null until a response arrives.
     */
    ArrayList<HashMap<String,String>> arrlist;
    SessionPreferences profsession;
    ArrayList<HashMap<String,String>> searchListtempplant;
    ArrayList<HashMap<String,String>> arrplantdetail;
    EditText etsearch;
    ImageView imagebottom1,imagebottom2;

    /**
     * Banner id to image URL; keyed by id, so a repeated id keeps only its last image, and slide
     * order follows HashMap iteration rather than server order.
     */
    HashMap<String, String> Hash_file_maps;
    ArrayList<String> AllreadyAddedFiltercity, AllreadyAddedFilterarea;
    RelativeLayout rlall;
    ArrayList<HashMap<String,String>> arrsuvichar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_fragment__govt_job, container, false);
        profsession=new SessionPreferences(getActivity());

        etsearch=(EditText)view.findViewById(R.id.etsearch);
        imagebottom1=(ImageView)view.findViewById(R.id.imagebottom1);
        imagebottom2=(ImageView)view.findViewById(R.id.imagebottom2);

        rv_home=(RecyclerView)view.findViewById(R.id.rv_home);
        // Turns off the grid's own nested scrolling, so scrolling is left to the container that
        // holds it.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        lLayout = new GridLayoutManager(getActivity(), 2);
        sliderimage=(SliderLayout)view.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<>();

        Animation animationSlideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(animationSlideInLeft);
        // Any exception here is ignored so the view is still returned and the request still
        // starts.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Shared static page marker that other screens read and set; Fragment_HairCut2 sets it to
        // "2".
        Helper.currentpage="1";
        // Runs after every view the response handler touches is already bound, so a fast reply
        // finds them ready.
        makeJsonObjectRequest();
        return view;
    }

    /**
     * Builds a new adapter on each call and reuses the same two-column layout manager, so the full
     * list and filtered results replace each other in one grid.
     */
    public void loadlist(ArrayList<HashMap<String,String>> arrprojectlist){
        RecyclerView_GovtJobs adapter = new RecyclerView_GovtJobs(getActivity(), arrprojectlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);

    }


    public void search() {
        etsearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String temstr = "";
                System.out.println("temstr " + temstr + "");

                if (s != null) {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);
                }
                // Clearing the text empties Helper.arrsearchtem and shows the full arrlist again.
                if (temstr == null || temstr.length() == 0) {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();

                    loadlist( arrlist);
                } else {
                    // Any non-empty text replaces the grid with the matches, which are also kept
                    // in Helper.arrsearchtem.
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }

                System.out.println("temstr3 " + temstr);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Case-insensitive substring match on category name, copying the four keys into new maps. For
     * example, with "AR" and names "Army" and "Railway", "army" contains "ar" but "railway" does
     * not, so only Army is returned. An exception ends the scan and returns the matches found so
     * far.
     */
    public ArrayList<HashMap<String,String>> getItemSearch(String temstr) {
        ArrayList<HashMap<String,String>> arraylist = new ArrayList<HashMap<String,String>>();
        try {
            for (int i = 0; i < arrlist.size(); i++) {
                HashMap<String,String> map1 = arrlist.get(i);
                String fullname = map1.get(Helper.Key_category_name).toLowerCase();
                if (fullname.contains(temstr.toLowerCase())) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put(Helper.Key_category_id, map1.get(Helper.Key_category_id));
                    map.put(Helper.Key_category_name, map1.get(Helper.Key_category_name));
                    map.put(Helper.Key_category_image, map1.get(Helper.Key_category_image));
                    map.put(Helper.Key_sno, map1.get(Helper.Key_sno));
                    arraylist.add(map);
                }
            }
        } catch (Exception e) {

        }
        return arraylist;
    }

    /**
     * Swaps the content of R.id.framelayout for the given fragment with enter, exit and pop
     * animations, and adds it to the back stack so Back returns here.
     */
    private void changeFragment(Fragment targetFragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);

        transaction.commit();
    }



    public void loadingslider(JSONArray arr){
        try {
            // Starts a new map on each call, so banners from an earlier response do not carry over
            // into the map.
            Hash_file_maps=new HashMap<>();

            // A bad entry throws into the catch below and stops parsing, but banners read before
            // it are still added as slides.
            for(int i=0;i<arr.length();i++){
                JSONObject job=arr.getJSONObject(i);
                Hash_file_maps.put(job.getString("id"),job.getString("image"));
            }
        }catch (Exception e){

        }

        for (String s : Hash_file_maps.keySet()) {
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView.image(Hash_file_maps.get(s));
            sliderimage.addSlider(sliderView);

        }
        // Pink for the selected indicator dot and grey for the others, centred at the bottom.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Each slide shows for 4000 ms before the slider moves on.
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

    public void makeJsonObjectRequest() {
        
        // The dialog opens before the request is queued, and the success, parse-failure and error
        // paths each dismiss it.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Adding the timestamp makes the queue tag differ for requests made in different seconds.
        String tag_json_obj="%^(%#@login"+getTimestamp();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxgcc8741"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        pd.dismiss();
                        // The fragment may have left its activity while the request ran; the
                        // dialog is dismissed first, then all UI work is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            System.out.println("response"+response);
                            jsonObject = new JSONObject(response);
                            parseJson(jsonObject);
                        }catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is shown only while attached, but the dialog is dismissed either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr"+error);
                pd.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp", getTimestamp());

                return params;
            }
        };

        // 120000 ms timeout, zero retries and a 1.0 backoff multiplier, so each call makes exactly
        // one attempt.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000,0,
                1f));
        AppController a=new AppController();
        a.setContext(getActivity());
        a.addToRequestQueue(jsonObjReq, tag_json_obj);
    }


    /**
     * Local time to the second in yyyy-MM-dd'T'HH:mm:ss form, with no time zone; a new formatter
     * is built on each call.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    private void parseJson(JSONObject response) {
        try {
            JSONObject jobRespnse = new JSONObject(String.valueOf(response));
            // A missing "response" object, or a missing key read below, throws JSONException and
            // skips all UI updates in this method.
            JSONObject responce=jobRespnse.getJSONObject("response");
            responce.get("status");
            // Reset before the status check, so a non-"1" status leaves the filter searching an
            // empty list.
            arrlist=new ArrayList<>();

            if(responce.getString("status").equalsIgnoreCase("1")){
                JSONArray category_list = responce.getJSONArray("category_list");
                JSONArray banner_list = responce.getJSONArray("banner_list");
                // An empty string hides the image, and any other value is loaded by Picasso with a
                // placeholder and an error drawable.
                if(responce.getString("fix_image_1").equals("")){
                    imagebottom1.setVisibility(View.GONE);
                }else{
                    Picasso.with(getActivity()).load(responce.getString("fix_image_1")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom1);
                }
                if(responce.getString("fix_image_2").equals("")){
                    imagebottom2.setVisibility(View.GONE);
                }else{
                    Picasso.with(getActivity()).load(responce.getString("fix_image_2")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom2);
                }
                // The slider is built before the categories are read, so a bad category entry
                // leaves the banners showing while the grid is not loaded.
                loadingslider(banner_list);
                for (int j = 0; j < category_list.length(); j++) {
                    JSONObject job = category_list.getJSONObject(j);
                    HashMap<String,String> map=new HashMap<String,String>();
                                       map.put(Helper.Key_category_id,job.getString("id"));
                                       map.put(Helper.Key_category_name,job.getString("cat_name"));
                                       map.put(Helper.Key_category_image,job.getString("cat_image"));
                                       map.put(Helper.Key_sno,job.getString("sno"));
                    arrlist.add(map);

                }
                loadlist(arrlist);
                // The watcher is attached only here, after arrlist holds the parsed categories.
                search();

            }else{
                Toast.makeText(getActivity(), responce.getString("message"), Toast.LENGTH_SHORT).show();
            }

        }catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }

    }

    @Override
    public void onDestroyView() {
        // Stops the slider's automatic cycling when the view is destroyed.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
