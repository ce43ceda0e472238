/*
 * Takes a search term and hands it to the product results screen, using the same layout as
 * Activity_SearchAll. The search button stores the trimmed text in the static Helper.searchtext,
 * which Activity_SearchHomeDeliveryProduct reads in onCreate. It then starts that screen and
 * finishes this one, so back from the results skips this form; the back icon only finishes.
 */
package in.valvotra.touchnget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

public class Activity_SearchHomeDelivery extends AppCompatActivity {

    Button btnsearch;
    EditText etsearch;
    ImageView ic_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__search_all);

        btnsearch=findViewById(R.id.btnsearch);
        etsearch=findViewById(R.id.etsearch);
        ic_back=findViewById(R.id.ic_back);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty term is not rejected; it is stored and sent unchanged.
                Helper.searchtext=etsearch.getText().toString().trim();
                Intent intent=new Intent(Activity_SearchHomeDelivery.this,Activity_SearchHomeDeliveryProduct.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
