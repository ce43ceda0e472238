/*
 * Shows haircut cart lines, each a map with the literal keys "title", "qty" and "pricetotal", as
 * three text fields per row. Unlike the sibling adapters, the caller passes only a context and the
 * list. Binding sets no click handlers.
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

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HairCutCart extends RecyclerView.Adapter<RecyclerView_HairCutCart.ViewHolder> {
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

    int imgfv[];
    Context context;
    LayoutInflater inflater;
    FragmentManager fm;
    SessionPreferences profsession;

    /**
     * Keeps the caller's list reference, so rows show that list's current contents once
     * RecyclerView is notified of changes.
     */
    public RecyclerView_HairCutCart(Context context, ArrayList<HashMap<String, String>> arrlist){
        inflater = LayoutInflater.from(context);
        this.context=context;
        fm=fm;
        this.arrlist=arrlist;

        profsession=new SessionPreferences(context);
    }


    @Override
    public RecyclerView_HairCutCart.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_haircut_cart, parent, false);

        RecyclerView_HairCutCart.ViewHolder viewHolder = new RecyclerView_HairCutCart.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView_HairCutCart.ViewHolder holder, final int position){
        HashMap<String,String> map=arrlist.get(position);
        holder.txtproductname.setText(map.get("title"));
        // The rupee sign and a space are put before the "qty" value, so "2" shows as "₹ 2".
        holder.txtqty.setText("₹"+" "+map.get("qty"));
        // "pricetotal" is shown as the raw string from the map, with no formatting.
        holder.txtprice.setText(map.get("pricetotal"));



    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty cart shows no rows.
        return arrlist.size();
    }

    /**
     * Only the three text views are looked up. The image, layout and card fields stay unassigned.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtproductname,txtqty,txtprice;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        CardView cardview;
        ImageView itempic;
        public ViewHolder(View itemView) {
            super(itemView);
            txtproductname=(TextView)itemView.findViewById(R.id.txtproductname);
            txtqty=(TextView)itemView.findViewById(R.id.txtqty);
            txtprice=(TextView)itemView.findViewById(R.id.txtprice);
        }
    }
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

}
