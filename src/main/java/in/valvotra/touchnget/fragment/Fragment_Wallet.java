package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

/**
 * Shows the Touch N Get wallet balance kept in the session (pl_wallet_amt, stored at login and
 * refreshed by the payment screens). Despite its name it is an Activity: the payment screens start
 * it with an Intent.
 */
public class Fragment_Wallet extends AppCompatActivity {

    ImageView imgback;
    TextView txtwalletbalance;
    SessionPreferences profsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        profsession = new SessionPreferences(Fragment_Wallet.this);
        txtwalletbalance = (TextView) findViewById(R.id.txtwalletbalance);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // No balance stored yet, or the text "null", shows as 0, as on the payment screens.
        String walletamt = profsession.GetSharedPreferences("pl_wallet_amt");
        if (walletamt.equalsIgnoreCase("") || walletamt.equalsIgnoreCase("null")) {
            walletamt = "0";
        }
        txtwalletbalance.setText("Total Touch N Get Wallet balance ₹ " + walletamt);
    }
}
