/*
 * Shows a two-column grid of ten sample job cards, each map holding a title, address and salary
 * range, with a matching drawable array passed to the adapter. The pay button opens a focusable
 * popup through custompopupsubscribenow, whose submit text only shows a thank-you toast and closes
 * it. getArraylist2 and loadlist2 prepare twelve subscription durations for a spinner whose
 * selection listener does nothing. Creating the view writes page marker "2" and a new
 * Fragment_GetJob into Helper's static fields.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.Adapter_MonthSubscription;
import in.valvotra.touchnget.adapter.RecyclerView_GetJobSearchJobListing;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_GetJobSearchJobListing extends Fragment {

    RelativeLayout rlpaynow,rlall;
    private GridLayoutManager lLayout;
    RecyclerView rv_home;
    SessionPreferences profsession;
    Spinner spmonths;
    NestedScrollView nestedscrollview;


    public Fragment_GetJobSearchJobListing() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_fragment__get_job_search_joblisting, container, false);

        rlpaynow=(RelativeLayout)rootView.findViewById(R.id.rlpaynow);
        rv_home=(RecyclerView)rootView.findViewById(R.id.rv_home);
        // Two columns, so the ten cards fill five rows.
        lLayout = new GridLayoutManager(getActivity(), 2);
        rlpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is passed along and becomes the anchor the popup is shown
                // against.
                custompopupsubscribenow(getActivity(),view);
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_up);
        rv_home.startAnimation(animation);
        loadlist();


        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); } catch (Exception e) { }
        Helper.currentpage = "2";
        Helper.fm = new Fragment_GetJob();
        return rootView;
    }
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arrlist=new ArrayList<HashMap<String, String>>();
        // Three parallel arrays indexed together and sized by arrappname; the trailing comma adds
        // no element, so each holds ten. Index 2 yields Software Engineer, Test Heights, Example
        // City and 15K to 25K.
        String[] arrappname={"Office Guard","Delivery Boy","Software Engineer","Bank Clerk","Plumber","Office Guard","Delivery Boy","Software Engineer","Bank Clerk","Plumber",};
        String[] arr={"12 Sample Plaza, Example City","34 Demo Residency, Example City","Test Heights, Example City","12 Sample Plaza, Example City","34 Demo Residency, Example City","Test Heights, Example City","12 Sample Plaza, Example City","34 Demo Residency, Example City","Test Heights, Example City","34 Demo Residency, Example City"};
        String[] arrstatus={"5K to 10K","10K to 12K","15K to 25K","15K to 20K","8K to 10K","5K to 10K","10K to 12K","15K to 25K","15K to 20K","8K to 10K"};
        for (int i=0;i<arrappname.length;i++){
            HashMap<String, String> items=new HashMap<String, String>();
            items.put("title", arrappname[i]);
            items.put("address", arr[i]);
            items.put("salary", arrstatus[i]);
            arrlist.add(items);
        }
        return arrlist;
    }
    public void loadlist() {
        // Ten drawables in the same order as the titles, with the five repeating twice, so
        // position i here lines up with title i of getArraylist.
        int [] myImageList = new int[]{R.drawable.officegaurd,R.drawable.deleveryboy,R.drawable.softwareengineer,R.drawable.bankclerk,R.drawable.plumber,R.drawable.officegaurd,R.drawable.deleveryboy,R.drawable.softwareengineer,R.drawable.bankclerk,R.drawable.plumber};
        RecyclerView_GetJobSearchJobListing rvrecentpostfeed=new RecyclerView_GetJobSearchJobListing(getActivity(),getArraylist(),getFragmentManager(),myImageList);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rvrecentpostfeed);
    }


    /**
     * Builds a popup as wide as the screen; the height starts at the screen height and is then set
     * to wrap its content.
     */
    public final void custompopupsubscribenow(final Activity act, final View view) {

        //------------ DisplayMetrics-------------------------------
        DisplayMetrics displayMetrics=getActivity().getResources().getDisplayMetrics();
        // widthPixels and heightPixels are the display's current size in pixels.
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;
        //------------ Inflater And View ---------------------------
        View popupView = View.inflate(act,R.layout.custom_popup_getjobsearch_paynow, null);
        //------------ Popup Window Initialization -----------------
        final PopupWindow pw=new PopupWindow(view,width,height,true);
        // Allows the input method to be shown while the popup is open.
        pw.setInputMethodMode(pw.INPUT_METHOD_NEEDED);
        pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup's root layout is stored in the field and overwritten each time the popup
        // opens.
        rlall=(RelativeLayout)popupView.findViewById(R.id.rlall);
        TextView txtsubmit=(TextView)popupView.findViewById(R.id.txtsubmit);
        TextView txtprice=(TextView)popupView.findViewById(R.id.txtprice);





        txtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting only shows a toast and closes the popup; no subscription request is
                // sent here.
                Toast.makeText(act,"Thank's for subscribing",Toast.LENGTH_SHORT).show();
                pw.dismiss();
            }
        });


        // The view passed to the constructor is replaced here, so the inflated layout is what
        // appears; with Gravity.CENTER and a y offset of view.getHeight(), a 48-pixel-tall button
        // moves the centred popup 48 pixels down.
        pw.setContentView(popupView);
        //------------ Popup Animation ------------------------------
        pw.setAnimationStyle(R.style.PopupAnimation);
        //------------- Display Popup At Center --------------------
        pw.showAtLocation(view, Gravity.CENTER, 0, view.getHeight());
    }

    /**
     * Twelve durations, from one to eleven months and then a year, each stored as a single title
     * entry.
     */
    public ArrayList<HashMap<String, String>> getArraylist2() {
        ArrayList<HashMap<String, String>> arrlist=new ArrayList<HashMap<String, String>>();
        String[] arr={"1 Month","2 Month","3 Month","4 Month","5 Month","6 Month","7 Month","8 Month","9 Month","10 Month","11 Month","1 Year"};
        for (int i=0;i<arr.length;i++){
            HashMap<String, String> items=new HashMap<String, String>();
            items.put("title", arr[i]);
            arrlist.add(items);
        }
        return arrlist;
    }
    /**
     * spmonths must be assigned before this runs, since it is used directly; the empty listener
     * means picking an item changes nothing.
     */
    public void loadlist2() {
        Adapter_MonthSubscription newsletterspinneradapter=new Adapter_MonthSubscription(getActivity(),getArraylist2());
        spmonths.setAdapter(newsletterspinneradapter);
        spmonths.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });
    }
}
