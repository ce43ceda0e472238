/*
 * Supplies rows for a list or spinner of past shopping orders, one row per map of strings in the
 * caller's list, which the adapter keeps as given rather than copying. Both getView and
 * getDropDownView hand off to getCustomView, so the closed and open states look the same.
 * getCustomView reuses a recycled row when one is passed, or inflates the layout ID given at
 * construction. It then writes the booking id, delivery timeslot, vendor name and a status label
 * chosen from a numeric status code.
 */
package in.valvotra.touchnget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;


public class AdapterHistoryShopping extends BaseAdapter {

    /**
     * Static, so all instances share one inflater, and each new adapter replaces it with the one
     * from its own activity.
     */
    private static LayoutInflater inflater = null;
    SessionPreferences profsession;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Layout used for new rows; it must contain txtorderid, txtdate, txtvendorname and
     * txtbookingstatus, or findViewById returns null and the setText calls throw.
     */
    private int m_nlayoutID = 0;


    public AdapterHistoryShopping(Activity a, ArrayList<HashMap<String, String>> d, int layoutID) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        profsession = new SessionPreferences(activity);
        m_nlayoutID = layoutID;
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

        TextView txtorderid = (TextView) convertView.findViewById(R.id.txtorderid);
        TextView txtdate = (TextView) convertView.findViewById(R.id.txtdate);
        TextView txtvendorname = (TextView) convertView.findViewById(R.id.txtvendorname);
        HashMap<String, String> order = data.get(position);
        // The id gets a "#" in front, so "1024" shows as "#1024"; a missing key gives "#null"
        // through string concatenation.
        txtorderid.setText("#"+order.get(Helper.Key_h_booking_id));

        txtdate.setText(order.get(Helper.Key_h_delivery_timeslot));
        txtvendorname.setText(order.get(Helper.Key_h_vendor_name));
        TextView txtbookingstatus = (TextView) convertView.findViewById(R.id.txtbookingstatus);
        // Codes map as 0 Placed, 1 Accepted by Store, 2 Ready to Pickup, 4 Picked-Up, 3 Delivered,
        // and both 5 and 6 Cancelled. Any other code leaves the label as it was, which on a
        // recycled row is the previous order's status. A missing status key makes get return null,
        // so equals throws.
        if (order.get(Helper.Key_h_booking_status).equals("0")) {
            txtbookingstatus.setText("Placed");
        } else if (order.get(Helper.Key_h_booking_status).equals("1")) {
            txtbookingstatus.setText("Accepted by Store");
        } else if (order.get(Helper.Key_h_booking_status).equals("2")) {
            txtbookingstatus.setText("Ready to Pickup");
        }else if (order.get(Helper.Key_h_booking_status).equals("4")) {
            txtbookingstatus.setText("Picked-Up");
        } else if (order.get(Helper.Key_h_booking_status).equals("3")) {
            txtbookingstatus.setText("Delivered");
        } else if (order.get(Helper.Key_h_booking_status).equals("5")) {
            txtbookingstatus.setText("Cancelled");
        } else if (order.get(Helper.Key_h_booking_status).equals("6")) {
            txtbookingstatus.setText("Cancelled");
        }
        return convertView;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the order map; callers that need the row
        // data must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
