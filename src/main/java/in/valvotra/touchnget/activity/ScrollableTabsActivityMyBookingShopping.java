package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.fragment.FragmentOrderHistory;

/**
 * "My orders" of online shopping: the user's orders, listed by FragmentOrderHistory in the frame.
 * One list (all statuses), so no tabs.
 */
public class ScrollableTabsActivityMyBookingShopping extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs_my_booking_shopping);
        // On recreation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new FragmentOrderHistory()).commit();
        }
    }
}
