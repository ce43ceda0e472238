/*
 * Shows a single-column list of institutes for the category id held in
 * Helper.selected_admission_catid, loaded by one POST. onCreateView binds the views, animates the
 * list in, starts makeJsonObjectRequest, sets Helper.currentpage to "2" and stores a new
 * Fragment_GetAdmission in Helper.fm. When status is "true", parseJson turns institutelist into
 * twelve-field maps in arrlist, then loadlist binds them and search attaches a name filter backed
 * by getItemSearch. The request, parse and search steps match Fragment_GetAdmission, except for
 * the endpoint key, the success value and the fields.
 */
package in.valvotra.touchnget.fragment;

import android.annotation.SuppressLint;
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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_GetAdmission2;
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

public class Fragment_GetAdmission2 extends Fragment {
    RecyclerView rv_home;
    /**
     * Full institute list from the latest parse; filtered results are built from it and do not
     * replace it.
     */
    ArrayList<HashMap<String, String>> arrlist;
    /**
     * One-span grid, so institutes stack as a vertical list.
     */
    private GridLayoutManager lLayout;
    EditText etsearch;
    SessionPreferences profsession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment__get_admission2, container, false);
        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        arrlist = new ArrayList<>();
        profsession= new SessionPreferences(getActivity());
        // Span count 1, so the grid acts as a single-column list.
        lLayout = new GridLayoutManager(getActivity(), 1);
        etsearch = (EditText) rootView.findViewById(R.id.etsearch);
        // Plays the bottom_up animation on the list as the screen opens, before any data arrives.
        Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(mAnimation);

        try {
            // Keeps the keyboard hidden when the screen opens; any exception is ignored so the
            // view is still returned.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {

        }
        // All fields used by parseJson, including etsearch, are bound above this call.
        makeJsonObjectRequest();

        // Marks this screen as page "2" in the static Helper.currentpage and stores a new
        // category-grid fragment in Helper.fm.
        Helper.currentpage = "2";
        Helper.fm=new Fragment_GetAdmission();
        return rootView;
    }


    /**
     * Same flow as the category screen, with a different stored endpoint key and the selected
     * category id added to the POST fields.
     */
    public void makeJsonObjectRequest() {


        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();


        FirebaseApp.initializeApp(getActivity());
        FirebaseInstanceId.getInstance().getToken();


        // The tag differs only by the current second, so two requests made within the same second
        // share it.
        String tag_json_obj = "%^(%#@" + "login" + getTimestamp();

        // Request URL assembled from stored segments
        String url = UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")
                + profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+

                profsession.GC("YJNET");

        StringRequest postRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // The dialog closes before parsing, so a parse failure never leaves it on
                        // screen.
                        pd.dismiss();

                        try {
                            System.out.println("response"+response);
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
                        // The toast is shown only while the fragment is attached, because
                        // getActivity is null after detach.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("Errrrrr" + error);
                        pd.dismiss();
                    }
                }
        ){
            // Fields are read when the body is built, so cat_id is whatever
            // Helper.selected_admission_catid holds at send time.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("cat_id", Helper.selected_admission_catid);
                params.put("time", getTimestamp());
                return params;
            }

        };

        // 120-second timeout, zero retries and backoff 1: one attempt only.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                120 * 1000,
                0,
                1f));

        // A new AppController receives the activity context, then queues the request under the
        // tag.
        AppController mAppController = new AppController();
        mAppController.setContext(getActivity());
        // Add request to request queue
        mAppController.addToRequestQueue(postRequest, tag_json_obj);

    }

    /**
     * Current local time as yyyy-MM-dd'T'HH:mm:ss, with no zone or milliseconds.
     */
    public String getTimestamp(){

        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String date = df.format(new Date());
        return date;
    }

    private void parseJson(JSONObject jresponse)

    {
        try {

            // Takes the nested "response" object; without it the catch below runs and the list
            // stays as it was.
            JSONObject response= new JSONObject( String.valueOf(jresponse) ).getJSONObject("response");

            response.get("status");
            // Reset before the status check, so a failed status leaves arrlist empty.
            arrlist= new ArrayList<HashMap<String, String>>();

            // Success here is the text "true", compared case-insensitively; any other value shows
            // the server's message.
            if(response.getString("status").equalsIgnoreCase("true")){

                // Each institute needs all twelve keys exactly as written; one missing key throws,
                // skips the remaining items, and loadlist and search never run.
                JSONArray cat = response.getJSONArray("institutelist");

                for (int i = 0; i < cat.length(); i++)
                {
                    JSONObject senddetail = cat.getJSONObject(i);
                    HashMap<String, String> tem = new HashMap<String, String>();
                    tem.put(Helper.Key_admission_institute_id,senddetail.getString("id"));
                    tem.put(Helper.Key_admission_institute_name,senddetail.getString("name"));
                    tem.put(Helper.Key_admission_institute_img,senddetail.getString("img"));
                    tem.put(Helper.Key_admission_institute_adddress,senddetail.getString("adddress"));
                    tem.put(Helper.Key_admission_institute_i_lat,senddetail.getString("i_lat"));
                    tem.put(Helper.Key_admission_institute_i_long,senddetail.getString("i_long"));
                    tem.put(Helper.Key_admission_institute_mobile,senddetail.getString("mobile"));
                    tem.put(Helper.Key_admission_institute_email,senddetail.getString("email"));
                    tem.put(Helper.Key_admission_institute_cat_id,senddetail.getString("cat_id"));
                    tem.put(Helper.Key_admission_institute_create_date,senddetail.getString("create_date"));
                    tem.put(Helper.Key_admission_institute_sno,senddetail.getString("sno"));
                    tem.put(Helper.Key_admission_institute_area_range,senddetail.getString("area_range"));
                    arrlist.add(tem);
                }


// The list is bound first, then the filter is attached; each successful parse adds one more
// TextWatcher.
loadlist(arrlist);
                search();

            }
            else
            {
                // Shows the server's "message" text when the status is not "true".
                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());

        }
    }

    /**
     * A new adapter over the given list is built on each call, and the fragment manager is passed
     * to it.
     */
    public void  loadlist(ArrayList<HashMap<String, String>> arrlist)
    {
        RecyclerView_GetAdmission2 adapter = new RecyclerView_GetAdmission2(getActivity(),arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
    }


    /**
     * Non-empty text rebinds the list with getItemSearch results; empty text clears
     * Helper.arrsearchtem and restores the full arrlist.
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
     * Case-insensitive substring match on the institute name, so "abc" matches "ABC Institute";
     * each match is copied into a new map with all twelve fields.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String search)

    {
        ArrayList<HashMap<String, String>> arrsearchtem= new ArrayList<HashMap<String, String>>();
        try
        {
            for (int i = 0; i < arrlist.size(); i++)
            {
                HashMap<String, String> tem=arrlist.get(i);
                // An entry whose name is null throws here, and the catch ends the search with the
                // matches found so far.
                if (tem.get(Helper.Key_admission_institute_name).toLowerCase().contains(search.toLowerCase()))
                {
                    HashMap<String, String> tem2 = new HashMap<String, String>();

                    tem2.put(Helper.Key_admission_institute_id,tem.get(Helper.Key_admission_institute_id));
                    tem2.put(Helper.Key_admission_institute_name,tem.get(Helper.Key_admission_institute_name));
                    tem2.put(Helper.Key_admission_institute_img,tem.get(Helper.Key_admission_institute_img));
                    tem2.put(Helper.Key_admission_institute_adddress,tem.get(Helper.Key_admission_institute_adddress));
                    tem2.put(Helper.Key_admission_institute_i_lat,tem.get(Helper.Key_admission_institute_i_lat));
                    tem2.put(Helper.Key_admission_institute_i_long,tem.get(Helper.Key_admission_institute_i_long));
                    tem2.put(Helper.Key_admission_institute_mobile,tem.get(Helper.Key_admission_institute_mobile));
                    tem2.put(Helper.Key_admission_institute_email,tem.get(Helper.Key_admission_institute_email));
                    tem2.put(Helper.Key_admission_institute_cat_id,tem.get(Helper.Key_admission_institute_cat_id));
                    tem2.put(Helper.Key_admission_institute_create_date,tem.get(Helper.Key_admission_institute_create_date));
                    tem2.put(Helper.Key_admission_institute_sno,tem.get(Helper.Key_admission_institute_sno));
                    tem2.put(Helper.Key_admission_institute_area_range,tem.get(Helper.Key_admission_institute_area_range));

                    arrsearchtem.add(tem2);
                }
            }
        } catch (Exception ex) {

        }
        // Never null; it is empty when nothing matches.
        return arrsearchtem;
    }
}
