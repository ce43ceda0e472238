/*
 * Lists stored notifications with a title, message, time and image, and lets the user delete one.
 * Each row's remove icon deletes the notification from the local database by its "colid" value. It
 * then builds a new adapter from a fresh database read and installs it, together with the static
 * layout manager, on the activity's static RecyclerView. The shown list is therefore replaced
 * whole after each delete rather than updated in place, and the Activity_Notifications statics
 * must be set up before any row is tapped.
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

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.Activity_Notifications;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_notifications extends RecyclerView.Adapter<RecyclerView_notifications.ViewHolder> {
    /**
     * Rows keyed by "not_title", "not_message", "not_time", "not_image" and "colid". The
     * constructor replaces this default with the caller's list.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    /**
     * Database helper that the remove action uses both to delete and to reload notifications.
     */
    DatabaseHandlershivgrocery dbshiv;

    public RecyclerView_notifications(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlist = arrlist;
        dbshiv = new DatabaseHandlershivgrocery(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.rownotifications, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's map, including its
        // "colid".
        final HashMap<String, String> cnmap = arrlist.get(position);

        holder.txttitle.setText(cnmap.get("not_title"));
        holder.txtmessage.setText(cnmap.get("not_message"));
        holder.txtdatetime.setText(cnmap.get("not_time"));

        // The same transparent drawable serves as placeholder and error image, so a blank or
        // failed URL shows nothing visible. Any exception from the load resets the image to that
        // drawable so the row still binds.
        try {
            Picasso.with(context).load(cnmap.get("not_image")).error(R.drawable.ic_transparentimage).placeholder(R.drawable.ic_transparentimage).into(holder.imgnot);
        } catch (Exception e) {
            Picasso.with(context).cancelRequest(holder.imgnot);
            holder.imgnot.setImageResource(R.drawable.ic_transparentimage);
        }

        // Set on each bind, so a recycled row's icon gets a new listener tied to the notification
        // it now shows.
        holder.ic_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete the notification, then rebuild the list from the database
                dbshiv.DeleteNotification(cnmap.get("colid"));
                // The new adapter gets the same context and this adapter's fm. Its list is
                // whatever getNotification returns after the delete.
                RecyclerView_notifications arrayAdapter = new RecyclerView_notifications(context, dbshiv.getNotification(), fm);
                Activity_Notifications.rv_history.setAdapter(arrayAdapter);
                // The layout manager is set again alongside the adapter, using the activity's
                // shared llayout2.
                Activity_Notifications.rv_history.setLayoutManager(Activity_Notifications.llayout2);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm
                .beginTransaction();
        transaction
                .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();

    }

    private void changeFragment1(Fragment targetFragment) {
        FragmentTransaction transaction = fm
                .beginTransaction();
        transaction
                .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();

    }

    /**
     * Looks up the row's views once in rownotifications, so binding only fills them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        TextView txttitle, txtdatetime, txtmessage, txtvisit;
        ImageView ic_remove, imgnot;


        public ViewHolder(View itemView) {
            super(itemView);

            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            txtdatetime = (TextView) itemView.findViewById(R.id.txtdatetime);
            txtmessage = (TextView) itemView.findViewById(R.id.txtmessage);
            txtvisit = (TextView) itemView.findViewById(R.id.txtvisit);
            ic_remove = (ImageView) itemView.findViewById(R.id.ic_remove);
            imgnot = (ImageView) itemView.findViewById(R.id.imgnot);

        }
    }
}
