/*
 * Lists salon entries whose maps use the literal keys "title", "address" and "before". Each
 * entry's picture comes from a separate array of drawable resource ids, indexed by the same
 * position as the list. Binding fills the text, shows or hides the "before" line, and loads the
 * picture. Tapping a row's visit area swaps the shared container to a new Fragment_HairCut2 and
 * keeps this list on the back stack.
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
import in.valvotra.touchnget.fragment.Fragment_HairCut2;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HairCut extends RecyclerView.Adapter<RecyclerView_HairCut.ViewHolder> {
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

    int imgfv[];
    Context context;
    LayoutInflater inflater;
    FragmentManager fm;
    SessionPreferences profsession;

    /**
     * imgfv is paired with arrlist by index, so it needs at least as many entries as the list. A
     * shorter array makes binding throw ArrayIndexOutOfBoundsException once the position passes
     * its end.
     */
    public RecyclerView_HairCut(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm, int imgfv[]){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.imgfv=imgfv;
        this.arrlist=arrlist;

        profsession=new SessionPreferences(context);
    }


    @Override
    public RecyclerView_HairCut.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_hair_cut, parent, false);

        RecyclerView_HairCut.ViewHolder viewHolder = new RecyclerView_HairCut.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView_HairCut.ViewHolder holder, final int position){
        HashMap<String,String> map=arrlist.get(position);
        holder.txttitle.setText(map.get("title"));
        // The address gets a fixed prefix, so "Main Road" shows as "Address:- Main Road".
        holder.txtaddress.setText("Address:-"+" "+map.get("address"));
        // An empty "before" value hides the view with INVISIBLE, which keeps its space so rows
        // stay the same height. A non-empty value sets the text and makes the view visible again,
        // which a recycled, hidden row needs.
        if (map.get("before").equals("")){
            holder.txtbefore.setVisibility(View.INVISIBLE);
        }
        else {
                holder.txtbefore.setText(map.get("before"));
                holder.txtbefore.setVisibility(View.VISIBLE);
        }
        // Only the rlvisit area reacts to taps, and it opens the same Fragment_HairCut2 for every
        // row, passing nothing about which entry was tapped.
        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_HairCut2());
            }
        });
        // load(int) makes Picasso load a drawable resource id rather than a URL. noimage is shown
        // if that fails.
        Picasso.with(context).load(imgfv[position]).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.imagecat);

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        TextView txttitle,txtaddress,txtbefore,txtdigree;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);

            imagecat=(ImageView)itemView.findViewById(R.id.imagecat);
            rlvisit=(RelativeLayout)itemView.findViewById(R.id.rlvisit);
            txttitle=(TextView)itemView.findViewById(R.id.txttitle);
            txtaddress=(TextView)itemView.findViewById(R.id.txtaddress);
            txtbefore=(TextView)itemView.findViewById(R.id.txtbefore);

        }
    }
    /**
     * Replaces the fragment in R.id.framelayout with animations and adds the change to the back
     * stack, so Back returns to this salon list.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

}
