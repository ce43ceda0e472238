/*
 * Collects an online-form request from the user, checks it, and posts it to a web service through
 * Volley. onCreate clears the static Helper.selected_onlineforms_* fields and fills name and
 * mobile from session preferences. It also wires a date picker, a caste spinner (through loadlist)
 * and a send button. The send button checks the consent checkbox and then each field in a fixed
 * order before calling makeJsonObjectRequest, whose reply goes to parseJson. On status "1",
 * parseJson copies the submitted values into the Helper fields, clears the inputs and shows
 * customalertdone, which moves on to Master_Form; strselectdob and strselectcast carry the picked
 * date and caste from the pickers to the request.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.Adapter_Cast;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOnlineForms extends AppCompatActivity {
    ImageView imgback;
    EditText etmobile,etemail,etname,etfathername,etservicesdetails,
            etaddress,etdob,etformtype;
    Spinner spinnercast;
    /**
     * An empty string means "not chosen yet", and the send button's checks test for exactly that.
     * strselectdob holds the server form yyyy-MM-dd, while etdob shows the user dd-MM-yyyy.
     */
    String strselectcast="",strselectdob="";
    RelativeLayout rlmyrequest;
    CheckBox checkbox;
    RelativeLayout rlsendrequest,rldob;
    SessionPreferences profsession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_forms);
        profsession = new SessionPreferences(getApplicationContext());
        // These Helper fields are static, so they keep values across instances of this screen;
        // they are cleared here and filled again only by a successful parseJson.
        Helper.selected_onlineforms_id = "";
        Helper.selected_onlineforms_description = "";
        Helper.selected_onlineforms_user_id = "";
        Helper.selected_onlineforms_create_date = "";
        Helper.selected_onlineforms_total_fees = "";
        Helper.selected_onlineforms_name = "";
        Helper.selected_onlineforms_father_name = "";
        Helper.selected_onlineforms_mobile_number = "";
        Helper.selected_onlineforms_email_id = "";
        Helper.selected_onlineforms_date_of_birth = "";
        Helper.selected_onlineforms_form_type = "";
        Helper.selected_onlineforms_cast = "";
        Helper.selected_onlineforms_status = "";
        Helper.selected_onlineforms_paid_fees = "";
        Helper.selected_onlineforms_full_address = "";
        rldob = findViewById(R.id.rldob);
        spinnercast = findViewById(R.id.spinnercast);
        rlmyrequest = findViewById(R.id.rlmyrequest);
        imgback = findViewById(R.id.imgback);
        rlsendrequest = findViewById(R.id.rlsendrequest);
        etname = findViewById(R.id.etname);
        etfathername = findViewById(R.id.etfathername);
        etmobile = findViewById(R.id.etmobile);
        etemail = findViewById(R.id.etemail);
        etformtype = findViewById(R.id.etformtype);
        etservicesdetails = findViewById(R.id.etservicesdetails);
        etaddress = findViewById(R.id.etaddress);
        checkbox = findViewById(R.id.checkbox);
        etdob = findViewById(R.id.etdob);
        // The user's stored name and mobile from the "pl_name" and "pl_mobile" session keys are
        // only defaults; the fields stay editable and the edited text is what gets sent.
        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));
        etdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The Calendar starts at the current date, so the dialog opens on today; the same
                // instance is then overwritten with the picked date inside the listener.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener listener =
                        new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int
                            monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        // The picker's monthOfYear is zero-based, just as Calendar.MONTH expects,
                        // so it passes through unchanged. For example, picking 5 March 1990 gives
                        // monthOfYear 2, etdob shows "05-03-1990" and strselectdob becomes
                        // "1990-03-05".
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat format1 =
                                new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        // The value sent to the server uses Locale.US so its digits stay ASCII
                        // whatever the device locale; only the displayed text follows the default
                        // locale.
                        SimpleDateFormat format2 =
                                new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        etdob.setText(format1.format(calendar.getTime()));
                        strselectdob = format2.format(calendar.getTime());
                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(ActivityOnlineForms.this,
                        listener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        // loadlist must run after spinnercast is found above; position 0 ("Select Cast") maps to
        // an empty strselectcast, so a caste has to be picked before sending.
        loadlist();
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is checked or sent until the checkbox is ticked; without it only a short
                // toast appears.
                if (checkbox.isChecked()){
                    // The checks run in order and stop at the first failure, so each tap shows at
                    // most one alert. Date of birth and caste are tested through strselectdob and
                    // strselectcast rather than through widgets.
                    if (etname.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter full name.",
                                ActivityOnlineForms.this);
                    }
                    else if(etfathername.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter father name.",
                                ActivityOnlineForms.this);
                    }
                    else if(etmobile.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter mobile number.",
                                ActivityOnlineForms.this);
                    }
                    else if(etemail.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter email.",
                                ActivityOnlineForms.this);
                    }
                    else if(etformtype.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter form type.",
                                ActivityOnlineForms.this);
                    }
                    else if(strselectdob.equalsIgnoreCase("")){
                        Helper.customalert("Please select date of birth.",
                                ActivityOnlineForms.this);
                    }
                    else if(etaddress.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter full address",
                                ActivityOnlineForms.this);
                    }
                    else if(etservicesdetails.getText().toString().trim().
                            equalsIgnoreCase("")){
                        Helper.customalert("Please describe your details.",
                                ActivityOnlineForms.this);
                    }
                    else if(strselectcast.equalsIgnoreCase("")){
                        Helper.customalert("Please select cast.",
                                ActivityOnlineForms.this);
                    }
                    else{
                        // The argument order must match makeJsonObjectRequest's parameters:
                        // services details go to strdescribe, the address to straddress, and the
                        // form type last. The caste is not passed; getParams reads strselectcast
                        // directly.
                        makeJsonObjectRequest(etname.getText().toString().trim(),etfathername.getText().toString().trim(),etmobile.getText().toString().trim(),
                                etemail.getText().toString().trim(),etservicesdetails.getText().toString().trim(),
                                etaddress.getText().toString().trim(),strselectdob,
                                etformtype.getText().toString().trim());
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),
                            "Please Select Checkbox",Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlmyrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Activity_OnlineForms2 opens on top of this screen without finishing it, so back
                // returns here with the inputs intact.
                Intent intent = new Intent(ActivityOnlineForms.this,
                        Activity_OnlineForms2.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Each call builds a new list of five single-key maps under "title", with the placeholder at
     * index 0. The adapter and the selection listener both use this list, which keeps spinner
     * positions and titles in step.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
        String selectitem[] = {"Select Cast","General","OBC","SC","ST"};
        for (int i = 0; i < selectitem.length; i++) {
            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("title", selectitem[i]);
            arraylist.add(hashmap);
        }
        return arraylist;
    }
    public void loadlist() {
        Adapter_Cast adapterSelectStateSell = new Adapter_Cast(ActivityOnlineForms.this, getArraylist());
        spinnercast.setAdapter(adapterSelectStateSell);
        spinnercast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is looked up in a rebuilt list; for example, position 2
                // yields "OBC". Any other title, which here is only "Select Cast", resets
                // strselectcast to empty so the send checks reject it.
                HashMap<String, String> map = getArraylist().get(position);
                if(map.get("title").equals("General"))
                {
                    strselectcast ="General";
                }
                else if(map.get("title").equals("OBC"))
                {
                    strselectcast ="OBC";
                }
                else if(map.get("title").equals("SC"))
                {
                    strselectcast ="SC";
                }
                else if(map.get("title").equals("ST"))
                {
                    strselectcast ="ST";
                }
                else
                {

                    strselectcast ="";
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * The inputs are sent as form parameters of a POST. The URL is joined from UrlBuilder,
     * UrlParts and UrlSegments pieces, two session values and an endpoint name from
     * profsession.GC. The progress dialog stays up until one of the two callbacks dismisses it;
     * Volley delivers those callbacks on the main thread, so they can touch views.
     */
    public void makeJsonObjectRequest(final String strname,final String strfathername,final String strmobile,final String stremail,
             final String strdescribe,final String straddress, final String stdob,final String strformtype) {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityOnlineForms.this);
        pd.show();
        // The tag passed to addToRequestQueue ends in the current second, so requests made in
        // different seconds get different tags.
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xx8723"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + Response);
                            // The raw reply must parse as a JSON object; otherwise the catch below
                            // shows "Something Wrong!" and parseJson is never reached.
                            parseJson(new JSONObject(Response));
                        }
                        catch (JSONException jsonloginExecption)
                        {
                            jsonloginExecption.printStackTrace();
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError Error) {
                Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + Error);
               pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_id",profsession.GetSharedPreferences("pl_user_id"));
                params.put("name",strname);
                params.put("father_name",strfathername);
                params.put("mobile_number",strmobile);
                params.put("email_id",stremail);
                params.put("date_of_birth",stdob);
                params.put("form_type",strformtype);
                params.put("description",strdescribe);
                // The caste is read from the field when Volley builds the body, not when the
                // button was tapped. The timestamp is also recomputed here, so it can differ from
                // the one in the tag.
                params.put("cast",strselectcast);
                params.put("full_address",straddress);
                params.put("timestamp",getTimestamp());
                return params;
            }
        };
        // The timeout is 120000 ms (two minutes) with zero retries and a backoff of 1.0. A
        // timed-out POST therefore goes straight to onErrorResponse and is not sent again.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
        stringRequest.setRetryPolicy(policy);
        // Each request builds its own AppController and gives it the application context before
        // queueing.
        AppController requestQueue = new AppController();
        requestQueue.setContext(getApplicationContext());
        requestQueue.addToRequestQueue(stringRequest, tag_json_obj);
    }
    /**
     * Formats the present moment in the default time zone with no zone offset or milliseconds. The
     * value is used for the request parameter, the queue tag and, on success, the create date.
     */
    public String getTimestamp(){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date=new Date();
        String a=format.format(date);
        return a;
    }
    /**
     * Expects an object holding a "response" object with "status". Status "1" must also carry
     * "booking_id"; any other status must carry "message". A missing key throws JSONException,
     * which ends in the "Something Wrong!" toast.
     */
    private void parseJson(JSONObject response) {
        try
        {
            String jsonResponse;
            jsonResponse = String.valueOf(response);
            JSONObject jsonobject1 = new JSONObject(jsonResponse);
            jsonobject1 = jsonobject1.getJSONObject("response");
            jsonobject1.get("status");
            if(jsonobject1.getString("status").equalsIgnoreCase("1")){
                // The booking id goes to two places: the session under "onlineform_booking_id" and
                // Helper.selected_onlineforms_id.
                profsession.SetSharedPreferences("onlineform_booking_id",jsonobject1.getString("booking_id"));
                Helper.selected_onlineforms_id = jsonobject1.getString("booking_id");
                // These values are read from the inputs before the inputs are cleared below;
                // reversing the order would store empty strings. Total fees, status and paid fees
                // start at "0".
                Helper.selected_onlineforms_description = etservicesdetails.getText().toString().trim();
                Helper.selected_onlineforms_user_id = profsession.GetSharedPreferences("pl_user_id");
                Helper.selected_onlineforms_create_date = getTimestamp();
                Helper.selected_onlineforms_total_fees = "0";
                Helper.selected_onlineforms_name = etname.getText().toString().trim();
                Helper.selected_onlineforms_father_name = etfathername.getText().toString().trim();
                Helper.selected_onlineforms_mobile_number = etmobile.getText().toString().trim();
                Helper.selected_onlineforms_email_id = etemail.getText().toString().trim();
                Helper.selected_onlineforms_date_of_birth = strselectdob;
                Helper.selected_onlineforms_form_type = etformtype.getText().toString().trim();
                Helper.selected_onlineforms_cast = strselectcast;
                Helper.selected_onlineforms_status = "0";
                Helper.selected_onlineforms_paid_fees = "0";
                Helper.selected_onlineforms_full_address = etaddress.getText().toString().trim();
                // The text inputs are cleared only after their values have been copied above.
                etname.setText("");
                etfathername.setText("");
                etmobile.setText("");
                etemail.setText("");
                etservicesdetails.setText("");
                etaddress.setText("");
                etformtype.setText("");
                customalertdone("Details submitted successfully our executive will update you soon.",
                        ActivityOnlineForms.this);
            } else {
                // On any status other than "1", the server's "message" is shown and the inputs
                // keep their values, so the user can correct them and send again.
                Helper.CDialogError(ActivityOnlineForms.this, jsonobject1.getString("message"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
            Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Shows a modal message dialog whose OK button leaves this screen. The transparent window
     * background lets the layout draw its own shape. Outside touches and, until it is shown, the
     * back key do not close it.
     */
    public void customalertdone(String message,Activity activity) {
        final Dialog dialog = new Dialog(activity );
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(message);
        TextView txtdone = dialog.findViewById(R.id.txtdone);
        txtdone.setText("OK");
        txtdone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent iMain = new Intent(ActivityOnlineForms.this, Master_Form.class);
                // NEW_TASK together with CLEAR_TASK removes this and every earlier activity in the
                // task, so back from Master_Form does not come here.
                iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iMain);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Cancelable is switched on only after show, so from here on the back key can close the
        // dialog without going to Master_Form; outside touches still do not close it.
        dialog.setCancelable(true);
    }
}
