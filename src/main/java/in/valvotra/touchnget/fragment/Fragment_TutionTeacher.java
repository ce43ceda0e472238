/*
 * Offers two choices on a menu screen: one image opens Fragment_TutionTeacherNeed and the other
 * opens Fragment_TutionTeacher_Give. Both go through changeFragment, which replaces the content of
 * R.id.framelayout with animations and adds the change to the back stack, so Back returns here. On
 * view creation it hides the keyboard and sets the shared Helper.currentpage to "1".
 */
package in.valvotra.touchnget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

public class Fragment_TutionTeacher extends Fragment {

    CircleImageView imgneedtution,imggettution;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment__tution_teacher, container, false);

        imgneedtution = (CircleImageView) rootView.findViewById(R.id.imgneedtution);
        imggettution = (CircleImageView) rootView.findViewById(R.id.imggettution);

        imgneedtution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_TutionTeacherNeed());
            }
        });

        imggettution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_TutionTeacher_Give());
            }
        });

        // Keeps the keyboard hidden; failures, such as a missing activity, are ignored.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        Helper.currentpage = "1";


        return rootView;
    }


    /**
     * Needs framelayout in the host layout. The unnamed (null) back-stack entry lets one Back
     * return to this menu with the pop animations.
     */
    private void changeFragment(Fragment targetFragment) {

        android.support.v4.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter,
                R.anim.exit,
                R.anim.pop_enter,
                R.anim.pop_exit
        );
        ft.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        ft.commit();

    }

}
