/*
 * Shows property listings, each row with a title, an area and rate line, an image slider and a
 * send-request button. On each bind the adapter points its single sliderimage field at the current
 * row's slider, clears it, and fills it from a JSON array stored as a string in the row map. This
 * order matters, because loadingslider works on that field rather than on a parameter. Tapping
 * send-request stores the whole row map in the static Helper.cmap and then opens
 * Fragment_RealStateRequest, so the selected listing is already set in Helper when that fragment
 * is created.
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
import in.valvotra.touchnget.fragment.Fragment_RealStateRequest;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerView_PropertyRealState2 extends RecyclerView.Adapter<RecyclerView_PropertyRealState2.ViewHolder> {

    FragmentManager fm;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;

    SessionPreferences profsession;

    /**
     * Holds the caller's list by reference, so the click handler reads the list as it is when the
     * button is tapped.
     */
    public RecyclerView_PropertyRealState2(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);

    }

    @Override
    public RecyclerView_PropertyRealState2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_property_realstate2, parent, false);
        return new RecyclerView_PropertyRealState2.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView_PropertyRealState2.ViewHolder holder, final int position) {

        final HashMap<String, String> map = arrlist.get(position);
        holder.txttitle.setText(map.get(Helper.Key_title));

        // Joins four map values into one line, e.g. area "1200", unit "sqft", rate "45", unit
        // "Lakh" gives "1200 sqft | 45 Lakh".
        holder.txtprice.setText(map.get(Helper.Key_propertyarea) + " "+map.get(Helper.Key_propertyarea_in)+" | "+map.get(Helper.Key_rate)+ " "+map.get(Helper.Key_rate_in));


        // The shared field must point at this row's slider before loadingslider runs, and
        // removeAllSliders drops images a recycled row still holds from its earlier listing.
        sliderimage = (SliderLayout) holder.itemView.findViewById(R.id.sliderimage);
        sliderimage.removeAllSliders();
        try{
            // A missing or malformed slider string makes the JSONArray constructor throw; the
            // exception is swallowed, leaving the slider empty after the clear above.
            JSONArray jarray = new JSONArray(map.get(Helper.Key_slider_list));
            loadingslider(jarray);
        }catch (Exception e){

        }

        holder.rlsendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the entire listing map in Helper.cmap before the fragment change, read at
                // the bind-time position when the button is tapped.
                Helper.cmap = arrlist.get(position);
                changeFragment(new Fragment_RealStateRequest());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txttitle,txtmobile,txtaddress,txtprice;
        CardView cardview;
        RelativeLayout rlvisit,rlsendrequest;
        CircleImageView imgcontacts;
        ImageView imagecat;
        /**
         * Besides caching this row's views, the constructor also sets the adapter-wide sliderimage
         * field to the newest inflated row's slider.
         */
        public ViewHolder(View vi)
        {
            super(vi);
            sliderimage=(SliderLayout)vi.findViewById(R.id.sliderimage);
            rlvisit=(RelativeLayout)vi.findViewById(R.id.rlvisit);
            txttitle=(TextView)vi.findViewById(R.id.txttitle);
            txtprice=(TextView)vi.findViewById(R.id.txtprice);
            rlsendrequest=(RelativeLayout)vi.findViewById(R.id.rlsendrequest);
        }
    }



    /**
     * Replaces R.id.framelayout's content with the given fragment, animated, and adds it to the
     * back stack so Back returns to the listings.
     */
    private void changeFragment(Fragment fragment)
    {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);
        transaction.commit();
    }

    //---------SLIDER CODE--------------------
    SliderLayout sliderimage;
    /**
     * Only page selection does anything here: it writes the new page index to the debug log, and
     * the scroll callbacks are left empty.
     */
    private final ViewPagerEx.OnPageChangeListener pageChangeListener = new ViewPagerEx.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            Log.d("Slider Demo", "Page Changed: " + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };
    /**
     * Builds slides on the slider currently held in sliderimage, which the caller must set first,
     * from an array of objects with "id" and "image" fields.
     */
    public void loadingslider(JSONArray jarray){
        // Keyed by id, so two entries with the same id keep only the later image.
        HashMap<String,String> file_maps2 = new HashMap<String, String>();
        for(int i=0;i<jarray.length();i++) {
            try{
                JSONObject jobj = jarray.getJSONObject(i);
                // An object missing either field throws and is skipped on its own, without
                // stopping the rest of the array.
                file_maps2.put(jobj.getString("id"), jobj.getString("image"));
            }catch (Exception e){

            }

        }


        // HashMap iteration order is not array order, so slides may appear in a different order
        // than the JSON lists them.
        for(String name : file_maps2.keySet()){
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView
                    .image(file_maps2.get(name));
            sliderimage.addSlider(textSliderView);
        }

        // Auto-cycling is turned off, and indicator colours, transformer, indicator position,
        // description animation and a 9000 duration are set again on every call.
        sliderimage.stopAutoCycle();
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF3C63"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        sliderimage.setDuration(9000);
        // The logging listener is registered each time the method runs.
        sliderimage.addOnPageChangeListener(pageChangeListener);


    }

}
