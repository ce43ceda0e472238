/*
 * Starts with Fragment_Home in the frame and opens a popup menu from the menu icon. Items with ids
 * 1 to 6 start other screens. Item 7 replaces the frame with the phone-order fragment and adds it
 * to the back stack, so back returns to home. The Login item appears only when the stored login
 * status is not "true".
 */
package in.valvotra.touchnget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.fragment.Fragment_Home;
import in.valvotra.touchnget.fragment.Fragment_HomeDelivery_SubmitOrder;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

/**
 * The launcher: the home screen's frame, where every screen of the app's sections is put.
 */
public class Master_Form extends AppCompatActivity {

    /**
     * Static so other classes can reach this view without holding the activity.
     */
    public static ImageView imgsearch;
    SessionPreferences profsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_form);
        profsession = new SessionPreferences(this);
        imgsearch = (ImageView) findViewById(R.id.imgsearch);
        final View imgmenu = findViewById(R.id.imgmenu);
        imgmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(imgmenu);
            }
        });
        // On recreation the fragment manager restores the frame itself; adding the fragment again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_Home()).commit();
        }
    }

    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        // The login check is made each time the menu opens, so Login disappears once the stored
        // status reads "true".
        if (!profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
            popup.getMenu().add(0, 1, 0, "Login");
        }
        // The item ids are tied to the screens array below: id n opens screens[n - 1].
        popup.getMenu().add(0, 2, 1, "Notifications");
        popup.getMenu().add(0, 3, 2, "Contact us");
        popup.getMenu().add(0, 4, 3, "About us");
        popup.getMenu().add(0, 5, 4, "Profile image");
        popup.getMenu().add(0, 6, 5, "Search groceries");
        popup.getMenu().add(0, 7, 6, "Order groceries by phone");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Id 7 has no entry in the screens array, so it must be handled before the array
                // lookup.
                if (item.getItemId() == 7) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_HomeDelivery_SubmitOrder())
                            .addToBackStack(null).commit();
                    return true;
                }
                // The order must match ids 1 to 6; e.g. "Search groceries" has id 6 and opens
                // screens[5], Activity_SearchHomeDelivery.
                Class<?>[] screens = {ActivityLogin2.class, Activity_Notifications.class, Activity_ContactUs.class,
                        Aboutus_Collapsing.class, Activity_MyProfile2.class, Activity_SearchHomeDelivery.class};
                startActivity(new Intent(Master_Form.this, screens[item.getItemId() - 1]));
                return true;
            }
        });
        popup.show();
    }
}
