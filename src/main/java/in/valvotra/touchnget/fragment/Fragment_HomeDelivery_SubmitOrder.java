/*
 * Shows the order-submitted screen with a call panel that opens the dialer with a fixed number
 * already filled in. The screen also sets Helper.currentpage to "2" and stores a new
 * Fragment_HomeDelivery in Helper.fm, the same as the search screen does.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

public class Fragment_HomeDelivery_SubmitOrder extends Fragment{
    RelativeLayout rlcall;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__home_delivery__submit_order,
                container, false);

        rlcall=(RelativeLayout)view.findViewById(R.id.rlcall);
        rlcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only fills in the dialer, and the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100199"));
                startActivity(intent);
            }
        });
        Helper.currentpage="2";
        Helper.fm=new Fragment_HomeDelivery();
        return view;
    }
}
