/*
 * Shows ten fixed service entries with MRP, price and saving in a two-column grid. Tapping the
 * bottom bar opens Activity_HairCutCart. Creating the view sets the shared Helper.currentpage to
 * "2" and stores a new Fragment_HairCut in Helper.fm. All data is built locally and bound before
 * the view is returned.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.Activity_HairCutCart;
import in.valvotra.touchnget.adapter.RecyclerView_HairCut2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_HairCut2 extends Fragment {
    private GridLayoutManager lLayout;
    RecyclerView rv_home,rv_home2;
    SessionPreferences profsession;
    LinearLayout lnbottom;
    RelativeLayout rlcart,rlsearch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_fragment__home_delivery2, container, false);

        rlcart=(RelativeLayout)view.findViewById(R.id.rlcart);
        rlsearch=(RelativeLayout)view.findViewById(R.id.rlsearch);
        rv_home2=(RecyclerView)view.findViewById(R.id.rv_home2);
        lLayout = new GridLayoutManager(getActivity(), 2);

        lnbottom=(LinearLayout)view.findViewById(R.id.lnbottom);

        // Any tap on the bottom bar opens the cart screen as a new activity.
        lnbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(), Activity_HairCutCart.class);
                startActivity(i);
            }
        });

        Animation animationSlideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home2.startAnimation(animationSlideInLeft);
        loadlist2();
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Marks the shared page as "2", the level below Fragment_HairCut, which sets it to "1".
        Helper.currentpage="2";
        // Stores a new Fragment_HairCut in shared static state, so code that reads Helper.fm gets
        // that screen.
        Helper.fm=new Fragment_HairCut();
        return view;
    }



    /**
     * The four arrays are read by the same index, so they must hold the same number of items. Each
     * save value equals mrp minus price, stored as text rather than computed: 100 minus 80 gives
     * 20, and 50 minus 40 gives 10.
     */
    public ArrayList<HashMap<String,String>> getArraylist2() {
        ArrayList<HashMap<String,String>> arraylist = new ArrayList<HashMap<String,String>>();
        String[] title={"Hair Cut","Shaving","Massage","Hair Colouring","Bleach","Hair Cut","Shaving","Massage","Hair Colouring","Bleach"};
        String[] mrp={"100","60","50","60","70","100","60","50","60","70"};
        String[] price={"80","40","40","40","50","80","40","40","40","50"};
        String[] save={"20","20","10","20","20","20","20","10","20","20"};
        for(int i=0;i<title.length;i++){
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("title",title[i]);
            map.put("mrp",mrp[i]);
            map.put("price",price[i]);
            map.put("save",save[i]);
            arraylist.add(map);
        }

        return arraylist;
    }

    public void loadlist2(){
        // The ten drawables match the ten titles by index, so the images repeat their five-image
        // pattern just as the titles repeat.
        RecyclerView_HairCut2 adapter = new RecyclerView_HairCut2(getActivity(), getArraylist2(),getFragmentManager(), new int[]{R.drawable.haircutbarber, R.drawable.shaving, R.drawable.massage,R.drawable.haircolour,R.drawable.bleaching, R.drawable.haircutbarber, R.drawable.shaving, R.drawable.massage,R.drawable.haircolour,R.drawable.bleaching});
        rv_home2.setLayoutManager(lLayout);
        rv_home2.setAdapter(adapter);
    }



}
