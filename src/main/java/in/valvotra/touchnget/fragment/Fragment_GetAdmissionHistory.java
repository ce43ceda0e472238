/*
 * Loads admission request records for the user id kept in shared preferences and shows them as a
 * one-column list that can be refreshed by pulling down. onCreateView builds the view and starts
 * the first request. makeJsonObjectRequest posts that id with a timestamp through Volley, and its
 * response listener hands the JSON to parseJson, which rebuilds arrlist and calls loadlist to
 * attach a new adapter. A progress dialog covers each request and is dismissed on both success and
 * error. Creating the view also writes page state into static fields of Helper that outlive this
 * fragment.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import in.valvotra.touchnget.adapter.RecyclerView_GetAdmissionHistory;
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

public class Fragment_GetAdmissionHistory extends Fragment {
    /**
     * One-column grid, so rows are laid out like a vertical list; the same instance is reused by
     * every loadlist call.
     */
    private GridLayoutManager lLayout;
    RecyclerView rv_home;
    /**
     * Replaced with a fresh list at the start of each parseJson, so each response rebuilds the
     * rows instead of appending to them.
     */
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;
    public Fragment_GetAdmissionHistory() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment__get_admission_history, container, false);
        rv_home=(RecyclerView)rootView.findViewById(R.id.rv_home);
        lLayout = new GridLayoutManager(getActivity(), 1);
        arrlist=new ArrayList<HashMap<String,String>>();
        // Must exist before makeJsonObjectRequest runs, because the URL parts and the posted user
        // id are read from it.
        profsession=new SessionPreferences(getActivity());
        makeJsonObjectRequest();
        final SwipeRefreshLayout pullToRefresh = rootView.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeJsonObjectRequest();
                // The pull spinner is cleared at once rather than when the response arrives, since
                // the progress dialog shown by makeJsonObjectRequest covers the wait.
                pullToRefresh.setRefreshing(false);
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_up);
        rv_home.startAnimation(animation);
        // Hides the soft keyboard on this screen; any exception, such as one from a null activity,
        // is swallowed so the view is still returned.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) { }

        // Static shared state: the page marker and a new Fragment_GetAdmission2 stay in Helper
        // after this fragment is gone, until whichever screen sets them next overwrites them.
        Helper.currentpage="3";
        Helper.fm=new Fragment_GetAdmission2();
        return rootView;
    }

    //-------------- Json Request ----------------------------
    public void makeJsonObjectRequest() {

        // Each call shows its own dialog, so a pull-to-refresh during a running request adds a
        // second dialog, each dismissed by its own request's listeners.
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();
        // The URL is joined from a prefix, fixed parts and values read from session preferences;
        // it is computed once per call and captured by the request.
        final String url_home = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("3OZ4Q");
        // The tag ends with the current timestamp, so calls made in different seconds get
        // different tags.
        String tag_json_obj = "%^(%#@login"+getTimestamp();

        StringRequest req = new StringRequest(Request.Method.POST, url_home, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is dismissed before the attachment check so it closes even after the
                // user has left; when getActivity is null the response is dropped, because parsing
                // shows toasts and builds an adapter that need the activity.
                pd.dismiss();
                if (getActivity() == null) {
                    return;
                }
                try {
                    System.out.println("response"+response);
                    JSONObject jobj=new JSONObject(response);
                    parseJson(jobj);
                } catch (JSONException e)
                {
                    // A body that is not valid JSON is only logged, and the list on screen stays
                    // as it was.
                    e.printStackTrace();
                    pd.dismiss();
                }}},
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast needs a context, so it is skipped once the fragment is
                        // detached, but the dialog is still dismissed.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                        System.out.println("Errrrrr"+error);
                        pd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams(){
                // Volley calls getParams when it builds the POST body, so the time value is taken
                // then and can differ by a second from the timestamp in the tag.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("time", getTimestamp());

                return params;
            }
        };
        // Timeout of 120000 ms with 0 retries and a backoff multiplier of 1.0: a single attempt
        // that waits up to two minutes before the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(120000,0,1.0F));
        // A new AppController is created for each request and given the activity as its context
        // before the request is queued under the tag.
        AppController appController=new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(req, tag_json_obj);
    }
    /**
     * Formats the current device time as year-month-day, a literal T, then 24-hour hours, minutes
     * and seconds with no zone offset, so 3:07:09 pm gives a time part of 15:07:09.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");String timestamp=sdf.format(new Date());return timestamp;}
    //-------------- Parse Json ----------------------------
    private void parseJson(JSONObject jobj3) {
        try {
            // Re-parses the object from its string form into a separate copy; the expected shape
            // is a response object holding status plus either request_list or message.
            JSONObject jObj3= new JSONObject(String.valueOf(jobj3));
            JSONObject jObj1 = jObj3.getJSONObject("response");
            // status is read with toString, so both the number 1 and the string "1" select the
            // success branch; any other value shows the server's message instead.
            String data=jObj1.get("status").toString();
            JSONArray jsonArray;
            // The list is reset before the status check, but loadlist runs only on success, so
            // after a failure status the adapter keeps showing the previous rows.
            arrlist=new ArrayList<HashMap<String,String>>();
            if (data.equalsIgnoreCase("1")){
                // An empty request_list still reaches loadlist and leaves the list on screen
                // empty.
                jsonArray = jObj1.getJSONArray("request_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // getString throws if any of these fifteen keys is missing, which sends the
                    // whole parse to the catch below, so one incomplete record means no new list
                    // is shown.
                    map.put(Helper.Key_getadmission_history_id, jo.getString("id"));
                    map.put(Helper.Key_getadmission_history_course_id, jo.getString("course_id"));
                    map.put(Helper.Key_getadmission_history_institute_id, jo.getString("institute_id"));
                    map.put(Helper.Key_getadmission_history_course_name, jo.getString("course_name"));
                    map.put(Helper.Key_getadmission_history_course_fees, jo.getString("course_fees"));
                    map.put(Helper.Key_getadmission_history_user_name, jo.getString("user_name"));
                    map.put(Helper.Key_getadmission_history_user_mobile, jo.getString("user_mobile"));
                    map.put(Helper.Key_getadmission_history_description, jo.getString("description"));
                    map.put(Helper.Key_getadmission_history_request_status, jo.getString("request_status"));
                    map.put(Helper.Key_getadmission_history_request_time, jo.getString("request_time"));
                    map.put(Helper.Key_getadmission_history_institute_name, jo.getString("institute_name"));
                    map.put(Helper.Key_getadmission_history_institute_mobile, jo.getString("institute_mobile"));
                    map.put(Helper.Key_getadmission_history_request_lat, jo.getString("request_lat"));
                    map.put(Helper.Key_getadmission_history_request_long, jo.getString("request_long"));
                    map.put(Helper.Key_getadmission_history_course_image, jo.getString("course_image"));
                    arrlist.add(map);
                }
                loadlist();
            }else{
                // getString throws when message is absent, in which case this branch shows no
                // toast and only logs.
                String message=jObj1.getString("message");
                Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }
    /**
     * Wraps the current arrlist in a new adapter on each call and sets the layout manager again;
     * it must run after onCreateView has set rv_home and lLayout.
     */
    public void loadlist() {
        RecyclerView_GetAdmissionHistory rvrecentpost=new RecyclerView_GetAdmissionHistory(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rvrecentpost);
    }

}
