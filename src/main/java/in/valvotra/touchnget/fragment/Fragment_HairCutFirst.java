/*
 * Builds a screen with an auto-cycling image slider and two tappable views, each of which opens a
 * Fragment_HairCut. onCreateView fills Hash_file_maps with drawable ids, then loadingslider turns
 * each entry into a slide and styles the slider. Taps go through changeFragment, which swaps the
 * new fragment in on the back stack. onDestroyView stops the slider's cycling when the view goes
 * away.
 */
package in.valvotra.touchnget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;

import java.util.HashMap;

public class Fragment_HairCutFirst extends Fragment {
    CircleImageView imgpostresume, imgsearchjob;
    SliderLayout sliderimage;
    /**
     * Maps a text key to a drawable resource id; slides use only the ids, never the keys.
     */
    HashMap<String, Integer> Hash_file_maps;
    View viewman,viewwomen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_fragment__haircut_first, container, false);
        viewman=view.findViewById(R.id.viewman);
        viewwomen=view.findViewById(R.id.viewwomen);
        sliderimage= (SliderLayout) view.findViewById(R.id.sliderimage);
        Hash_file_maps = new HashMap<String, Integer>();
        Hash_file_maps = new HashMap<String, Integer>();
        // A put with a key already present replaces its value, so these seven puts leave four
        // entries (B.Tech, O level, English, MBA) and so four slides.
        Hash_file_maps.put("B.Tech", R.drawable.haircutslider1);
        Hash_file_maps.put("B.Tech", R.drawable.womenparlour1);
        Hash_file_maps.put("O level", R.drawable.haircutslider2);
        Hash_file_maps.put("English", R.drawable.womenparlour2);
        Hash_file_maps.put("English", R.drawable.haircutslider3);
        Hash_file_maps.put("MBA", R.drawable.womenparlour3);
        Hash_file_maps.put("MBA", R.drawable.haircutslider4);
        // Must run after sliderimage and the map are assigned, since it reads both.
        loadingslider();
        viewman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_HairCut());
            }
        });
        viewwomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_HairCut());
            }
        });

        //hide keyboard auto
        try
        {
            // Any exception here, such as no host activity, is caught so the view is still
            // returned.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        catch (Exception e)
        {
        }
        // Records in shared static state that page "1" is showing, each time this view is built.
        Helper.currentpage = "1";
        return view;
    }
    public void loadingslider(){
        // HashMap iteration order, not the order of the puts, decides the slide order.
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);

        }

        // The first colour is the selected indicator dot, the second the other dots.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 4000 ms before auto-cycling moves to the next.
        sliderimage.setDuration(4000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only logs the new page index; the other two callbacks do nothing.
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void changeFragment(Fragment targetFragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit,R.anim.pop_enter, R.anim.pop_exit);
        // Replaces whatever fragment sits in R.id.framelayout; the back stack entry lets Back
        // restore this fragment, playing the pop animations.
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        // Stops the slider's auto-cycle timer so it does not keep advancing after the view is torn
        // down; the null check covers a view that was never built.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
