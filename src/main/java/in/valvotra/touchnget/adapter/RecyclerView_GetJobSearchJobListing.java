/*
 * Shows a grid of job listings. Title, address and salary come from each row's string map under
 * the plain keys "title", "address" and "salary". The image for each row does not come from the
 * map; it comes from the int array imgfv at the same position, which Picasso loads as a drawable
 * resource. The map list and the array are therefore parallel and must stay aligned.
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

public class RecyclerView_GetJobSearchJobListing extends RecyclerView.Adapter<RecyclerView_GetJobSearchJobListing.ViewHolder>{
    ArrayList<HashMap<String,String>> arrlist =new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    SessionPreferences profsession;
    /**
     * getItemCount uses only arrlist, but onBindViewHolder indexes imgfv by the same position.
     * imgfv therefore needs at least as many entries as arrlist, or binding a later row throws
     * ArrayIndexOutOfBoundsException.
     */
    public RecyclerView_GetJobSearchJobListing(Context context, ArrayList<HashMap<String,String>> arrlist, FragmentManager fm, int[] imgfv)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.imgfv=imgfv;
        this.arrlist=arrlist;
        profsession=new SessionPreferences(context);
    }
    @Override
    public RecyclerView_GetJobSearchJobListing.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_getjobsearchjoblisting_gridview,parent,false);
        RecyclerView_GetJobSearchJobListing.ViewHolder holder=new RecyclerView_GetJobSearchJobListing.ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView_GetJobSearchJobListing.ViewHolder holder, int position) {
        final HashMap<String,String> cnmap=arrlist.get(position);

        // Salary and address get text prefixes; the title is shown as stored.
        holder.txttitle.setText(cnmap.get("title"));
        holder.txtaddress.setText("Address:- "+cnmap.get("address"));
        holder.txtsallary.setText("Salary :- "+cnmap.get("salary"));
        // Picasso's load(int) takes a drawable resource id. If that image fails, noimage is shown,
        // and ic_process shows while it loads.
        Picasso.with(context).load(imgfv[position]).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);
    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardview;
        ImageView imagecat;
        CircleImageView imgcontacts;
        TextView txttitle,txtaddress,txtsallary;
        RelativeLayout rlvisit;
        /**
         * The holder finds the image, the visit area and the three text views. No click listener
         * is attached to rlvisit anywhere in this class.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat=(ImageView)itemView.findViewById(R.id.imagecat);
            rlvisit=(RelativeLayout)itemView.findViewById(R.id.rlvisit);
            txttitle=(TextView)itemView.findViewById(R.id.txttitle);
            txtaddress=(TextView)itemView.findViewById(R.id.txtaddress);
            txtsallary=(TextView)itemView.findViewById(R.id.txtsallary);
        }
    }
    /**
     * Replaces R.id.framelayout with the target and pushes an unnamed back-stack entry, so Back
     * restores the previous fragment; the four animations cover forward and pop transitions.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        ft.commit();
    }
}
