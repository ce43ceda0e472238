/*
 * Lists bookable services in a grid, one row per map from the caller's list, showing each
 * service's name and image. On a tap the row's id, name and image go into static Helper fields.
 * Then the session's login and user-status flags decide the next screen: Fragment_GetServices2
 * replaces the current fragment in the frame, or else the login activity starts. The list is
 * shared by reference with the caller, and the selection is shared through Helper with the next
 * screen.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.fragment.Fragment_GetServices2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewMy_GetServices extends RecyclerView.Adapter<RecyclerViewMy_GetServices.ViewHolder> {

    Context context;
    FragmentManager fm;
    LayoutInflater inflater;
    /**
     * The empty default is replaced in the constructor by the caller's own list, so later edits to
     * that list appear only after the adapter is notified.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    int[] imgfv;
    SessionPreferences profsession;



    public RecyclerViewMy_GetServices(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession=new SessionPreferences(context);

    }

    @Override
    public RecyclerViewMy_GetServices.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.row_getservices_gridview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewMy_GetServices.ViewHolder holder, final int position) {

        // Final so the click listener captures this row's map at bind time; each rebind of a
        // recycled holder installs a new listener that replaces the old one.
        final HashMap<String, String> item = arrlist.get(position);

        holder.txttitle.setText(item.get(Helper.Key_service_name));

        // Picasso shows ic_process while loading and noimage on failure, and it cancels any
        // earlier request into the same ImageView, so a recycled row never ends up with another
        // row's image.
        Picasso.with(context).load(item.get(Helper.Key_service_image)).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process).into(holder.imagecat);

        holder.rlbookservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is stored before the login check, so it is already set even when
                // the user is sent to log in.
                Helper.selectedservices_id=item.get(Helper.Key_service_id);
                Helper.selectedservices_name=item.get(Helper.Key_service_name);
                Helper.selectedservices_image=item.get(Helper.Key_service_image);

                // Only logged-in, active users may book; others are sent to the login screen
                if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true") && profsession.GetSharedPreferences("pl_user_status").equalsIgnoreCase("1")) {


                    // Reached only when login status equals "true" and user status equals "1",
                    // both compared ignoring case.
                    changeFragment(new Fragment_GetServices2());

                } else {

                    // Otherwise the login activity opens in place of the booking screen, and the
                    // Helper selection set above stays in place.
                    Intent ia = new Intent(context, ActivityLogin.class);
                    context.startActivity(ia);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /**
     * setCustomAnimations must come before replace, since it applies only to operations added
     * after it; addToBackStack lets Back return to this list.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);

        // commit() runs asynchronously and throws IllegalStateException if called after the host
        // activity has saved its state.
        transaction.commit();
    }

    /**
     * Only imagecat, rlbookservices and txttitle are looked up, so cardview and imgcontacts stay
     * null in this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imagecat;
        RelativeLayout rlbookservices;
		CardView cardview;
        TextView txttitle;
        CircleImageView imgcontacts;




        public ViewHolder(View itemView) {
            super(itemView);

            imagecat = (ImageView) itemView.findViewById(R.id.imagecat);
            rlbookservices = (RelativeLayout) itemView.findViewById(R.id.rlbookservices);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
        }


    }
}
