// Stand-in for the online payment gateway's screen (online shopping): no payment can be made here, so it says the
// payment was not completed and goes back with RESULT_CANCELED; nothing is marked paid and no order is placed.
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class MerchantActivityorg extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Payment not completed", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
