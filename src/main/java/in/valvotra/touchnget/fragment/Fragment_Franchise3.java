/*
 * Presents a request form for the franchise held in Helper.cmap, showing its title and image and
 * prefilling name and mobile from preferences. The send button trims the four fields and stops at
 * the first empty one with an alert. When all are filled, it posts the request through
 * makeJsonObjectRequest if the stored login status is "true", and otherwise opens ActivityLogin.
 * The POST goes to a URL assembled from stored preference parts. parseJson either shows a success
 * dialog and clears the form, or shows the server's message.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Franchise3 extends Fragment {
    EditText etname,etmobile,etserviceaddress,etservicesdetails;
    RelativeLayout rlsendrequest;
    /**
     * Trimmed form values captured on each click; getParams reads these fields later, when Volley
     * builds the request body.
     */
    String strname="",strmobile="",strserviceaddress="",strservicedetais="";
    SessionPreferences profsession;
    TextView txttitle;
    ImageView imagecat;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_fragment__franchise3, container, false);
        profsession = new SessionPreferences(getActivity());
        etname=(EditText)view.findViewById(R.id.etname);
        etmobile=(EditText)view.findViewById(R.id.etmobile);
        etserviceaddress=(EditText)view.findViewById(R.id.etserviceaddress);
        etservicesdetails=(EditText)view.findViewById(R.id.etservicesdetails);
        rlsendrequest=(RelativeLayout)view.findViewById(R.id.rlsendrequest);
        txttitle=(TextView)view.findViewById(R.id.txttitle);
        imagecat=(ImageView)view.findViewById(R.id.imagecat);
        txttitle.setText(Helper.cmap.get(Helper.Key_title));
        // Loads the Key_image URL into imagecat, showing ic_process while loading and noimage if
        // the load fails.
        Picasso.with(getActivity()).load(Helper.cmap.get(Helper.Key_image)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagecat);
        // Name and mobile are prefilled from stored preferences; address and details start empty.
        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception s){}
        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 strname=etname.getText().toString().trim();
                 strmobile=etmobile.getText().toString().trim();
                 strserviceaddress=etserviceaddress.getText().toString().trim();
                 strservicedetais=etservicesdetails.getText().toString().trim();
                // Checks run in the order name, mobile, address, details, and only the first empty
                // field is reported. The login check is reached only when all four are filled.
                if(strname.equalsIgnoreCase("")){
                    Helper.customalert("Please enter your name", getActivity());
                }
                else if(strmobile.equalsIgnoreCase("")){
                    Helper.customalert("Please enter your mobile", getActivity());
                }
                else if(strserviceaddress.equalsIgnoreCase("")){
                    Helper.customalert("Please enter service address", getActivity());
                }
                else if(strservicedetais.equalsIgnoreCase("")){
                    Helper.customalert("Please enter service details", getActivity());
                }
                else if(profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")){

                    makeJsonObjectRequest();

                }else{
                    Intent in= new Intent(getActivity(),ActivityLogin.class);
                    startActivity(in);
                }

            }
        });
        // Records page 3 and a Fragment_Franchise2 instance in Helper's static fields.
        Helper.currentpage="3";
        Helper.fm=new Fragment_Franchise2();

        return view;
    }


    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // Fixed prefix plus a second-precision timestamp; requests sent within the same second
        // share this tag.
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        // Request URL assembled from stored parts
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")
                + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfcrc8746"),
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before the detach check so the dialog never stays up after the
                // fragment leaves its activity.
                pd.dismiss();
                if (getActivity() == null) {
                    return;
                }
                try {
                    System.out.println("response"+response);
                    JSONObject jsonObject = new JSONObject(response);
                    parseJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    // A body that is not valid JSON also gets the generic toast here, the same as
                    // a network error.
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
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
                Map<String, String> map = new HashMap<String, String>();

                map.put("latitude",profsession.GetSharedPreferences("selectectedlat"));
                map.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                // The Key_id of the entry in Helper.cmap is sent as frienchise_id, alongside the
                // trimmed form values captured at click time.
                map.put("frienchise_id", Helper.cmap.get(Helper.Key_id));
                map.put("name",strname);
                map.put("mobile", strmobile);
                map.put("description",strservicedetais);
                map.put("address",strserviceaddress);
                map.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                map.put("timestamp", getTimestamp());



                return map;
            }

        };
        // Initial timeout of 120000 ms, zero retries and backoff 1.0, so a failure reaches the
        // error listener after one attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10 * 12000,
                0,
                1.0f));
        // Adding request to request queue
        AppController mVoleyAppGlobal=new AppController();
        mVoleyAppGlobal.setContext(getActivity());
        mVoleyAppGlobal.addToRequestQueue(strReq, tag_json_obj);
    }
    public String getTimestamp() {
        // Local time at second precision with no zone offset, formatted anew on each call.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return format.format(date);
    }

    private void parseJson(JSONObject response) {
        try {
            // Expects {"response":{"status":...}}; a missing key throws a JSONException that is
            // only logged, with no message to the user.
            JSONObject resobg= new JSONObject(String.valueOf(response));
            JSONObject jobjres=resobg.getJSONObject("response");
            jobjres.get("status");
            if (jobjres.getString("status").equalsIgnoreCase("1")) {
                // On status "1", all four fields are cleared, including the prefilled name and
                // mobile, so another request needs them typed again.
                Helper.CDialogSuccess(getActivity(),"Success");
                etname.setText("");
                etmobile.setText("");
                etserviceaddress.setText("");
                etservicesdetails.setText("");
            }
            else{
                // Any other status shows the server's message, and the form keeps its contents.
                Toast.makeText(getActivity(), jobjres.getString("message"), Toast.LENGTH_SHORT).show();
            }



        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }
}
