/*
 * Offers two circular image buttons that open either the resume-posting form or the job search
 * listing. Both go through changeFragment, which swaps the screen held in the activity's
 * framelayout container and records the swap on the back stack, so pressing back returns to this
 * menu.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

public class Fragment_GetJob extends Fragment {
    CircleImageView imgpostresume,imgsearchjob;

    public Fragment_GetJob() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment__get_job, container, false);

        imgpostresume=(CircleImageView)rootView.findViewById(R.id.imgpostresume);
        imgsearchjob=(CircleImageView)rootView.findViewById(R.id.imgsearchjob);

        imgpostresume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_GetJobPostResumeWthCnslt());
            }
        });

        imgsearchjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_GetJobSearchJobListing());
            }
        });

        // Hiding the keyboard is best effort, and any exception is dropped. Unlike the screens it
        // opens, this one sets only the page marker and leaves Helper.fm as the last screen set
        // it.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); } catch (Exception e) { }
        Helper.currentpage="1";
        return rootView;
    }

    private void changeFragment(Fragment targetFragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after this call, so it must come before
        // replace; the last two are used when the back stack pops this swap.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();
    }
}
