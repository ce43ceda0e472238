/*
 * Lists job entries, each showing its name, fees, post, start date and last date after a short
 * label. Tapping a row's visit area opens that row's link with an ACTION_VIEW intent, and a toast
 * appears if no app can open it.
 */
package in.valvotra.touchnget.adapter;

import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_Jobbakery extends RecyclerView.Adapter<RecyclerView_Jobbakery.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's own list object, so the caller's
     * changes show after a notify.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    SessionPreferences profsession;


    public RecyclerView_Jobbakery(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_jobbakery, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ViewHolder myHolder = holder;
        final HashMap cnmap = arrlist.get(position);

        myHolder.txttitle.setText((String) cnmap.get(Helper.Key_name));
        // With fees "500" this shows "Fees:- 500"; a missing key is joined in as the text "null".
        myHolder.txtfees.setText("Fees:- "+(String) cnmap.get(Helper.Key_fees));
        myHolder.txtpost.setText("Post :- "+(String) cnmap.get(Helper.Key_post));
        myHolder.txtstartdate.setText("Start Date :- "+(String) cnmap.get(Helper.Key_start_date));
        myHolder.txtlastdate.setText("Last Date :- "+(String) cnmap.get(Helper.Key_end_date));

        myHolder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the link from arrlist at the position captured at bind time, not from
                // cnmap, so it uses whatever entry sits at that index when the row is clicked.
                Uri webpage = Uri.parse(arrlist.get(position).get(Helper.Key_visit_link));

                Intent openBrowser = new Intent(Intent.ACTION_VIEW, webpage);
                // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. With no
                // browser, a toast says so.
                try {
                    context.startActivity(openBrowser);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open this link", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Replaces the framelayout content with the target fragment using custom animations;
     * addToBackStack(null) lets Back return to this list.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        CardView cardview;
        RelativeLayout rlvisit;
        TextView txttitle, txtpost, txtfees, txtstartdate,txtlastdate;
        ImageView imagecat;

        /**
         * Each view is looked up once per inflated row, so binding only sets text and the click
         * listener.
         */
        public ViewHolder(View view) {
            super(view);
            rlvisit = (RelativeLayout) view.findViewById(R.id.rlvisit);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            txtpost = (TextView) view.findViewById(R.id.txtpost);
            txtfees = (TextView) view.findViewById(R.id.txtfees);
            txtstartdate = (TextView) view.findViewById(R.id.txtstartdate);
            txtlastdate = (TextView) view.findViewById(R.id.txtlastdate);


        }

    }

}
