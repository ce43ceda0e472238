/*
 * Fetches a list of link entries from the server and shows it in a one-column RecyclerView that
 * can be filtered by typing. onCreateView sets up the views and calls makeJsonObjectRequest, which
 * POSTs the stored latitude and longitude with a timestamp. A successful response goes to
 * parseJson, which fills arrlist, shows it through loadlist and then calls search to attach the
 * filter. The TextWatcher and getItemSearch both read arrlist, so the filter only exists once at
 * least one response has parsed with status "1".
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_ImpLinks;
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

public class Fragment_ImpLinks extends Fragment
{
    EditText etsearch;
     RecyclerView rv_home;

    private GridLayoutManager lLayout;
    SessionPreferences profsession;
    ArrayList<HashMap<String, String>> arrplantdetail;


    ArrayList<HashMap<String, String>> searchListtempplant;

    ArrayList<HashMap<String, String>> arrsuvichar;
    /**
     * Holds every entry from the last parsed response, one map per entry. It is replaced on each
     * parse rather than appended to, and it is the source for both the unfiltered view and
     * getItemSearch.
     */
    ArrayList<HashMap<String, String>> arrlist;
    RelativeLayout rlall;
    ArrayList<String> AllreadyAddedFiltercity;
    ArrayList<String> AllreadyAddedFilterarea;
    /**
     * Android needs a public no-argument constructor to re-create the fragment, so arguments must
     * not be passed through a constructor.
     */
    public Fragment_ImpLinks()
    {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_fragment__imp_links, container, false);
     profsession=new SessionPreferences(getActivity());
        etsearch=(EditText)v.findViewById(R.id.etsearch);
        rv_home=(RecyclerView)v.findViewById(R.id.rv_home);
          // A span count of 1 lays the grid out as a single column, one entry per row.
          lLayout = new GridLayoutManager(getActivity(), 1);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(slideUpAnimation);
        rv_home.setVisibility(View.VISIBLE);
        // If getActivity() is null here, the exception is caught and ignored, and the view is
        // still returned.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } catch (Exception ex) {
            ex.getMessage();
        }
        // Resets the shared page value in Helper to "1" every time this view is created.
        Helper.currentpage="1";
        // Volley delivers the response later on the main thread, after onCreateView has returned,
        // so rv_home and etsearch are already assigned when the callbacks run.
        makeJsonObjectRequest();

        return v;

    }

    /**
     * Builds a new adapter over the given list on every call instead of updating the old one, so
     * each keystroke in search swaps the whole adapter.
     */
    public void loadlist(ArrayList<HashMap<String, String>> arrrcorder) {
        RecyclerView_ImpLinks _category = new RecyclerView_ImpLinks(getActivity(), arrrcorder, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(_category);
    }
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
        pd.show();
        // The tag is a fixed prefix plus the current second, so two requests started within the
        // same second get the same tag.
        final String tag_string_req = "%^(%#@login" + getTimestamp();
        // The endpoint is joined together at request time from the URL helpers and values stored
        // in SessionPreferences, so it follows whatever those stored values currently are.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxgilc8743"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Callback method for youer response/
                pd.dismiss();
                // The dialog is dismissed first, so it closes even when the fragment has been
                // detached and the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    System.out.println("response" + response);
                    parseJson(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (getActivity() == null) {
                    pd.dismiss();
                    return;
                }
                Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }


        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // These go into the form-encoded POST body. Volley reads them when it builds the
                // body, so this timestamp can be a second or more later than the one in the tag.
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp", getTimestamp());


                return params;
            }
        };


        int socketTimeout = 120 * 1000; // 120 seconds, no retries
        // A timeout of 120000 ms, 0 retries and a multiplier of 1.0 give exactly one attempt that
        // can wait up to two minutes.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        strReq.setRetryPolicy(policy);
        // A fresh AppController is created and given the current activity as its context on every
        // request.
        AppController appcontrller = new AppController();
        appcontrller.setContext(getActivity());
        appcontrller.addToRequestQueue(strReq,
                tag_string_req);
    }

    public String getTimestamp() {
        // Produces local time to the second, with a literal T between date and time and no time
        // zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = df.format(new Date());
        return formattedDate;
    }
    private void parseJson(JSONObject response) {
        try
        {
            // Re-parses the object from its string form, which yields an independent copy of it.
            JSONObject jo = new JSONObject(String.valueOf(response));
            JSONObject jo_inside = jo.getJSONObject("response");
            jo_inside.get("status");

            // arrlist is emptied before the status is checked. If the status is not "1", it stays
            // empty while the adapter still shows the previous list.
            arrlist  = new ArrayList<HashMap<String, String>>();
            // The status is compared as a string, so only "1" counts as success.
            if (jo_inside.getString("status").equalsIgnoreCase("1"))
            {
                JSONArray jArray = jo_inside.getJSONArray("job_list");
                // Each field is read with getString, so one entry missing a key throws
                // JSONException. That skips loadlist and search for the whole response.
                for (int i = 0; i < jArray.length(); i++)
                {
                    JSONObject jo_inside2 = jArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_id,jo_inside2.getString("id"));
                    map.put(Helper.Key_name,jo_inside2.getString("title"));
                    map.put(Helper.Key_description,jo_inside2.getString("description"));
                    map.put(Helper.Key_visit_link,jo_inside2.getString("title_url"));
                    map.put(Helper.Key_start_date,jo_inside2.getString("added_date"));
                    map.put(Helper.Key_sno,jo_inside2.getString("sno"));
                    arrlist.add(map);
                }


                loadlist(arrlist);
                // Every successful parse attaches one more TextWatcher to etsearch, and all
                // attached watchers run on each change.
                search();


            }
            else
            {
                Toast.makeText(getActivity(),jo_inside.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }
    public void search()
    {
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("temstr ");
                String filterString ="";
                if(s!=null)
                {
                    filterString =s.toString();
                    System.out.println("temstr2 "+filterString+"");
                }


                // When the box is empty, the shared search result in Helper is reset and the full
                // arrlist is shown again.
                if(filterString!=null&&filterString.length()==0)
                {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();
                    loadlist(arrlist);
                }
                else
                {

                    // Any other text shows only the matches. For example, typing "Ab" keeps the
                    // entries whose name contains "ab" in any case.
                    Helper.arrsearchtem =  Fragment_ImpLinks.this.getItemSearch(filterString);
                    loadlist(Helper.arrsearchtem);
                }

                System.out.println("temstr3 "+filterString+"");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }
    /**
     * Returns new maps holding the six fields of each entry whose Key_name contains the filter,
     * ignoring case. If an exception occurs, such as a null name or a null arrlist, it is
     * swallowed and the matches collected up to that point are returned.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String filterString)
    {
        ArrayList<HashMap<String, String>> filterList = new ArrayList<HashMap<String, String>>();
        try
        {
            filterString=filterString.toLowerCase();
            for (int i = 0; i < arrlist.size(); i++)
            {
                HashMap<String, String> SearchDATAMap = this.arrlist.get(i);
                if (SearchDATAMap.get(Helper.Key_name).toLowerCase().contains(filterString))
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_id,SearchDATAMap.get(Helper.Key_id));
                    map.put(Helper.Key_name,SearchDATAMap.get(Helper.Key_name));
                    map.put(Helper.Key_description,SearchDATAMap.get(Helper.Key_description));
                    map.put(Helper.Key_visit_link,SearchDATAMap.get(Helper.Key_visit_link));
                    map.put(Helper.Key_start_date,SearchDATAMap.get(Helper.Key_start_date));
                    map.put(Helper.Key_sno,SearchDATAMap.get(Helper.Key_sno));
                    filterList.add(map);
                }
            }
        }catch(Exception ex){}
        return filterList;
    }

}
