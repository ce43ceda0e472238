/*
 * Shows the search_all layout and nothing else; no views are looked up and no listeners are set.
 */
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.valvotra.touchnget.R;

public class Activity_SearchAll extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__search_all);

    }
}
