/*
 * Lists online-shopping categories, showing only each category's name in a row. Tapping anywhere
 * on a row copies that category's id into a static Helper field, then swaps the fragment in the
 * frame for Fragment_OnlineShopping2 and adds it to the back stack. The static field is the only
 * state handed to the next screen. The list is the caller's own instance.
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
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewMy_OnlineShopping extends RecyclerView.Adapter<RecyclerViewMy_OnlineShopping.ViewHolder> {

    Context context;
    FragmentManager fm;
    LayoutInflater inflater;
    /**
     * Replaced by the caller's list in the constructor; the adapter reads it at bind and again at
     * click time.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    int[] imgfv;
    SessionPreferences profsession;



    public RecyclerViewMy_OnlineShopping(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession=new SessionPreferences(context);

    }

    @Override
    public RecyclerViewMy_OnlineShopping.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.row_onlineshopping12, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewMy_OnlineShopping.ViewHolder holder, final int position) {

        final HashMap<String, String> item = arrlist.get(position);

        holder.txttitle.setText(item.get(Helper.Key_onlineshopping_category_name));

        // The whole row is the click target, not one inner layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is read again at the bind-time position, so it must not change between
                // bind and click without the adapter being notified; otherwise a different
                // category, or an out-of-range index, is used.
                Helper.selected_onlineshopping_category_id=arrlist.get(position).get(Helper.Key_onlineshopping_catid);
                changeFragment(new Fragment_OnlineShopping2());

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /**
     * Animations are set before replace so they apply to it; the back-stack entry lets Back return
     * to the category list.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);

        transaction.commit();
    }

    /**
     * Only txttitle is looked up; every other field stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imagecat;
        RelativeLayout rlbookservices;
		CardView cardview;
        TextView txttitle;
        CircleImageView imgcontacts;




        public ViewHolder(View itemView) {
            super(itemView);

            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
        }


    }
}
