/*
 * Shows a list of day entries, each a map of strings, as single text rows by filling the txtcity
 * view of row_zender with the map's "title" value. getCount follows the list's current size, and
 * both getItem and getItemId return the position.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.valvotra.touchnget.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_Days extends BaseAdapter {

    Context ctxf;
    ArrayList<HashMap<String,String>> datalistf;

    LayoutInflater lf;
    public Adapter_Days(Context c, ArrayList<HashMap<String,String>> list){
        ctxf=c;
        datalistf=list;

        lf= (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // A new row is inflated on every call and the recycled convertView is ignored, so the text
        // is always written to an empty view. The null parent means the root's XML layout
        // parameters are not applied.
        View myview=lf.inflate(R.layout.row_zender,null);
        TextView title=(TextView)myview.findViewById(R.id.txtcity);


        // A missing "title" key gives null, and TextView treats that as empty text.
        title.setText(datalistf.get(position).get("title"));
        return myview;
    }
}
