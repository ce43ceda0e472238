/*
 * Shows job categories as rows of a name and a remote image, each row a HashMap read through
 * Helper key constants. Tapping a row does three things in order. It stores that row's map in the
 * shared static Helper.cmap, saves the category id in session preferences, and then swaps the
 * container fragment to a new Fragment_JobVacancy on the back stack. The map and the id are
 * therefore in place before the fragment transaction is committed.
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
import in.valvotra.touchnget.fragment.Fragment_JobVacancy;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_GovtJobs extends RecyclerView.Adapter<RecyclerView_GovtJobs.ViewHolder> {
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

    Context context;
    LayoutInflater inflater;
    FragmentManager fm;
    SessionPreferences profsession;

    /**
     * Keeps the caller's list reference and fragment manager. The SessionPreferences built here is
     * what the row click writes the chosen category id into.
     */
    public RecyclerView_GovtJobs(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=arrlist;

        profsession=new SessionPreferences(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_govt_job, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){
        HashMap<String,String> map=arrlist.get(position);
        holder.txttitle.setText(map.get(Helper.Key_category_name));

        // Picasso loads the image URL off the main thread. ic_process shows while the image loads,
        // and noimage replaces it if loading fails.
        Picasso.with(context).load(map.get(Helper.Key_category_image)).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process).into(holder.imagecat);


        // A new listener is set on every bind, replacing the one a recycled row carried. It
        // captures the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.cmap=arrlist.get(position);
                // The category id is saved under the key "selectected_cat_id" exactly as spelled;
                // any reader must use the same string.
                profsession.SetSharedPreferences("selectected_cat_id",Helper.cmap.get(Helper.Key_category_id) );
                changeFragment(new Fragment_JobVacancy());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        TextView txttitle,txttype;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            txttitle=(TextView)itemView.findViewById(R.id.txttitle);
             imagecat=(ImageView)itemView.findViewById(R.id.imagecat);

        }
    }
    /**
     * Swaps the fragment in R.id.framelayout with animations and adds the change to the back
     * stack, so Back returns to this category list.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

}
