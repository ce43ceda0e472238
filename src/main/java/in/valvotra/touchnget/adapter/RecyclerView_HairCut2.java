/*
 * Shows product rows with a name, a list price, a selling price and a saving, read from maps keyed
 * "title", "mrp", "price" and "save". Each row's picture comes from a separate array of drawable
 * resource ids, indexed by list position. Rows use the row_homedelivery2 layout. Binding sets no
 * click handlers.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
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
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HairCut2 extends RecyclerView.Adapter<RecyclerView_HairCut2.ViewHolder> {
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

    int imgfv[];
    Context context;
    LayoutInflater inflater;
    FragmentManager fm;
    SessionPreferences profsession;

    /**
     * imgfv is paired with arrlist by index and needs at least as many entries; a shorter array
     * throws ArrayIndexOutOfBoundsException when a later row binds.
     */
    public RecyclerView_HairCut2(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm, int imgfv[]){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.imgfv=imgfv;
        this.arrlist=arrlist;

        profsession=new SessionPreferences(context);
    }


    @Override
    public RecyclerView_HairCut2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_homedelivery2, parent, false);

        RecyclerView_HairCut2.ViewHolder viewHolder = new RecyclerView_HairCut2.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView_HairCut2.ViewHolder holder, final int position){
        HashMap<String,String> map=arrlist.get(position);
        holder.txtproductname.setText(map.get("title"));
        // Both prices are shown as the raw strings from the map, with no number formatting.
        holder.txtprice.setText(map.get("mrp"));
        holder.txtsellingprice.setText(map.get("price"));
        // The saving gets a rupee prefix, so a "save" of "20" shows as "Save ₹ 20".
        holder.txtsavers.setText("Save ₹"+" "+map.get("save"));

        // Loads the drawable resource at this position, with ic_process as the placeholder and
        // noimage on failure.
        Picasso.with(context).load(imgfv[position]).error(R.drawable.noimage).placeholder(R.drawable.ic_process)
                .into(holder.itempic);

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Holds the row's views, found once per inflated row. txtqty, txtlabelrs and cardview are
     * looked up here, but binding never writes them, so they keep whatever the layout gives them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itempic;
        TextView txtproductname,txtlabelrs,txtprice,txtsellingprice,txtqty,txtsavers;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            txtproductname=(TextView)itemView.findViewById(R.id.txtproductname);
            txtsavers=(TextView)itemView.findViewById(R.id.txtsavers);

            txtprice=(TextView)itemView.findViewById(R.id.txtprice);
            txtlabelrs=(TextView)itemView.findViewById(R.id.txtlabelrs);
            txtsellingprice=(TextView)itemView.findViewById(R.id.txtsellingprice);
            txtqty=(TextView)itemView.findViewById(R.id.txtqty);
            itempic=(ImageView)itemView.findViewById(R.id.itempic);
            cardview=(CardView)itemView.findViewById(R.id.cardview);
        }
    }
    /**
     * Replaces the fragment in R.id.framelayout with animations and pushes the change onto the
     * back stack.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

}
