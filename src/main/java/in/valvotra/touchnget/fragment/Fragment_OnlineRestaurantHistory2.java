/*
 * Shows the details of one order chosen earlier: its id, placed time, item total and status come
 * from static Helper fields, and its products appear in a one-column list. loadlist takes the raw
 * product JSON stored in Helper.cmap_or, turns it into maps through productlist and binds them to
 * a new adapter. The Helper fields, and cmap_or above all, must be set before this view is
 * created, since nothing here fetches data.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerView_OnlineRestaurantHistory2;
import in.valvotra.touchnget.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_OnlineRestaurantHistory2 extends Fragment {
    RecyclerView rv_home;
    private GridLayoutManager lLayout;

    TextView txtcancel,txtproceed,txtorderid,txtdate,txtstatus;
    TextView txtpayableamount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment_online_restaurant_history2, container, false);
        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        txtcancel =(TextView) rootView.findViewById(R.id.txtcancel);
        txtdate =(TextView) rootView.findViewById(R.id.txtdate);
        txtorderid =(TextView) rootView.findViewById(R.id.txtorderid);
        txtproceed =(TextView) rootView.findViewById(R.id.txtproceed);
        txtpayableamount =(TextView) rootView.findViewById(R.id.txtpayableamount);
        txtstatus =(TextView) rootView.findViewById(R.id.txtstatus);
        // Values are read once at view creation; later changes to the Helper fields do not update
        // these views.
        txtorderid.setText(Helper.selected_homedelivery_history_orderid);
        txtdate.setText(Helper.selected_homedelivery_history_placeddate);
        // The amount is shown after a currency sign and a space, as stored, with no number
        // formatting.
        txtpayableamount.setText("\u20B9 "+Helper.selected_homedelivery_history_totalitemamount);
        txtstatus.setText(Helper.selected_homedelivery_history_orderstatus);
        txtproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }


        });
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }


        });
        // With nested scrolling off, the list does not scroll by itself and moves with any
        // enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_home,false);
       lLayout = new GridLayoutManager(getActivity(), 1);
       loadlist();
        return rootView;
    }
 /**
  * Parses the JSON array text of products into one map per item. A getString field that is missing
  * ends the loop at that item. type_veg and productdesc use optString, so a missing value becomes
  * an empty string instead. Text that is not an array yields an empty list.
  */
 public  ArrayList<HashMap<String, String>> productlist(String productlist){
     ArrayList<HashMap<String, String>> arrlist=new ArrayList<HashMap<String, String>>();

     try {

         JSONArray jsonArray = new JSONArray(productlist);

         for (int i = 0; i < jsonArray.length(); i++) {

             JSONObject object_1 = jsonArray.getJSONObject(i);



             HashMap<String, String> map = new HashMap<String, String>();
             map.put(Helper.Key_homedelivery_history_productlist_id, object_1.getString("id"));
             map.put(Helper.Key_homedelivery_history_productlist_booking_id, object_1.getString("booking_id"));
             map.put(Helper.Key_homedelivery_history_productlist_item_id, object_1.getString("item_id"));
             map.put(Helper.Key_homedelivery_history_productlist_item_name, object_1.getString("item_name"));
             map.put(Helper.Key_homedelivery_history_productlist_item_image, object_1.getString("item_image"));
             map.put(Helper.Key_homedelivery_history_productlist_mrp,object_1.getString("mrp"));
             map.put(Helper.Key_homedelivery_history_productlist_selling_price, object_1.getString("sellingprice"));
             map.put(Helper.Key_homedelivery_history_productlist_qty,object_1.getString("qty"));
             // The unit is always an empty string; no server field is read for it.
             map.put(Helper.Key_homedelivery_history_productlist_qty_unit,"");
             map.put(Helper.Key_homedelivery_history_productlist_totalamount,object_1.getString("totalamount"));
             map.put(Helper.Key_homedelivery_history_productlist_date_type_veg, object_1.optString("type_veg"));
             map.put(Helper.Key_homedelivery_history_productlist_description, object_1.optString("productdesc"));
             map.put(Helper.Key_homedelivery_history_productlist_cat_id, object_1.getString("category_id"));

             arrlist.add(map);



         }

     }catch (Exception e){
         // malformed product list: keep the items parsed so far
     }
        return arrlist;
 }

    public void loadlist(){
        // Throws NullPointerException if Helper.cmap_or was never set, since nothing here checks
        // it.
        ArrayList<HashMap<String, String>> arrlist_product= productlist(Helper.cmap_or.get(Helper.Key_onlinerestaurant_history_productlist1));
        RecyclerView_OnlineRestaurantHistory2 adapter = new RecyclerView_OnlineRestaurantHistory2(getActivity(), arrlist_product,getFragmentManager());
        // A new local manager is made here; the field set in onCreateView is not used by this
        // method.
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 1);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
        // Row taps are caught but do nothing.
        rv_home.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }));
    }

}
