/*
 * A booking form for the category picked on the previous screen. It reads the shared Helper.cmap
 * for the title and category id, prefills name and mobile from session preferences, and fills the
 * date through a picker. On submit it checks the fields in order, then requires pl_login_status
 * "true" and the terms checkbox before posting the booking; a logged-out user is sent to
 * ActivityLogin. A successful reply clears the form and shows a dialog whose OK restarts
 * Master_Form in a fresh task. It also sets Helper.currentpage to "2" and puts a new
 * Fragment_OrganizeEvent in Helper.fm.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.Master_Form;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OrganizeEvent2 extends Fragment {
    SessionPreferences profsession;
    RelativeLayout rlbookservices, rldate;
    EditText etdate, etname, etmobile, etpeople, etservicesdetails;
    TextView txteventtitle;
    /**
     * strdate is set only by the date picker, in yyyy-MM-dd form; the other strings are captured
     * on submit and read later by getParams.
     */
    String strdate = "", strname = "", strmobile = "", strpeople = "", strservicedetails = "";
    CheckBox chktmc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment__organize_event2, container, false);
        profsession = new SessionPreferences(getActivity());

        rldate = (RelativeLayout) v.findViewById(R.id.rldate);
        etdate = (EditText) v.findViewById(R.id.etdate);
        etname = (EditText) v.findViewById(R.id.etname);
        etmobile = (EditText) v.findViewById(R.id.etmobile);
        etpeople = (EditText) v.findViewById(R.id.etpeople);
        etservicesdetails = (EditText) v.findViewById(R.id.etservicesdetails);
        rlbookservices = (RelativeLayout) v.findViewById(R.id.rlbookservices);
        chktmc = (CheckBox) v.findViewById(R.id.chktmc);

        txteventtitle = (TextView) v.findViewById(R.id.txteventtitle);
        // Helper.cmap must already hold the tapped category, as set by the grid click on the
        // previous screen.
        txteventtitle.setText(Helper.cmap.get(Helper.Key_category_name));

        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));

        etdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created at the current moment; setMinDate below uses it, so days before today
                // cannot be picked.
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                        // The field shows dd-MM-yyyy in the device locale, while the sent value
                        // uses US locale for ASCII digits. monthOfYear is zero-based, so a picked
                        // value of 2 prints as 03.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        etdate.setText(sdf.format(myCalendar.getTime()));
                        strdate = sdf2.format(myCalendar.getTime());
                    }
                };
                DatePickerDialog dp = new DatePickerDialog(getActivity(), date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                dp.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
                dp.show();
            }
        });

        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        Helper.currentpage = "2";
        Helper.fm = new Fragment_OrganizeEvent();
        rlbookservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are trimmed, so a field holding only spaces counts as empty.
                strname = etname.getText().toString().trim();
                strmobile = etmobile.getText().toString().trim();
                strpeople = etpeople.getText().toString().trim();
                strservicedetails = etservicesdetails.getText().toString().trim();

                // Checks run in order: date, name, mobile, people, description. The first empty
                // one shows its alert and stops the chain, and only strdate is tested for the
                // date, not the text field.
                if (strdate.equalsIgnoreCase("")) {
                    Helper.customalert("Please select event date.", getActivity());
                } else if (strname.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your name.", getActivity());
                } else if (strmobile.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your mobile number.", getActivity());
                } else if (strpeople.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter no. of people.", getActivity());
                } else if (strservicedetails.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter some description about event.", getActivity());
                } else if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
                    if (chktmc.isChecked()) {
                        makeJsonObjectRequest();
                    } else {
                        Helper.customalert("Please select terms and condition.", getActivity());
                    }
                } else {
                    Intent i = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(i);
                }

            }
        });

        return v;
    }


    /**
     * Shows a progress dialog and queues a POST with the booking fields, location, category id,
     * user id and a timestamp. The dialog is dismissed on both success and error, and the same
     * detach guard as the grid screen protects the callbacks.
     */
    public void makeJsonObjectRequest()
    {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        // endpoint is assembled from stored and encoded URL parts
        StringRequest strReq = new StringRequest(Request.Method.POST,
                (UrlBuilder.buildUrlPrefix("") +UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")

                        +profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxecrc8740")),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // A detached fragment has no activity, so the reply is dropped before
                        // parseJson could touch views.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response" + response);
                            JSONObject jsonobj = new JSONObject(response);
                            parseJson(jsonobj);
                        } catch (JSONException e) {

                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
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
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude",profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("category_id", Helper.cmap.get(Helper.Key_category_id));
                params.put("name", strname);
                params.put("mobilenumber", strmobile);
                params.put("event_date", strdate);
                params.put("noofpeople", strpeople);
                params.put("desription", strservicedetails);
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("timestamp", getTimestamp());
                return params;
            }
        };
        // One attempt with a two-minute timeout and no retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        AppController appcon = new AppController();
        appcon.setContext(getActivity());
        appcon.addToRequestQueue(strReq, tag_json_obj);
    }

    public String getTimestamp() {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = df.format(new Date());
        return formattedDate;

    }

    /**
     * On status "1" the form is cleared and the confirmation dialog is shown; any other status
     * shows the server message as a toast. A missing key is only logged.
     */
    private void parseJson(JSONObject jsonObjectmain) {
        try {
            final JSONObject jsonobject1 = new JSONObject(String.valueOf(jsonObjectmain));
            final JSONObject jsonRootObject = jsonobject1.getJSONObject("response");
            jsonRootObject.get("status");
            if (jsonRootObject.getString("status").equalsIgnoreCase("1")) {
                etname.setText("");
                etmobile.setText("");
                etdate.setText("");
                // Clearing strdate forces a new pick before the next submit, because validation
                // reads strdate rather than the date field.
                strdate = "";
                etpeople.setText("");
                etservicesdetails.setText("");
                customalertdone(jsonRootObject.getString("message"), getActivity());
            } else {
                Toast.makeText(getActivity(), jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Builds a title-less dialog with a transparent background that ignores outside touches. OK
     * starts Master_Form with NEW_TASK and CLEAR_TASK, which drops the existing activities,
     * finishes this activity and dismisses the dialog.
     */
    public void customalertdone(String msg, Activity activity) {
        final Dialog dialog = new Dialog(activity);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();
        TextView txtname = (TextView) dialog.findViewById(R.id.txtmessage);
        txtname.setText(msg);
        TextView txtdone = (TextView) dialog.findViewById(R.id.txtdone);
        txtdone.setText("OK");

        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Master_Form.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
                dialog.dismiss();
            }
        });


        dialog.show();
        // After showing, the dialog becomes cancelable, so the Back key can close it, while
        // outside touches stay disabled.
        dialog.setCancelable(true);
    }

}
