/*
 * Loads the room list for the selected hotel and shows it in a one-column RecyclerView. When the
 * view is created, the fragment POSTs the hotel id and a timestamp to a URL built from
 * session-stored parts, and shows a progress dialog until a reply or an error arrives. On a reply
 * whose status is "1", parseJson turns each "room_list" element into a map of strings in arrlist,
 * and loadlist hands that list to a new adapter. Both methods share arrlist: parseJson always
 * replaces it before loadlist reads it. The view is created before the request starts, so rv_home
 * exists by the time the response fills it.
 */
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_HotelBooking2;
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

public class Fragment_HotelBooking2 extends Fragment {
    RecyclerView rv_home;
    /**
     * A span count of 1 makes the grid a single column, so rooms stack vertically.
     */
    private GridLayoutManager lLayout;
    SessionPreferences profsession;
    /**
     * One map per room, keyed by the Helper.Key_hotel_room_* constants; the list is rebuilt on
     * every parse.
     */
    ArrayList<HashMap<String, String>> arrlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__hotel_booking2, container, false);
        arrlist = new ArrayList<HashMap<String, String>>();
        profsession = new SessionPreferences(getActivity());
        rv_home=(RecyclerView)view.findViewById(R.id.rv_home);
        lLayout = new GridLayoutManager(getActivity(), 1);

        Animation animslide = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(animslide);
        // Any exception here is swallowed, so failing to hide the keyboard never stops the view
        // from being returned.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        makeJsonObjectRequest();
        // Shared static state in Helper records this screen as page "2" and stores a new
        // Fragment_HotelBooking in Helper.fm each time the view is created.
        Helper.currentpage="2";
        Helper.fm=new Fragment_HotelBooking();
        return view;
    }
    /**
     * Shows a dialog that both the success listener and the error listener dismiss, then queues a
     * single POST through a fresh AppController bound to the current activity.
     */
    public void makeJsonObjectRequest() {
        // Tag used to cancel the request
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        // The tag pairs a fixed prefix with a timestamp at one-second resolution, so two requests
        // started in the same second share a tag.
        String tag_string_req = "%^(%#@login" + getTimestamp();
        // POST to the service URL assembled from the stored session parts
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, (UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") +
                profsession.GetSharedPreferences("dcba")) + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxhgr8728"),
        new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissing before parsing means the dialog closes even when the body is not
                // valid JSON.
                pd.dismiss();
                try {

                    // Parsing json object response
                    System.out.println("response"+  response);
                    // response will be a json object
                    JSONObject jsonObject = new JSONObject(response);
                    parseJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // getActivity() is null once the fragment is detached; the toast is then skipped,
                // but the dialog is still dismissed below.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr"+error );
                pd.dismiss();
            }
        }) {

            /**
             * Passing request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, so hotel_id is whatever
                // Helper.selected_hotal_id holds at that moment, sent form-encoded.
                params.put("hotel_id", Helper.selected_hotal_id);
                params.put("time", getTimestamp());
                return params;
            }

        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000,0,(float) 1.0));
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(jsonObjReq,tag_string_req);
    }
    /**
     * Returns the current local time as year-month-day, a literal T, then 24-hour
     * hours:minutes:seconds, with no milliseconds or zone, using the default locale and time zone.
     */
    public String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = df.format(new Date());
        return formattedDate;
    }
    private void parseJson(JSONObject response) {
        try {
            // The reply must wrap everything in a "response" object; if it is absent, a
            // JSONException is thrown and handled by the catch below.
            JSONObject jsonObj = new JSONObject(String.valueOf(response)).getJSONObject("response");
            jsonObj.get("status");
            arrlist=new ArrayList<HashMap<String, String>>();
            // getString turns a numeric 1 into "1", so a status sent as a number or as a string
            // both count as success.
            if (jsonObj.getString("status").equalsIgnoreCase("1")) {
                JSONArray array = jsonObj.getJSONArray("room_list");
                // Every element must carry all seven keys; one missing key throws, skips loadlist
                // and leaves arrlist partly filled.
                for (int i=0;i<array.length();i++){
                    JSONObject insideArrayObject = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_hotel_room_id,insideArrayObject.getString("id"));
                    map.put(Helper.Key_hotel_room_type,insideArrayObject.getString("room_type"));
                    map.put(Helper.Key_hotel_room_rs,insideArrayObject.getString("room_rs"));
                    map.put(Helper.Key_hotel_room_per,insideArrayObject.getString("room_per"));
                    map.put(Helper.Key_hotel_room_hotel_id,insideArrayObject.getString("hotel_id"));
                    map.put(Helper.Key_hotel_room_create_date,insideArrayObject.getString("create_date"));
                    // slider_list is kept as raw JSON text; Fragment_HotelBooking3 parses it later
                    // through sliderlist.
                    map.put(Helper.Key_hotel_room_slider_list,insideArrayObject.getString("slider_list"));
                    arrlist.add(map);
                }
                // Runs only on success; an empty room_list still installs an adapter with no rows.
                loadlist();
            }else{
                // A missing "message" key throws here and is handled by the catch below.
                if (getActivity() != null) Toast.makeText(getActivity(),jsonObj.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }
    public  void loadlist(){
        // A new adapter is built on each call around the current arrlist, and it gets the fragment
        // manager so its rows can switch screens.
        RecyclerView_HotelBooking2 adapter=new RecyclerView_HotelBooking2(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
    }
    /**
     * Replaces the content of R.id.framelayout with custom enter, exit and pop animations, and
     * adds the change to the back stack so Back reverses it.
     */
    private void changeFragment(Fragment targetFragment){

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        transaction.replace(R.id.framelayout,targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }
}
