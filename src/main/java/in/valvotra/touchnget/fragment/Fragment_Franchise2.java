/*
 * Shows a searchable, single-column list of entries for the category held in Helper.cmap.
 * onCreateView inflates the layout, records page state in Helper and starts makeJsonObjectRequest,
 * which POSTs location and category to a URL assembled from stored preference parts while a
 * progress dialog is shown. parseJson turns each category_list entry of the reply into a HashMap
 * keyed by Helper constants and keeps the full list in arrlist. It then shows that list through
 * loadlist and attaches the search watcher. Typing filters arrlist by title through getItemSearch,
 * and clearing the box restores the full list.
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
import in.valvotra.touchnget.adapter.RecyclerView_Franchise2;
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

public class Fragment_Franchise2 extends Fragment {

    /**
     * Span count 1 lays the list out one item per row; the same manager is reused by every
     * loadlist call.
     */
    private GridLayoutManager lLayout;
    RecyclerView rv_home;
    SessionPreferences profsession;
    /**
     * Full unfiltered result of the last parse; search always filters from this list, never from
     * the list currently on screen.
     */
    ArrayList<HashMap<String, String>> arrlist;
    EditText etsearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_fragment__franchise2, container, false);
        profsession = new SessionPreferences(getActivity());
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        lLayout = new GridLayoutManager(getActivity(), 1);
        etsearch = (EditText) view.findViewById(R.id.etsearch);
        Animation animFadein = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        rv_home.startAnimation(animFadein);

        try {
            // Keeps the keyboard hidden on entry; any exception here, such as having no attached
            // activity, is swallowed so view creation still completes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception s){}

        // Stores this page number and a Fragment_Franchise instance in Helper's static fields,
        // where other code can read them.
        Helper.currentpage="2";
        Helper.fm=new Fragment_Franchise();
        // Runs on every view creation, so returning to this fragment fetches the list again.
        makeJsonObjectRequest();

        return view;
    }

    public void loadlist(ArrayList<HashMap<String, String>>arrlist){
        // A fresh adapter is built on each call, so switching between the filtered and full lists
        // just replaces the adapter; it also receives the fragment manager.
        RecyclerView_Franchise2 adapter = new RecyclerView_Franchise2(getActivity(), arrlist,getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);

    }
    public void makeJsonObjectRequest() {
         final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // The Volley tag is a fixed prefix plus the second-precision timestamp, so two requests
        // made within the same second share a tag.
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        // Request URL assembled from stored parts
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")
                + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfcic8745"),
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before the detach check so the dialog never stays up; once the
                // fragment has left its activity nothing else touches the UI.
                pd.dismiss();
                if (getActivity() == null) {
                    return;
                }
                try {
                    System.out.println("response"+response);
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
                // Toast only while attached, because getActivity() is null after detach.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();

                // getParams runs when Volley builds the body, so the preference location and the
                // Helper.cmap category are read at send time, not when the request is created.
                map.put("latitude",profsession.GetSharedPreferences("selectectedlat"));
                map.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                map.put("category_id", Helper.cmap.get(Helper.Key_category_id));
                map.put("timestamp", getTimestamp());



                return map;
            }

        };
        // Initial timeout 10 × 12000 = 120000 ms (two minutes), zero retries and backoff
        // multiplier 1.0, so a slow or failed call reaches the error listener after a single
        // attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10 * 12000,
                0,
                1.0f));
        // Adding request to request queue
        AppController mVoleyAppGlobal=new AppController();
        // The new AppController gets the activity context before the request is queued through it.
        mVoleyAppGlobal.setContext(getActivity());
        mVoleyAppGlobal.addToRequestQueue(strReq, tag_json_obj);
    }

    public String getTimestamp() {
        // Local time at second precision with no zone offset. Each call reads the clock anew, so
        // the tag suffix and the timestamp parameter can differ by a second.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return format.format(date);
    }

    private void parseJson(JSONObject response) {
        try {
            // Expects {"response":{"status":...,"category_list":[...]}}; a missing key throws a
            // JSONException that is only logged, and the list on screen stays unchanged.
            JSONObject resobg= new JSONObject(String.valueOf(response));
            JSONObject jobjres=resobg.getJSONObject("response");
            jobjres.get("status");
            // arrlist is replaced before the status check, so a status other than 1 leaves it
            // empty and later searches find nothing.
            arrlist=new ArrayList<>();
            // Status is compared as a string: "1" loads the list, and any other value shows the
            // server's message.
            if (jobjres.getString("status").equalsIgnoreCase("1")) {
                JSONArray reuglar_json = jobjres.getJSONArray("category_list");
                for (int i = 0; i < reuglar_json.length(); i++) {
                    JSONObject json2 = reuglar_json.getJSONObject(i);
                    HashMap<String, String> hmparam=new HashMap<>();
                    hmparam.put(Helper.Key_id,json2.getString("id"));
                    hmparam.put(Helper.Key_image,json2.getString("cat_image"));
                    hmparam.put(Helper.Key_sno,json2.getString("sno"));
                    hmparam.put(Helper.Key_title,json2.getString("title"));
                    hmparam.put(Helper.Key_city_name,json2.getString("city"));
                    hmparam.put(Helper.Key_description,json2.getString("description"));
                    hmparam.put(Helper.Key_contactno,json2.getString("mobile_number"));
                    // The entry's create_date is stored under Key_end_date.
                    hmparam.put(Helper.Key_end_date,json2.getString("create_date"));
                    hmparam.put(Helper.Key_category_id, json2.getString("cat_id"));




                    // If any field is missing, the JSONException stops the loop; the partly built
                    // arrlist stays assigned but is never shown.
                    arrlist.add(hmparam);

                }
                loadlist(arrlist);
                // Runs after every successful parse, adding another TextWatcher to etsearch each
                // time.
                search();


            }
            else{
                Toast.makeText(getActivity(), jobjres.getString("message"), Toast.LENGTH_SHORT).show();
            }



        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }
    public void search() {
        etsearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String temstr="";
                System.out.println("temstr " + temstr);
                if(s !=null){

                    temstr=s.toString();
                    System.out.println("temstr2 " + temstr);
                }
                // Non-empty text shows only the matches and keeps them in Helper.arrsearchtem.
                // Empty text resets that list to empty and shows the full arrlist.
                if(temstr != null && temstr.length() != 0) {
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);

                }else{

                    Helper.arrsearchtem=new ArrayList<>();
                    loadlist(arrlist);
                }

                System.out.println("temstr3 " + temstr);

            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }
    /**
     * Matches a case-insensitive substring of the title. For example, "tea" matches a title "Green
     * Tea Stall". Each match becomes a new map holding copies of the nine keys. Any exception,
     * such as an entry without a title, is swallowed, and the matches found before it are
     * returned.
     */
    public ArrayList<HashMap<String,String>> getItemSearch(String search){
        ArrayList<HashMap<String, String>> repsearch= new ArrayList<HashMap<String, String>>();

        try {
            for (int i = 0; i < arrlist.size(); i++){
                HashMap<String,String>cmap=arrlist.get(i);
                if(cmap.get(Helper.Key_title).toLowerCase().contains(search.toLowerCase())){
                    HashMap<String, String> hmparam=new HashMap<>();
                    hmparam.put(Helper.Key_id,cmap.get(Helper.Key_id));
                    hmparam.put(Helper.Key_image,cmap.get(Helper.Key_image));
                    hmparam.put(Helper.Key_sno,cmap.get(Helper.Key_sno));
                    hmparam.put(Helper.Key_title,cmap.get(Helper.Key_title));
                    hmparam.put(Helper.Key_city_name,cmap.get(Helper.Key_city_name));
                    hmparam.put(Helper.Key_description,cmap.get(Helper.Key_description));
                    hmparam.put(Helper.Key_contactno,cmap.get(Helper.Key_contactno));
                    hmparam.put(Helper.Key_end_date,cmap.get(Helper.Key_end_date));
                    hmparam.put(Helper.Key_category_id, cmap.get(Helper.Key_category_id));

                    repsearch.add(hmparam);

                }
            }
        }catch(Exception e){}
        return repsearch;

    }



}
