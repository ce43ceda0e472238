package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_PropertyRealState2;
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

public class Fragment_PropertyRealState2 extends Fragment
{

    RecyclerView rv_home;
    private GridLayoutManager lLayout;
    /**
     * Rebuilt on every parse, with one map per property keyed by Helper constants. It is null
     * until the first response arrives.
     */
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment__property_realstate2, container, false);
        profsession = new SessionPreferences(getActivity());


        rv_home = (RecyclerView)view.findViewById(R.id.rv_home);

        // A GridLayoutManager with one column, so items are laid out one per row.
        lLayout = new GridLayoutManager(getActivity(), 1);

        Animation Bottom_Up = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);

        rv_home.startAnimation(Bottom_Up);

        // Exceptions from setting the keyboard mode are swallowed, so the screen still builds
        // without a usable window.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        // Helper.currentpage and Helper.fm are static and shared across screens. Here they become
        // "2" and a new instance of the category screen, set before the request starts.
        Helper.currentpage="2";
        Helper.fm=new Fragment_PropertyRealState();



        // Runs asynchronously. The list stays empty until parseJson calls loadlist.
        makeJsonObjectRequest();

        return view;
    }

    /**
     * Each call returns a new list of maps with "title" and "price" keys, built from two arrays.
     */
    public ArrayList<HashMap<String, String>> getArraylist()
    {

        ArrayList<HashMap<String, String>> dataitems = new ArrayList<>();

        String[] title = {
                "Indira Nagar",
                "Gomati Nagar",
                "Maha Nagar",
                "Patrakaarpuram ",
                "Vibhutikhand",
                "Chaarbagh Station",
                "Indira Nagar",
                "Gomati Nagar",
                "Maha Nagar",
                "Patrakaarpuram ",
                "Vibhutikhand",
                "Chaarbagh Station",};

        String[] price = {
                "400sq fit | 4Lac",
                "800sq fit | 8Lac",
                "500sq fit | 5Lac",
                "9000sq fit | 12Lac",
                "400sq fit | 4Lac",
                "800sq fit | 8Lac",
                "500sq fit | 5Lac",
                "9000sq fit | 12Lac",
                "400sq fit | 4Lac",
                "800sq fit | 8Lac",
                "500sq fit | 5Lac",
                "9000sq fit | 12Lac"};

        // The loop is bounded by title.length, and price is read at the same index, so price must
        // have at least as many entries. Both hold twelve, giving twelve rows.
        for(int i=0; i < title.length; i++){
            HashMap<String, String> model = new HashMap<>();
            model.put("title",title[i]);
            model.put("price",price[i]);
            dataitems.add(model);

        }

        return dataitems;

    }
    /**
     * Must run after parseJson fills arrlist. The adapter gets the fragment manager, and no item
     * touch listener is attached here.
     */
    public void loadlist()
    {
        RecyclerView_PropertyRealState2 rcv=new RecyclerView_PropertyRealState2(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rcv);
    }


    /**
     * Replaces the frame content with enter and exit animations. The unnamed back-stack entry lets
     * Back restore this list.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction FT = getFragmentManager().beginTransaction();
        FT.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        FT.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        FT.commit();
    }


    /**
     * Shows a progress dialog, then posts category, coordinates and timestamp. The dialog is
     * closed on a response, on a parse failure and on a network error.
     */
    public void makeJsonObjectRequest( ) {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();


        // The tag is a fixed prefix plus "login" plus the timestamp, so it differs between
        // requests made in different seconds.
        final String tag_prefix = "%^(%#@";
        String tag_suffix="login"+getTimestamp();
        final String tag_string_req=tag_prefix+tag_suffix;



        // Joined the same way as the category request, except for the key passed to
        // profsession.GC.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+ profsession.GetSharedPreferences("dcba")+ UrlSegments.getPathSeparator("40dfk") +profsession.GC("xxgric8735"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a body that is not valid JSON still closes the
                // dialog.
                pd.dismiss();
                try {
                    System.out.println("response"+response);
                    JSONObject jobjmain =new JSONObject(response);
                    parseJson(jobjmain);

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may be detached when the error arrives, and then getActivity is
                // null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }){
            // here I want to post data to sever
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the body. The value is what the category screen's click
                // handler stored just before opening this fragment.
                params.put("category_id", profsession.GetSharedPreferences("selectected_cat_id"));
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp", getTimestamp());

                return params;
            }
        };

        // 120000 ms timeout, 0 retries and a 1.0 backoff multiplier, so there is one attempt with
        // a two-minute limit.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(2*60 * 1000,
                0,
                1.0f));

        // Adding request to request queue
        AppController requestQueue = new AppController();
        requestQueue.setContext(getActivity());
        requestQueue.addToRequestQueue(jsonObjReq,tag_string_req);
    }

    /**
     * Local time to the second in yyyy-MM-dd'T'HH:mm:ss form, with no time zone.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Expects {"response":{"status":...,"branch":[...]}}. A JSONException from any missing key
     * stops parsing and is only printed and logged.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject jsonObjResponsenew = new JSONObject(String.valueOf(response));

            JSONObject jsonObjResponse = jsonObjResponsenew.getJSONObject("response");
            // The result is unused, but get throws when "status" is absent and ends the parse.
            jsonObjResponse.get("status");
            // Replaced before the status check, so a failed status leaves it empty without
            // rebinding the list.
            arrlist = new ArrayList<>();

            // Only a status equal to "1", ignoring case, builds the list. Any other value shows
            // the server message.
            if (jsonObjResponse.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObjResponse.getJSONArray("branch");


                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();

                    // All eighteen keys are read with getString, so one missing field in any entry
                    // stops the loop and loadlist is never called.
                    hashMap.put(Helper.Key_id,jsonObject.getString("id") );
                    hashMap.put(Helper.Key_title,jsonObject.getString("title") );
                    hashMap.put(Helper.Key_propertyarea,jsonObject.getString("propertyarea") );
                    hashMap.put(Helper.Key_propertyarea_in,jsonObject.getString("propertyarea_in") );
                    hashMap.put(Helper.Key_rate,jsonObject.getString("rate") );
                    hashMap.put(Helper.Key_rate_in,jsonObject.getString("rate_in") );
                    hashMap.put(Helper.Key_distance,jsonObject.getString("distance") );
                    hashMap.put(Helper.Key_location,jsonObject.getString("location") );
                    hashMap.put(Helper.Key_address,jsonObject.getString("address") );
                    hashMap.put(Helper.Key_property_contact,jsonObject.getString("property_contact") );
                    hashMap.put(Helper.Key_property_contact_name,jsonObject.getString("property_contact_name") );
                    hashMap.put(Helper.Key_property_add_date,jsonObject.getString("property_add_date") );
                    hashMap.put(Helper.Key_property_status,jsonObject.getString("property_status") );
                    hashMap.put(Helper.Key_category_id,jsonObject.getString("category_id") );
                    hashMap.put(Helper.Key_real_latitude,jsonObject.getString("real_latitude") );
                    hashMap.put(Helper.Key_real_longitude,jsonObject.getString("real_longitude") );
                    hashMap.put(Helper.Key_area_distance,jsonObject.getString("area_distance") );
                    hashMap.put(Helper.Key_slider_list,jsonObject.getString("slider_list") );

                    arrlist.add(hashMap);

                }
                // Reached only after every entry parsed, so the adapter never gets a partly built
                // list.
                loadlist();
            }
            else
            {
                if (getActivity() != null) Toast.makeText(getActivity(),jsonObjResponse.getString("message"),Toast.LENGTH_SHORT).show();
            }



        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());


        }
    }




}
