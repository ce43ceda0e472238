/*
 * Runs a taxi-booking form. On creation it wires buttons to dial a fixed number, open the bookings
 * screen, pick a date and time and submit, then posts the stored latitude and longitude to fetch
 * the vehicle and service options. parseJson fills two spinners from that reply, each led by a
 * placeholder row. Their listeners, like the days spinner's, store the chosen label in a string
 * field where "" means nothing is picked. Submit checks every value in a fixed order and only then
 * posts the booking. A success reply resets the form and offers a dialog whose OK button opens
 * Fragment_GetTaxiCab2.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.Adapter_Days;
import in.valvotra.touchnget.adapter.Adapter_spinner;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_GetTaxiCab extends Fragment {
    SessionPreferences profsession;
    RelativeLayout rlsendrequest, rlcall, rlmybooking;
    ArrayList<HashMap<String, String>> arrvehicle;
    /**
     * Starts empty and is replaced by parseJson; until the options reply arrives the service
     * spinner has no rows.
     */
    ArrayList<HashMap<String,String>> arrservicetype = new ArrayList<>();
    TextView txtpickupdate,txtcheckout;
    EditText etname,etmobile,etemail,etdistance,etfromloc,ettoloc;
    Spinner spservicetype,spvehicletype,spdays;
    /**
     * The spinner and picker fields start as "" because submit treats "" as not chosen; the first
     * six are filled from the text boxes on each submit tap.
     */
    String strname,strmobile,stremail,strdistance,strfromloc,strtoloc,strservicetype = "",strvehicle = "",strpickupdate = "",strpickuptime = "",strdays = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment__get_taxi_cab, container, false);

        profsession = new SessionPreferences(getActivity());
        rlsendrequest = (RelativeLayout) rootView.findViewById(R.id.rlsendrequest);
        rlcall = (RelativeLayout) rootView.findViewById(R.id.rlcall);
        rlmybooking = (RelativeLayout) rootView.findViewById(R.id.rlmybooking);
        etname = (EditText) rootView.findViewById(R.id.etname);
        etmobile = (EditText) rootView.findViewById(R.id.etmobile);
        etemail = (EditText) rootView.findViewById(R.id.etemail);
        etdistance = (EditText) rootView.findViewById(R.id.etdistance);
        etfromloc = (EditText) rootView.findViewById(R.id.etfromloc);
        ettoloc = (EditText) rootView.findViewById(R.id.ettoloc);
        txtpickupdate = (TextView) rootView.findViewById(R.id.txtpickupdate);
        txtcheckout = (TextView) rootView.findViewById(R.id.txtcheckout);
        spservicetype = (Spinner) rootView.findViewById(R.id.spservicetype);
        spvehicletype = (Spinner) rootView.findViewById(R.id.spvehicletype);
        rlcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is involved.
                Intent i = new Intent(Intent.ACTION_DIAL);
                String p = "tel:5550123456";
                i.setData(Uri.parse(p));
                startActivity(i);
            }
        });
        rlmybooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes through changeFragment, so Back returns to this form.
                changeFragment(new Fragment_GetTaxiCab2());

            }
        });

        spdays = (Spinner) rootView.findViewById(R.id.spdays);
        // Must run after spdays is looked up, because it sets the adapter and listener on that
        // spinner.
        loadlist2();
        try {
            // Any exception while hiding the keyboard is swallowed so the rest of the view is
            // still built.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        Helper.currentpage = "1";
        txtpickupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final because the listener captures it; onDateSet changes only year, month and
                // day, so the current time of day stays.
                final Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        newCalendar.set(Calendar.YEAR, year);
                        newCalendar.set(Calendar.MONTH, monthOfYear);
                        newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // For dayOfMonth 5 and monthOfYear 2 (zero-based), the label shows
                        // "05-03-" plus the year and the sent value is the year plus "-03-05".
                        // Locale.US keeps the sent digits ASCII on any device.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        SimpleDateFormat dateFormatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        txtpickupdate.setText(dateFormatter.format(newCalendar.getTime()));
                        strpickupdate=dateFormatter2.format(newCalendar.getTime());
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)+1);
                // Dates before now can't be chosen; the dialog itself opens on the day after today
                // because the constructor got DAY_OF_MONTH+1.
                datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
                datePickerDialog.show();

            }
        });

        txtcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // "HH:mm a" always gives a two-digit 24-hour hour and two-digit minutes, so the
                // fixed substrings below work. For "15:07 PM" they yield hour 15 and minute 7,
                // which open the picker.
                SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm a");
                String times = mdformat.format(c.getTime()).toString();
                Log.e("time", "time " + mdformat.format(c.getTime()));
                String strhr = times.substring(0, 2);
                String strmin = times.substring(3, 5);
                TimePickerDialog mTimePicker;
                // The picker opens in 24-hour mode at the current hour and minute parsed above.
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Built before the hour is converted below, so the value sent stays
                        // 24-hour; minutes are not zero-padded, so 14:05 gives "14:5:00".
                        strpickuptime=selectedHour+":"+selectedMinute+":"+"00";
                        // Converts to 12-hour for display only: 0 becomes 12 AM, 12 stays 12 PM,
                        // 13 to 23 drop by 12 as PM, 1 to 11 are AM. For 18:30 the label reads
                        // "6:30 PM".
                        String am_pm = "";
                        if(selectedHour == 0){
                            selectedHour += 12;
                            am_pm = "AM";
                        }
                        else if(selectedHour == 12){
                            am_pm = "PM";
                        }
                        else if (selectedHour > 12) {
                            selectedHour -= 12;
                            am_pm = "PM";
                        }
                        else{
                            am_pm = "AM";
                        }
                        String strtime = selectedHour + ":" + selectedMinute+" "+am_pm;
                        txtcheckout.setText(strtime);
                    }
                }, Integer.parseInt(strhr), Integer.parseInt(strmin), true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read fresh on each tap and trimmed, so a box holding only spaces counts as
                // empty.
                strname = etname.getText().toString().trim();
                strmobile = etmobile.getText().toString().trim();
                stremail = etemail.getText().toString().trim();
                strdistance = etdistance.getText().toString().trim();
                strfromloc = etfromloc.getText().toString().trim();
                strtoloc = ettoloc.getText().toString().trim();
                // Stops at the first empty value and shows one alert: text boxes first, then the
                // three spinners, then date and time. The booking is posted only when all eleven
                // are non-empty.
                if (strname.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your name.", getActivity());
                } else if (strmobile.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your mobile number.", getActivity());
                } else if (stremail.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your email id.", getActivity());
                } else if (strdistance.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter approx km.", getActivity());
                }else if (strfromloc.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter From Location", getActivity());
                } else if (strtoloc.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter To Location", getActivity());
                }  else if (strservicetype.equalsIgnoreCase("")) {
                    Helper.customalert("Please select Service Type", getActivity());
                }else if (strvehicle.equalsIgnoreCase("")) {
                    Helper.customalert("Please select Vehicle Type", getActivity());
                }  else if (strdays.equalsIgnoreCase("")) {
                    Helper.customalert("Please select No. of Days", getActivity());
                } else if (strpickupdate.equalsIgnoreCase("")) {
                    Helper.customalert("Please select Pickup Date", getActivity());
                } else if (strpickuptime.equalsIgnoreCase("")) {
                    Helper.customalert("Please select Pickup Time", getActivity());
                } else {
                    // That request's getParams reads the fields just filled here.
                    makeJsonObjectRequestBookTaxi();
                }
            }
        });

        // Runs on each view creation; until its reply the vehicle and service spinners have no
        // adapter, so submit stops at the service type check.
        makeJsonObjectRequestgetdetails();

        return rootView;

    }

    /**
     * Builds eleven rows, each a map with the single key "title"; row 0 is the placeholder, so
     * position n holds the label for n days.
     */
    public ArrayList<HashMap<String, String>> getArraylist2() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        // The label itself becomes strdays and is sent as select_days, so position 3 sends "Three
        // Day", not a number.
        String[] str_arr = new String[]{"Select Days","One Day","Two Day","Three Day","Four Day","Five Day","Six Day","Seven Day","Eight Day","Nine Day",
                "Ten Day"};

        for (int i = 0; i < str_arr.length; i++) {
            map = new HashMap<String, String>();
            map.put("title", str_arr[i]);
            list.add(map);
        }
        return list;
    }

    public void loadlist2() {
        // Gets a freshly built list; the listener below builds another to look up the label by
        // position, which works because the order is fixed.
        Adapter_Days city = new Adapter_Days(getActivity(), getArraylist2());
        spdays.setAdapter(city);
        spdays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder clears strdays so submit asks for a choice again.
                if (position == 0) {
                    strdays = "";
                } else {
                    strdays = getArraylist2().get(position).get("title");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Replaces whatever sits in the activity's framelayout, with enter, exit and matching pop
     * animations; addToBackStack lets Back undo the swap.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentManager fm = getFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows a progress dialog and posts the stored location to a URL joined from builder parts and
     * stored preference values. The reply goes to parseJson; a network error shows a toast.
     */
    public void makeJsonObjectRequestgetdetails() {
        final CustomProgressDialog dialog = new CustomProgressDialog(getActivity());
        dialog.show();
        // The timestamp makes the queue tag differ per call.
        String tag_json_obj = "%^(%#@login" + getTimestamp();

        // Zero retries, so a failed or timed-out request is not resent.
        int retrycount = 0;
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")
                        + UrlParts.getDoubleSlash("40dfk")
                        + profsession.GetSharedPreferences("abcd")
                        + profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk")
                        + profsession.GC("xxgvasc8733"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before the attach check so the dialog never stays up; a
                        // detached fragment returns early because parseJson needs getActivity.
                        dialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response" + response);
                            // Text that is not JSON is caught below and printed, leaving the
                            // spinners as they were.
                            JSONObject obj = new JSONObject(response);
                            parseJson(obj);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast needs an attached activity; the dialog is dismissed either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("time",getTimestamp());
                return params;
            }
        };
        // 120000 ms is two minutes for the single attempt.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                retrycount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController cont = new AppController();
        // Each request gets a new AppController given the current activity before queuing.
        cont.setContext(getActivity());
        // Adding request to request queue
        cont.addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Local time without zone or milliseconds, e.g. a value ending "T14:05:09"; used for queue
     * tags and request parameters.
     */
    public String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String date = df.format(new Date());
        return date;
    }

    /**
     * Expects {"response":{"status":...}}; a missing key makes getJSONObject or getString throw,
     * which is caught at the end and logged.
     */
    private void parseJson(JSONObject json) {
        try {
            JSONObject obj = new JSONObject(String.valueOf(json));
            JSONObject Objresponse = obj.getJSONObject("response");
            Objresponse.get("status");
            arrvehicle = new ArrayList<HashMap<String, String>>();
            arrservicetype = new ArrayList<HashMap<String, String>>();
            // org.json's getString turns a numeric 1 into "1", so both 1 and "1" count as success.
            if (Objresponse.getString("status").equalsIgnoreCase("1")) {
                JSONArray vehiclelist = Objresponse.getJSONArray("vehicle_list");
                JSONArray servicelist = Objresponse.getJSONArray("service_list");

                // The placeholder at index 0 keeps spinner positions equal to list indexes, so
                // position n above 0 is vehiclelist item n-1.
                HashMap<String, String> vmap = new HashMap<String, String>();
                vmap.put(Helper.Key_id,"0");
                vmap.put(Helper.Key_vehicle_name,"Select Vehicle Type");
                vmap.put(Helper.Key_value,"Select Vehicle Type");
                vmap.put(Helper.Key_sno,"0");
                arrvehicle.add(vmap);
                for (int i = 0; i < vehiclelist.length(); i++) {
                    JSONObject vehiclejobj = vehiclelist.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<String, String>();
                    // A vehicle missing id, vehicle_name or sno throws here and aborts the parse
                    // before any adapter is set.
                    map.put(Helper.Key_id, vehiclejobj.getString("id"));
                    map.put(Helper.Key_vehicle_name, vehiclejobj.getString("vehicle_name"));
                    // Key_value repeats the name because the selection listener sends Key_value.
                    map.put(Helper.Key_value, vehiclejobj.getString("vehicle_name"));
                    map.put(Helper.Key_sno, vehiclejobj.getString("sno"));
                    arrvehicle.add(map);

                }
                // Same placeholder scheme as for vehicles, so service positions also match
                // arrservicetype indexes.
                HashMap<String, String> servicemap = new HashMap<String, String>();
                servicemap.put(Helper.Key_id,"0");
                servicemap.put(Helper.Key_service_name,"Select Service Name");
                servicemap.put(Helper.Key_value,"Select Service Name");
                servicemap.put(Helper.Key_sno,"0");
                arrservicetype.add(servicemap);
                for (int i = 0; i < servicelist.length(); i++) {
                    JSONObject servicejobj = servicelist.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Helper.Key_id, servicejobj.getString("id"));
                    map.put(Helper.Key_service_name, servicejobj.getString("service_name"));
                    map.put(Helper.Key_value, servicejobj.getString("service_name"));
                    map.put(Helper.Key_sno, servicejobj.getString("sno"));
                    arrservicetype.add(map);

                }
                // Adapters are set before the listeners below, which read arrvehicle and
                // arrservicetype by position.
                Adapter_spinner adapter = new Adapter_spinner(getActivity(),arrvehicle);
                spvehicletype.setAdapter(adapter);
                Adapter_spinner adapter2 = new Adapter_spinner(getActivity(),arrservicetype);
                spservicetype.setAdapter(adapter2);
                spvehicletype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The placeholder clears strvehicle; other rows store the vehicle name,
                        // which is sent as vehicle_type instead of the id.
                        if (position == 0) {
                            strvehicle = "";
                        } else {
                            strvehicle = arrvehicle.get(position).get(Helper.Key_value);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spservicetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Same rule for services: position 0 clears strservicetype, others store
                        // the service name sent as service_type.
                        if (position == 0) {
                            strservicetype = "";
                        } else {
                            strservicetype = arrservicetype.get(position).get(Helper.Key_value);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }else{
                // A status other than "1" shows the reply's message and sets no spinner adapters
                // or listeners.
                Toast.makeText(getActivity(), Objresponse.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Posts the validated form plus stored user id and location to a URL built like the details
     * request but ending in a different stored value. Success clears the form; any reply message
     * is shown in a dialog.
     */
    public void makeJsonObjectRequestBookTaxi() {
        final CustomProgressDialog dialog = new CustomProgressDialog(getActivity());
        dialog.show();
        String tag_json_obj = "%^(%#@login" + getTimestamp();

        int retrycount = 0;
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")
                        + UrlParts.getDoubleSlash("40dfk")
                        + profsession.GetSharedPreferences("abcd")
                        + profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk")
                        + profsession.GC("xxccb8731"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        // Return early when detached, because the reset below touches views and
                        // needs an activity for the alert.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response" + response);
                            JSONObject obj = new JSONObject(response);

                            JSONObject Objresponse = obj.getJSONObject("response");

                            // Resetting the spinners to row 0 makes their listeners clear strdays,
                            // strservicetype and strvehicle; the picker strings are cleared here
                            // directly.
                            if (Objresponse.getString("status").equalsIgnoreCase("1")) {
                                etdistance.setText("");
                                etemail.setText("");
                                etfromloc.setText("");
                                ettoloc.setText("");
                                etmobile.setText("");
                                etname.setText("");
                                txtpickupdate.setText("");
                                txtcheckout.setText("");
                                strpickupdate = "";
                                strpickuptime = "";
                                spdays.setSelection(0);
                                spservicetype.setSelection(0);
                                spvehicletype.setSelection(0);
                                // Uses this class's customalert, whose OK opens the bookings
                                // screen; a failure uses Helper.customalert and keeps the form
                                // filled.
                                customalert(Objresponse.getString("message"), getActivity());
                            } else {
                                Helper.customalert(Objresponse.getString("message"), getActivity());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Values are the ones captured at the last submit tap, since getParams runs when
                // Volley builds the body.
                params.put("name", strname);
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("mobile", strmobile);
                params.put("email", stremail);
                params.put("km", strdistance);
                params.put("service_type", strservicetype);
                params.put("vehicle_type", strvehicle);
                params.put("From_location", strfromloc);
                params.put("to_location", strtoloc);
                params.put("pickup_date", strpickupdate);
                params.put("pickup_time", strpickuptime);
                params.put("select_days", strdays);
                // Location comes from stored preferences under the same keys the details request
                // uses.
                params.put("booking_lat", profsession.GetSharedPreferences("selectectedlat"));
                params.put("booking_long", profsession.GetSharedPreferences("selectectedlong"));
                params.put("timestamp",getTimestamp());
                return params;
            }
        };
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                retrycount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController cont = new AppController();
        cont.setContext(getActivity());
        // Adding request to request queue
        cont.addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Shows a title-less dialog from custom_alertmsg1 with msg in its text view.
     */
    public void customalert(String msg, Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        TextView textView = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
        textView.setText(msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bookings screen before closing the dialog; closing it another way,
                // such as with Back, skips this.
                changeFragment(new Fragment_GetTaxiCab2());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
