/*
 * Shows a list of hotel rooms, each row with its room type, a price line and an image slider
 * filled from a JSON string held in the row's map. Binding a row first points the shared
 * sliderimage field at that row's slider, then sliderlist parses the JSON into the shared
 * hash_file map and calls loadingslider, which reads both shared fields; so the slider must be set
 * before parsing starts. Tapping a row copies the room's details into static Helper fields and
 * replaces the fragment in R.id.framelayout with Fragment_HotelBooking3, adding the change to the
 * back stack.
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
import in.valvotra.touchnget.fragment.Fragment_HotelBooking3;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerView_HotelBooking2 extends RecyclerView.Adapter<RecyclerView_HotelBooking2.ViewHolder> {
    /**
     * Maps slide id to image URL for the slider now being loaded; sliderlist replaces it with a
     * new map on each parse, so only the latest row's images are in it.
     */
    HashMap<String, String> hash_file;
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    /**
     * The constructor replaces this list with the caller's own list object, so later changes made
     * by the caller show once the adapter is notified.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    SessionPreferences profsession;
    int imgfv[];
    /**
     * Shared by all rows. Every ViewHolder constructor overwrites it, and each bind points it at
     * the slider of the row being bound.
     */
    SliderLayout sliderimage;
    /**
     * One listener shared by every slider; it only logs the selected page index.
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

    public RecyclerView_HotelBooking2(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        hash_file = new HashMap<String, String>();
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_hotalbooking2_slider, parent, false);


        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RecyclerView_HotelBooking2.ViewHolder myHolder = holder;
        // Raw HashMap, so each value needs a String cast; it is final so the click listener below
        // can capture this row's map.
        final HashMap cnmap = arrlist.get(position);

        myHolder.txttitle.setText((String) cnmap.get(Helper.Key_hotel_room_type));
        // With rs "1500" and per "Night" this shows "Rs. 1500 | Night"; a missing key is joined in
        // as the text "null".
        myHolder.txtprice.setText("Rs. " + (String) cnmap.get(Helper.Key_hotel_room_rs) + " | " + (String) cnmap.get(Helper.Key_hotel_room_per));

        myHolder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room details are stored in static Helper fields before the fragment
                // transaction is committed.
                Helper.cmap_hotal = cnmap;
                Helper.selected_hotel_room_id = (String) cnmap.get(Helper.Key_hotel_room_id);
                Helper.selected_hotel_room_name = (String) cnmap.get(Helper.Key_hotel_room_type);
                Helper.selected_hotel_room_price = "Rs. " + (String) cnmap.get(Helper.Key_hotel_room_rs) + " | " + (String) cnmap.get(Helper.Key_hotel_room_per);

                changeFragment(new Fragment_HotelBooking3());

                try {
                    // This is the position captured when the row was bound, which can differ from
                    // the row's current position if the list changed without a rebind.
                    Helper.selectimgposres = position;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Looks up this row's slider and stores it in the shared field, since loadingslider adds
        // slides to whatever that field holds; removeAllSliders drops slides left from the row
        // this view showed before it was recycled.
        sliderimage = (SliderLayout) myHolder.itemView.findViewById(R.id.sliderimage);
        sliderimage.removeAllSliders();
        // A value that fails to parse leaves this row's slider empty, because sliderlist catches
        // the error.
        sliderlist((String) cnmap.get(Helper.Key_hotel_room_slider_list));
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Swaps the framelayout content for the target fragment with enter, exit and back animations;
     * addToBackStack(null) lets Back return to this list.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        CardView cardview;
        RelativeLayout rlvisit;
        TextView txttitle, txtprice;
        ImageView imagecat;

        public ViewHolder(View view) {
            super(view);
            sliderimage = (SliderLayout) view.findViewById(R.id.sliderimage);
            rlvisit = (RelativeLayout) view.findViewById(R.id.rlvisit);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            txtprice = (TextView) view.findViewById(R.id.txtprice);

        }
    }


    // slider image view start

    public void loadingslider() {
        // HashMap iteration order applies, so slides do not follow the JSON order.
        for (String name : hash_file.keySet()) {
            // Each map entry becomes one slide that shows the image at that URL.
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView
                    .image(hash_file.get(name));

            sliderimage.addSlider(textSliderView);
        }
        sliderimage.stopAutoCycle();

        // Sets the two page indicator colors.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));

        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(9000);
        // Each slider holds the shared listener once, and it only logs.
        sliderimage.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Parses a JSON array of objects with "id" and "image" into hash_file, then loads the slides.
     * The returned list is always empty. Any parse error is logged and nothing is loaded.
     */
    public ArrayList<HashMap<String, String>> sliderlist(String slider_list) {
        ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray jsonArray = new JSONArray(slider_list);
            // A new map per call keeps slides from an earlier row out; a repeated id keeps only
            // its last image, because put overwrites.
            hash_file = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // These static Helper fields are overwritten on each element, so after the loop
                // they hold the last element's id and image.
                Helper.Key_hotal_sliderid = jsonObject.getString("id");
                Helper.Key_hotal_sliderimage = jsonObject.getString("image");

                hash_file.put(jsonObject.getString("id"), jsonObject.getString("image"));

            }

            // Runs only after the whole array parsed; an error on any element jumps to the catch,
            // so no slides are added, not even from the elements already read.
            loadingslider();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonlist;
    }

}
