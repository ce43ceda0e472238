/*
 * Displays the dishes of a restaurant order, one row per map in the caller's list, with name,
 * quantity, line price and image. getView and getDropDownView both delegate to getCustomView. That
 * method reuses a recycled row or inflates the layout given at construction, then looks up the
 * item's quantity in the local cart database by its restaurant product id. The price is the
 * quantity times the map's selling price, and the image goes through Picasso with loading and
 * error drawables.
 */
package in.valvotra.touchnget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterorderthankyouitemsRestaurant extends BaseAdapter {
    SessionPreferences profsession;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Static, so the inflater is shared by all instances and reset to the most recent activity's
     * inflater by each constructor.
     */
    private static LayoutInflater inflater = null;
    private int m_nlayoutID = 0;
    public AdapterorderthankyouitemsRestaurant(Activity a, ArrayList<HashMap<String, String>> d, int layoutID) {
        activity = a;
        data = d;
        inflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new SessionPreferences(activity);
        m_nlayoutID = layoutID;
        // Per-adapter database helper that every row bind queries for the restaurant cart's
        // contents.
        dbshiv = new DatabaseHandlershivgrocery(activity);
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // First let's verify the convertView is not null
        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = inflater.inflate(m_nlayoutID, null);
        }
        TextView txtproductname=(TextView)convertView.findViewById(R.id.txtproductname);
        TextView txtprice=(TextView)convertView.findViewById(R.id.txtprice);
        TextView txtqty=(TextView)convertView.findViewById(R.id.txtqty);
        ImageView imgproduct=(ImageView)convertView.findViewById(R.id.imgproduct);
        HashMap<String, String> item = data.get(position);
        txtproductname.setText(item.get("restaurant_product_name"));
        // A return of 0 is read as the item being absent from the restaurant cart; quantity and
        // price then show "0" and nothing is parsed.
        if(dbshiv.CheckExistitemCartRESTAURANT(item.get("restaurant_product_id"))==0){
            txtqty.setText("0");
            txtprice.setText("0");
        }else{
            txtqty.setText(dbshiv.getItemQtybyIdRestaurant(item.get("restaurant_product_id")));
            // Quantity and price are parsed to doubles, multiplied, and the result cast to int,
            // discarding the fraction: 4 at "12.75" gives 51.0, shown as "51". Non-numeric text
            // throws NumberFormatException, which is not caught here.
            txtprice.setText(""+(int) (Double.parseDouble(dbshiv.getItemQtybyIdRestaurant(item.get("restaurant_product_id")))*Double.parseDouble(item.get("restaurant_product_selling_price"))));
            txtqty.setText(""+dbshiv.getItemQtybyIdRestaurant(item.get("restaurant_product_id")));
        }
        // Only exceptions while building or starting the Picasso request reach the catch; a failed
        // download instead shows the error drawable.
        try
        {
            Picasso.with(activity)
                    .load(item.get("restaurant_product_image"))
                    .error(R.drawable.noimage)
                    .placeholder(R.drawable.loadingimage)
                    .into(imgproduct);
        }
        catch(Exception E)
        {
            // On a recycled row, this cancels any pending load for the prior item, so it cannot
            // finish later and overwrite the noimage drawable.
            Picasso.with(activity).cancelRequest(imgproduct);
            imgproduct.setImageResource(R.drawable.noimage);
        }
        return convertView;
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
