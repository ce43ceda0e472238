/*
 * Builds the screen from values that earlier screens left in SessionPreferences: the order number,
 * the amounts and the user's contact details. The item list comes from the cart, which must still
 * hold the order's items when onCreate runs. orderedItems and emptyCart are overridable hooks:
 * onCreate calls the first, and goHome calls the second before starting Master_Form. Both the
 * button and the back key go through goHome, so the cart is cleared by either way out. Subclasses
 * rely on dbshiv being set in onCreate before the hooks run.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.AdapterorderthankyouitemsRestaurant;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thank-you screen after a restaurant order: the order's amounts as the cart stored them from
 * the server's answer, the user's details and the ordered items still in the restaurant cart.
 * Leaving it (continue shopping or back) empties that cart and goes back to Master_Form.
 * ActivityThankyoufinalOnlineShopping is the same screen over the online-shopping cart.
 */
public class ActivityThankyoufinalRestaurant extends Activity {
    /**
     * Created in onCreate and used by both hooks, so overrides may assume it is set.
     */
    DatabaseHandlershivgrocery dbshiv;
    SessionPreferences profsession;
    TextView txtpaidonline,txtname,txtaddress,txtmobileno,txtremarks,txtemailconfirmation,txtsmsconfirmation,txtorderno,txttotalamount,txtskipamount,txtprmoused,txtdwalltteused;
    Button btncontinueshopping;
    ListView lstproduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_thankyoufinal_order);
        dbshiv=new DatabaseHandlershivgrocery(this);
        profsession = new SessionPreferences(this);

        ((TextView)findViewById(R.id.txttitle)).setText("Thank you");
        btncontinueshopping=(Button)findViewById(R.id.btncontinueshopping);
        lstproduct=(ListView)findViewById(R.id.lstproduct);
        txtremarks=(TextView)findViewById(R.id.txtremarks);
        txtskipamount=(TextView)findViewById(R.id.txtskipamount);
        txtpaidonline=(TextView)findViewById(R.id.txtpaidonline);
        txtsmsconfirmation=(TextView)findViewById(R.id.txtsmsconfirmation);
        txtemailconfirmation=(TextView)findViewById(R.id.txtemailconfirmation);
        txtorderno=(TextView)findViewById(R.id.txtorderno);
        txttotalamount=(TextView)findViewById(R.id.txttotalamount);
        txtdwalltteused=(TextView)findViewById(R.id.txtdwalltteused);
        txtname=(TextView)findViewById(R.id.txtname);
        txtprmoused=(TextView)findViewById(R.id.txtprmoused);
        txtaddress=(TextView)findViewById(R.id.txtaddress);
        txtmobileno=(TextView)findViewById(R.id.txtmobileno);

        // The cart stores the server's answer under these keys before opening this screen; the
        // wallet part is "selectedorderpaybypromotionalcash".
        txtsmsconfirmation.setText("SMS: +91 "+ profsession.GetSharedPreferences("pl_mobile"));
        txtemailconfirmation.setText("Email: "+ profsession.GetSharedPreferences("pl_email"));
        txtorderno.setText(profsession.GetSharedPreferences("bookingidselected"));
        // Each amount is shown as the stored text after "₹ ", with no number formatting.
        txttotalamount.setText("₹ "+profsession.GetSharedPreferences("selectedordertotalpayableamount"));
        txtdwalltteused.setText("₹ "+profsession.GetSharedPreferences("selectedorderpaybypromotionalcash"));
        txtprmoused.setText("₹ "+profsession.GetSharedPreferences("selectedorderpromodiscount"));
        txtskipamount.setText("₹ "+profsession.GetSharedPreferences("selectedorderskipforpay"));
        txtpaidonline.setText("₹ "+profsession.GetSharedPreferences("selectedorderpayonline"));
        txtname.setText(profsession.GetSharedPreferences("pl_name"));
        txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
        txtmobileno.setText(profsession.GetSharedPreferences("pl_mobile"));
        // An empty stored remark is shown as "No Remarks" rather than a blank field.
        if (profsession.GetSharedPreferences("remark").equalsIgnoreCase(""))
            txtremarks.setText("No Remarks");
        else
            txtremarks.setText(profsession.GetSharedPreferences("remark"));

        btncontinueshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        // Set last, after dbshiv exists; the call goes to the subclass's orderedItems when one
        // overrides it.
        lstproduct.setAdapter(orderedItems());
    }

    /** The ordered items, still in the restaurant cart. */
    protected ListAdapter orderedItems() {
        // The restaurant cart rows are handed to the adapter as they are, with no per-item
        // reshaping.
        ArrayList<HashMap<String, String>> list = dbshiv.getItemCartRESTAURANT();
        return new AdapterorderthankyouitemsRestaurant(ActivityThankyoufinalRestaurant.this, list, R.layout.rowsthankyouitem);
    }

    protected void emptyCart() {
        // Clears only the restaurant cart table; the online-shopping subclass clears its own table
        // instead.
        dbshiv.DeleteAllServiceTabelWiseRestaurant(DatabaseHandlershivgrocery.Tablecart_onlinerestaurant);
    }

    /**
     * Empties the cart and starts Master_Form in a fresh task.
     */
    private void goHome() {
        // The cart is emptied first so the next order starts with an empty cart, whichever way the
        // user leaves.
        emptyCart();
        Intent in = new Intent(this,Master_Form.class);
        // NEW_TASK with CLEAR_TASK removes the ordering screens from the back stack, so back from
        // Master_Form cannot return to checkout.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the same exit as the button instead of returning to the previous
        // screen.
        goHome();
    }
}
