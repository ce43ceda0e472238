/*
 * Shows the course picked earlier, read from static Helper fields, lets the user dial the course's
 * number, and sends an admission request. Name and mobile are prefilled from session preferences.
 * Sending requires the checkbox plus non-empty name, mobile and details. A status of "1" stores
 * the returned booking id, clears the details field and swaps the frame to
 * Fragment_GetAdmissionHistory. Any other status shows the server message in an error dialog. View
 * creation also writes the page marker "4" and a new Fragment_GetAdmission3 instance into static
 * Helper fields.
 */
package in.valvotra.touchnget.fragment;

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
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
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

public class Fragment_GetAdmission4 extends Fragment {
    TextView txttitle,txtfees,txtmobile;
    ImageView imagecat;
    ImageView imgcall;
    EditText etname,etmobile,etservicesdetails;
    RelativeLayout rlsendrequest;
    CheckBox checkbox;
    SessionPreferences profsession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment__get_admission4, container, false);

        profsession = new SessionPreferences(getActivity());
        imagecat=(ImageView)rootView.findViewById(R.id.imagecat);
        imgcall=(ImageView)rootView.findViewById(R.id.imgcall);
        txttitle=(TextView)rootView.findViewById(R.id.txttitle);
        txtfees=(TextView)rootView.findViewById(R.id.txtfees);
        txtmobile=(TextView)rootView.findViewById(R.id.txtmobile);
        etname=(EditText)rootView.findViewById(R.id.etname);
        etmobile=(EditText)rootView.findViewById(R.id.etmobile);
        etservicesdetails=(EditText)rootView.findViewById(R.id.etservicesdetails);
        etname=(EditText)rootView.findViewById(R.id.etname);
        etname=(EditText)rootView.findViewById(R.id.etname);
        // Prefilled from the pl_name and pl_mobile preference keys, so the user only has to edit
        // them.
        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));

        rlsendrequest=(RelativeLayout)rootView.findViewById(R.id.rlsendrequest);
        checkbox=(CheckBox)rootView.findViewById(R.id.checkbox);
        txttitle.setText(Helper.selected_course_name);
        txtfees.setText("Fees:-  \u20b9 "+Helper.selected_course_fees);
        txtmobile.setText(Helper.selected_course_mobile);


        // Shows ic_process while the image loads and noimage if loading fails.
        Picasso.with(getActivity()).load(Helper.selected_course_image).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagecat);

        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user must still
                // press call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+Helper.selected_course_mobile));
                startActivity(intent);
            }
        });

        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: checkbox, then name, mobile and details. The first failure
                // shows its message and nothing is sent. Text made only of spaces counts as empty
                // because of trim.
                if(checkbox.isChecked()){
                    if(etname.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter full name.",getActivity());
                    }
                    else if(etmobile.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please enter mobile number.",getActivity());
                    }
                    else if(etservicesdetails.getText().toString().trim().equalsIgnoreCase("")){
                        Helper.customalert("Please describe your details.",getActivity());
                    }
                    else{
                       // The trimmed values become final parameters that getParams captures.
                       makeJsonObjectRequest(etname.getText().toString().trim(),etmobile.getText().toString().trim(),etservicesdetails.getText().toString().trim());
                    }
                }
                else{
                    Toast.makeText(getActivity(),"Plase Select Checkbox",Toast.LENGTH_SHORT).show();
                }

            }
        });

        try{getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);}catch(Exception e){}
        Helper.currentpage="4";
        Helper.fm=new Fragment_GetAdmission3();

        return rootView;
    }


    /**
     * Shows a progress dialog and posts the form fields, along with the course, institute,
     * category and location fields held in Helper and session preferences, to a session-built URL.
     */
    public void makeJsonObjectRequest(final String strname,final String strmobile,final String strdescribe) {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The tag is a fixed prefix plus a timestamp with one-second resolution, so two sends in
        // the same second share a tag.
        String cancel_req_tag = "%^(%#@login"+getTimestamp();
        // Service URL is assembled from stored session parts
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+ profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+ profsession.GC("AV15M"),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // Stops here if the fragment is detached, because parseJson and the toasts
                        // below need a live activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response"+response);
                            JSONObject obj = new JSONObject(response);
                            parseJson(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            Toast.makeText(getActivity(),"Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr"+error);
                pd.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("course_id",Helper.selected_course_id);
                params.put("institute_id",Helper.selected_admission_institute_id);
                params.put("cat_id",Helper.selected_admission_catid);
                params.put("user_name",strname);
                params.put("user_mobile",strmobile);
                params.put("description",strdescribe);
                params.put("user_id",profsession.GetSharedPreferences("pl_user_id"));
                // The same stored coordinates are sent twice, under request_lat/request_long and
                // under latitude/longitude.
                params.put("request_lat",profsession.GetSharedPreferences("selectectedlat"));
                params.put("request_long",profsession.GetSharedPreferences("selectectedlong"));
                params.put("latitude",profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude",profsession.GetSharedPreferences("selectectedlong"));
                // The key here is "timestamp", while the course-list request sends its time under
                // "time".
                params.put("timestamp",getTimestamp());
                return params;
            }
        };
        // 120000 ms timeout with zero retries, so the booking is posted at most once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1f));
        AppController l=new AppController();
        l.setContext(getActivity());
        l.addToRequestQueue(jsonObjReq, cancel_req_tag);
    }

    /**
     * Local time with no zone offset, in the form yyyy-MM-ddTHH:mm:ss.
     */
    public String getTimestamp() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return dateformat.format(new Date());
    }

    private void parseJson(JSONObject response) {
        try {
            JSONObject jObj = new JSONObject(response + "");
            JSONObject jsonObject = jObj.getJSONObject("response");
            jsonObject.get("status");
            // getString turns a numeric 1 into "1", so both a number and a string status count as
            // success.
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                // Saved under coursebooking_booking_id. If booking_id is missing, getString
                // throws, and the toast, clearing and navigation are all skipped.
                profsession.SetSharedPreferences("coursebooking_booking_id", jsonObject.getString("booking_id"));

                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                // Only the details field is cleared. Name and mobile keep their values.
                etservicesdetails.setText("");
                changeFragment(new Fragment_GetAdmissionHistory());
            } else {
                // A non-"1" status shows the server's message in an error dialog and keeps the
                // form on screen.
                Helper.CDialogError(getActivity(),jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Replaces the content of R.id.framelayout using enter, exit and pop animations. The
     * transaction is not added to the back stack.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,
                R.anim.exit,
                R.anim.pop_enter,
                R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment);
        transaction.commit();

    }

}
