/*
 * Fetches a list of entries for the category held in Helper.cmap and shows it in a one-column
 * RecyclerView that filters by name as the user types. onCreateView sets up the list, runs a
 * slide-up animation if the list is not yet visible, and calls makeJsonObjectRequest. That method
 * POSTs the stored location, the category id and a timestamp. A successful response goes to
 * parseJson, which fills arrlist, shows it via loadlist and then calls search to attach the filter
 * that getItemSearch serves. The class also offers a bottom popup with submit and skip actions,
 * visibility checks for the list and the popup layout, and an animation that slides the list up
 * into place.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import in.valvotra.touchnget.adapter.RecyclerView_Jobbakery;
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

public class Fragment_JobVacancy extends Fragment
{
    EditText etsearch;
     RecyclerView rv_home;

    private GridLayoutManager lLayout;
    SessionPreferences profsession;
    ArrayList<HashMap<String, String>> arrplantdetail;


    ArrayList<HashMap<String, String>> searchListtempplant;

    ArrayList<HashMap<String, String>> arrsuvichar;
    /**
     * Holds every entry from the last parsed response as one map each. Both the unfiltered view
     * and getItemSearch read from it, and each parse replaces it.
     */
    ArrayList<HashMap<String, String>> arrlist;
    /**
     * Set only by custompopupforallpage, so isPanelShownpopup can be used only after that popup
     * has been built.
     */
    RelativeLayout rlall;
    ArrayList<String> AllreadyAddedFiltercity;
    ArrayList<String> AllreadyAddedFilterarea;
    /**
     * Android needs a public no-argument constructor to re-create the fragment after process or
     * configuration changes.
     */
    public Fragment_JobVacancy()
    {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.fragment_fragment__job_bakary, container, false);
     profsession=new SessionPreferences(getActivity());
        etsearch=(EditText)v.findViewById(R.id.etsearch);
        rv_home=(RecyclerView)v.findViewById(R.id.rv_home);
        // Turns off nested scrolling for the list, so it does not pass nested scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
          lLayout = new GridLayoutManager(getActivity(), 1);


        // The slide-up animation runs only if the inflated list is not already VISIBLE, so the
        // visibility set in the layout decides whether it plays.
        if(!isPanelShown())
        {
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
            rv_home.startAnimation(slideUpAnimation);
            rv_home.setVisibility(View.VISIBLE);
        }
        // If getActivity() is null, the exception is caught and ignored, and the view is still
        // returned.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } catch (Exception ex) {
            ex.getMessage();
        }
         // The request is only queued here, and Volley delivers its result on the main thread
         // after this method returns. Resetting Helper.currentpage afterwards therefore happens
         // before any response is handled.
         makeJsonObjectRequest();
        Helper.currentpage="1";

return v;

    }

    /**
     * Creates a new adapter for the given list on every call, so each filter change replaces the
     * whole adapter.
     */
    public void loadlist(ArrayList<HashMap<String, String>> arrrcorder)
    {
        RecyclerView_Jobbakery _category = new RecyclerView_Jobbakery(getActivity(), arrrcorder, getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(_category);
    }

    public void search()
    {
        etsearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                System.out.println("temstr ");
                String filterString ="";
                if(s!=null)
                {
                    filterString =s.toString();
                    System.out.println("temstr2 "+filterString+"");
                }


                // Empty text clears the shared search result in Helper and shows the full arrlist
                // again.
                if(filterString!=null&&filterString.length()==0)
                {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();
                    loadlist(arrlist);
                }
                else
                {

                    // Any other text shows only the entries whose name contains it, ignoring case.
                    // For example, "clerk" matches "Senior Clerk".
                    Helper.arrsearchtem =  Fragment_JobVacancy.this.getItemSearch(filterString);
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
     * Builds new maps holding the ten fields of each entry whose Key_name contains the filter in
     * any case. Any exception, such as a null name or a null arrlist, is swallowed, and the
     * matches found so far are returned.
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
                    map.put(Helper.Key_id, SearchDATAMap.get(Helper.Key_id));
                    map.put(Helper.Key_name, SearchDATAMap.get(Helper.Key_name));
                    map.put(Helper.Key_post, SearchDATAMap.get(Helper.Key_post));
                    map.put(Helper.Key_fees, SearchDATAMap.get(Helper.Key_fees));
                    map.put(Helper.Key_start_date, SearchDATAMap.get(Helper.Key_start_date));
                    map.put(Helper.Key_end_date, SearchDATAMap.get(Helper.Key_end_date));
                    map.put(Helper.Key_visit_link, SearchDATAMap.get(Helper.Key_visit_link));
                    map.put(Helper.Key_job_added_date, SearchDATAMap.get(Helper.Key_job_added_date));
                    map.put(Helper.Key_category_id, SearchDATAMap.get(Helper.Key_category_id));
                    map.put(Helper.Key_sno, SearchDATAMap.get(Helper.Key_sno));
                    filterList.add(map);
                }
            }
        }catch(Exception ex){}
        return filterList;
    }
    /**
     * Builds a focusable popup from custom_popup_forallpage and shows it near the bottom of
     * parent. The width is the full display width; the height starts at the display height and is
     * then changed to WRAP_CONTENT. This method also assigns rlall.
     */
    public final void custompopupforallpage(final Activity act, View parent)
    {
        DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        View layout = View.inflate(act, R.layout.custom_popup_forallpage, null);
        // The popup is first constructed around parent, and setContentView further down swaps in
        // the inflated layout before it is shown.
        final PopupWindow popUp = new PopupWindow(parent,width, height, true);
    // INPUT_METHOD_NEEDED lets a soft keyboard open for text fields inside the popup.
    popUp.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    popUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);


       TextView txtsubmit=(TextView)layout.findViewById(R.id.txtsubmit);
          rlall=(RelativeLayout)layout.findViewById(R.id.rlall);

        TextView txtskip=(TextView)layout.findViewById(R.id.txtskip);

        txtsubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Submit only shows a toast and closes the popup; nothing from the layout is read
                // or sent.
                Toast.makeText(act,"Thank's for providing your details",Toast.LENGTH_SHORT).show();
                popUp.dismiss();

            }
        });
        txtskip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popUp.dismiss();

            }
        });


        popUp.setContentView(layout);
        popUp.setAnimationStyle(R.style.PopupAnimation);
        // With BOTTOM gravity, the y offset equal to parent's height is measured upward from the
        // bottom edge of the window.
        popUp.showAtLocation(parent, Gravity.BOTTOM, 0, parent.getHeight());
    }
    /**
     * Reports whether the list is currently VISIBLE. onCreateView uses this to decide whether to
     * animate.
     */
    public boolean isPanelShown() {
        return rv_home.getVisibility() == View.VISIBLE;
    }
    /**
     * rlall is null until custompopupforallpage has run, so calling this earlier throws
     * NullPointerException.
     */
    public boolean isPanelShownpopup() {
        return rlall.getVisibility() == View.VISIBLE;
    }
    /**
     * Moves the list from 100 px below its place to its place over 1500 ms. setFillAfter keeps it
     * at the end position, and setAnimation attaches the animation to rv_home rather than starting
     * it at once.
     */
    public TranslateAnimation shakeupdown() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 100, 0);
        anim.setDuration(1500);
        rv_home.setAnimation(anim);
        anim.setFillAfter(true);
        anim.getInterpolator();
        rv_home.setVisibility(View.VISIBLE);
        return anim;
    }
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
        pd.show();
        final String tag_string_req = "%^(%#@login" + getTimestamp();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxggjlc8742"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Callback method for youer response/
                pd.dismiss();
                // The dialog is dismissed before anything else, so it closes whether or not the
                // fragment is still attached.
                try {
                    System.out.println("response" + response);
                    // The body is parsed only while the fragment is attached. A malformed body is
                    // printed and leaves the current list unchanged.
                    if (getActivity() != null)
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
                // The toast needs an attached activity. Logging and dismissing the dialog happen
                // in every case.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }


        }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                // The category id is read from the shared Helper.cmap when the body is built, so
                // that map must already be set before this request is sent.
                params.put("category_id", Helper.cmap.get(Helper.Key_category_id));
                params.put("timestamp", getTimestamp());


                return params;
            }
        };


        int socketTimeout = 120 * 1000; // 120 seconds, no retries
        // A timeout of 120000 ms with 0 retries and a multiplier of 1.0 means a single attempt of
        // up to two minutes.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        strReq.setRetryPolicy(policy);
        // A fresh AppController is created and given the current activity as its context for every
        // request.
        AppController appcontrller = new AppController();
        appcontrller.setContext(getActivity());
        appcontrller.addToRequestQueue(strReq,
                tag_string_req);
    }

    public String getTimestamp() {
        // Local time to the second, with a literal T separator and no time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = df.format(new Date());
        return formattedDate;
    }
    private void parseJson(JSONObject response) {
        try
        {
            JSONObject jo = new JSONObject(String.valueOf(response));
            JSONObject jo_inside = jo.getJSONObject("response");
            jo_inside.get("status");

            // arrlist is emptied before the status check. A status other than "1" leaves it empty
            // while the adapter keeps showing the old list.
            arrlist  = new ArrayList<HashMap<String, String>>();
            // Only the string "1" counts as success. Anything else shows the server's message
            // field instead.
            if (jo_inside.getString("status").equalsIgnoreCase("1"))
            {
                JSONArray jArray = jo_inside.getJSONArray("job_list");
                // All ten fields are read with getString, so one entry missing any key aborts the
                // whole parse before loadlist and search run.
                for (int i = 0; i < jArray.length(); i++)
                {
                    JSONObject jo_inside2 = jArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_id,jo_inside2.getString("id"));
                    map.put(Helper.Key_name,jo_inside2.getString("name"));
                    map.put(Helper.Key_post,jo_inside2.getString("post"));
                    map.put(Helper.Key_fees,jo_inside2.getString("fees"));
                    map.put(Helper.Key_start_date,jo_inside2.getString("start_date"));
                    map.put(Helper.Key_end_date,jo_inside2.getString("end_date"));
                    map.put(Helper.Key_visit_link,jo_inside2.getString("visit_link"));
                    map.put(Helper.Key_job_added_date,jo_inside2.getString("job_added_date"));
                    map.put(Helper.Key_category_id,jo_inside2.getString("category_id"));
                    map.put(Helper.Key_sno,jo_inside2.getString("sno"));
                    arrlist.add(map);
                }


                loadlist(arrlist);
                // Each successful parse adds another TextWatcher to etsearch, and all of them run
                // on every text change.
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



}
