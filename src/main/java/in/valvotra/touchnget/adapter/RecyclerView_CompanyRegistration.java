/*
 * Shows registration categories in a grid, each row with a name, an image, a visit area and a call
 * icon. Tapping the visit area records the row in Helper.cmap and its category id in
 * SessionPreferences under selectected_cat_id. It then replaces the content frame with
 * Fragment_CompanyRegistration2 on the back stack. The call icon opens the phone dialer with the
 * row's contact number filled in.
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
import in.valvotra.touchnget.fragment.Fragment_CompanyRegistration2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_CompanyRegistration extends RecyclerView.Adapter<RecyclerView_CompanyRegistration.ViewHolder> {


    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;

    FragmentManager fm;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    public RecyclerView_CompanyRegistration(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;

        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_companyregistration_gridview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Final so both listeners below capture this row's map.
        final HashMap<String,String>cnmap=arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_category_name));
        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. Helper.cmap and the saved category id
                // are written before the fragment change and stay set until another tap overwrites
                // them.
                Helper.cmap=arrlist.get(position);
                profsession.SetSharedPreferences("selectected_cat_id",Helper.cmap.get(Helper.Key_category_id));
                changeFragment(new Fragment_CompanyRegistration2());
            }
        });
        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call;
                // a null contact value yields the URI "tel:null".
                Intent in = new Intent(Intent.ACTION_DIAL);
                in.setData(Uri.parse("tel:" + cnmap.get(Helper.Key_contactno)));
                context.startActivity(in);
            }
        });

        // Loads the category image URL, showing ic_process while loading and noimage on failure.
        Picasso.with(context)
                .load(cnmap.get(Helper.Key_category_image))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.imagecat);

    }


    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /////// changing fragment /////////
    private void changeFragment(Fragment fragment) {
        // Swaps the R.id.framelayout content with custom animations and adds it to the back stack,
        // so Back returns to this grid; commit() schedules the change rather than running it at
        // once.
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment).addToBackStack(null);
        ft.commit();
    }

    /**
     * Finds one row_companyregistration_gridview row's views once per inflation, so binding does
     * not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        ImageView imgcall;
        ImageView imagecat;
        TextView txttitle, txtaddress, txtmobile;
        CardView cardview;
        RelativeLayout rlvisit;
        public ViewHolder(View view) {
            super(view);
            imagecat = (ImageView) view.findViewById(R.id.imagecat);
            imgcall = (ImageView) view.findViewById(R.id.imgcall);
            rlvisit = (RelativeLayout) view.findViewById(R.id.rlvisit);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            txtaddress = (TextView) view.findViewById(R.id.txtaddress);
            txtmobile = (TextView) view.findViewById(R.id.txtmobile);
        }
    }


}
