/*
 * Shows an auto-cycling image slider of rooms, with a proceed button that opens
 * Fragment_ToLet_FindRoom2 through an animated, back-stacked replace. The slides come from
 * Hash_file_maps: loadingslider adds one slide per key using the drawable id stored under it, then
 * sets the indicator, transition and timing. onDestroyView stops the auto cycle when the view is
 * torn down. On creation it sets Helper.currentpage to "2" and stores a new Fragment_ToLet in
 * Helper.fm.
 */
package in.valvotra.touchnget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Fragment_ToLet_FindRoom extends Fragment {

    RelativeLayout rlproceed;
    SliderLayout sliderimage;

    /**
     * The keys only separate the entries, and the values are drawable ids. Reusing a key would
     * replace the earlier entry and drop a slide; the five distinct keys give five slides, three
     * of them showing bed3.
     */
    HashMap<String, Integer> Hash_file_maps;

    public Fragment_ToLet_FindRoom() {

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fragment__to_let_find_room, container, false);

        rlproceed = (RelativeLayout) rootView.findViewById(R.id.rlproceed);
        rlproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_ToLet_FindRoom2());
            }
        });


        sliderimage = (SliderLayout) rootView.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<String, Integer>();
        Hash_file_maps.put("B.Tech", R.drawable.bed1);
        Hash_file_maps.put("O level", R.drawable.bed3);
        Hash_file_maps.put("English", R.drawable.bed3);
        Hash_file_maps.put("MBA", R.drawable.bed4);
        Hash_file_maps.put("BCA", R.drawable.bed3);
        // Must run after sliderimage is found and the map is filled, because it reads both.
        loadingslider();

        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }


        Helper.currentpage = "2";
        // Static fields shared with other screens; each fragment writes its own values here when
        // its view is created.
        Helper.fm = new Fragment_ToLet();


        return rootView;
    }

    /**
     * Stops the slider's automatic advancing before the view is destroyed, and checks for null in
     * case the view was never built.
     */
    @Override
    public void onDestroyView() {
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }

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


    public void loadingslider() {

        // HashMap iteration order is not insertion order, so the slides may not appear in the
        // order they were put.
        for (String name : Hash_file_maps.keySet()) {

            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());

            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);

        }

        // Sets the two colours used for the indicator dots from hex strings.
        sliderimage.getPagerIndicator()
                .setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));


        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Slides advance automatically every 4000 ms.
        sliderimage.setDuration(4000);
        // Only onPageSelected does anything, logging the new page index; the other two callbacks
        // are empty.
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
