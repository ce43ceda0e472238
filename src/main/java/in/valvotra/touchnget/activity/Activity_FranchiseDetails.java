/*
 * Displays a franchise title and description read from the shared Helper.cmap, which must hold
 * entries under Helper.Key_title and Helper.Key_description before this activity starts. The title
 * goes on the collapsing toolbar, drawn white when expanded, and the toolbar's back icon closes
 * the screen.
 */
package in.valvotra.touchnget.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

public class Activity_FranchiseDetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_franchise_details);

        ImageView image = (ImageView)findViewById(R.id.image);

        TextView txtdescription=(TextView)findViewById(R.id.txtdescription);


        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);

        collapsingToolbar.setTitle(Helper.cmap.get(Helper.Key_title));
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);

        txtdescription.setText(Helper.cmap.get(Helper.Key_description));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The navigation icon takes the place of an action-bar back button; finish returns to the
        // screen that started this one.
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
