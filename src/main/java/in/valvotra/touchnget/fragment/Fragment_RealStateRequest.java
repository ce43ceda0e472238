/*
 * Shows a request form for the selected property and posts it to the server. The name and mobile
 * fields are prefilled from session preferences, and the call icon opens the dialer with the
 * property's contact number. The send button checks the checkbox and three non-blank fields before
 * it calls makeJsonObjectRequest. That method shows a progress dialog, builds a POST from session
 * preferences and Helper's static values, and queues it through AppController. A successful reply
 * goes to parseJson, which stores the booking id, shows customalertdone and clears the inputs; the
 * dialog's OK restarts Master_Form as a fresh task.
 */
package in.valvotra.touchnget.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.Master_Form;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Fragment_RealStateRequest extends Fragment {
    /**
     * Form inputs; their trimmed text becomes the name, mobile and description parameters of the
     * request.
     */
    EditText etname, etmobile, etservicesdetails;
    /**
     * Session preference store; it is read for the prefill, the URL pieces and most request
     * parameters, and written with the booking id after a successful reply.
     */
    SessionPreferences profsession;
    RelativeLayout rlsendrequest;
    CheckBox checkbox;
    TextView txtfees, txtmobile, txttitle;
    ImageView imgcall, imagecat;


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment_realstate_create_request, container, false);
        profsession = new SessionPreferences(getActivity());
        imagecat = (ImageView) rootView.findViewById(R.id.imagecat);
        imgcall = (ImageView) rootView.findViewById(R.id.imgcall);
        txttitle = (TextView) rootView.findViewById(R.id.txttitle);
        txtfees = (TextView) rootView.findViewById(R.id.txtfees);
        txtmobile = (TextView) rootView.findViewById(R.id.txtmobile);
        etname = (EditText) rootView.findViewById(R.id.etname);
        etmobile = (EditText) rootView.findViewById(R.id.etmobile);
        etservicesdetails = (EditText) rootView.findViewById(R.id.etservicesdetails);
        etname = (EditText) rootView.findViewById(R.id.etname);
        etname = (EditText) rootView.findViewById(R.id.etname);
        rlsendrequest = (RelativeLayout) rootView.findViewById(R.id.rlsendrequest);
        checkbox = (CheckBox) rootView.findViewById(R.id.checkbox);
        // Prefills from the values stored under pl_name and pl_mobile; the user may still edit
        // both before sending.
        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));

        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call itself.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The number is read from Helper.cmap at click time, so it reflects whatever
                // property entry is in that shared map then.
                callIntent.setData(Uri.parse("tel:" + Helper.cmap.get(Helper.Key_property_contact)));
                startActivity(callIntent);
            }
        });

        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: checkbox, name, mobile, details. Only the first
                // failure is reported, and nothing is sent until all pass; whitespace-only input
                // counts as empty because of trim.
                if (checkbox.isChecked()) {
                    if (etname.getText().toString().trim().equalsIgnoreCase("")) {
                        Helper.customalert("Please enter full name.", getActivity());
                    } else if (etmobile.getText().toString().trim().equalsIgnoreCase("")) {
                        Helper.customalert("Please enter mobile number.", getActivity());
                    } else if (etservicesdetails.getText().toString().trim().equalsIgnoreCase("")) {
                        Helper.customalert("Please describe your details.", getActivity());
                    } else {
                        // The trimmed values are captured as finals and read later, when the
                        // request builds its parameters.
                        makeJsonObjectRequest(etname.getText().toString().trim(), etmobile.getText().toString().trim(), etservicesdetails.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(getActivity(), "Plase Select Checkbox", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Asks the host window to keep the soft keyboard hidden; any exception is swallowed so the
        // view is still returned.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        // Static state shared with the other screens: this one records page "4" and a new
        // Fragment_GetAdmission3 in Helper.fm, and other fragments overwrite both when they are
        // created.
        Helper.currentpage = "4";
        Helper.fm = new Fragment_GetAdmission3();

        return rootView;
    }

    /**
     * Sends the form as a Volley POST. The progress dialog shown here is dismissed by both the
     * success and the error callback, so it is closed whichever way the request ends.
     */
    public void makeJsonObjectRequest(final String strname, final String strmobile,
                                      final String strdescribe) {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // The queue tag is a fixed prefix plus the current time to the second, so two sends within
        // the same second get the same tag.
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        // The URL is assembled when this method runs, from the builder prefix and separators plus
        // values held in session preferences.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")
                        +profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxrscrc8736"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Dismissed before the attachment check, so the dialog is closed even when
                        // the fragment has already left its activity.
                        pd.dismiss();
                        // A detached fragment has no activity, so parsing and any dialogs are
                        // skipped in that case.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            System.out.println("response" + response);
                            // The body must be JSON object text; a malformed body only prints a
                            // stack trace, and the user sees nothing.
                            parseJson(new JSONObject(response));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast needs a context, so it is shown only while the fragment is still
                // attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {

            // Volley calls this when it builds the body, so the Helper statics and preferences are
            // read at send time rather than at click time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("course_id",Helper.selected_course_id);
                params.put("property_id",Helper.cmap.get(Helper.Key_id));
                params.put("cat_id",profsession.GetSharedPreferences("selectected_cat_id"));
                params.put("name",strname);
                params.put("mobile",strmobile);
                params.put("description",strdescribe);
                params.put("user_id",profsession.GetSharedPreferences("pl_user_id"));
                params.put("request_lat",profsession.GetSharedPreferences("selectectedlat"));
                params.put("request_long", profsession.GetSharedPreferences("selectectedlong"));

                // The same stored coordinates are sent a second time under latitude and longitude,
                // in addition to request_lat and request_long.
                params.put("latitude",profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));

                // A fresh timestamp is made here, so it can differ by a second from the one in the
                // queue tag.
                params.put("timestamp",getTimestamp());
                return params;
            }
        };
        // Timeout of 120000 ms, zero retries, backoff 1.0: one attempt that waits up to two
        // minutes before the error listener runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        // A new AppController is made for each request and given the activity as its context
        // before the request is queued.
        AppController app=new AppController();
        app.setContext(getActivity());
        app.addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Formats the current time in the device's default zone as year-month-day, a literal T, then
     * hours, minutes and seconds, with no zone or milliseconds.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String timestamp = sdf.format(new Date());

        return timestamp;
    }

    /**
     * Expects an object with a nested "response" holding "status", "message" and, on success,
     * "booking_id". The status is compared as text to "1"; anything else shows the message through
     * Helper.CDialogError. A missing key throws JSONException, which is only logged.
     */
    private void parseJson(JSONObject response) {
        try {
            String strstatus;
            strstatus = String.valueOf(response);
            JSONObject json = new JSONObject(strstatus);
            JSONObject json2 = json.getJSONObject("response");
            json2.get("status");
            if (json2.getString("status").equalsIgnoreCase("1")) {
                // The booking id is stored before the dialog appears; the fields are cleared only
                // after the dialog has been shown.
                profsession.SetSharedPreferences("coursebooking_booking_id",json2.getString("booking_id"));
                customalertdone(json2.getString("message"), getActivity());


                etname.setText("");
                etmobile.setText("");
                etservicesdetails.setText("");
            } else {
                Helper.CDialogError(getActivity(),json2.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }


    /**
     * Shows a modal, untitled dialog with a transparent background. Cancellation is disabled
     * during setup; setCancelable(true) after show lets the back key close it again, while outside
     * touches still do not.
     */
    public void customalertdone(String message, Activity a) {
        final Dialog dialog = new Dialog(a);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();

        TextView txtmsgsvisit = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmsgsvisit.setText(message);
        TextView txttxotdone = (TextView) dialog.findViewById(R.id.txtdone);

        txttxotdone.setText("OK");
        txttxotdone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new-task and clear-task flags make Master_Form the only activity in a new
                // task; the current activity is then finished and the dialog dismissed.
                Intent intent = new Intent(getActivity(), Master_Form.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);

    }


}
