/*
 * Lists notifications as text rows: each map from the caller supplies title, date and discription
 * strings, which are bound into row_notification with no click handling.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewNotification extends RecyclerView.Adapter<RecyclerViewNotification.ViewHolder> {


    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;

    FragmentManager fm;
    /**
     * Holds the caller's list itself; every bind and count read it, so later changes appear once
     * the caller notifies the adapter.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    public RecyclerViewNotification(Context context, ArrayList<HashMap<String, String>> arrlist,FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;

        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_notification, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The keys are literal strings; a missing key gives null, and setText shows null as empty
        // text.
        HashMap<String, String> mp = arrlist.get(position);


        holder.txttitle.setText(mp.get("title"));
        holder.txtdate.setText(mp.get("date"));
        holder.txtdiscription.setText(mp.get("discription"));
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size directly; an empty list shows no rows.
        return arrlist.size();
    }


    /////// changing fragment /////////
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment).addToBackStack(null);
        ft.commit();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView txttitle,txtdate, txtdiscription;

        public ViewHolder(View view) {
            super(view);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            txtdate = (TextView) view.findViewById(R.id.txtdate);
            txtdiscription = (TextView) view.findViewById(R.id.txtdiscription);
        }
    }


}
