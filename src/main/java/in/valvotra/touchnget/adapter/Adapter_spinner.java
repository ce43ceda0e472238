/*
 * Fills spinner or list rows from a list of string maps, showing the value stored under
 * Helper.Key_value in the txtvalue view of the rowsspinner layout. getDropDownView is not
 * overridden here, so the drop-down falls back to BaseAdapter's default, which calls getView and
 * gives the same row.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_spinner extends BaseAdapter {

    Context ctxf;
    ArrayList<HashMap<String,String>> datalistf;

    LayoutInflater lf;
    public Adapter_spinner(Context c, ArrayList<HashMap<String,String>> list){
        ctxf=c;
        datalistf=list;

        this.lf= (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datalistf.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new rowsspinner view is inflated for every position and convertView is ignored. With a
        // null parent, the root's layout_ attributes are not applied.
        View myview=lf.inflate(R.layout.rowsspinner,null);
        TextView txtvalue=(TextView)myview.findViewById(R.id.txtvalue);
        // If a map has no entry under Helper.Key_value, get returns null and the row shows empty
        // text.
        txtvalue.setText(datalistf.get(position).get(Helper.Key_value));
        return myview;
    }
}
