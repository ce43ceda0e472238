/*
 * Shows a booking form for the service chosen earlier, whose id, name and image are read from
 * static Helper fields, and posts the booking request to the server. The name and mobile fields
 * are prefilled from session preferences. Tapping send checks the four fields in order and raises
 * an alert for the first blank one; a network check then gates makeJsonObjectRequest. The response
 * goes to parseJson, which on status "1" shows the server message in a non-cancelable dialog whose
 * OK button restarts the app at Master_Form in a cleared task.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import in.valvotra.touchnget.activity.Master_Form;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_GetServices2 extends Fragment {
  RelativeLayout  rlsendrequest;
  ImageView imagecat;
    TextView txttitle;
    EditText etname,etservicesdetails,etmobile,etserviceaddress;
    ArrayList<HashMap<String, String>> arrlist;
    SessionPreferences profsession;
    public Fragment_GetServices2() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fragment__get_services2, container, false);
        profsession = new SessionPreferences(getActivity());
        arrlist = new ArrayList<HashMap<String, String>>();
        imagecat=(ImageView)v.findViewById(R.id.imagecat);
        txttitle=(TextView)v.findViewById(R.id.txttitle);
        etname=(EditText)v.findViewById(R.id.etname);
        etmobile=(EditText)v.findViewById(R.id.etmobile);
        etserviceaddress=(EditText)v.findViewById(R.id.etserviceaddress);
        etservicesdetails=(EditText)v.findViewById(R.id.etservicesdetails);
        rlsendrequest=(RelativeLayout)v.findViewById(R.id.rlsendrequest);
        // The fields are prefilled from the stored profile, and the user may still edit them
        // before sending.
        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));
        // The image and title come from static Helper fields that must be set before this fragment
        // is shown.
        Picasso.with(getActivity())
                .load(Helper.selectedservices_image)
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(imagecat);
        txttitle.setText(Helper.selectedservices_name);
        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first blank field is reported; whitespace-only input counts as blank
                // because of trim.
                if (etname.getText().toString().trim().equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your name", getActivity());
                } else if (etmobile.getText().toString().trim().equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your mobile number", getActivity());
                } else if (etserviceaddress.getText().toString().trim().equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your service address", getActivity());
                } else if (etservicesdetails.getText().toString().trim().equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your service details", getActivity());
                } else {
                    // The request is sent only when the session reports a network; otherwise an
                    // alert is shown and nothing is queued.
                    if (profsession.isNetworkAvailable()) {
                        // All four values are sent trimmed, in the same order as the method's
                        // parameters.
                        makeJsonObjectRequest(Helper.selectedservices_id,etname.getText().toString().trim(),etmobile.getText().toString().trim(),etserviceaddress.getText().toString().trim(),etservicesdetails.getText().toString().trim());

                    } else {
                        Helper.customalert("Please check your internet connection.", getActivity());
                    }
                }
            }
        });
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception e){}
        // Marks this screen as page "2" in shared Helper state and stores a new
        // Fragment_GetServices in Helper.fm.
        Helper.currentpage="2";
        Helper.fm=new Fragment_GetServices();

        return v;
    }
    /**
     * The arguments are final because getParams reads them later, when Volley builds the request
     * body.
     */
    public void makeJsonObjectRequest(final String serid,final String name,final String mobileno,final String address,final String strdetails) {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The current time in the tag gives each booking request its own tag.
        String tag_json_array = "%^(%#@login" + getTimestamp();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")
                + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("U15QO"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // After detach the response is dropped, since the toast and dialog need
                        // the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response" + response);
                            JSONObject obj = new JSONObject(response);
                            parseJson(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The body combines the form values, the stored location, the stored user id and a
                // timestamp.
                params.put("service_id", serid);
                params.put("name", name);
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("mobile_no", mobileno);
                params.put("service_address", address);
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("service_details", strdetails);
                params.put("timestamp", getTimestamp());
                return params;
            }
        };
        // A 120-second timeout with zero retries, so a booking is sent at most once per tap.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController volleyobject = new AppController();
        volleyobject.setContext(getActivity());
        volleyobject.addToRequestQueue(jsonRequest, tag_json_array);

    }

    public String getTimestamp() {
        String timeshamsite = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        timeshamsite = sdf.format(new Date());
        return timeshamsite;
    }

    private void parseJson(JSONObject response) {
        try {
            JSONObject reader = new JSONObject(String.valueOf(response));
            JSONObject sys = reader.getJSONObject("response");
            sys.get("status");
            arrlist = new ArrayList<HashMap<String, String>>();
            // The status is compared case-insensitively as the string "1".
            if (sys.getString("status").equalsIgnoreCase("1")) {
                // This toast shows before the reads below, so it appears even if a later key is
                // missing.
                Toast.makeText(getActivity(), sys.getString("message"), Toast.LENGTH_SHORT).show();
                // These values are read and discarded, but a missing key throws JSONException and
                // the done dialog is then skipped.
                sys.getString("booking_id");
                sys.getString("mobile_no");
                sys.getString("service_address");
                // The same message is shown again in the dialog that ends the flow.
                customalertdone(sys.getString("message"), getActivity());


            } else {
                Toast.makeText(getActivity(), sys.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }
    /**
     * Builds a title-less dialog with a transparent window background; its only exit is the OK
     * button.
     */
    public void customalertdone(String mgs, Activity activity) {
        final Dialog dialog = new Dialog(activity);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        // Outside touch stays off, and the back key stays off once the dialog is shown.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();
        // These views come from the custom_alertmsgorderdone layout; the button text is always
        // "OK".
        TextView message = (TextView) dialog.findViewById(R.id.txtmessage);
        message.setText(mgs);
        TextView txtdone = (TextView) dialog.findViewById(R.id.txtdone);
        txtdone.setText("OK");
        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK with NEW_TASK discards the current task and starts Master_Form as its
                // new root.
                Intent intent = new Intent(getActivity(), Master_Form.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The hosting activity is finished before the dialog is dismissed.
                getActivity().finish();

                dialog.dismiss();
            }
        });
        dialog.show();
        // Applied after show: the back key still cannot cancel the dialog, and outside touches
        // still do nothing.
        dialog.setCancelable(false);
    }
    /**
     * Swaps the fragment in framelayout for the target and adds the change to the back stack, so
     * Back returns to this screen.
     */
    private void changeFragment(Fragment targetFragment) {
        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The enter and exit animations play on forward navigation, and the pop pair plays when
        // the back stack is popped.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        // Commit the transaction
        transaction.commit();
    }
}
