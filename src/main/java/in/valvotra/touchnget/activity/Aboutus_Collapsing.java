/*
 * Shows an about screen from one layout and closes itself when the back icon is tapped, returning
 * to whatever activity launched it.
 */
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import in.valvotra.touchnget.R;

public class Aboutus_Collapsing extends AppCompatActivity {
    ImageView ic_back ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_collasping2);
        ic_back = findViewById(R.id.ic_back);

        // finish() removes this activity from the back stack and sets no result, so the caller
        // simply resumes.
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
