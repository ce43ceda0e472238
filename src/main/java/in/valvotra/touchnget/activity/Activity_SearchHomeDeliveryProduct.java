/*
 * Shows the products that match Helper.searchtext in a two-column grid. onCreate sets up the back
 * icon and SessionPreferences, then posts the text through makeJsonObjectRequest2. The reply goes
 * to parseJson2, which turns each product_list entry into a HashMap keyed by Helper's product key
 * constants and collects them in arrlistproduct. loadlist2 then attaches a
 * RecyclerView_HomeDelivery2 adapter over that list. A status other than "1" or a malformed reply
 * only produces a toast, and the grid gets no adapter.
 */
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerView_HomeDelivery2;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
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

public class Activity_SearchHomeDeliveryProduct extends AppCompatActivity {

    RecyclerView rv_home;
    ImageView ic_back;
    SessionPreferences profsession;
    /**
     * Replaced with a new list on every parsed reply; loadlist2 reads it, so it must be filled
     * before that call.
     */
    ArrayList<HashMap<String,String>> arrlistproduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_homedelivery_product);

        rv_home=findViewById(R.id.rv_home);
        ic_back=findViewById(R.id.ic_back);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Must exist before the request below, because the URL reads stored values from it.
        profsession=new SessionPreferences(this);

        // The term comes from the static field that Activity_SearchHomeDelivery sets just before
        // starting this screen.
        makeJsonObjectRequest2(Helper.searchtext);

    }

    public String getTimestamp() {
        String format = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * Posts a single searchtext parameter, with no token or timestamp in the body. The progress
     * dialog is dismissed on success, error and parse failure. The 120000 ms timeout with 0
     * retries means the search is sent once.
     */
    public  void makeJsonObjectRequest2(final String searchtext) {

        final CustomProgressDialog pd=new CustomProgressDialog(this);
        pd.show();

        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();

        String  tag_string_req = "%^(%#@login"+getTimestamp();

        // The URL is built at call time from helper segments and values stored in
        // SessionPreferences.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxg_h_d906"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Closed before parsing, so the dialog goes away whatever the body holds.
                pd.dismiss();

                try {
                    System.out.println("response"+response);
                    parseJson2(new JSONObject(response));

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(Activity_SearchHomeDeliveryProduct.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses end in a generic toast with
                // nothing shown in the grid.
                Toast.makeText(Activity_SearchHomeDeliveryProduct.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("searchtext", searchtext);
                return params;
            }
        };
        //Set time Out
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1f));
        AppController volley = new AppController();
        volley.setContext(this);
        volley.addToRequestQueue(stringRequest, tag_string_req);
    }

    /**
     * Status is read with getString, so both 1 and "1" count as success; the nested "response"
     * object must exist or the catch runs.
     */
    private void parseJson2(JSONObject response) {

        try {
            JSONObject jsonObjectf = new JSONObject(String.valueOf(response));
            JSONObject jsonObject=jsonObjectf.getJSONObject("response");
            jsonObject.get("status");
            // The list is emptied before the status check, so a failed search leaves it empty
            // while loadlist2 is never called.
            arrlistproduct=new ArrayList<HashMap<String,String>>();

            if(jsonObject.getString("status").equalsIgnoreCase("1"))
            {
                JSONArray jsonArray=jsonObject.getJSONArray("product_list");

                // Every entry must carry all nine keys. If three products arrive and the second
                // lacks "stock", the first is added and the loop then throws. loadlist2 is
                // skipped, so nothing is shown.
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject1=jsonArray.getJSONObject(i);

                    HashMap<String,String>hashMap=new HashMap<>();
                    hashMap.put(Helper.Key_homedelivery_product_id,jsonObject1.getString("id"));
                    hashMap.put(Helper.Key_homedelivery_product_image,jsonObject1.getString("image"));
                    hashMap.put(Helper.Key_homedelivery_product_name,jsonObject1.getString("name"));
                    hashMap.put(Helper.Key_homedelivery_product_mrp,jsonObject1.getString("mrp"));
                    hashMap.put(Helper.Key_homedelivery_product_selling_price,jsonObject1.getString("selling_price"));
                    hashMap.put(Helper.Key_homedelivery_product_qty_unit,jsonObject1.getString("qty_unit"));
                    hashMap.put(Helper.Key_homedelivery_product_stock,jsonObject1.getString("stock"));
                    hashMap.put(Helper.Key_homedelivery_product_description,jsonObject1.getString("description"));
                    hashMap.put(Helper.Key_homedelivery_product_cat_id,jsonObject1.getString("cat_id"));

                    arrlistproduct.add(hashMap);
                }
                // Reached only on status "1", including when product_list is empty, which is the
                // only way the not-found alert appears.
                loadlist2();
            }
            else
            {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
            Toast.makeText(this, "Something Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new adapter each call, passing null as its third argument, on a GridLayoutManager
     * with span 2; five products fill three rows, the last holding one item.
     */
    public  void loadlist2()
    {
        RecyclerView_HomeDelivery2 delivery=new RecyclerView_HomeDelivery2(this,arrlistproduct,null);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        rv_home.setLayoutManager(gridLayoutManager);
        rv_home.setAdapter(delivery);
        // An empty list still gets its adapter first, then the alert tells the user nothing
        // matched; size() is never negative, so this means exactly empty.
        if(arrlistproduct.size()<=0)
        {
            Helper.customalert("Your search items not found.",Activity_SearchHomeDeliveryProduct.this);
        }
    }
}
