/*
 * Lists saved addresses for the shopping flow, where a row can be chosen or deleted on the server.
 * Rows are HashMaps of strings keyed by Helper constants. Each bound row gets listeners that
 * capture its position. A row tap leads to SelectAddr, which copies the address into static Helper
 * fields and session preferences, refreshes the address views of any open cart screen, and
 * finishes the activity. A delete tap stores the row's id and position in adapter fields and then
 * calls makeJsonObjgetAddress. That method posts a delete request, and on success reopens the
 * address list so it is shown again.
 */
package in.valvotra.touchnget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityAddressListOnlineShopping;
import in.valvotra.touchnget.activity.Activity_HomeDeliveryCart;
import in.valvotra.touchnget.activity.Activity_OnlineRestaurantCart;
import in.valvotra.touchnget.activity.Activity_OnlineShoppingCart;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.CustomToast;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterAddressOnlineShopping extends RecyclerView.Adapter<RecyclerViewHoldersAddress> {
    Activity act;
    SessionPreferences profsession;
    /**
     * Besides marking the last tapped row, this id is sent as address_id in the delete request, so
     * it must be set before that request is queued.
     */
    String selectedaddress = "";
    int selectedpos = 0;
    ArrayList<HashMap<String, String>> data;
    private Context context;

    public RecyclerViewAdapterAddressOnlineShopping(Context context, ArrayList<HashMap<String, String>> data)
    {
        this.context = context;
        this.data = data;
        profsession = new SessionPreferences(context);
        act = (Activity) context;
    }
    @Override
    public RecyclerViewHoldersAddress onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowsaddress,null);
        RecyclerViewHoldersAddress recyclerViewHolders = new RecyclerViewHoldersAddress(layoutview);

        return recyclerViewHolders;
    }
    /**
     * Rows here show building, street and city only. Any missing key prints as null, so a map with
     * no street gives "Street - null".
     */
    @Override
    public void onBindViewHolder(RecyclerViewHoldersAddress holder, int position)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map = data.get(position);
        holder.txtaddrlabel.setText(map.get(Helper.Key_label));
        holder.txtaddresscityarea.setText(map.get(Helper.Key_landmark));
        holder.txtaddress.setText("Building Name - " + map.get(Helper.Key_buildingno)+", Street - "
                +map.get(Helper.Key_streatlocality)+", City - "+map.get(Helper.Key_cityname));
        holder.rladdress.setBackgroundResource(R.drawable.imgdesignsmall);

        // The captured position is the index that a later delete or select uses, whatever entry
        // sits there when the click fires.
        holder.ic_delete.setOnClickListener(new btndelete(position));
        holder.ic_delete.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new btnselect(position));
    }
    @Override
    public int getItemCount()
    {
        return this.data.size();
    }

    /**
     * pos must be a valid index into data. The saved summary joins building, locality, landmark
     * and city, then the GPS address after a line break.
     */
    public void SelectAddr(int pos) {

        Helper.selectedaddressid = data.get(pos).get(Helper.Key_address_id);
        Helper.selected_addr_locality = data.get(pos).get(Helper.Key_streatlocality);
        Helper.selected_addr_buildingno = data.get(pos).get(Helper.Key_buildingno);
        Helper.selected_addr_landmark = data.get(pos).get(Helper.Key_landmark);
        Helper.selected_addr_label = data.get(pos).get(Helper.Key_label);
        Helper.selected_addr_cityname = data.get(pos).get(Helper.Key_cityname);
        Helper.selected_latitude = data.get(pos).get(Helper.Key_latitude);
        Helper.selected_longitude = data.get(pos).get(Helper.Key_longitude);
        Helper.selected_gpsaddress = data.get(pos).get(Helper.Key_gpsaddress);
        Helper.selected_state = data.get(pos).get(Helper.Key_state);
        Helper.selected_phone = data.get(pos).get(Helper.Key_phone);

        profsession.SetSharedPreferences("selectectedlat", Helper.selected_latitude);
        profsession.SetSharedPreferences("selectectedlong", Helper.selected_longitude);
        profsession.SetSharedPreferences("selectectedaddress", "" + "Building No. - " + data.get(pos).get(Helper.Key_buildingno)+ ", Streat Locality- "
        + data.get(pos).get(Helper.Key_streatlocality)+ ", Landmark- "
        + data.get(pos).get(Helper.Key_landmark)+ ", City - "
        +data.get(pos).get(Helper.Key_cityname)+ ",\nGps Address - "
        +data.get(pos).get(Helper.Key_gpsaddress));
        // The three cart screens are checked one by one, so every screen whose static txtaddress
        // is set is updated, and more than one may be updated in a single call.
        if(Activity_OnlineShoppingCart.txtaddress!= null) {

            if(profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                Activity_OnlineShoppingCart.rlselectaddr.setVisibility(View.VISIBLE);
                Activity_OnlineShoppingCart.rladdress.setVisibility(View.GONE);
            }
            else {
                Activity_OnlineShoppingCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                Activity_OnlineShoppingCart.rlselectaddr.setVisibility(View.GONE);
                Activity_OnlineShoppingCart.rladdress.setVisibility(View.VISIBLE);
            }
        }
        if(Activity_HomeDeliveryCart.txtaddress!= null) {

            if(profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
                Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);
            }
            else {
                Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
                Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
            }
        }
        if(Activity_OnlineRestaurantCart.txtaddress!= null) {

            if(profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
            }
            else {
                Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
            }
        }
        ((Activity) context).finish();
    }

    /**
     * Gives local time to the second in yyyy-MM-dd'T'HH:mm:ss form, used both in the queue tag and
     * in the request's time field.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String timestamp = sdf_date.format(new Date());
        return timestamp;
    }

    /**
     * Deletes the address in selectedaddress on the server. A progress dialog stays shown until
     * either listener dismisses it. The POST parameters come from the session user id and the
     * selected address.
     */
    public void makeJsonObjgetAddress() {
        final CustomProgressDialog pd = new CustomProgressDialog((Activity) context);
        pd.show();

        // The request tag is the fixed literal followed by the current timestamp, so requests
        // started in different seconds get different tags.
        String tag_string_req = "%^(%#@login"+getTimestamp();
        // Service URL assembled from fixed parts and stored session values
        StringRequest postRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxg_h_d901"),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // The dialog is dismissed first on any reply, so it closes even when
                        // parsing fails below.
                        pd.dismiss();

                        if (response != null) {
                            try {

                                // The reply must be an object whose "response" value is read as
                                // text and parsed again, and that value must hold status and
                                // message, or JSONException is thrown. For example,
                                // {"response":{"status":"1","message":"Deleted"}} takes the
                                // success branch.
                                JSONObject obj = new JSONObject(response);
                                String res = obj.getString("response");

                                JSONObject jobj = new JSONObject(res);
                                String msg = jobj.getString("message");
                                String status = jobj.getString("status");

                                // status is compared as a string. Only "1" counts as success; any
                                // other value shows msg as an error and leaves the list unchanged.
                                if (status.equals("1")) {

                                    new CustomToast(context).showToastSuccess("" + msg);

                                    // The entry at selectedpos is removed from the shared list.
                                    // The list activity is then started again and this one
                                    // finished, so the screen is rebuilt and the adapter is not
                                    // notified.
                                    data.remove(selectedpos);
                                    Intent intent = new Intent(context, ActivityAddressListOnlineShopping.class);
                                    context.startActivity(intent);
                                    act.finish();


                                } else {

                                    new CustomToast(context).showToastError("" + msg);
                                }
                            } catch (JSONException e) {
                                // A badly formed reply is only printed; the user sees no toast.
                                e.printStackTrace();
                                pd.dismiss();
                            }

                        }
                    }


                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP failure shows a generic toast and logs the error, then closes
                // the dialog.
                Toast.makeText(context, "Something Wrong!", Toast.LENGTH_SHORT).show();

                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {

            // These become the form fields of the POST body. Volley reads them when it builds the
            // request, so selectedaddress is taken at that moment.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("address_id", selectedaddress);
                params.put("promo_type", "shopping");
                params.put("time", getTimestamp());

                return params;
            }

        };

        // Sets a 120000 ms timeout with 0 retries, so the request is tried once and waits up to
        // two minutes. The 1.0 backoff multiplier has no effect without retries.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                1.0F));

        // The request is queued through a new AppController, given this context, under the tag
        // built above.
        AppController appcontroller = new AppController();
        appcontroller.setContext(context);
        appcontroller.addToRequestQueue(postRequest,tag_string_req);
    }

    /**
     * The id and position must be stored before makeJsonObjgetAddress runs, because its parameters
     * and its success branch read both fields.
     */
    private class btndelete implements View.OnClickListener {
        int pos;

        public btndelete(int position) {
            pos = position;
        }
        public void onClick(View view) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = data.get(pos);

            selectedaddress = map.get(Helper.Key_address_id);
            selectedpos = pos;
            makeJsonObjgetAddress();

        }

    }

    /**
     * A row tap records the same id and position, then applies the selection through SelectAddr.
     */
    private class btnselect implements View.OnClickListener {
        int pos;
        public btnselect(int position) {
            pos = position;
        }
        public void onClick(View view) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = data.get(pos);

            selectedaddress = map.get(Helper.Key_address_id);
            selectedpos = pos;
            SelectAddr(selectedpos);
        }
    }
}
