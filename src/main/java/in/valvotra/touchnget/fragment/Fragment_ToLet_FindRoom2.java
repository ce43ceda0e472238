/*
 * Lists six rental listings, each with a location title and a price line, in a one-column grid
 * with a slide-up entry animation. getArraylist builds the rows from two parallel arrays, and
 * loadlist passes them to RecyclerView_ToLetFindRoom2 with the fragment manager and an array of
 * drawable ids. On creation it sets Helper.currentpage to "3" and stores a new
 * Fragment_ToLet_FindRoom in Helper.fm.
 */
package in.valvotra.touchnget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerView_ToLetFindRoom2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Fragment_ToLet_FindRoom2 extends Fragment {

    private GridLayoutManager lLayout;
    SessionPreferences profsession;

    RecyclerView rv_home;

    public Fragment_ToLet_FindRoom2() {

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment__to_let_find_room2, container, false);

        rv_home = (RecyclerView) rootView.findViewById(R.id.rv_home);
        // A span count of 1 makes the grid a single vertical column.
        lLayout = new GridLayoutManager(getActivity(), 1);
        // Must follow the lookup of rv_home and the creation of lLayout, because loadlist uses
        // both.
        loadlist();
        // The animation is applied to the whole list view once, when the view is created.
        Animation animParallelogram = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home.startAnimation(animParallelogram);

        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        Helper.currentpage = "3";
        Helper.fm = new Fragment_ToLet_FindRoom();


        return rootView;
    }

    /**
     * The title and price arrays are parallel: index i of one pairs with index i of the other. The
     * loop is bounded by strtitle.length, so strprice must be at least as long. For example, row 0
     * maps "title" to "Sector 19 Indira Nagar" and "price" to "4000 Rs. | 2BHK".
     */
    public ArrayList<HashMap<String, String>> getArraylist() {

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        String[] strtitle = new String[]{"Sector 19 Indira Nagar", "Sector 5 Gomati Nagar",
                "Sector 20 Maha Nagar", "Sector 4 Patrakaarpuram ", "Sector 9 Indira Nagr", "101/202 Example Nagar"};

        String[] strprice = new String[]{"4000 Rs. | 2BHK", "8000 Rs. | 3BHK"
                , "5000 Rs. | 2BHK", "9000 Rs. | 3BHK"
                , "1200 Rs. | 3BHK", "7500 Rs. | 2BHK"};

        for (int i = 0; i < strtitle.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", strtitle[i]);
            map.put("price", strprice[i]);

            list.add(map);

        }
        return list;
    }

    public void loadlist() {

        // The drawable array holds twelve ids for six rows; how ids are matched to rows is left to
        // the adapter.
        RecyclerView_ToLetFindRoom2 recyclerview = new RecyclerView_ToLetFindRoom2(getActivity(), getArraylist(), getFragmentManager(),
                new int[]{R.drawable.bed1, R.drawable.bed3
                        , R.drawable.bed3, R.drawable.bed4
                        , R.drawable.bed5, R.drawable.bed3,
                        R.drawable.bed1, R.drawable.bed3
                        , R.drawable.bed3, R.drawable.bed4
                        , R.drawable.bed5, R.drawable.bed3});
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(recyclerview);
    }

    /**
     * Swaps the framelayout content with animations and an unnamed back-stack entry, so Back
     * returns to this list.
     */
    private void changeFragment(Fragment targetFragment) {

        android.support.v4.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter,
                R.anim.exit,
                R.anim.pop_enter,
                R.anim.pop_exit
        );
        ft.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        ft.commit();

    }


}
