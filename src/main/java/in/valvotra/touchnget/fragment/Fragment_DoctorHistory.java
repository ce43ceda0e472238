/*
 * Shows the logged-in user's doctor history as a one-column list. onCreateView sets up the list
 * and calls makeJsonObjectRequest, which posts the stored user id and a timestamp to a URL built
 * from session values. The success listener passes the body to parseJson, which rebuilds arrlist
 * from "request_list" and calls loadlist to attach a fresh adapter. On a status other than "1",
 * the server's message is toasted instead. Creating the view also writes Helper.currentpage and
 * Helper.fm, which are static values shared with the rest of the app.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_DoctorHistory;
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

public class Fragment_DoctorHistory extends Fragment {
    RecyclerView rv_home;
    /**
     * One map per history entry, keyed by the Helper.Key_doctor_history_* constants. parseJson
     * replaces the whole list on each call rather than appending to it.
     */
    ArrayList<HashMap<String, String>> arrlist;
    /**
     * A span count of 1 makes the grid a single vertical column.
     */
    private GridLayoutManager lLayout;

    SessionPreferences profsession;

    public Fragment_DoctorHistory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__doctor_history, container, false);
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        lLayout = new GridLayoutManager(getActivity(), 1);
        arrlist = new ArrayList<HashMap<String, String>>();
        profsession = new SessionPreferences(getActivity());
        // The request completes asynchronously, so the view is returned and animated before any
        // rows exist.
        makeJsonObjectRequest();

        Animation animFadein = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(animFadein);

        // Any exception from the window call is swallowed, so view creation still finishes.
        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }


        // These are static fields on Helper and are overwritten every time this view is created.
        Helper.currentpage = "3";
        Helper.fm = new Fragment_GetAdmission2();

        return view;
    }



    /**
     * Shows a progress dialog and queues a POST whose URL joins UrlBuilder, UrlParts and
     * UrlSegments pieces with three session values. Both the success and the error listener
     * dismiss the dialog.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());

        pd.show();
        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();

        // The request tag has second resolution, so two requests made in the same second share a
        // tag.
        final String TAG = "%^(%#@login" + getTimestamp();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") +
                        UrlParts.getDoubleSlash("40dfk") +
                        profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") +
                        UrlSegments.getPathSeparator("40dfk") + profsession.GC("xx8722"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // The response can arrive after the fragment is detached. Returning here
                        // keeps parseJson from running without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response" + response);
                            // A body that is not a JSON object goes to the catch, which only
                            // prints the stack trace.
                            parseJson(new JSONObject(response));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is shown only while the fragment is attached, but the dialog is
                // dismissed either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {

            // Volley calls this while building the POST body, so "time" is taken then and can
            // differ from the timestamp in TAG.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("time", getTimestamp());

                return params;
            }
        };
        // Uses a 120000 ms timeout with zero retries, so a slow or failed call reaches
        // onErrorResponse once.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(retryPolicy);
        // A new AppController is created for each request and given the activity as its context
        // before the request is queued.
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
     * Expects the shape {"response": {"status", then either "request_list" or "message"}}. Any
     * missing key throws JSONException, which is logged, and the previously set adapter stays.
     */
    private void parseJson(JSONObject response) {

        try {
            JSONObject jsnobject = new JSONObject(String.valueOf(response));
            JSONObject jsonObject = jsnobject.getJSONObject("response");
            jsonObject.get("status");
            arrlist = new ArrayList<HashMap<String, String>>();

            // The status is read as a string and compared case-insensitively, so a numeric 1 and
            // the string "1" both pass.
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                JSONArray jsonArray = jsonObject.getJSONArray("request_list");
                // Each entry must carry all nineteen fields. A missing one makes getString throw,
                // which abandons the list before loadlist runs.
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject json = jsonArray.getJSONObject(k);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_doctor_history_id, json.getString("id"));
                    map.put(Helper.Key_doctor_history_user_name, json.getString("user_name"));
                    map.put(Helper.Key_doctor_history_user_mobile, json.getString("user_mobile"));
                    map.put(Helper.Key_doctor_history_description, json.getString("description"));
                    map.put(Helper.Key_doctor_history_user_id, json.getString("user_id"));
                    map.put(Helper.Key_doctor_history_request_status, json.getString("request_status"));
                    map.put(Helper.Key_doctor_history_doctor_id, json.getString("doctor_id"));
                    map.put(Helper.Key_doctor_history_doctor_name, json.getString("doctor_name"));
                    map.put(Helper.Key_doctor_history_doctor_photo, json.getString("doctor_photo"));
                    map.put(Helper.Key_doctor_history_doctor_mobile, json.getString("doctor_mobile"));
                    map.put(Helper.Key_doctor_history_cleanic_address, json.getString("cleanic_address"));
                    map.put(Helper.Key_doctor_history_user_gender, json.getString("user_gender"));
                    map.put(Helper.Key_doctor_history_user_age_in, json.getString("user_age_in"));
                    map.put(Helper.Key_doctor_history_user_age, json.getString("user_age"));
                    map.put(Helper.Key_doctor_history_appointment_date, json.getString("appointment_date"));
                    map.put(Helper.Key_doctor_history_appointment_time, json.getString("appointment_time"));
                    map.put(Helper.Key_doctor_history_create_date, json.getString("create_date"));
                    map.put(Helper.Key_doctor_history_total_fees, json.getString("total_fees"));
                    map.put(Helper.Key_doctor_history_paid, json.getString("paid"));


                    arrlist.add(map);
                }
                // Also runs when request_list is empty, which shows an empty list.
                loadlist();

            } else {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }


    /**
     * Builds a new adapter over the current arrlist on every call and reuses the same lLayout
     * instance.
     */
    public void loadlist() {
        RecyclerView_DoctorHistory adap = new RecyclerView_DoctorHistory(getActivity(), arrlist, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adap);
    }


}
