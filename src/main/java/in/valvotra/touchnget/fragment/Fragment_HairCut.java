/*
 * Shows a fixed list of six entries in a single-column list under a slider of four bundled images;
 * nothing is loaded from the network. getArraylist builds each entry from parallel title, address
 * and "before" arrays. loadlist passes those entries to RecyclerView_HairCut together with a
 * matching array of six drawable ids. loadingslider adds one slide per drawable and sets up the
 * indicator, transition and timing. Both run before the view is returned, and onDestroyView stops
 * the slider's auto-cycling.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerView_HairCut;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_HairCut extends Fragment {
    private GridLayoutManager lLayout;
    RecyclerView rv_home;
    SliderLayout sliderimage;
    /**
     * Label to drawable id for the slider; only the ids are used, and slide order follows HashMap
     * iteration rather than insertion order.
     */
    HashMap<String, Integer> Hash_file_maps;

    NestedScrollView nestedscrollview;
    SessionPreferences profsession;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_fragment__hair_cut, container, false);


        rv_home=(RecyclerView)view.findViewById(R.id.rv_home);
        nestedscrollview=(NestedScrollView)view.findViewById(R.id.nestedscrollview);

        lLayout = new GridLayoutManager(getActivity(), 1);
        sliderimage=(SliderLayout)view.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<>();
        Hash_file_maps.put("B.Tech",R.drawable.haircutslider1);
        Hash_file_maps.put("O level", R.drawable.haircutslider2);
        Hash_file_maps.put("English", R.drawable.haircutslider3);
        Hash_file_maps.put("MBA",R.drawable.haircutslider4);
        // Turns off the list's own nested scrolling, so scrolling is left to the enclosing
        // NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);

        Animation animationSlideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        // The slide-up animation runs on the whole scroll view, so the slider and the list enter
        // together.
        nestedscrollview.startAnimation(animationSlideInLeft);

        // Both fill synchronously from local data, so the screen is complete when the view is
        // returned.
        loadingslider();
        loadlist();

        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Marks the shared page as "1", as the first-level screen.
        Helper.currentpage="1";
        return view;
    }

    @Override
    public void onDestroyView() {
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }


    /**
     * The three arrays are read by the same index i up to title.length, so address and before need
     * at least as many items as title. An empty "before" marks an entry that has no such note.
     */
    public ArrayList<HashMap<String,String>> getArraylist() {
        ArrayList<HashMap<String,String>> arraylist = new ArrayList<HashMap<String,String>>();
        String[] title={"Sample Studio Hair & Beauty Salon","Radiance Fringes & Curls - Best Hair Salon","Goodlook Mens Parlour","United Style","DEMO HAIR MEN,S PARLOUR","Sample Studio Salon Example Colony"};
        String[] address={"12 Sample Block, Example Colony, Sampletown","34 Demo Residency, Example Colony, Sampletown","Main Plaza, Example Colony, Sampletown","12 Sample Block, Example Colony, Sampletown","34 Demo Residency, Example Colony, Sampletown","Main Plaza, Example Colony, Sampletown",};
        String[] before={"","","Before 24 Hours","","","Before 24 Hours"};
        for(int i=0;i<title.length;i++){
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("title",title[i]);
            map.put("address",address[i]);
            map.put("before",before[i]);
            arraylist.add(map);
        }

        return arraylist;
    }


    public void loadlist(){
        // The image ids are matched to entries by index: the first drawable goes with the first
        // title, and there are six of each.
        RecyclerView_HairCut adapter = new RecyclerView_HairCut(getActivity(), getArraylist(),getFragmentManager(), new int[]{R.drawable.hairman1, R.drawable.hairman2, R.drawable.hairman3,R.drawable.hairman4,R.drawable.hairman5, R.drawable.hairman6});
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
    }

    public void loadingslider(){

        for (String s : Hash_file_maps.keySet()) {
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView.image(Hash_file_maps.get(s));
            sliderimage.addSlider(sliderView);

        }
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Each slide shows for 4000 ms.
        sliderimage.setDuration(4000);

        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
