/*
 * Shows a booking form for the selected room: the title and price come from Helper, and the room's
 * slider_list JSON fills an image slider. Two date pickers each set a display text in dd-MM-yyyy
 * and a separate yyyy-MM-dd string kept in a field. The send button requires the checkbox to be
 * ticked and every input to be filled, checked in a fixed order. Only then does it POST the
 * booking, with the user id from session preferences. A status of "1" opens a success dialog and
 * clears the text inputs; any other status shows the server's message. sliderlist fills hash_file,
 * and loadingslider turns it into slides.
 */
package in.valvotra.touchnget.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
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

public class Fragment_HotelBooking3 extends Fragment {
    TextView txtcheckin,txttitle,txtcheckout,txtprice;
    RelativeLayout rlcheckin,rlcheckout,rlsendrequest;
    /**
     * An empty string means "not yet picked" and blocks sending; only the date pickers assign
     * these fields.
     */
    String strcheckindate="",strcheckoutdate="";
    SliderLayout sliderimage;
    /**
     * Maps each slider id to its "image" value; a repeated id overwrites the earlier one, and
     * HashMap iteration does not follow insertion order.
     */
    HashMap<String,String> hash_file ;
    EditText etname,etmobile,etnoofchild,etnoofadult;
    CheckBox checkbox;
    SessionPreferences profsession;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__hotel_booking3, container, false);
        profsession = new SessionPreferences(getActivity());
        txtcheckin=(TextView)view.findViewById(R.id.txtcheckin);
        etname=(EditText)view.findViewById(R.id.etname);
        etnoofchild=(EditText)view.findViewById(R.id.etnoofchild);
        etnoofadult=(EditText)view.findViewById(R.id.etnoofadult);
        checkbox=(CheckBox)view.findViewById(R.id.checkbox);
        etmobile=(EditText)view.findViewById(R.id.etmobile);
        rlsendrequest=(RelativeLayout)view.findViewById(R.id.rlsendrequest);
        txttitle=(TextView)view.findViewById(R.id.txttitle);
        txtcheckout=(TextView)view.findViewById(R.id.txtcheckout);
        txtprice=(TextView)view.findViewById(R.id.txtprice);
        rlcheckin=(RelativeLayout)view.findViewById(R.id.rlcheckin);
        rlcheckout=(RelativeLayout)view.findViewById(R.id.rlcheckout);
        sliderimage=(SliderLayout)view.findViewById(R.id.sliderimage);

        // Both texts are read from static Helper fields set before this fragment is shown.
        txttitle.setText(Helper.selected_hotel_room_name);
        txtprice.setText(Helper.selected_hotel_room_price);
        hash_file = new HashMap<String, String>();
        // If the stored slider value is null or is not a JSON array, sliderlist swallows the
        // exception and no slides are added.
        sliderlist(Helper.cmap_hotal.get(Helper.Key_hotel_room_slider_list));
        rlcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts at the current date, so the picker opens on today; the
                // listener below writes into this same instance.
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear is zero-based, as Calendar.MONTH is, so it is passed through
                        // unchanged.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "dd-MM-yyyy";
                        String myFormat2 = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        // The stored value uses Locale.US, so its digits stay ASCII whatever the
                        // device locale; the displayed text follows the default locale.
                        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
                        txtcheckout.setText(sdf.format(myCalendar.getTime()));
                        // This is the string sent as check_out_date; the label text above is for
                        // display only.
                        strcheckoutdate=sdf2.format(myCalendar.getTime());
                    }

                };
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        rlcheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "dd-MM-yyyy";
                        String myFormat2 = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
                        txtcheckin.setText(sdf.format(myCalendar.getTime()));
                        // This is the string sent as check_in_date.
                        strcheckindate=sdf2.format(myCalendar.getTime());
                    }

                };
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox is tested first. The inputs are then checked in order: name,
                // mobile, adults, children, check-in, check-out. The first empty one raises an
                // alert and stops the send; only emptiness after trimming is tested.
                if (checkbox.isChecked()) {
                    if (etname.getText().toString().trim().equalsIgnoreCase("")) {
                        Helper.customalert("Please enter full name.", getActivity());
                    } else if (etmobile.getText().toString().trim().equalsIgnoreCase("")) {
                        Helper.customalert("Please enter mobile number.", getActivity());
                    } else if (etnoofadult.getText().toString().trim().equalsIgnoreCase("")) {
                        Helper.customalert("Please enter no of adult.", getActivity());
                    }else if (etnoofchild.getText().toString().trim().equalsIgnoreCase("")) {
                        Helper.customalert("Please enter no of child.", getActivity());
                    }else if (strcheckindate.equalsIgnoreCase("")) {
                        Helper.customalert("Please select check in date.", getActivity());
                    }else if (strcheckoutdate.equalsIgnoreCase("")) {
                        Helper.customalert("Please select check out date.", getActivity());
                    }  else {
                        // The inputs are passed trimmed; the two date strings come straight from
                        // the fields set by the pickers.
                        makeJsonObjectRequest(etname.getText().toString().trim(), etmobile.getText().toString().trim(),
                                etnoofadult.getText().toString().trim(),
                                etnoofchild.getText().toString().trim(),strcheckindate,strcheckoutdate);
                    }
                } else {
                    Toast.makeText(getActivity(), "Plase Select Checkbox", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Any exception is swallowed, so failing to hide the keyboard does not stop view creation.
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Records this screen as page "3" in Helper and stores a new Fragment_HotelBooking2 in
        // Helper.fm.
        Helper.currentpage="3";
        Helper.fm=new Fragment_HotelBooking2();
        return view;
    }
    /**
     * Adds one DefaultSliderView per hash_file entry, in HashMap iteration order, then sets the
     * indicator colours, transformer, indicator position, animation and duration. It also attaches
     * a listener that only logs page changes.
     */
    public void loadingslider(){
        // addSlider appends, so each call adds slides on top of any already shown.
        for (String name : hash_file.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(hash_file.get(name));
            sliderimage.addSlider(textSliderView);
        }
        sliderimage.stopAutoCycle();
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(9000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }
    /**
     * The parameters are final so the anonymous getParams below can read them. The two date
     * parameters shadow the fields of the same names, and the send button passes those fields'
     * values.
     */
    public void makeJsonObjectRequest(final String strname,final String strmobile,final String stradult,
                                      final String strchild,
                                      final String strcheckindate,final String strcheckoutdate) {
        // Tag used to cancel the request
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The tag pairs a fixed prefix with a one-second timestamp, so requests started within the
        // same second share a tag.
        String tag_string_req = "%^(%#@login" + getTimestamp();
        // POST to the service URL assembled from the stored session parts
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, (UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") +
                profsession.GetSharedPreferences("dcba")) + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxhco8729"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // The dialog is dismissed first. If the fragment has since been detached,
                        // parsing is skipped, so parseJson never works with a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            // Parsing json object response
                            System.out.println("response"+  response);
                            // response will be a json object
                            JSONObject jsonObject = new JSONObject(response);
                            parseJson(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing before returning keeps the dialog from staying open when the fragment
                // is detached.
                if (getActivity() == null) {
                    pd.dismiss();
                    return;
                }

                Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error );
                pd.dismiss();
            }
        }) {

            /**
             * Passing request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Room and hotel ids are read from Helper when Volley builds the body, not when
                // the button is pressed.
                params.put("room_id", Helper.selected_hotel_room_id);
                params.put("hotel_id", Helper.selected_hotal_id);
                params.put("user_name", strname);
                params.put("user_mobile", strmobile);
                params.put("check_in_date", strcheckindate);
                params.put("check_out_date", strcheckoutdate);
                params.put("no_of_adult", stradult);
                params.put("no_of_child", strchild);
                // The user id comes from session preferences under "pl_user_id".
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("timestamp", getTimestamp());
                return params;
            }

        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000,0,(float) 1.0));
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(jsonObjReq,tag_string_req);
    }
    /**
     * Returns the current local time as year-month-day, a literal T, then 24-hour
     * hours:minutes:seconds, using the default locale and zone.
     */
    public String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = df.format(new Date());
        return formattedDate;
    }
    private void parseJson(JSONObject response) {
        try {
            // The reply must contain a "response" object; if it is missing, a JSONException is
            // thrown and logged below.
            JSONObject jsonObj = new JSONObject(String.valueOf(response)).getJSONObject("response");
            jsonObj.get("status");
            // getString turns a numeric 1 into "1", so either form counts as success.
            if (jsonObj.getString("status").equalsIgnoreCase("1")) {
              Helper.CDialogSuccess(getActivity(),"Success");
                // Only the four text inputs are cleared; the checkbox, the date labels and the
                // stored date strings keep their values for another request.
                etname.setText("");
                etmobile.setText("");
                etnoofchild.setText("");
                etnoofadult.setText("");
            }else{
                // A missing "message" key throws here and is logged by the catch below.
                Helper.CDialogError(getActivity(), jsonObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }
    /**
     * Parses strads as a JSON array into a fresh hash_file, then builds the slides. Any exception,
     * including a null or malformed string or an element without "id" or "image", is swallowed.
     * The return value is the new, empty arrlistcat in every case.
     */
    public ArrayList<HashMap<String, String>>  sliderlist(String  strads){
        ArrayList<HashMap<String, String>> arrlistcat = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray array = new JSONArray(strads);
            hash_file = new HashMap<String, String>();
            for(int i =0; i < array.length(); i++){
                JSONObject  insideArrayObject = array.getJSONObject(i);
                // Each pass overwrites these two Helper fields, so afterwards they hold the last
                // element's id and image.
                Helper.Key_hotal_sliderid=insideArrayObject.getString("id");
                Helper.Key_hotal_sliderimage=insideArrayObject.getString("image");
                hash_file.put(insideArrayObject.getString("id"), insideArrayObject.getString("image"));
            }
            // This runs only after every element has parsed, so a failure partway through adds no
            // slides even though hash_file is partly filled.
            loadingslider();
        } catch (Exception e) {
        }
        return arrlistcat ;
    }
    /**
     * Returns the list it receives, after loadingslider has rebuilt the slides from hash_file.
     */
    public ArrayList<HashMap<String, String>>  sliderlistarry(ArrayList<HashMap<String, String>>  arrlistcat){
        for(int i =0; i <arrlistcat.size(); i++){
            HashMap<String, String> map = new HashMap<String, String>();
            hash_file.put(map.get(Helper.Key_hotal_sliderid), map.get(Helper.Key_hotal_sliderimage));
        }
        loadingslider();
        return arrlistcat ;
    }

}
