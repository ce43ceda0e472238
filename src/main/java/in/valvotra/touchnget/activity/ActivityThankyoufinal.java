/*
 * Shows the order confirmation after checkout. Text fields are filled from session preferences
 * saved earlier (order number, amounts, name, address, contact details, remark), and the list
 * shows the items in the home-delivery cart table. The list is read in onCreate, before any action
 * can run, because each button and the back key empty that cart table before leaving for a dialer,
 * an email chooser, the store page or Master_Form. The list height is set from the item count in
 * density-independent units rather than by measuring rows.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.Adapterorderthankyouitems;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityThankyoufinal extends Activity  {
    /**
     * Local database helper. Its home-delivery cart table supplies the item list and is cleared by
     * every exit action.
     */
    DatabaseHandlershivgrocery dbshiv;
    SessionPreferences profsession;
    TextView txtpaidonline,txtname,txtaddress,txtmobileno,txtremarks,txtemailconfirmation,txtsmsconfirmation,txtpaymentmode,txtorderno,txttotalamount,txtskipamount,txttimeslot,txtprmoused,txtdwalltteused;
    Button btnrateus,btncontinueshopping,btncall,btnemail;
    ListView lstproduct;
    CustomToast ct;
    Activity act;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thankyoufinal);
        ct = new CustomToast(this);
        txtremarks=(TextView)findViewById(R.id.txtremarks);
        dbshiv=new DatabaseHandlershivgrocery(ActivityThankyoufinal.this);
        profsession = new SessionPreferences(ActivityThankyoufinal.this);


        ///-----------------CONVERT VIEWS----------------
        btnrateus=(Button)findViewById(R.id.btnrateus);
        btncall=(Button)findViewById(R.id.btncall);
        btnemail=(Button)findViewById(R.id.btnemail);
        btncontinueshopping=(Button)findViewById(R.id.btncontinueshopping);
        lstproduct=(ListView)findViewById(R.id.lstproduct);
        txtskipamount=(TextView)findViewById(R.id.txtskipamount);
        ((TextView)findViewById(R.id.txttitle)).setText("Thank you");


        txtpaidonline=(TextView)findViewById(R.id.txtpaidonline);
        txtsmsconfirmation=(TextView)findViewById(R.id.txtsmsconfirmation);
        txtemailconfirmation=(TextView)findViewById(R.id.txtemailconfirmation);
        txtorderno=(TextView)findViewById(R.id.txtorderno);
        txttotalamount=(TextView)findViewById(R.id.txttotalamount);
        txtpaymentmode=(TextView)findViewById(R.id.txtpaymentmode);
        txtdwalltteused=(TextView)findViewById(R.id.txtdwalltteused);
        TextView txthungryymoney=(TextView)findViewById(R.id.txthungryymoney);
        txtname=(TextView)findViewById(R.id.txtname);
        txtprmoused=(TextView)findViewById(R.id.txtprmoused);
        txtaddress=(TextView)findViewById(R.id.txtaddress);
        txtmobileno=(TextView)findViewById(R.id.txtmobileno);
        txtsmsconfirmation.setText("SMS: +91 "+ profsession.GetSharedPreferences("pl_mobile"));
        txtemailconfirmation.setText("Email: "+ profsession.GetSharedPreferences("pl_email"));
        txtorderno.setText(profsession.GetSharedPreferences("bookingidselected"));
        // Amounts are shown as the stored strings after a rupee sign; nothing is formatted or
        // rounded here.
        txttotalamount.setText("₹ "+profsession.GetSharedPreferences("selectedordertotalpayableamount"));
        // The wallet line and the money line both show the same promotional cash value.
        txtdwalltteused.setText("₹ "+profsession.GetSharedPreferences("selectedorderpaybypromotionalcash"));
        txthungryymoney.setText("₹ "+profsession.GetSharedPreferences("selectedorderpaybypromotionalcash"));
        txtprmoused.setText("₹ "+profsession.GetSharedPreferences("selectedorderpromodiscount"));
        txtskipamount.setText("₹ "+profsession.GetSharedPreferences("selectedorderskipforpay"));
        txtpaidonline.setText("₹ "+profsession.GetSharedPreferences("selectedorderpayonline"));
        txtname.setText(profsession.GetSharedPreferences("pl_name"));
        txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
        txtmobileno.setText(profsession.GetSharedPreferences("pl_mobile"));


        ImageView vandar_icon=(ImageView) findViewById(R.id.ic_vendor);
        TextView storename = (TextView) findViewById(R.id.txt_storename);


        TextView txtvendoraddress = (TextView) findViewById(R.id.txtvendoraddress);

        btncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart rows are deleted before the dial intent, but the list already on screen
                // keeps its in-memory copy.
                dbshiv.DeleteAllServiceTabelWisegrocery("table_cart_homedelivery");
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550123456"));
                startActivity(i);
            }
        });

        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbshiv.DeleteAllServiceTabelWisegrocery("table_cart_homedelivery");
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@shop.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Regarding to order clarification");
                email.putExtra(Intent.EXTRA_TEXT, "Thank's & Regard's \n"+ profsession.GetSharedPreferences("pl_name")+"\n Mobile No-"+ profsession.GetSharedPreferences("pl_mobile"));
                //need this to prompts email client only
                email.setType("message/rfc822");
                // The chooser offers apps that accept the message/rfc822 type, with the recipient,
                // the subject and a signature of name and mobile already filled in.
                startActivity(Intent.createChooser(email, "Choose and Email client:"));
            }
        });

        btnrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbshiv.DeleteAllServiceTabelWisegrocery("table_cart_homedelivery");
                // The store page opens only when isNetworkAvailable reports a connection;
                // otherwise an error toast appears. The cart has already been cleared in both
                // cases.
                if( profsession.isNetworkAvailable())
                {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse("https://play.google.com/store/apps/details?id=in.valvotra.touchnget"));
                    startActivity(in);
                }
                else
                {
                    ct.showToastError("Check your internet connection");
                }
            }
        });

        btncontinueshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbshiv.DeleteAllServiceTabelWisegrocery("table_cart_homedelivery");

                Intent in = new Intent(ActivityThankyoufinal.this,Master_Form.class);
                // NEW_TASK together with CLEAR_TASK drops the whole current task, so pressing back
                // in Master_Form cannot return to this confirmation or to earlier checkout
                // screens.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            }
        });

        // product list
        ArrayList<HashMap<String, String>> list = dbshiv.getItemCartHomeDelivery();
        // The adapter gets the list as read from the cart table at this moment, with each row laid
        // out from rowsthankyouitem.
        Adapterorderthankyouitems adapter = new Adapterorderthankyouitems(ActivityThankyoufinal.this, list,R.layout.rowsthankyouitem);
        lstproduct.setAdapter(adapter);

        ViewGroup.LayoutParams params = lstproduct.getLayoutParams();
        int productHeight = 30;

        // Each row is budgeted 30 dp plus 2 dp for its divider. For example, 3 items give 3*30 +
        // 3*2 = 96 dp, and an empty cart gives 0.
        int height = (adapter.getCount() * productHeight) + (adapter.getCount() * 2);
        // Converts dp to pixels using the screen density, so 96 dp becomes 192 px on a density-2.0
        // screen; the cast drops any fraction.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());

        System.out.println("Result Hight "+pixel);
        // Rows taller than 30 dp are clipped, because the height comes from the count and not from
        // measuring the rows.
        params.height = pixel;
        System.out.println("Result Hight2 "+height);
        lstproduct.setLayoutParams(params);
        // An empty remark is shown as No Remarks instead of a blank line.
        if (profsession.GetSharedPreferences("remark").equalsIgnoreCase(""))
            txtremarks.setText("No Remarks");
        else
            txtremarks.setText(profsession.GetSharedPreferences("remark"));
    }
    /**
     * Two ways to size a ListView to the sum of its row heights; when measuring throws, each one
     * falls back to the other.
     */
    private static class ListViewHeight2 {
        public  static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null)
                return;

            // Rows are measured at most as wide as the list, so text wraps as it would on screen;
            // before layout, getWidth returns 0.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int totalHeight = 0;
            View view = null;

            try {
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    // Passing null for convertView inflates a fresh row each time, so reused views
                    // cannot affect any measurement.
                    view = listAdapter.getView(i, null, listView);

                    view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += view.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Dividers sit only between rows, so n rows add n-1 divider heights. For example,
                // rows of 40, 40 and 40 px with 2 px dividers give 120 + 4 = 124 px.
                params.height = totalHeight +  (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
                listView.requestLayout();
            } catch (Exception ex)
            {
                // If measuring fails, the second variant is tried, which uses different measuring
                // rules.
                setListViewHeightBasedOnChildren2(listView);
            }
        }
        public static void setListViewHeightBasedOnChildren2(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }
            try {
                int totalHeight = 0;
                View view = null;
                // This variant measures with an UNSPECIFIED width, so rows take their natural
                // width instead of being held to the list width.
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    // The previous row view is passed back in, so the adapter can reuse it as it
                    // would while scrolling.
                    view = listAdapter.getView(i, view, listView);
                    // Only the first returned row gets explicit layout params; rows the adapter
                    // returns later are measured with whatever params they already carry.
                    if (i == 0)
                        view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += view.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
            } catch (Exception ex)
            {
                setListViewHeightBasedOnChildren(listView);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key gets the same exit as continue shopping: the cart is cleared and a new task
        // is started at Master_Form.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dbshiv.DeleteAllServiceTabelWisegrocery("table_cart_homedelivery");
            Intent in = new Intent(ActivityThankyoufinal.this,Master_Form.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
