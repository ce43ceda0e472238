/*
 * Binds a list of rental listings into cards, each showing a title, a price and an image slider.
 * For each row, onBindViewHolder picks a set of drawable ids by position into the shared hash_file
 * map. It then points the shared sliderimage field at that row's slider and calls loadingslider,
 * which rebuilds the slides from those two fields. Both fields are overwritten on every bind, so
 * loadingslider must run right after they are set and before the next bind. A fragment helper can
 * swap the framelayout container using the supplied FragmentManager.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_ToLetFindRoom2 extends RecyclerView.Adapter<RecyclerView_ToLetFindRoom2.ViewHolder> {

    /**
     * Rows keyed by "title" and "price". The constructor replaces this default list with the
     * caller's list, so the adapter reads the caller's list object itself.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    /**
     * onBindViewHolder sets this field to the bound row's slider before calling loadingslider.
     */
    SliderLayout sliderimage;
    /**
     * A single instance shared by every row's slider, so no listener object is created per bind.
     * The scroll callbacks are left empty.
     */
    private final ViewPagerEx.OnPageChangeListener pageChangeListener = new ViewPagerEx.OnPageChangeListener() {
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
    };
    /**
     * Maps a key to a drawable resource id. Only the values become slides, and putting the same
     * key twice would keep only the later image.
     */
    HashMap<String,Integer> hash_file;
    int[] imgfv;

    SessionPreferences profsession;
    /**
     * Starts hash_file empty, so a row at position 6 or later that is bound before any row from 0
     * to 5 gets no slides.
     */
    public RecyclerView_ToLetFindRoom2(Context context,ArrayList<HashMap<String, String>> arrlist,FragmentManager fm,int[] images) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        hash_file=new HashMap<>();
        imgfv=images;
        this.arrlist=arrlist;

        profsession = new SessionPreferences(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_tolet_findroom2, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final HashMap<String, String > map = arrlist.get(position);

        holder.txttitle.setText(map.get("title"));
        holder.txtprice.setText(map.get("price"));
        // Boxed drawable ids reused by several branches below, since hash_file stores Integer
        // values.
        Integer bed3=R.drawable.bed3;
        Integer bed1=R.drawable.bed1;
        // Fixed slide images for the first six rows; later rows reuse the previous set
        if (position == 0) {
            // Each branch makes a new map rather than clearing the old one and holds two images.
            // For example, position 2 yields bed4 under "2" and bed1 under "3".
            hash_file=new HashMap<>();
            hash_file.put("1", bed1);
            hash_file.put("3", bed3);
        } else if (position == 1) {
            hash_file=new HashMap<>();
            hash_file.put("1", R.drawable.bed4);
            hash_file.put("2", R.drawable.bed5);
        }
        else if (position == 2) {
            hash_file=new HashMap<>();
            hash_file.put("2",  R.drawable.bed4);
            hash_file.put("3", bed1);
        } else if (position == 3) {
            hash_file=new HashMap<>();
            hash_file.put("1", bed3);
            hash_file.put("3", R.drawable.bed5);
        }
        else if (position == 4) {
            hash_file=new HashMap<>();
            hash_file.put("1", R.drawable.bed5);
            hash_file.put("2", bed1);
        }
        else if (position == 5) {
            hash_file=new HashMap<>();
            hash_file.put("2", R.drawable.bed4);
            hash_file.put("3",bed3);
        }
        // loadingslider takes no argument and reads this field, so the field must point at this
        // row's slider first. Otherwise the slides would go to the slider of the previously bound
        // row.
        sliderimage = holder.sliderimage;
        loadingslider();

    }


    /**
     * Caches the views found in row_tolet_findroom2 so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgcontacts;
        TextView txtprice, txttitle;
        ImageView imagecat;
        CardView cardview;
        RelativeLayout rlvisit;
        SliderLayout sliderimage;

        public ViewHolder(View itemView) {
            super(itemView);
            sliderimage = (SliderLayout) itemView.findViewById(R.id.sliderimage);
            rlvisit = (RelativeLayout) itemView.findViewById(R.id.rlvisit);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            txtprice = (TextView) itemView.findViewById(R.id.txtprice);

        }

    }

    @Override
    public int getItemCount() {
        // One card per map in the list.
        return arrlist.size();
    }


    /**
     * Replaces the content of R.id.framelayout with the given fragment, using enter and exit
     * animations plus their reverse for popping. The step is added to the back stack so Back
     * returns to the previous screen.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm
                .beginTransaction();
        transaction
                .setCustomAnimations(R.anim.enter, R.anim.exit,
                        R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();

    }


    /**
     * Adds one slide per hash_file entry. HashMap iteration order is not tied to the keys, so
     * slides may not appear in "1", "2", "3" order. Slides added by earlier calls are removed
     * first.
     */
    public void loadingslider() {
        sliderimage.removeAllSliders();
        for (String name : hash_file.keySet()) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(context);

            defaultSliderView.image(hash_file.get(name));
            sliderimage.addSlider(defaultSliderView);
        }

        // Auto cycling is turned off, so slides change only when the user swipes.
        sliderimage.stopAutoCycle();
        // The two indicator dot colors are given as hex strings and parsed on each call.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(9000);
        // One shared listener is attached once per slider. It only logs the selected page index.
        sliderimage.addOnPageChangeListener(pageChangeListener);


    }

}
