/*
 * Shows a fixed list of twenty fee and job-count pairs in a one-column RecyclerView with nested
 * scrolling turned off. The list is built in memory by getArraylist and attached by loadlist
 * during view creation, with no network call. The pay button shows a toast and pushes a new form
 * screen through changeFragment. Creating the view records page marker "3" and a new form fragment
 * in Helper's static fields.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerView_GetJobPostResumeWithConsult2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_GetJobPostResumeWthCnslt2 extends Fragment {

    RelativeLayout rlpaynow,rlall;
    EditText etsearch;
    private GridLayoutManager lLayout;
    RecyclerView rv_home;
    ArrayList<HashMap<String, String>> arrsuvichar;
    ArrayList<HashMap<String, String>> arrplantdetail;
    SessionPreferences profsession;
    ArrayList<HashMap<String, String>> searchListtempplant;
    ArrayList<String> AllreadyAddedFiltercity;
    ArrayList<String> AllreadyAddedFilterarea;


    public Fragment_GetJobPostResumeWthCnslt2() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_fragment__get_job__post_resume_wthconsult2, container, false);

        rlpaynow=(RelativeLayout)rootView.findViewById(R.id.rlpaynow);
        etsearch=(EditText)rootView.findViewById(R.id.etsearch);
        rv_home=(RecyclerView)rootView.findViewById(R.id.rv_home);
        // Turns off nested scrolling for the list, so its scrolls are not passed to a scrolling
        // ancestor as nested scroll events.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        lLayout = new GridLayoutManager(getActivity(), 1);

        rlpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is only acknowledged with a toast; a new form instance is pushed with
                // addToBackStack, so back from it returns to this payment list rather than popping
                // it.
                Toast.makeText(getActivity(),"Thank for pay",Toast.LENGTH_SHORT).show();
                changeFragment(new Fragment_GetJobPostResumeWthCnslt());
            }
        });
        // The list is filled at once from fixed data, so the adapter is attached before the entry
        // animation starts.
        loadlist();
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_up);
        rv_home.startAnimation(animation);
        // Marks the list visible, which is the state isPanelShown reports.
        rv_home.setVisibility(View.VISIBLE);


        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); } catch (Exception e) { }
        Helper.currentpage = "3";
        Helper.fm = new Fragment_GetJobPostResumeWthCnslt();
        return rootView;
    }
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arrlist=new ArrayList<HashMap<String, String>>();
        // Parallel arrays read by the same index and sized only by arrappname, so both must hold
        // the same count, twenty here; index 0 gives fees "500" with jobno "5". Fees repeat every
        // five entries and job counts every ten.
        String[] arrappname={"500","100","100","150","500","500","100","100","150","500","500","100","100","150","500","500","100","100","150","500"};
        String[] arr={"5","2","1","1","3","6","1","1","1","3","5","2","1","1","3","6","1","1","1","3"};
        for (int i=0;i<arrappname.length;i++){
            HashMap<String, String> items=new HashMap<String, String>();
            items.put("fees", arrappname[i]);
            items.put("jobno", arr[i]);
            arrlist.add(items);
        }
        return arrlist;
    }
    public void loadlist() {
        // Each call builds a new list from getArraylist, so repeated calls never share maps with
        // an earlier adapter.
        RecyclerView_GetJobPostResumeWithConsult2 rvrecentpostfeed=new RecyclerView_GetJobPostResumeWithConsult2(getActivity(),getArraylist(),getFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rvrecentpostfeed);
    }

    /**
     * Needs onCreateView to have run, since rv_home is null before that; it returns true once view
     * creation has made the list visible.
     */
    public boolean isPanelShown() {
        return rv_home.getVisibility() == View.VISIBLE;
    }

    private void changeFragment(Fragment targetFragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();
    }

}
