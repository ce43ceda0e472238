/*
 * Inflates the franchise full-details layout and returns it as the fragment's view, with no
 * further setup or data loading.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.valvotra.touchnget.R;

public class Fragment_FranchiseFullDetails extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_fragment__franchise_full_details, container, false);




        return view;
    }
}
