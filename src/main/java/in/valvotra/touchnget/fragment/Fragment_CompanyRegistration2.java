/*
 * Booking form that posts a name, mobile number and description for the category held in
 * Helper.cmap. Name and mobile are prefilled from the session. Tapping the book area validates the
 * fields in order, then submits if the session says logged in, or opens ActivityLogin otherwise.
 * The call icon opens the dialer with the category's contact number. A successful response clears
 * the form and shows a dialog whose OK restarts Master_Form. onCreateView also writes page "2" and
 * a new Fragment_CompanyRegistration into Helper's shared fields.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import in.valvotra.touchnget.activity.ActivityLogin;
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

public class Fragment_CompanyRegistration2 extends Fragment {

    /**
     * Trimmed values captured at click time. getParams reads them later, when Volley builds the
     * body, so they must be set before makeJsonObjectRequest.
     */
    String strname="",strmobile="",strservicedetails="";
    SessionPreferences profsession;
    RelativeLayout rlbookservices;
    EditText etname,etmobile,etservicesdetails;
    ImageView imgcall;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment__company_registration2, container, false);
        profsession = new SessionPreferences(getActivity());
        imgcall = (ImageView)view.findViewById(R.id.imgcall);
        etname = (EditText) view.findViewById(R.id.etname);
        etmobile = (EditText) view.findViewById(R.id.etmobile);
        etservicesdetails = (EditText) view.findViewById(R.id.etservicesdetails);
        // Prefills from the session values stored under "pl_name" and "pl_mobile". The user can
        // still edit them.
        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));
        rlbookservices = (RelativeLayout) view.findViewById(R.id.rlbookservices);
        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        rlbookservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strname = etname.getText().toString().trim();
                strmobile = etmobile.getText().toString().trim();
                strservicedetails = etservicesdetails.getText().toString().trim();
                // Fields are checked in order and only the first empty one is reported. For
                // example, a filled name with a blank mobile shows only the mobile alert.
                // Comparing to "" ignoring case is a plain emptiness test.
                if(strname.equalsIgnoreCase(""))
                {

                    Helper.customalert("Please enter your name",getActivity());
                }
                else if(strmobile.equalsIgnoreCase(""))
                {

                    Helper.customalert("Please enter your mobile number",getActivity());
                }
                else if(strservicedetails.equalsIgnoreCase(""))
                {

                    Helper.customalert("Please enter description details", getActivity());
                }
                else {
                    // Only a stored value of "true", in any case, counts as logged in. Otherwise
                    // the login screen opens without submitting, and the typed values stay in the
                    // fields.
                    if(profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")){
                        makeJsonObjectRequest();
                    }else{
                        Intent intent = new Intent(getActivity(), ActivityLogin.class);
                        startActivity(intent);
                    }


                }


            }
        });

        imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openDialer = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                openDialer.setData(Uri.parse("tel:"+Helper.cmap.get(Helper.Key_contactno)));
                startActivity(openDialer);
            }
        });

        // Shared Helper state: the page marker becomes "2", and Helper.fm is set to a fresh list
        // fragment.
        Helper.currentpage="2";
         Helper.fm = new Fragment_CompanyRegistration();
        return view;
    }



    /**
     * Same request pattern as the list screen, but with a different GC key in the URL and the form
     * values as parameters.
     */
    public void makeJsonObjectRequest() {

        final CustomProgressDialog progressBar = new CustomProgressDialog(getActivity());
        progressBar.show();

        String tag_json_obj = "%^(%#@login" + getTimestamp();

        StringRequest postReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxbcr8738"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        progressBar.dismiss();
                        try {
                            System.out.println("response"+response);
                            parseJson(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"Something Wrong!",Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("Errrrrr"+error);
                        progressBar.dismiss();
                    }
                }
        )
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The business id is the selected category's id from Helper.cmap, sent under the
                // key spelled "bussiness_id".
                map.put("bussiness_id", Helper.cmap.get(Helper.Key_category_id));
                map.put("name",strname);
                map.put("mobileno",strmobile);
                map.put("description", strservicedetails);
                map.put("user_id",  profsession.GetSharedPreferences("pl_user_id"));
                map.put("timestamp", getTimestamp());
                return map;
            }
        };
        // 120000 ms timeout with no retries, so a submission is never sent twice by Volley.
        postReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 0, 1.0f));
        AppController ax = new AppController();
        ax.setContext(getActivity());
        ax.addToRequestQueue(postReq, tag_json_obj);
    }

    public String getTimestamp() {
        String data = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        return data;
    }

    private void parseJson(JSONObject response) {
        // A detached fragment has no activity for the toast or dialog, so nothing is shown.
        if (getActivity() == null) return;
        try {
            JSONObject jsonobject1 = new JSONObject(String.valueOf(response));
            JSONObject jobject = jsonobject1.getJSONObject("response");
            jobject.get("status");

            // On success the fields are cleared after the dialog opens, so another tap fails
            // validation until they are filled again.
            if(jobject.getString("status").equalsIgnoreCase("1"))
            {

                customalertdone(jobject.getString("message"),getActivity());
                etname.setText("");
                etmobile.setText("");
                etservicesdetails.setText("");
            }else
            {
                Toast.makeText(getActivity(), jobject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }



    /**
     * Title-less dialog with a transparent window, showing the server message and an OK button. It
     * is not cancelable during setup, and only after show is cancelable set true, so the back key
     * can close it. Touches outside stay ignored because setCanceledOnTouchOutside(false) remains
     * in force.
     */
    public void customalertdone(String message, final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();
        TextView txtmessage = (TextView) dialog
                .findViewById(R.id.txtmessage);

        txtmessage.setText(message);
        TextView txtdone = (TextView) dialog
                .findViewById(R.id.txtdone);
        txtdone.setText("OK");
        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK | CLEAR_TASK starts Master_Form as the root of a fresh task, clearing
                // the back stack. The current activity is then finished and the dialog dismissed.
                Intent i = new Intent(getActivity(), Master_Form.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

}
