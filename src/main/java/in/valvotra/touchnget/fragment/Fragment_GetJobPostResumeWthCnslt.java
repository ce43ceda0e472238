/*
 * Shows a form with a date-of-birth box that opens a date picker and fills in the picked date as
 * day-month-year. The send button only navigates: it pushes Fragment_GetJobPostResumeWthCnslt2
 * onto the back stack through changeFragment without reading the fields. Creating the view records
 * page marker "2" and a new Fragment_GetJob in Helper's static fields.
 */
package in.valvotra.touchnget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Fragment_GetJobPostResumeWthCnslt extends Fragment {

    RelativeLayout rldob,rlsendrequest;
    EditText etdob;
    public Fragment_GetJobPostResumeWthCnslt() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_fragment__get_job__post_resume_wthconsult, container, false);

        rldob=(RelativeLayout)rootView.findViewById(R.id.rldob);
        rlsendrequest=(RelativeLayout)rootView.findViewById(R.id.rlsendrequest);

        etdob=(EditText)rootView.findViewById(R.id.etdob);
        // Tapping the text box itself opens the picker; each tap makes a new Calendar holding the
        // current moment, and the listener writes into that same instance.
        etdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // Only year, month and day are replaced; the time of day stays but the
                        // pattern does not print it.
                        calendar.set(Calendar.YEAR, selectedYear);
                        // DatePicker months are zero-based like Calendar.MONTH, so the value
                        // passes through unchanged and month index 0 prints as 01.
                        calendar.set(Calendar.MONTH, selectedMonth);
                        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                        // Two-digit day and month and a four-digit year joined by dashes, so day 7
                        // of month index 8 shows as 07-09- followed by the year.
                        String myFormat="dd-MM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        etdob.setText(sdf.format(calendar.getTime()));
                    }
                };

                // the picker opens 18 years back from today
                new DatePickerDialog(getActivity(), datePickerListener,
                        calendar.get(Calendar.YEAR)-18, calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Moves on to the payment list without checking or sending what was entered.
        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_GetJobPostResumeWthCnslt2());
            }
        });



        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); } catch (Exception e) { }
        // Same shared static fields as the other screens: this sets page marker "2" and a new menu
        // fragment instance.
        Helper.currentpage = "2";
        Helper.fm = new Fragment_GetJob();
        return rootView;
    }

    /**
     * Replaces the container's fragment, with the animations set first, and adds the swap to the
     * back stack so back returns to this form.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();
    }


}
