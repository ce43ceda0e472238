/*
 * Shows one card per submitted online form, filling text fields from a map of strings and choosing
 * a status label, label colour, fee text and visibility from the status code. Tapping a card's
 * details area copies the row's fields into static Helper fields and starts
 * Activity_OnlineFormsAttachment with the attachment list as an intent extra. The list passed to
 * the constructor is kept as is, and getItemCount reads its size on each call.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.Activity_OnlineFormsAttachment;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_OnlineForms2 extends RecyclerView.Adapter<RecyclerView_OnlineForms2.ViewHolder> {
    /**
     * Rows to show, each a map of strings under Helper.Key_onlineforms_history_* keys; the
     * constructor replaces this empty initial list with the caller's list.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    int[] imgfv;
    FragmentManager fm;

    /**
     * Keeps the caller's list object rather than a copy of it, so later changes to that list reach
     * the screen only after the owner calls one of RecyclerView's notify methods on this adapter.
     */
    public RecyclerView_OnlineForms2(Context ctx, ArrayList<HashMap<String, String>> data) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        arrlist = data;
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params come from it.
        View view = inflater.inflate(R.layout.row_online_forms2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Views are looked up once per inflated row and reused on every bind; only the fields set in
     * the constructor are assigned, and the others stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        TextView txtaproxkm, txtname, txtdob, txtdesscription, txtaddress, txtcast, txtemail, txtfathername, txtmobile, txtfees, txtstatus, txtservicetype;
        CircleImageView imgcontacts;
        CardView cardview;
        RelativeLayout rlstatus;
        LinearLayout lndetails;
        RelativeLayout  rlvisit;
        TextView txtvehicletype, txtfromloc;

        public ViewHolder(View view) {
            super(view);

            // Whether rlvisit shows is decided per status in onBindViewHolder.
            rlvisit = (RelativeLayout) view.findViewById(R.id.rlvisit);

            rlstatus = (RelativeLayout) view.findViewById(R.id.rlstatus);
            txtname = (TextView) view.findViewById(R.id.txtname);

            txtfees = (TextView) view.findViewById(R.id.txtfees);
            txtstatus = (TextView) view.findViewById(R.id.txtstatus);
            txtmobile = (TextView) view.findViewById(R.id.txtmobile);
            txtfathername = (TextView) view.findViewById(R.id.txtfathername);
            txtemail = (TextView) view.findViewById(R.id.txtemail);
            txtdob = (TextView) view.findViewById(R.id.txtdob);
            txtcast = (TextView) view.findViewById(R.id.txtcast);
            txtaddress = (TextView) view.findViewById(R.id.txtaddress);
            lndetails = (LinearLayout) view.findViewById(R.id.lndetails);
            txtservicetype = (TextView) view.findViewById(R.id.txtservicetype);
            txtdesscription = (TextView) view.findViewById(R.id.txtdesscription);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The map is used as a raw HashMap, so each value needs a cast; a key the row lacks gives
        // null.
        final HashMap cnmap = arrlist.get(position);

        holder.txtname.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_name));
        holder.txtfathername.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_father_name));
        holder.txtemail.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_email_id));
        holder.txtdob.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_date_of_birth));
        holder.txtcast.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_cast));
        holder.txtaddress.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_full_address));
        holder.txtmobile.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_mobile_number));
        holder.txtservicetype.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_form_type));
        holder.txtdesscription.setText((CharSequence) cnmap.get(Helper.Key_onlineforms_history_description));

        // Status is a string code: "0" Pending, "1" Approved, "2" Cancelled, "3" Completed. A row
        // without a status key makes the cast value null, and the equals call throws
        // NullPointerException. Any other code enters no branch and changes none of these views.
        if ((((String) cnmap.get(Helper.Key_onlineforms_history_status)).equals("0"))) {
            holder.txtstatus.setText("Pending");
            holder.txtstatus.setTextColor(Color.parseColor("#000000"));
            // The fee text is set even while hidden. INVISIBLE keeps its space, so rows stay one
            // height. With total fees of "250" it reads "Pay 250 ₹".
            holder.txtfees.setText("Pay " + (String) cnmap.get(Helper.Key_onlineforms_history_total_fees) +" ₹");
            holder.txtfees.setVisibility(View.INVISIBLE);
            holder.rlvisit.setVisibility(View.INVISIBLE);
        } else if (((String) cnmap.get(Helper.Key_onlineforms_history_status)).equals("1")) {
            holder.txtstatus.setText("Approved");
            holder.txtstatus.setTextColor(Color.parseColor("#FF0A07BA"));
            holder.txtfees.setText("Pay " + (String) cnmap.get(Helper.Key_onlineforms_history_total_fees) +" ₹");
            holder.txtfees.setVisibility(View.VISIBLE);
            holder.rlvisit.setVisibility(View.VISIBLE);
        } else if (((String) cnmap.get(Helper.Key_onlineforms_history_status)).equals("2")) {
            holder.txtstatus.setText("Cancelled");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
            holder.txtfees.setText("Pay " + (String) cnmap.get(Helper.Key_onlineforms_history_total_fees) +" ₹");
            holder.txtfees.setVisibility(View.INVISIBLE);
            holder.rlvisit.setVisibility(View.INVISIBLE);
        } else if (((String) cnmap.get(Helper.Key_onlineforms_history_status)).equals("3")) {
            holder.txtstatus.setText("Completed");
            holder.txtstatus.setTextColor(Color.parseColor("#1EAE7B"));
            // Completed swaps the word to "Paid", so total fees of "250" read "Paid 250 ₹", and
            // shows the fee while hiding rlvisit.
            holder.txtfees.setText("Paid " + (String) cnmap.get(Helper.Key_onlineforms_history_total_fees) +" ₹");
            holder.txtfees.setVisibility(View.VISIBLE);
            holder.rlvisit.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind; it captures this bind's map, so a tap always
        // uses the row that was bound last to this holder.
        holder.lndetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Helper's selected_onlineforms_* fields are static, so each tap replaces the
                // previous selection for all code that reads them.
                Helper.selected_onlineforms_id = (String) cnmap.get(Helper.Key_onlineforms_history_id);
                Helper.selected_onlineforms_description = (String) cnmap.get(Helper.Key_onlineforms_history_description);
                Helper.selected_onlineforms_user_id = (String) cnmap.get(Helper.Key_onlineforms_history_user_id);
                Helper.selected_onlineforms_create_date = (String) cnmap.get(Helper.Key_onlineforms_history_create_date);
                Helper.selected_onlineforms_total_fees = (String) cnmap.get(Helper.Key_onlineforms_history_total_fees);
                Helper.selected_onlineforms_name = (String) cnmap.get(Helper.Key_onlineforms_history_name);
                Helper.selected_onlineforms_father_name = (String) cnmap.get(Helper.Key_onlineforms_history_father_name);
                Helper.selected_onlineforms_mobile_number = (String) cnmap.get(Helper.Key_onlineforms_history_mobile_number);
                Helper.selected_onlineforms_email_id = (String) cnmap.get(Helper.Key_onlineforms_history_email_id);
                Helper.selected_onlineforms_date_of_birth = (String) cnmap.get(Helper.Key_onlineforms_history_date_of_birth);
                Helper.selected_onlineforms_form_type = (String) cnmap.get(Helper.Key_onlineforms_history_form_type);
                Helper.selected_onlineforms_cast = (String) cnmap.get(Helper.Key_onlineforms_history_cast);
                Helper.selected_onlineforms_status = (String) cnmap.get(Helper.Key_onlineforms_history_status);
                // Paid and total fees come from their own keys.
                Helper.selected_onlineforms_paid_fees = (String) cnmap.get(Helper.Key_onlineforms_history_paid_fees);
                Helper.selected_onlineforms_full_address = (String) cnmap.get(Helper.Key_onlineforms_history_full_address);

                // The row's attachment list goes on the intent; the rest of the selection travels
                // through the Helper fields.
                Intent it = new Intent(context, Activity_OnlineFormsAttachment.class);
                // The attachment list is sent as the string stored in the row, under the same key
                // name used in the row map.
                it.putExtra(Helper.Key_onlineforms_attachmentlist, (String) cnmap.get(Helper.Key_onlineforms_attachmentlist));
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Replaces the content of R.id.framelayout with targetFragment, using the four enter/exit/pop
     * animations, and adds the change to the back stack so Back reverses it.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();
    }

}
