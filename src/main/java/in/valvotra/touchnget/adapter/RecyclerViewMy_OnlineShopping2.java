/*
 * Lists online-shopping vendors with name, address, mobile number and image, one row per map in
 * the caller's list. The visit button saves the vendor's id, name, mobile, latitude and longitude
 * in session preferences, copies the id into a static Helper field, and replaces the current
 * fragment with Fragment_OnlineShopping3 on the back stack. The call icon opens the phone dialer
 * with the vendor's number. Listeners are installed again on every bind, each capturing that row's
 * map.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping3;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewMy_OnlineShopping2 extends RecyclerView.Adapter<RecyclerViewMy_OnlineShopping2.ViewHolder> {

    Context context;
    FragmentManager fm;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    int[] imgfv;
    SessionPreferences profsession;



    public RecyclerViewMy_OnlineShopping2(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession=new SessionPreferences(context);

    }

    @Override
    public RecyclerViewMy_OnlineShopping2.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false; the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.row_onlineshopping2_gridview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewMy_OnlineShopping2.ViewHolder holder, final int position) {

        // Final so both click listeners capture this row's map; rebinding a recycled holder
        // replaces both listeners.
        final HashMap<String, String> item = arrlist.get(position);

        holder.txttitle.setText(item.get(Helper.Key_onlineshopping_vendor_name));
        // String concatenation turns a missing address into the text "Address:- null".
        holder.txtaddress.setText("Address:- "+item.get(Helper.Key_onlineshopping_vendor_address));
        holder.txtmobile.setText(item.get(Helper.Key_onlineshopping_vendor_mobile));

        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Remember the chosen vendor for the following screens
                profsession.SetSharedPreferences("selected_vendor_id", item.get(Helper.Key_onlineshopping_vendor_id));
                // All five values are written before the fragment change, so the next screen can
                // read them from preferences.
                profsession.SetSharedPreferences("selected_vendor_name", item.get(Helper.Key_onlineshopping_vendor_name));
                profsession.SetSharedPreferences("selected_vendor_mobile", item.get(Helper.Key_onlineshopping_vendor_mobile));
                profsession.SetSharedPreferences("selected_vendor_lat", item.get(Helper.Key_onlineshopping_vendor_lat));
                profsession.SetSharedPreferences("selected_vendor_long", item.get(Helper.Key_onlineshopping_vendor_long));

                // The vendor id is kept both in preferences and in the static Helper field; both
                // are set before navigation.
                Helper.selected_onlineshopping_vendor_id=item.get(Helper.Key_onlineshopping_vendor_id);

                changeFragment(new Fragment_OnlineShopping3());
            }
        });

        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // itself, so no call permission is needed.
                Intent callIntent2 = new Intent(Intent.ACTION_DIAL);
                // A missing mobile value yields the URI "tel:null".
                callIntent2.setData(Uri.parse("tel:"+item.get(Helper.Key_onlineshopping_vendor_mobile)));
                context.startActivity(callIntent2);
            }
        });

        // Picasso shows ic_process while loading and noimage on failure, and cancels any earlier
        // load into the same ImageView when the holder is reused.
        Picasso.with(context).load(item.get(Helper.Key_onlineshopping_vendor_image)).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process).into(holder.imagecat);
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /**
     * Animations must be set before replace to apply to it; addToBackStack lets Back return to the
     * vendor list.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);

        transaction.commit();
    }

    /**
     * cardview and imgcontacts are never looked up, so they stay null here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imagecat,imgcall;
        RelativeLayout rlvisit;
		CardView cardview;
        TextView txttitle,txtaddress,txtmobile;

        CircleImageView imgcontacts;




        public ViewHolder(View itemView) {
            super(itemView);

            imagecat = (ImageView) itemView.findViewById(R.id.imagecat);
            imgcall =  (ImageView) itemView.findViewById(R.id.imgcall);
            rlvisit = (RelativeLayout) itemView.findViewById(R.id.rlvisit);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            txtaddress = (TextView) itemView.findViewById(R.id.txtaddress);
            txtmobile = (TextView) itemView.findViewById(R.id.txtmobile);
        }


    }
}
