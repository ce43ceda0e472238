/*
 * Shows a two-column grid of admission categories under an image slider and two fixed images, all
 * filled from one POST response. onCreateView binds the views and calls makeJsonObjectRequest, and
 * the Volley listener hands the parsed body to parseJson. parseJson sets the two images, fills
 * Hash_file_maps for loadingslider and builds arrlist, then calls loadlist and search. Each edit
 * of the search box filters arrlist by category name through getItemSearch, stores the result in
 * the static Helper.arrsearchtem and rebinds the grid with a new adapter. Tapping the history row
 * swaps in Fragment_GetAdmissionHistory on the back stack, and onDestroyView stops the slider's
 * auto-cycle.
 */
package in.valvotra.touchnget.fragment;

import android.annotation.SuppressLint;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_GetAdmission;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_GetAdmission extends Fragment {
    /**
     * Row that opens the admission history screen through changeFragment.
     */
    RelativeLayout rlhistory;
    RecyclerView rv_home;
    /**
     * Full category list from the latest parse; search results are built from it and never replace
     * it, so clearing the search box can show the full list again.
     */
    ArrayList<HashMap<String, String>> arrlist;
    /**
     * Two-span grid manager, created once and set again on every loadlist call.
     */
    private GridLayoutManager lLayout;

    EditText etsearch;
    SliderLayout sliderimage;
    ImageView imagebottom1;
    ImageView imagebottom2;
    /**
     * Banner id mapped to image URL; it stays null until a successful parse, so loadingslider may
     * only run after parseJson fills it, and a repeated id keeps only its last image.
     */
    HashMap<String, String> Hash_file_maps;
    /**
     * Supplies the stored URL segments and the selected latitude and longitude read by
     * makeJsonObjectRequest.
     */
    SessionPreferences profsession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment__get_admission, container, false);
        // Created before makeJsonObjectRequest below, which reads it for both the URL and the POST
        // parameters.
        profsession= new SessionPreferences(getActivity());

        rlhistory= (RelativeLayout)rootView.findViewById(R.id.rlhistory);
        imagebottom1=(ImageView)rootView.findViewById(R.id.imagebottom1);
        imagebottom2=(ImageView)rootView.findViewById(R.id.imagebottom2);
        rlhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_GetAdmissionHistory());
            }
        });
        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        etsearch = (EditText) rootView.findViewById(R.id.etsearch);
        arrlist = new ArrayList<>();
        // Span count 2, so the categories lay out two per row.
        lLayout = new GridLayoutManager(getActivity(), 2);
        sliderimage= (SliderLayout)rootView.findViewById(R.id.sliderimage);

        // Turns off nested scrolling for the grid, so it does not dispatch nested scroll events to
        // a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_home,false);

        // Every view field that parseJson touches is bound above this call, because the response
        // handler writes into them.
        makeJsonObjectRequest();
        try {
            // Keeps the soft keyboard hidden when the screen opens even though it has a search
            // box; any exception is ignored so the view is still returned.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {

        }
        // Records "1" in the static Helper.currentpage; Fragment_GetAdmission2 writes "2" there.
        Helper.currentpage = "1";
        return rootView;
    }


    /**
     * Appends one DefaultSliderView per banner entry, in HashMap iteration order rather than
     * server order, then sets the indicator, transformer and animation; each call adds slides to
     * those already present.
     */
    public void loadingslider()
    {
        for(String name : Hash_file_maps.keySet()){
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }


        // Sets the two page-indicator colours from hex strings.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 4000 ms while auto-cycling, which onDestroyView stops.
        sliderimage.setDuration(4000);

        // The page listener only logs the selected position.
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
     * Shows a progress dialog and posts latitude, longitude and a timestamp to a URL built from
     * stored segments; success goes to parseJson, and either listener closes the dialog.
     */
    public void makeJsonObjectRequest() {


        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();


        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();


        // Queue tag is a fixed prefix, "login" and the current second, so two calls within the
        // same second share a tag.
        String tag_json_obj = "%^(%#@" + "login" + getTimestamp();

        // Request URL assembled from stored segments
        String url = UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")
                + profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+

                profsession.GC("5F1T4");

        // POST body comes from getParams below; the reply is read as a plain string and parsed
        // here.
        StringRequest postRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();

                        try {
                            System.out.println("response"+response);
                            // The body must be a JSON object; otherwise the exception is printed,
                            // the dialog is closed and the grid is left as it was.
                            JSONObject jresponse = new JSONObject(response);
                            parseJson(jresponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast is shown only while the fragment is still attached, since
                        // getActivity returns null after detach.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("Errrrrr" + error);
                        pd.dismiss();
                    }
                }
        ){
            // Form fields are read when Volley builds the body, so latitude and longitude come
            // from the preferences at send time, not when the request was created.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("time", getTimestamp());

                return params;
            }

        };

        // 120-second timeout with zero retries and backoff multiplier 1, so the request is tried
        // exactly once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                120 * 1000,
                0,
                1f));

        // A new AppController gets the activity context before the request is queued under the tag
        // built above.
        AppController mAppController = new AppController();
        mAppController.setContext(getActivity());
        // Add request to request queue
        mAppController.addToRequestQueue(postRequest, tag_json_obj);

    }


    /**
     * Formats the current local time as yyyy-MM-dd'T'HH:mm:ss, with no zone or milliseconds, using
     * a new formatter on each call.
     */
    public String getTimestamp(){

        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String date = df.format(new Date());
        return date;
    }

    private void parseJson(JSONObject jresponse)

    {
        try {

            // Takes the nested "response" object; if that key is missing, a JSONException jumps to
            // the catch below and nothing is shown.
            JSONObject response= new JSONObject( String.valueOf(jresponse) ).getJSONObject("response");

            response.get("status");
            // arrlist is reset before the status check, so a failed status leaves it empty while
            // the grid keeps any adapter set earlier.
            arrlist= new ArrayList<HashMap<String, String>>();

            // Status is compared as text, case-insensitively, with "1"; any other value shows the
            // server's message instead.
            if(response.getString("status").equalsIgnoreCase("1")){

                JSONArray cat = response.getJSONArray("category_list");
                JSONArray banner = response.getJSONArray("banner_list");
                // An empty fix_image_1 hides the first bottom image; otherwise Picasso loads it
                // with a placeholder and falls back to noimage on error.
                if(response.getString("fix_image_1").equals("") )
                {
                    imagebottom1.setVisibility(View.GONE);
                }else
                {
                    Picasso.with(getActivity()).load(response.getString("fix_image_1")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom1);
                }

                if(response.getString("fix_image_2").equals("") )
                {
                    imagebottom2.setVisibility(View.GONE);
                }else
                {
                    Picasso.with(getActivity()).load(response.getString("fix_image_2")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom2);
                }


                // The banner map is rebuilt from scratch, so slides come only from this response's
                // banner_list.
                Hash_file_maps=new HashMap<String, String>();
                for (int i = 0; i < banner.length(); i++) {

                    JSONObject senddetail = banner.getJSONObject(i);
                    Hash_file_maps.put(senddetail.getString("id"),senddetail.getString("image"));
                }
                        // Called only after the map is complete, because loadingslider iterates
                        // it.
                        loadingslider();

                // Each category must have all five fields; one missing field throws, skips the
                // remaining items, and loadlist and search never run.
                for (int i = 0; i < cat.length(); i++)
                {
                    JSONObject senddetail = cat.getJSONObject(i);
                    HashMap<String, String> tem = new HashMap<String, String>();
                    tem.put(Helper.Key_admission_cat_id,senddetail.getString("category_id"));
                    tem.put(Helper.Key_admission_category_name,senddetail.getString("category_name"));
                    tem.put(Helper.Key_admission_cat_status,senddetail.getString("status"));
                    tem.put(Helper.Key_admission_cat_sno,senddetail.getString("sno"));
                    tem.put(Helper.Key_admission_category_image,senddetail.getString("category_image"));
                    arrlist.add(tem);
                }



                    loadlist(arrlist);
                    // Each successful parse adds another TextWatcher to etsearch, so a second
                    // parse leaves two watchers rebinding the grid.
                    search();

            }
            else
            {

                // Failure path: the server's "message" text is shown as a short toast.
                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());

        }
    }

    /**
     * Builds a new adapter on each call and sets the layout manager again, so the grid shows
     * exactly the list passed in, either the full or the filtered one.
     */
    public void  loadlist(ArrayList<HashMap<String, String>> arrlist)
    {
        RecyclerView_GetAdmission adapter = new RecyclerView_GetAdmission(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
    }


    /**
     * Non-empty text, for example "sci", rebinds the grid with getItemSearch("sci"); empty text
     * empties Helper.arrsearchtem and shows the full arrlist again.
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
            public void afterTextChanged(Editable s)
            {

                // Falls back to the empty string when the Editable is null, which selects the full
                // list below.
                String temstr= "";
                System.out.println("temstr " + "");
                if(s!=null)
                {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);
                }
                if(temstr!=null && temstr.length()!=0)
                {
                    Helper.arrsearchtem=getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }else
                {
                    Helper.arrsearchtem=new ArrayList<HashMap<String, String>>();
                    loadlist(arrlist);
                }
                System.out.println("temstr3 " + temstr);
            }
        });
    }

    /**
     * Returns copies of the categories whose name contains the query, ignoring case, so "sci"
     * matches "Science" and "Computer Science"; the five fields are copied into new maps instead
     * of sharing arrlist's.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String search)

    {
        ArrayList<HashMap<String, String>> arrsearchtem= new ArrayList<HashMap<String, String>>();
        try
        {
            for (int i = 0; i < arrlist.size(); i++)
            {
                HashMap<String, String> tem=arrlist.get(i);
                // An entry without a name throws here; the catch below ends the loop and keeps
                // only the matches found so far.
                if (tem.get(Helper.Key_admission_category_name).toLowerCase().contains(search.toLowerCase()))
                {
                    HashMap<String, String> tem2 = new HashMap<String, String>();
                    tem2.put(Helper.Key_admission_cat_id,tem.get(Helper.Key_admission_cat_id));
                    tem2.put(Helper.Key_admission_category_name,tem.get(Helper.Key_admission_category_name));
                    tem2.put(Helper.Key_admission_cat_status,tem.get(Helper.Key_admission_cat_status));
                    tem2.put(Helper.Key_admission_cat_sno,tem.get(Helper.Key_admission_cat_sno));
                    tem2.put(Helper.Key_admission_category_image,tem.get(Helper.Key_admission_category_image));
                    arrsearchtem.add(tem2);
                }
            }
        } catch (Exception ex) {

        }
        // Never null; it is empty when nothing matches or arrlist is empty.
        return arrsearchtem;
    }


    /**
     * Replaces the content of R.id.framelayout with the target, using the enter, exit and pop
     * animations, and adds the transaction to the back stack so Back returns to this grid.
     */
    private void changeFragment(Fragment targetFragment) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout,targetFragment).addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was torn down before onCreateView bound the slider;
        // stopping auto-cycle keeps the slider timer from running after its view is gone.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
