/*
 * Shows one online-shopping product's detail page and lets the user change how many of it sit in
 * the local cart database. onCreateView reads the chosen product from shared Helper state (name,
 * MRP, selling price, an HTML description and a JSON image list), fills the views, builds the
 * image slider through sliderlist and then loadingslider, and reads the product's current cart
 * quantity. The plus and minus listeners compute a new quantity from the displayed number, then
 * insert, update or delete the cart row. They then refresh the quantity, this item's total and the
 * cart totals shown in the bottom bars of this fragment and of Fragment_OnlineShopping3. Tapping
 * the bottom bar opens the cart activity.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.Activity_OnlineShoppingCart;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_OnlineShopping4 extends Fragment {
    /**
     * Static, so these hold the bottom-bar views of whichever instance last ran onCreateView and
     * are shared by all instances; every write to them here is null-checked first.
     */
    public static TextView txtamountbottomhome,txtqtybottomhome;
    LinearLayout lnbottom;
    DatabaseHandlershivgrocery dbshiv;
    SliderLayout sliderimage;
    TextView txtproductname,txttotalsitemprice,txtprice,txtqty,txtsellingprice;
    ImageView btnplus,btnminus;
    /**
     * Also static, so it points at the description view of the most recently created instance.
     */
    public static TextView   txtdescription;
    NestedScrollView nestedscrollview;
    /**
     * Maps image id to the image string passed to each slide, filled by sliderlist; loadingslider
     * iterates it, so it must be set before that call, and duplicate ids keep only the last image.
     */
    HashMap<String,String> Hash_file_maps ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment__online_shopping4, container, false);
        lnbottom=v.findViewById(R.id.lnbottom);
        dbshiv=new DatabaseHandlershivgrocery(getActivity());
        sliderimage=(SliderLayout)v.findViewById(R.id.sliderimage);
        txtproductname=(TextView)v.findViewById(R.id.txtproductname);
        txttotalsitemprice=(TextView)v.findViewById(R.id.txttotalsitemprice);
        txtamountbottomhome=(TextView)v.findViewById(R.id.txtamountbottomhome);
        txtqtybottomhome=(TextView)v.findViewById(R.id.txtqtybottomhome);

        txtdescription=(TextView)v.findViewById(R.id.txtdescription);
        txtprice=(TextView)v.findViewById(R.id.txtprice);
        txtqty=(TextView)v.findViewById(R.id.txtqty);
        btnplus=(ImageView) v.findViewById(R.id.btnplus);
        btnminus=(ImageView) v.findViewById(R.id.btnminus);
        txtsellingprice=(TextView)v.findViewById(R.id.txtsellingprice);

        // All product data is read from static Helper fields and the Helper.cmap_onlineshopping
        // map rather than from fragment arguments.
        txtproductname.setText(Helper.selected_onlineshopping_product_name);
        txtprice.setText(Helper.selected_onlineshopping_product_mrp);
        txtsellingprice.setText(Helper.selected_onlineshopping_product_sellprice);
        // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtdescription.setText(Html.fromHtml(Helper.cmap_onlineshopping.get(Helper.Key_onlineshopping_product_description), Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtdescription.setText(Html.fromHtml(Helper.cmap_onlineshopping.get(Helper.Key_onlineshopping_product_description)));
        }

        // The image list value is a JSON array string; sliderlist parses it and fills the slider.
        sliderlist(Helper.cmap_onlineshopping.get(Helper.Key_onlineshopping_product_imagelist));
        // The whole bottom bar acts as the button to the cart screen.
        lnbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(), Activity_OnlineShoppingCart.class);
                startActivity(i);
            }
        });

        /**quantity**/
        String id=Helper.cmap_onlineshopping.get(Helper.Key_onlineshopping_productid);
        // A result of 0 means the product has no cart row, so the stepper starts at "0"; otherwise
        // it shows the stored quantity, which the plus and minus handlers later parse as an int.
        int count=dbshiv.CheckExistitemCartOnlineShopping(id);
        if(count==0){
            txtqty.setText("0");
        }else {
            String qty=dbshiv.getItemQtybyIdOnlineShopping(id);
            txtqty.setText(qty);

        }
        /*************************** Bottom Home ***********************************/

        if(Fragment_OnlineShopping4.txtamountbottomhome!=null){
            Fragment_OnlineShopping4.txtamountbottomhome.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShopping());
        }
        if(Fragment_OnlineShopping4.txtqtybottomhome!=null){
            Fragment_OnlineShopping4.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());
        }
        String idd= Helper.cmap_onlineshopping.get(Helper.Key_onlineshopping_productid);
        // This product's line total from the cart, kept in step with the stepper by both click
        // handlers.
        if(txttotalsitemprice!=null){
            txttotalsitemprice.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShoppingByItemId(idd));
        }

        btnplus.setOnClickListener(new btnPlus());
        btnminus.setOnClickListener(new btnMinus());
        // Records this screen as page "4" in shared Helper state and leaves a fresh
        // Fragment_OnlineShopping3 in Helper.fm for code that reads it.
        Helper.currentpage="4";
        Helper.fm=new Fragment_OnlineShopping3();
        return  v;
    }

    /**
     * Adds one slide per entry of Hash_file_maps and configures the slider; Hash_file_maps must
     * already be filled by sliderlist, or the loop throws a NullPointerException. Slide order
     * follows HashMap iteration, not the order of the JSON array.
     */
    public void loadingslider(){
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));

            sliderimage.addSlider(textSliderView);
        }
        // Auto-cycling is stopped; the indicator takes the first colour for the selected dot and
        // the second for the others.
        sliderimage.stopAutoCycle();
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(8000);
        // The page listener only logs the selected index under the tag "Slider Demo".
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.d("Slider Demo", "Page Changed: " + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Parses a JSON array of image objects, each needing string fields "id" and "image", into
     * Hash_file_maps and then builds the slider. Any exception, such as malformed JSON or a
     * missing field, is swallowed; loadingslider is then skipped and no slides are added.
     */
    public ArrayList<HashMap<String, String>> sliderlist(String arraylist)
    {
        ArrayList<HashMap<String,String>>list   =   new ArrayList<HashMap<String, String>>();
        try {
            final JSONArray mediaarr=new JSONArray(arraylist);
            // A fresh map on each call, so entries from an earlier list are not carried over.
            Hash_file_maps = new HashMap<String, String>();
            for (int i = 0; i < mediaarr.length(); i++) {
                JSONObject onlineshopping_mediaobject = mediaarr.getJSONObject(i);
                Hash_file_maps.put(onlineshopping_mediaobject.getString("id"), onlineshopping_mediaobject.getString("image"));
            }
            loadingslider();

        }catch (Exception e){}

        return list;
    }

    /**
     * Decrements the displayed quantity and mirrors it into the cart table. Example: with "3"
     * shown, count is 2, the existing row is updated to "2" and the text is re-read as "2"; with
     * "1" shown, count is 0 and the row is deleted if present.
     */
    private class btnMinus implements View.OnClickListener {
        public btnMinus() {

        }

        View cview;
        int pos;

        @Override
        public void onClick(View v) {
            HashMap<String,String> map = new HashMap<>();
            // map refers to the shared product map itself, not a copy, so the keys read below are
            // those of the product currently held in Helper.
            map = Helper.cmap_onlineshopping;

            // The displayed text must be a whole number, or Integer.parseInt throws a
            // NumberFormatException that is not caught here.
            String qty = txtqty.getText().toString().trim();
            int count = Integer.parseInt(qty) - 1;

            if(count <= 0)
            {
                // Deletion runs only when a row exists, so pressing minus at "0" leaves the cart
                // unchanged.
                if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) != 0) {
                    dbshiv.DeleteOneCartOnlineShopping(map.get("onlineshopping_productid"));
                }
            }
            else{
                // Reached with count of 1 or more: a missing row is inserted with the full product
                // and vendor details, while an existing row only gets new prices and quantity.
                if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {

                    // Both the insert and update paths store this product's vendor id under
                    // "selected_vendor_id" in shared preferences before writing the row.
                    SessionPreferences sessionPreferences=new SessionPreferences(getActivity());

                    sessionPreferences.SetSharedPreferences("selected_vendor_id",map.get("onlineshopping_product_vendor_id"));

                    dbshiv.InsertItemCartOnlineShopping(map.get("onlineshopping_productid"),
                            map.get("onlineshopping_product_name"), map.get(DatabaseHandlershivgrocery.Key_onlineshopping_product_image), map.get("onlineshopping_product_category_id"),map.get("onlineshopping_product_vendor_id"), map.get("onlineshopping_product_description"), map.get("onlineshopping_product_mrp"),
                            map.get("onlineshopping_product_selling_price"), map.get("onlineshopping_product_qty_unite"), ""+count,
                            map.get("onlineshopping_product_vendor_name"), map.get("onlineshopping_product_vendor_mobile"),map.get("onlineshopping_product_vendor_photo"),map.get("onlineshopping_product_vendor_address"),map.get("onlineshopping_product_vendor_lat"),map.get("onlineshopping_product_vendor_long")
                    );
                }else {
                    SessionPreferences sessionPreferences=new SessionPreferences(getActivity());
                    sessionPreferences.SetSharedPreferences("selected_vendor_id",map.get("onlineshopping_product_vendor_id"));

                    dbshiv.updatCartOnlineShopping(map.get("onlineshopping_productid"), map.get("onlineshopping_product_mrp"),
                            map.get("onlineshopping_product_selling_price"), "" + count);
                }
            }
            // Both branches re-read the quantity from the database, so the display reflects what
            // was stored rather than count itself.
            if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {
                String id=map.get("onlineshopping_productid");
                txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(id));
            }else {
                String id=map.get("onlineshopping_productid");
                String qty1=dbshiv.getItemQtybyIdOnlineShopping(id);
                txtqty.setText(qty1);

            }
            // Refreshes the cart totals in this class's bottom bar and in
            // Fragment_OnlineShopping3's, skipping any view that is null, and then this item's
            // line total.
            if (Fragment_OnlineShopping4.txtamountbottomhome != null) {
                Fragment_OnlineShopping4.txtamountbottomhome.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShopping());
            }
            if (Fragment_OnlineShopping4.txtqtybottomhome != null) {
                Fragment_OnlineShopping4.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());
            }
            if (Fragment_OnlineShopping3.txtamountbottomhome != null) {
                Fragment_OnlineShopping3.txtamountbottomhome.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShopping());
            }
            if (Fragment_OnlineShopping3.txtqtybottomhome != null) {
                Fragment_OnlineShopping3.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());
            }
            if (txttotalsitemprice != null) {
                txttotalsitemprice.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShoppingByItemId(map.get("onlineshopping_productid")));
            }

        }


    }


    /**
     * Increments the displayed quantity; for example "0" becomes count 1, which inserts a new cart
     * row with quantity "1", and "2" becomes 3, which updates the existing row.
     */
    private class btnPlus implements View.OnClickListener {

        public btnPlus() {

        }

        View cview;
        int pos;

        @Override
        public void onClick(View v) {
            HashMap<String,String> map = new HashMap<>();
            map = Helper.cmap_onlineshopping;
            String qty = txtqty.getText().toString().trim();
            int count = Integer.parseInt(qty) + 1;
            // Only reached if the displayed value was negative; unlike the minus handler, this
            // deletes without first checking that a row exists.
            if(count <= 0)
            {
                dbshiv.DeleteOneCartOnlineShopping(map.get(Helper.Key_onlineshopping_productid));
            }
            else{
                if (dbshiv.CheckExistitemCartOnlineShopping(map.get(Helper.Key_onlineshopping_productid)) == 0) {

                    SessionPreferences sessionPreferences=new SessionPreferences(getActivity());
                    sessionPreferences.SetSharedPreferences("selected_vendor_id",map.get(Helper.Key_onlineshopping_product_vendor_id));

                    // The insert stores the whole product and vendor record with count as the
                    // quantity string; the image is looked up with DatabaseHandlershivgrocery's
                    // key constant rather than a literal.
                    dbshiv.InsertItemCartOnlineShopping(map.get("onlineshopping_productid"),
                            map.get("onlineshopping_product_name"), map.get(DatabaseHandlershivgrocery.Key_onlineshopping_product_image), map.get("onlineshopping_product_category_id"),map.get("onlineshopping_product_vendor_id"), map.get("onlineshopping_product_description"), map.get("onlineshopping_product_mrp"),
                            map.get("onlineshopping_product_selling_price"), map.get("onlineshopping_product_qty_unite"), ""+count,
                            map.get("onlineshopping_product_vendor_name"), map.get("onlineshopping_product_vendor_mobile"),map.get("onlineshopping_product_vendor_photo"),map.get("onlineshopping_product_vendor_address"),map.get("onlineshopping_product_vendor_lat"),map.get("onlineshopping_product_vendor_long")
                    );

                }else {

                    SessionPreferences sessionPreferences=new SessionPreferences(getActivity());
                    sessionPreferences.SetSharedPreferences("selected_vendor_id",map.get("onlineshopping_product_vendor_id"));


                    dbshiv.updatCartOnlineShopping(map.get("onlineshopping_productid"), map.get("onlineshopping_product_mrp"),
                            map.get("onlineshopping_product_selling_price"), "" + count);
                }
            }
            // As in the minus handler, the shown quantity is re-read from the database in both
            // branches after the write.
            if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {
                String id=map.get("onlineshopping_productid");
                txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(id));
            }else {
                String id=map.get("onlineshopping_productid");
                txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(id));
            }
            if (Fragment_OnlineShopping4.txtamountbottomhome != null) {
                Fragment_OnlineShopping4.txtamountbottomhome.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShopping());
            }
            if (Fragment_OnlineShopping4.txtqtybottomhome != null) {
                Fragment_OnlineShopping4.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());
            }
            // Fragment_OnlineShopping3's bottom bar is updated too, but only while its static
            // fields are non-null.
            if (Fragment_OnlineShopping3.txtamountbottomhome != null) {
                Fragment_OnlineShopping3.txtamountbottomhome.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShopping());
            }
            if (Fragment_OnlineShopping3.txtqtybottomhome != null) {
                Fragment_OnlineShopping3.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());
            }
            // Line total for this product after the change.
            if (txttotalsitemprice != null) {
                txttotalsitemprice.setText("\u20b9 "+dbshiv.getTotalAmountOnlineShoppingByItemId(map.get("onlineshopping_productid")));
            }

        }


    }




}
