package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

/**
 * The need-tuition choice of Fragment_TutionTeacher.
 * Shows only its title; the service is not offered yet.
 */
public class Fragment_TutionTeacherNeed extends Fragment {

    TextView txtpagetitle;

    public Fragment_TutionTeacherNeed() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_plain_title, container, false);
        txtpagetitle = (TextView) rootView.findViewById(R.id.txtpagetitle);
        txtpagetitle.setText(title());

        Helper.currentpage = "2";
        // Records Fragment_TutionTeacher, the screen that opens this one.
        Helper.fm = new Fragment_TutionTeacher();

        return rootView;
    }

    protected String title() {
        return "Need a Tuition Teacher";
    }
}
