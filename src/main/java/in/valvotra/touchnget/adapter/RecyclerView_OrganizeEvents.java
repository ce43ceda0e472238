/*
 * Shows event categories from the caller's list of string maps, each row holding a name and an
 * image that Picasso loads asynchronously. The list is kept by reference, and its size gives the
 * item count. Rows have no click handling in this adapter. The private changeFragment performs an
 * animated fragment replacement with back-stack entry.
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
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_OrganizeEvents extends RecyclerView.Adapter<RecyclerView_OrganizeEvents.ViewHolder> {

    FragmentManager fm;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;

    /**
     * Holds the caller's list, not a copy; the session preferences are built once from the
     * context.
     */
    public RecyclerView_OrganizeEvents(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);

    }

    @Override
    public RecyclerView_OrganizeEvents.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_organize_events, parent, false);
        return new RecyclerView_OrganizeEvents.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView_OrganizeEvents.ViewHolder holder, int position) {

        final HashMap<String, String> map = arrlist.get(position);
        holder.txttitle.setText(map.get(Helper.Key_category_name));
        // The image URL comes from the Key_category_image entry; Picasso shows ic_process while
        // loading and noimage if the load fails.
        Picasso.with(context).load(map.get(Helper.Key_category_image)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);




    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txttitle;
        CardView cardview;
        RelativeLayout rlbookservices;
        CircleImageView imgcontacts;
        ImageView imagecat;
        /**
         * Finds the image, container and title once per inflated row so rebinding only updates
         * content.
         */
        public ViewHolder(View vi)
        {
            super(vi);
            imagecat=(ImageView)vi.findViewById(R.id.imagecat);
            rlbookservices=(RelativeLayout)vi.findViewById(R.id.rlbookservices);
            txttitle=(TextView)vi.findViewById(R.id.txttitle);
        }
    }



    /**
     * Replaces R.id.framelayout's content with the fragment, animated, and adds it to the back
     * stack so Back returns to the previous screen.
     */
    private void changeFragment(Fragment fragment)
    {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);
        transaction.commit();
    }


}
