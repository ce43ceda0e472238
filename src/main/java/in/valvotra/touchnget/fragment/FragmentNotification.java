/*
 * Shows a fixed, in-code list of eight notification entries in a single-column RecyclerView. When
 * the view is created, the layout is inflated, the RecyclerView and a one-span GridLayoutManager
 * are set up, and loadlist binds a RecyclerViewNotification adapter to the maps built by
 * getArraylist. It also writes "1" to the shared Helper.currentpage field.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerViewNotification;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentNotification extends Fragment {
    SessionPreferences profsession;
    RecyclerView rv_home;
    private GridLayoutManager lLayout;
    public FragmentNotification() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_fragment_notification, container,
                false);
        rv_home = (RecyclerView) root.findViewById(R.id.rv_home);
        // One span makes the grid lay items out as a plain vertical list, one item per row.
        lLayout = new GridLayoutManager(getActivity(), 1);
        // Must run after rv_home and lLayout are assigned, since loadlist uses both.
        loadlist();
        Helper.currentpage="1";
        return root;
    }

    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arraylist = new ArrayList<>();

        String[] title = {"Event for Old Age", "Health Yoga Events", "Tree Is Free Events", "Event for Old Age", "Health Yoga Events", "Tree Is Free Events", "Event for Old Age", "Health Yoga Events"};
        String[] discription = {"Now our Upcoming  Events will we live Soon at 27 - 09 - 2018 Get Ready to Go ", "Welcome Now Fit Your beet Yoga Events Start Now go for health.", "Welcome Now plant your plant go Indira Nagar and feel Wow", "Now our Upcoming  Events will we live Soon at 27 - 09 - 2018 Get Ready to Go", "Welcome Now Fit Your beet Yoga Events Start Now go for health", "Welcome Now plant your plant go Indira Nagar and feel Wow", "Now our Upcoming  Events will we live Soon at 27 - 09 - 2018 Get Ready to Go ", "Welcome Now Fit Your beet Yoga Events Start Now go for health."};
        String[] date = {"22-October-2018", "24-November-2018", "15-March-2018", "30-April-2018", "22-May-2018", "24-June-2018", "15-July-2018", "30-September-2018"};

        // title, discription and date are parallel arrays, and entry i of each forms one map, so
        // the three must stay the same length (eight here). A shorter discription or date array
        // would throw ArrayIndexOutOfBoundsException inside this loop.
        for (int i = 0; i < title.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            // Keys are spelled exactly as shown, including "discription", so any code reading
            // these maps must use the same strings.
            map.put("title", title[i]);
            map.put("discription", discription[i]);
            map.put("date", date[i]);
            arraylist.add(map);
        }
        return arraylist;
    }

    public void loadlist() {
        // getActivity() must be non-null here, so this only works while the fragment is attached,
        // as it is during onCreateView.
        RecyclerViewNotification recyclerViewNotification = new RecyclerViewNotification(getActivity(), getArraylist(),  getActivity().getSupportFragmentManager());
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(recyclerViewNotification);
    }
}
