/*
 * Fetches the course list for one institute from a web service, shows the courses in a two-column
 * grid, and filters that grid by course name as the user types. onCreateView finds the views and
 * fires a Volley POST. The response goes through parseJson, which rebuilds arrlist as one string
 * map per course, binds it with loadlist and then attaches the filter with search. Filtering
 * always reads the full arrlist and puts the matches in the shared static Helper.arrsearchtem.
 * View creation also writes a page marker and a new Fragment_GetAdmission2 instance into static
 * Helper fields.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import in.valvotra.touchnget.adapter.RecyclerView_GetAdmission3;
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

public class Fragment_GetAdmission3 extends Fragment {

    RecyclerView rv_home;
    private GridLayoutManager lLayout;
    /**
     * Holds the full, unfiltered course list. parseJson replaces it on each successful response,
     * and getItemSearch reads it for every filter pass.
     */
    ArrayList<HashMap<String, String>> arrlist;
    EditText etsearch;
    SessionPreferences profsession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment__get_admission3, container, false);
        rv_home=(RecyclerView)rootView.findViewById(R.id.rv_home);
        // Two columns. loadlist reuses this same manager each time it rebinds the grid.
        lLayout = new GridLayoutManager(getActivity(), 2);
        etsearch=(EditText)rootView.findViewById(R.id.etsearch);
        arrlist=new ArrayList<>();
        profsession = new SessionPreferences(getActivity());
        // The request runs in the background, so the grid stays empty until the response is
        // parsed.
        makeJsonObjectRequest();

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(anim);
        // Any failure while hiding the soft keyboard is ignored, so the view is still returned.
        try{getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);}catch(Exception e){}
        // These static Helper fields are shared state: a page marker of "3" and a new
        // Fragment_GetAdmission2 instance.
        Helper.currentpage="3";
        Helper.fm=new Fragment_GetAdmission2();
        return rootView;
    }

    /**
     * Shows a progress dialog, then posts institute_id and time to a URL built from a prefix and
     * values held in session preferences. The dialog is dismissed on either a response or an
     * error.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The tag is a fixed prefix plus a timestamp with one-second resolution, so two calls in
        // the same second share a tag.
        String cancel_req_tag = "%^(%#@login"+getTimestamp();
            // Service URL is assembled from stored session parts
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+ profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+ profsession.GC("LNGKR"),

                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // body is not valid JSON.
                            pd.dismiss();
                                try {
                                    System.out.println("response"+response);
                                    JSONObject obj = new JSONObject(response);
                                        // A JSONException from this constructor is caught below.
                                        // parseJson catches its own JSON errors.
                                        parseJson(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    pd.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                    @Override
                public void onErrorResponse(VolleyError error) {
                            // The fragment may be detached when the error arrives. In that case
                            // only the toast is skipped, and the dialog is still dismissed.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),"Something Wrong!", Toast.LENGTH_SHORT).show();
                            }
                                System.out.println("Errrrrr"+error);
                                pd.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields. Both values are read when Volley builds the body, not when
                // the request object is created.
                Map<String, String> params = new HashMap<>();
                params.put("institute_id",Helper.selected_admission_institute_id);
                params.put("time",getTimestamp());
                    return params;
            }
        };
                // 120000 ms timeout, zero retries and a backoff multiplier of 1, so the request
                // makes a single attempt of up to two minutes.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1f));
        // A new AppController is given the activity context before the request is queued under the
        // tag.
        AppController l=new AppController();
        l.setContext(getActivity());
        l.addToRequestQueue(jsonObjReq, cancel_req_tag);
    }

    /**
     * Uses local time and the default locale and adds no zone offset. The result is 19 characters
     * in the form yyyy-MM-ddTHH:mm:ss.
     */
    public String getTimestamp() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return dateformat.format(new Date());
    }

    private void parseJson(JSONObject response) {
            try {
                    // Round-trips the object through its string form before reading the nested
                    // "response" object.
                    JSONObject jObj = new JSONObject(response + "");
                    JSONObject jsonObject = jObj.getJSONObject("response");
                    jsonObject.get("status");
                    // Reset before the status check, so entries never build up across responses.
                    arrlist=new ArrayList<>();
                    // getString turns a numeric 1 into "1", so both a number and a string status
                    // pass. Any other value shows the server message instead.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonarray = jsonObject.getJSONArray("course_list");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject catlistjsonobject = jsonarray.getJSONObject(i);

                                    HashMap<String, String> result = new HashMap<>();
                                        // Each getString throws if its key is missing. That ends
                                        // the loop early, and loadlist and search are skipped.
                                        result.put(Helper.Key_institute_course_id,catlistjsonobject.getString("id"));
                                        result.put(Helper.Key_institute_course_name,catlistjsonobject.getString("name"));
                                        result.put(Helper.Key_institute_course_fees,catlistjsonobject.getString("fees"));
                                        result.put(Helper.Key_institute_course_mobile,catlistjsonobject.getString("mobile"));
                                        result.put(Helper.Key_institute_course_image,catlistjsonobject.getString("image"));
                                        result.put(Helper.Key_institute_course_institute_id,catlistjsonobject.getString("institute_id"));
                                        result.put(Helper.Key_institute_course_discounted_fees,catlistjsonobject.getString("discounted_fees"));
                                        result.put(Helper.Key_institute_course_sno,catlistjsonobject.getString("sno"));
                                        arrlist.add(result);
                    }
                                loadlist(arrlist);
                                // Each successful parse adds one more TextWatcher to etsearch.
                                search();
                    } else {
                                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }
            } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Error", e.getMessage());
            }

    }

    /**
     * Builds a fresh adapter over the given list, whether that is the full list or a filtered one,
     * and sets the layout manager again before attaching it.
     */
    public void loadlist(ArrayList<HashMap<String,String>>arrlist)  {
        RecyclerView_GetAdmission3 rcadapter=new RecyclerView_GetAdmission3(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rcadapter);
    }

    public void search(){

        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Starts empty so that a null Editable behaves like an empty search box.
                String temstr="";
                System.out.println("temstr "+temstr);
                if(s!= null){
                    temstr=s.toString();
                    System.out.println("temstr2 "+temstr);
                }
                // Non-empty text shows the matches. Empty text restores the full arrlist.
                if(temstr!= null && temstr.length()!=0){
                    // For example, typing "sci" keeps a course named "Computer Science", because
                    // getItemSearch compares both strings in lower case.
                    Helper.arrsearchtem=getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }
                else{
                    // Clearing the box also resets the shared search result to an empty list.
                    Helper.arrsearchtem=new ArrayList<HashMap<String, String>>();
                    loadlist(arrlist);
                }
                System.out.println("temstr3 "+temstr);
            }
        });
    }

    /**
     * Keeps each course whose name contains strtext, ignoring case. It copies the same eight keys
     * into a new map for each match. If a name is null, the exception ends the loop and the
     * matches found so far are returned.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String strtext){
        ArrayList<HashMap<String, String>> arrlistsearch = new ArrayList<>();
        try{
            for (int i = 0; i < arrlist.size(); i++){
                HashMap<String, String> result=arrlist.get(i);

                if(result.get(Helper.Key_institute_course_name).toLowerCase().contains(strtext.toLowerCase())){
                    HashMap<String, String> resultnew = new HashMap<>();
                    resultnew.put(Helper.Key_institute_course_id,result.get(Helper.Key_institute_course_id));
                    resultnew.put(Helper.Key_institute_course_name,result.get(Helper.Key_institute_course_name));
                    resultnew.put(Helper.Key_institute_course_fees,result.get(Helper.Key_institute_course_fees));
                    resultnew.put(Helper.Key_institute_course_mobile,result.get(Helper.Key_institute_course_mobile));
                    resultnew.put(Helper.Key_institute_course_image,result.get(Helper.Key_institute_course_image));
                    resultnew.put(Helper.Key_institute_course_institute_id,result.get(Helper.Key_institute_course_institute_id));
                    resultnew.put(Helper.Key_institute_course_discounted_fees,result.get(Helper.Key_institute_course_discounted_fees));
                    resultnew.put(Helper.Key_institute_course_sno,result.get(Helper.Key_institute_course_sno));
                    arrlistsearch.add(resultnew);
                }
            }
        }
        catch (Exception ex){
        }
        return arrlistsearch;
    }


}
