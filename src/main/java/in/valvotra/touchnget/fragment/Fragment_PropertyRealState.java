/*
 * Fetches property categories from the server and shows them as a two-column grid; tapping a
 * category opens the list of properties for it. onCreateView sets up the grid, then starts an
 * asynchronous POST in makeJsonObjectRequest. The response goes to parseJson, which rebuilds
 * arrlist from the "category_list" array, fills or hides the two bottom images, and calls loadlist
 * to bind the adapter. A tap stores the category id in session preferences under
 * "selectected_cat_id" and swaps in Fragment_PropertyRealState2, whose request reads that key.
 */
package in.valvotra.touchnget.fragment;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerView_PropertyRealState;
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

public class Fragment_PropertyRealState extends Fragment
{

    RecyclerView rv_home;
    private GridLayoutManager lLayout;
    /**
     * Rows from the last parse, one map per category keyed by Helper constants. It stays null
     * until the first response arrives, and the click listener indexes it by adapter position.
     */
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;

    ImageView imagebottom1,imagebottom2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment__property_realstate, container, false);
        profsession = new SessionPreferences(getActivity());


        rv_home = (RecyclerView)view.findViewById(R.id.rv_home);
        // Nested scrolling is turned off, so the grid does not join nested scroll dispatch with a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        // Two columns. The manager is only attached in loadlist, after data has arrived.
        lLayout = new GridLayoutManager(getActivity(), 2);

        Animation Bottom_Up = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        imagebottom1= (ImageView) view.findViewById(R.id.imagebottom1);
        imagebottom2= (ImageView) view.findViewById(R.id.imagebottom2);
        rv_home.startAnimation(Bottom_Up);

        // Any exception from setting the keyboard mode is swallowed, so a missing activity or
        // window cannot stop the view from being built.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }


        // The request is asynchronous. The view is returned at once and the grid stays empty until
        // parseJson calls loadlist.
        makeJsonObjectRequest();
        Helper.currentpage = "1";

        return view;
    }

    public void loadlist()
    {
        //array list contain Images and Text

        RecyclerView_PropertyRealState rcv=new RecyclerView_PropertyRealState(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rcv);
        rv_home.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The id must be stored before the next fragment is created, because that fragment
                // posts this preference as category_id when its request is built.
                profsession.SetSharedPreferences("selectected_cat_id",arrlist.get(position).get(Helper.Key_category_id));
                changeFragment(new Fragment_PropertyRealState2());

            }
        }));
    }


    /**
     * The transaction is added to the back stack without a name, so Back pops it and brings this
     * grid back with the pop animations.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction FT = getFragmentManager().beginTransaction();
        FT.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        FT.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        FT.commit();
    }


    /**
     * Shows a progress dialog and posts latitude, longitude and a timestamp. The dialog is
     * dismissed on a response, on a parse failure and on a network error.
     */
    public void makeJsonObjectRequest( ) {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();


        // The queue tag is a fixed prefix plus "login" plus the second-resolution timestamp, so
        // two requests made in different seconds get different tags.
        final String tag_prefix = "%^(%#@";
        String tag_suffix="login"+getTimestamp();
        final String tag_string_req=tag_prefix+tag_suffix;



        // The URL is built by joining a builder prefix, a separator from UrlParts, two stored
        // session values, another separator and a value from profsession.GC.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+ profsession.GetSharedPreferences("dcba")+ UrlSegments.getPathSeparator("40dfk") +profsession.GC("xxgrssc8734"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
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
                // Callbacks can arrive after the fragment is detached. getActivity is then null,
                // so the toast is skipped.
                if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }){
            // here I want to post data to sever
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so this timestamp is taken at
                // send time, apart from the one in the tag.
                Map<String, String> params = new HashMap<>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp", getTimestamp());

                return params;
            }
        };

        // The timeout is 2*60*1000 = 120000 ms, with 0 retries and a backoff multiplier of 1.0, so
        // the request is tried exactly once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(2*60 * 1000,
                0,
                1.0f));

        // Adding request to request queue
        AppController requestQueue = new AppController();
        requestQueue.setContext(getActivity());
        requestQueue.addToRequestQueue(jsonObjReq,tag_string_req);
    }

    /**
     * Formats local time to the second, with a literal T between date and time and no zone.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Expects a body of the form {"response":{"status":...}}. Any missing key throws
     * JSONException, which aborts the rest of the parse and is only logged.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject jsonObjResponsenew = new JSONObject(String.valueOf(response));

            JSONObject jsonObjResponse = jsonObjResponsenew.getJSONObject("response");
            // The value is discarded, but get throws when "status" is absent, which sends control
            // to the catch.
            jsonObjResponse.get("status");
            // arrlist is replaced before the status check. On a failed status it is left empty and
            // the grid is not rebound.
            arrlist = new ArrayList<>();

            // The status is compared to "1" ignoring case. Any other value shows the server's
            // "message" instead.
            if (jsonObjResponse.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObjResponse.getJSONArray("category_list");

                // An empty string hides the image. Otherwise Picasso loads it with a progress
                // placeholder and a fallback drawable. A missing key aborts before the category
                // loop.
                if(jsonObjResponse.getString("fix_image_1").equals(""))
                {
                    imagebottom1.setVisibility(View.GONE);
                }
                else
                {
                    Picasso.with(getActivity()).load(jsonObjResponse.getString("fix_image_1")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom1);
                }

                if(jsonObjResponse.getString("fix_image_2").equals(""))
                {
                    imagebottom2.setVisibility(View.GONE);
                }
                else
                {
                    Picasso.with(getActivity()).load(jsonObjResponse.getString("fix_image_2")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom2);
                }

                // Each entry needs all four keys. If one is missing, parsing stops and loadlist is
                // not reached.
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put(Helper.Key_category_id,jsonObject.getString("category_id") );
                    hashMap.put(Helper.Key_category_name,jsonObject.getString("category_name") );
                    hashMap.put(Helper.Key_category_image,jsonObject.getString("category_image") );
                    hashMap.put(Helper.Key_sno,jsonObject.getString("sno"));

                    arrlist.add(hashMap);

                }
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
