/*
 * Books an appointment with a doctor chosen earlier, whose name, degree, address, image and id are
 * read from static fields on Helper. The user fills in name, mobile, description and age, picks a
 * gender and an age unit from two spinners and an appointment date from a date dialog. The spinner
 * and date listeners store their choices in shared string fields, where an empty string means
 * nothing has been chosen yet. Tapping the send button checks the consent checkbox and then each
 * input in turn, and only when all are filled does it POST the form through Volley. The JSON reply
 * either stores the booking id in the session and clears the text inputs, or shows the server's
 * message.
 */
package in.valvotra.touchnget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.MyApplication;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.Adapter_Age;
import in.valvotra.touchnget.adapter.Adapter_Gender;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_DoctorAppointment2 extends Fragment {

    TextView txttitle,txtaddress,txtdigree;
    Spinner spzender,spage;

    ImageView imagecat;
    SessionPreferences profsession;
    EditText etmobile,etservicesdetails,etname,etdate,txtage;
    RelativeLayout rldate,rlsendrequest;

    /**
     * Empty means not chosen, and the send handler refuses to submit while any of these is empty.
     * Gender is set by the spzender listener, the age unit by the spage listener and the date by
     * the date dialog in yyyy-MM-dd form; getParams sends all three exactly as stored.
     */
    String strselectagetype="",strselectgendertype="",strselecteddate="";
    NumberPicker np;
    CheckBox checkbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_fragment__doctor_appointment2, container, false);

        imagecat=(ImageView) v.findViewById(R.id.imagecat);
        profsession=new SessionPreferences(getActivity());

        checkbox=(CheckBox) v.findViewById(R.id.checkbox);

        txtage=(EditText)v.findViewById(R.id.txtage);
        txttitle=(TextView) v.findViewById(R.id.txttitle);
        txtdigree=(TextView) v.findViewById(R.id.txtdigree);
        txtaddress=(TextView) v.findViewById(R.id.txtaddress);
        etservicesdetails=(EditText) v.findViewById(R.id.etservicesdetails);
        etname=(EditText) v.findViewById(R.id.etname);
        etmobile=(EditText) v.findViewById(R.id.etmobile);
        spzender=(Spinner) v.findViewById(R.id.spzender);
        spage=(Spinner) v.findViewById(R.id.spage);
        rldate=(RelativeLayout) v.findViewById(R.id.rldate);
        rlsendrequest=(RelativeLayout) v.findViewById(R.id.rlsendrequest);

        // Header values come from Helper's static fields when the view is created, so later
        // changes to those fields do not show until the view is rebuilt.
        txttitle.setText(Helper.Key_selected_doctor_name);
        txtdigree.setText(Helper.Key_selected_doctor_degree);
        txtaddress.setText("Address:- "+Helper.Key_selected_doctor_address);
        // Picasso shows ic_process while the image loads and noimage if the load fails.
        Picasso.with(getActivity()).load(Helper.Key_selected_doctor_image).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagecat);

        etdate=(EditText) v.findViewById(R.id.etdate);

        etdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Calendar set to now is made on each tap, so the dialog's start date is
                // always worked out from the current day, and the listener then writes the picked
                // date into this same instance.
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The screen shows dd-MM-yyyy in the device locale, while the value sent
                        // is yyyy-MM-dd in Locale.US so its digits stay ASCII. Months are
                        // zero-based here: dayOfMonth 5 with monthOfYear 2 shows 05-03-year and
                        // stores year-03-05.
                        String myFormat = "dd-MM-yyyy";
                        String myFormat2 = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
                        etdate.setText(sdf.format(myCalendar.getTime()));
                        strselecteddate=sdf2.format(myCalendar.getTime());
                    }
                };
                // Opens on the day after today
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)+1);
                datePickerDialog.show();
            }
        });

        // On the first layout after an adapter is set, a Spinner reports position 0 as selected.
        // For gender that is the prompt, which leaves the value empty; for age it is "Year", so
        // the age-unit check passes as soon as that callback has run.
        loadlist();
        loadlist2();

        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: checkbox, name, mobile, description, age text,
                // gender, age unit, date. The first failing check shows its own alert and nothing
                // is sent. Only emptiness after trimming is checked, so the mobile and age text
                // are sent in any form.
                if (checkbox.isChecked())
                {
                    if (etname.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        Helper.customalert("Please enter full name.",getActivity());

                    }
                    else if (etmobile.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        Helper.customalert("Please enter mobile number.",getActivity());

                    }
                    else if (etservicesdetails.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        Helper.customalert("Please describe your details.",getActivity());

                    }
                    else if (txtage.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        Helper.customalert("Please enter your age.",getActivity());

                    }
                    else if (strselectgendertype.equalsIgnoreCase(""))
                    {
                        Helper.customalert("Please select gender.",getActivity());
                    }
                    else if (strselectagetype.equalsIgnoreCase(""))
                    {
                        Helper.customalert("Please select age.",getActivity());
                    }
                    else if (strselecteddate.equalsIgnoreCase(""))
                    {
                        Helper.customalert("Please select appointment date.",getActivity());
                    }
                    else
                    {
                        // The four text values are captured now. Gender, age unit and date are
                        // read from the fields later, when Volley calls getParams, so a selection
                        // changed in between is the one sent.
                        makeJsonObjectRequest(etname.getText().toString().trim(),etmobile.getText().toString().trim(),etservicesdetails.getText().toString().trim(),txtage.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(getActivity(), "Plase Select Checkbox", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // These shared static fields on Helper are overwritten with a page marker and a fresh
        // Fragment_DoctorAppointment every time this view is created.
        Helper.currentpage="2";
        Helper.fm=new Fragment_DoctorAppointment();
        return v;
    }

    /**
     * A new list is built on every call, with the prompt at index 0. The listener builds a second
     * copy to look up a position, which works because the array order is fixed.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> plCategory = new ArrayList<HashMap<String, String>>();
        String[] catname = new String[]{"Select Gender","Male", "Female", "Other"};
        for (int i = 0; i < catname.length; i++)

        {
            HashMap<String, String> plc = new HashMap<String, String>();
            plc.put("title",catname[i]);
            plCategory.add(plc);
        }
        return plCategory;
    }

    public void loadlist() {

        Adapter_Gender adapter=new Adapter_Gender(getActivity(), getArraylist());
        spzender.setAdapter(adapter);
        spzender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {
                // Only the three real choices are copied; the prompt at position 0 clears the
                // value, and validation treats that as no gender selected.
                HashMap<String, String> hm = getArraylist().get(arg2);

                if (hm.get("title").equals("Male")) {
                    strselectgendertype="Male";
                } else if (hm.get("title").equals("Female")) {
                    strselectgendertype="Female";
                } else if (hm.get("title").equals("Other")) {
                    strselectgendertype="Other";
                }
                else
                {
                    strselectgendertype="";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * There is no prompt entry, so every position, including 0, is a real age unit.
     */
    public ArrayList<HashMap<String, String>> getArraylist2() {
        ArrayList<HashMap<String, String>> plCategory = new ArrayList<HashMap<String, String>>();
        String[] catname = new String[]{"Year","Month", "Day"};

        for (int i = 0; i < catname.length; i++) {
            HashMap<String, String> plc = new HashMap<String, String>();

            plc.put("title",catname[i]);
            plCategory.add(plc);

        }

        return plCategory;
    }

    public void loadlist2() {

        Adapter_Age adapter=new Adapter_Age(getActivity(), getArraylist2());
        spage.setAdapter(adapter);
        spage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                HashMap<String, String> hm = getArraylist2().get(arg2);
                // The title is stored word for word and sent as user_age_in.
                strselectagetype=hm.get("title");

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Shows a progress dialog, builds a form-encoded POST and queues it. Both Volley callbacks run
     * on the main thread, and each dismisses the dialog.
     */
    public void makeJsonObjectRequest(final String strname, final String strmobile, final String strdescribe, final String strage) {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The queue tag ends with the current time to the second, so two requests made in the same
        // second share a tag.
        String tag_json_obj = "%^(%#@login"+getTimestamp();

        // The URL is joined from a UrlBuilder prefix, UrlParts and UrlSegments pieces and three
        // values read from the session store, with no separators added between them.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("0Y8KF"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The dialog is dismissed before the activity check so it closes even if
                        // the fragment has been detached. The early return then keeps the code
                        // from showing alerts with a null context.
                        pd.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            System.out.println("response"+response);
                            // A reply that is not a JSON object is logged and reported as an
                            // error, and the dialog has already been dismissed.
                            JSONObject jobj = new JSONObject(response);
                            parseJson(jobj);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            pd.dismiss();
                            Helper.CDialogError(getActivity(), "Something Wrong!");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses all arrive here. The toast is
                // shown only while attached, but the dialog is dismissed in every case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr"+error);
                // hide the progress dialog
                pd.dismiss();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // The values are read from the fields at the moment Volley encodes the body. The
                // timestamp is taken again here, so it can be a second later than the one in the
                // queue tag.
                Map<String, String> map = new HashMap<String, String>();

                map.put("doctor_id", Helper.Key_selected_doctor_id);
                map.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                map.put("user_gender", strselectgendertype);
                map.put("user_name", strname);
                map.put("user_mobile", strmobile);
                map.put("user_age_in", strselectagetype);
                map.put("user_age", strage);
                map.put("description", strdescribe);
                map.put("appointment_date", strselecteddate);
                map.put("timestamp", getTimestamp());
                return map;

            }
        };
        // The initial timeout is 120000 ms, or two minutes, with zero retries, so a timed-out
        // booking is never sent a second time; the backoff multiplier has no effect without
        // retries.
        int socketTimeout = 120000 ;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // A new AppController is made per request and given the activity as its context before the
        // request is queued under the tag.
        AppController reqtask=new AppController();
        reqtask.setContext(getActivity());
        reqtask.addToRequestQueue(jsonObjReq,tag_json_obj);
    }


    /**
     * Gives local time as, for example, 14:05:09 after the T, using a 24-hour clock and no zone or
     * milliseconds. It uses the default locale, unlike the date, which is stored with Locale.US.
     */
    public String getTimestamp() {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return s.format(new Date());
    }

    private void parseJson(JSONObject jobj) {
        try
        {
            // The object is turned back into text and parsed again, which gives an equal copy. The
            // actual reply sits under the "response" key.
            String response = String.valueOf(jobj);
            JSONObject jsonObj=new JSONObject(response);
            JSONObject jobjnew=jsonObj.getJSONObject("response");
            jobjnew.get("status");
            // getString turns a number into text, so a status of either 1 or "1" counts as
            // success; any other status goes to the error branch.
            if (jobjnew.getString("status").equalsIgnoreCase("1"))
            {
                // If a success reply has no booking_id, the exception is thrown here, before the
                // success dialog and before any input is cleared, and the generic error is shown
                // instead. Only name, mobile and description are cleared: age, spinner choices and
                // date stay, and so do their stored values.
                profsession.SetSharedPreferences("doctor_booking_id",jobjnew.getString("booking_id"));
                Helper.CDialogSuccess(getActivity(),"Success");
                etname.setText("");
                etmobile.setText("");
                etservicesdetails.setText("");
            }
            else
            {
                // If a failure reply has no message, the JSONException is logged and a generic
                // alert is shown.
                Helper.CDialogError(getActivity(),jobjnew.getString("message"));

            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d("Error" , e.getMessage());
            Helper.CDialogError(getActivity(), "Something Wrong!");
        }
    }

    /**
     * Builds a dialog holding a date picker and a time picker. On set, it turns the chosen moment
     * in the default time zone, with seconds set to zero, into epoch milliseconds and writes that
     * number into etdate. It does not change strselecteddate, so the send check still needs the
     * date dialog.
     */
    public void datetimepicker()
    {
        final  View dialogView = View.inflate(getActivity(), R.layout.date_time_picker, null);

        final  AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

                Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());

                String yourTime = String.valueOf(calendar.getTimeInMillis());

                etdate.setText(yourTime);
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }


    /**
     * Shows an age picker from 1 to 100 that does not wrap. Each scroll writes "Age N" into txtage
     * straight away, so the text changes even if Cancel is pressed, and the "Age " prefix becomes
     * part of the text sent as user_age. Done only logs the final value.
     */
    public void numberpicker()
    {
        final NumberPicker numberPicker;
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view=getLayoutInflater().inflate(R.layout.number_picker_dialog,null);
        builder.setTitle("Select Age");
        builder.setMessage("Select age and press done");
        builder.setView(view);

        numberPicker=(NumberPicker)view.findViewById(R.id.dialog_number_picker);
        // Both the divider and the number text are turned green through the reflection helpers
        // below.
        setDividerColor(numberPicker,Color.parseColor("#00ff00"));
        setNumberPickerTextColor(numberPicker,Color.parseColor("#00ff00"));

        numberPicker.setMaxValue(100);

        numberPicker.setMinValue(1);
        numberPicker.setWrapSelectorWheel(false);


        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                Log.d(MyApplication.TAG, "onValueChange: ");

                txtage.setText("Age "+i1);
            }
        });

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(MyApplication.TAG, "onClick: "+numberPicker.getValue());

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog=builder.create();
        dialog.show();

    }

    // Recolours the private selection divider of NumberPicker via reflection
    private void setDividerColor(NumberPicker picker, int color)
    {
        // If no field has that name, the loop ends without changing anything. It stops at the
        // first match, and any failure while setting the field is only printed.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Colours both parts the picker draws: the Paint used for the wheel's other values, reached by
     * reflection, and the EditText child that shows the current value. A failure in the reflection
     * step is logged as a warning, and the child loop still runs.
     */
    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color)
    {
        try{
            Field selectorWheelPaintField = numberPicker.getClass()
                    .getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
        }
        catch(NoSuchFieldException e){
            Log.w("setNumPickerTextColor", e);
        }
        catch(IllegalAccessException e){
            Log.w("setNumPickerTextColor", e);
        }
        catch(IllegalArgumentException e){
            Log.w("setNumPickerTextColor", e);
        }

        // Only EditText children are recoloured; other child views keep their colours.
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText)
                ((EditText)child).setTextColor(color);
        }
        // The picker is redrawn so the new Paint colour shows without waiting for the next scroll.
        numberPicker.invalidate();
    }

}
