/*
 * Shows the home-delivery products that match the search text held in Helper.searchtext, laid out
 * in a two-column grid. onCreateView finds the views and points the bottom cart bar at the cart
 * screen or the login screen, depending on the stored login status. It fills the bar from the
 * local database totals and then calls makeJsonObjectRequest2. That request's success listener
 * passes the body to parseJson2, which rebuilds arrlistproduct and calls loadlist2 to attach a
 * fresh adapter and show or hide the no-data panel. The bar's text views are static, and each new
 * view reassigns them, so they always refer to the latest screen.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.Activity_HomeDeliveryCart;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_HomeDelivery2;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_HomeDeliverySearch extends Fragment{

    LinearLayout lnbottom;
    /**
     * Public and static so the bar can be reached without a fragment instance; each onCreateView
     * overwrites it with the newly inflated view.
     */
    public static TextView txtqtybottomhome;
    public static TextView txtamountbottomhome;
    RelativeLayout rlcart,rlsearch,rlnodata;
    SessionPreferences profsession;
    DatabaseHandlershivgrocery dbshiv;
    ArrayList<HashMap<String, String>> arrlist;
    /**
     * Product rows keyed by the Helper.Key_homedelivery_product_* constants; parseJson2 replaces
     * the list on each response, and loadlist2 hands it to the adapter.
     */
    ArrayList<HashMap<String, String>> arrlistproduct;
    HashMap<String, String> Hash_file_maps;
    /**
     * Two-column grid built once per view; it is attached to the recycler only in loadlist2, after
     * results arrive.
     */
    private GridLayoutManager lLayout;
    RecyclerView rv_home2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__home_deliverysearch,
                container, false);
        profsession = new SessionPreferences(getActivity());
        dbshiv = new DatabaseHandlershivgrocery(getActivity());
        arrlist = new ArrayList<HashMap<String, String>>();
        arrlistproduct = new ArrayList<HashMap<String, String>>();

        txtqtybottomhome = (TextView)view.findViewById(R.id.txtqtybottomhome);
        txtamountbottomhome=(TextView)view.findViewById(R.id.txtamountbottomhome);
        // the product adapter and the cart update the bar through Fragment_HomeDelivery2's fields
        Fragment_HomeDelivery2.txtqtybottomhome = txtqtybottomhome;
        Fragment_HomeDelivery2.txtamountbottomhome = txtamountbottomhome;
        rlcart=(RelativeLayout)view.findViewById(R.id.rlcart);
        rlsearch=(RelativeLayout)view.findViewById(R.id.rlsearch);
        rlnodata=(RelativeLayout)view.findViewById(R.id.rlnodata);

        rv_home2 = (RecyclerView) view.findViewById(R.id.rv_home2);
        lLayout = new GridLayoutManager(getActivity(), 2);
        lnbottom = (LinearLayout) view.findViewById(R.id.lnbottom);

        lnbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Only the stored string "true" (compared ignoring case) counts as logged in; any
                // other value sends the user to the login screen instead of the cart.
                if(profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true"))
                {
                    Intent i = new Intent(getActivity(), Activity_HomeDeliveryCart.class);
                    startActivity(i);
                }
                else
                {
                    Intent i = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(i);
                }

            }
        });

        // The bar shows the locally stored cart totals as soon as the view is built, before any
        // search result arrives; the amount is prefixed with the rupee sign.
        txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
        txtamountbottomhome.setText("\u20B9 "+dbshiv.getTotalAmountHomeDelivery());


        // The slide-up animation plays on a grid that is still empty, because the adapter is only
        // set once the response has been parsed.
        Animation slideUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        rv_home2.startAnimation(slideUp);
        Animation slideLeft = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_left);

        // A new search runs each time the view is created, so returning to this screen fetches the
        // results again.
        makeJsonObjectRequest2();

        // Keeps the soft keyboard hidden; the exception is swallowed so that a missing activity or
        // window cannot stop the view from being returned.
        try { getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); } catch (Exception e) {  }
        Helper.currentpage="2";
        Helper.fm=new Fragment_HomeDelivery();
        return view;
    }


    /**
     * Local time to the second, with no zone, in the shape year-month-day, a literal T, then
     * hours:minutes:seconds; it is only used to vary the request tag.
     */
    public String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return df.format(new Date());
    }


    /**
     * Shows a progress dialog, then sends a POST with the search text; the success path and the
     * error path both dismiss the dialog.
     */
    public void makeJsonObjectRequest2() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();


        FirebaseApp.initializeApp(getActivity());
        String apitag_timestamp = getTimestamp();

        // The tag is a fixed prefix plus the timestamp, so two searches started within the same
        // second share one tag.
        String tag_string_req = "%^(%#@login"+apitag_timestamp;

        // The URL is joined from a prefix, two segment helpers, two stored preference values and a
        // value from profsession.GC.
        StringRequest request = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxg_h_d906") ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // The dialog is dismissed first; if the fragment has detached by the time
                        // the response arrives, parsing is skipped, because parseJson2 and
                        // loadlist2 need the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        try
                        {
                            System.out.println("response" + response);
                            // A body that is not valid JSON throws here and is only printed, so
                            // the grid stays empty.
                            parseJson2(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is shown only while the fragment is attached; the dialog is dismissed
                // in every case.
                if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);

                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to the request
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the request body, so Helper.searchtext is
                // read at send time, not when the request is created.
                params.put("searchtext", Helper.searchtext);

                return params;
            }
        };

        // A 2*60*1000 = 120000 ms timeout with 0 retries, so the POST is sent only once.
        request.setRetryPolicy(new DefaultRetryPolicy(2*60*1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new AppController is created on each call and given the activity context before the
        // request is queued under the tag.
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(request, tag_string_req);
    }

    private void parseJson2(JSONObject jsn) {
        try {

            // The payload is expected under a top-level "response" object.
            JSONObject jt = new JSONObject(String.valueOf(jsn));
            JSONObject ject = jt.getJSONObject("response");
            ject.get("status");
            arrlistproduct = new ArrayList<HashMap<String, String>>();

            // Status "1" means success; any other status shows the server's "message". The list
            // has already been emptied at this point, but loadlist2 is not called on failure, so
            // the grid keeps whatever adapter it had.
            if (ject.getString("status").equalsIgnoreCase("1"))
            {
                JSONArray j2 = ject.getJSONArray("product_list");

                // Each product becomes a map of nine string fields. If any field is missing,
                // getString throws, the whole parse is abandoned and loadlist2 never runs.
                for (int i = 0; i < j2.length(); i++)
                {
                    JSONObject jsonStudent = j2.getJSONObject(i);
                    HashMap<String, String> location_map = new HashMap<String, String>();
                    location_map.put(Helper.Key_homedelivery_product_id, jsonStudent.getString("id"));
                    location_map.put(Helper.Key_homedelivery_product_image, jsonStudent.getString("image"));
                    location_map.put(Helper.Key_homedelivery_product_name, jsonStudent.getString("name"));
                    location_map.put(Helper.Key_homedelivery_product_mrp, jsonStudent.getString("mrp"));
                    location_map.put(Helper.Key_homedelivery_product_selling_price, jsonStudent.getString("selling_price"));
                    location_map.put(Helper.Key_homedelivery_product_qty_unit, jsonStudent.getString("qty_unit"));
                    location_map.put(Helper.Key_homedelivery_product_stock, jsonStudent.getString("stock"));
                    location_map.put(Helper.Key_homedelivery_product_description, jsonStudent.getString("description"));
                    location_map.put(Helper.Key_homedelivery_product_cat_id, jsonStudent.getString("cat_id"));
                    arrlistproduct.add(location_map);
                }
                loadlist2();
            } else {
                Toast.makeText(getActivity(), ject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());

        }
    }

    public void loadlist2() {
        // A new adapter is built on every load from the current list, the activity and the
        // fragment manager.
        RecyclerView_HomeDelivery2 adb = new RecyclerView_HomeDelivery2(getActivity(), arrlistproduct,getFragmentManager());
        rv_home2.setLayoutManager(lLayout);
        rv_home2.setAdapter(adb);

        // For example, a status "1" reply whose product_list is empty gives size 0, and the
        // no-data panel is shown over the empty grid.
        if(arrlistproduct.size()>0){
            rlnodata.setVisibility(View.GONE);
        }
        else{
            rlnodata.setVisibility(View.VISIBLE);
        }
    }


}
