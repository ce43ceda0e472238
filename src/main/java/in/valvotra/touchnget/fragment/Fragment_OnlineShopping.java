/*
 * A shopping home screen that posts the device's saved location to a server, then fills a banner
 * slider, two fixed images, a horizontal category strip and a two-column product grid from the
 * JSON reply. onCreateView wires the clicks and starts the request, and the grid is first drawn
 * from whatever the shared Helper.arrlistproduct already holds. When the reply arrives, parseJson
 * rebuilds the lists and calls loadingslider, loadlist and loadlist2 in turn. The search button,
 * the "view all" links and the search dialog all swap fragments through changeFragment, which
 * keeps this screen on the back stack.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.dgreenhalgh.android.simpleitemdecoration.grid.GridDividerItemDecoration;
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.activity.ScrollableTabsActivityMyBookingShopping;
import in.valvotra.touchnget.adapter.RecyclerViewMy_OnlineShopping;
import in.valvotra.touchnget.adapter.RecyclerViewMy_OnlineShopping3;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OnlineShopping extends Fragment {
    /**
     * arrlist holds one map per category for the horizontal strip; arrbannerlist and
     * arrlistproduct are reset on each parse, while parsed products go into the static
     * Helper.arrlistproduct.
     */
    ArrayList<HashMap<String, String>> arrlist ,arrlistproduct,arrbannerlist;
    /**
     * Maps each banner id to its image URL; it is null until the first successful parse, and
     * loadingslider depends on it being set.
     */
    HashMap<String, String> Hash_file_maps;
    SessionPreferences profsession;
    ImageView imagebottom1,imagebottom2;
    private GridLayoutManager lLayout;
    RecyclerView rv_home,rv_home2;
    NestedScrollView nestedscrollview;
    TextView txtviewall,txtmyorders;
    SliderLayout sliderimage;
    RelativeLayout rlviewall,rllayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fragment__online_shopping, container, false);
        rllayout=(RelativeLayout)rootView.findViewById(R.id.rllayout);
        // Session preferences supply the latitude and longitude request parameters and some URL
        // pieces, and they store the delivery charge from the reply.
        profsession=new SessionPreferences(getActivity());
        rlviewall=(RelativeLayout)rootView.findViewById(R.id.rlviewall);
        arrlist=new ArrayList<>();
        imagebottom1=(ImageView)rootView.findViewById(R.id.imagebottom1);
        imagebottom2=(ImageView)rootView.findViewById(R.id.imagebottom2);
        arrlistproduct=new ArrayList<>();
        arrbannerlist=new ArrayList<>();
        rv_home=(RecyclerView)rootView.findViewById(R.id.rv_home);
        rv_home2=(RecyclerView)rootView.findViewById(R.id.rv_home2);
        // A one-column grid manager kept in a field; the two lists below get their own managers in
        // loadlist and loadlist2.
        lLayout = new GridLayoutManager(getActivity(), 1);
        txtmyorders=(TextView)rootView.findViewById(R.id.txtmyorders);
        txtviewall=(TextView)rootView.findViewById(R.id.txtviewall);
        // Opening the bookings screen starts a new activity, so this fragment stays underneath it.
        txtmyorders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ScrollableTabsActivityMyBookingShopping.class);
                startActivity(in);
            }
        });
        // The row and its text both open the same "view all" fragment, so either tap target works.
        rlviewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_OnlineShoppingViewAll());
            }
        });
        txtviewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new Fragment_OnlineShoppingViewAll());
            }
        });
        sliderimage=(SliderLayout)rootView.findViewById(R.id.sliderimage);
        // The request runs asynchronously; loadlist2 below runs first and shows any products left
        // in Helper.arrlistproduct from an earlier load until the reply replaces them.
        makeJsonObjectRequest();
        loadlist2();
        // Turning off nested scrolling lets the outer NestedScrollView scroll the whole page
        // instead of each list scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        ViewCompat.setNestedScrollingEnabled(rv_home2, false);
        // Any exception from hiding the keyboard, for example when the window is not available, is
        // swallowed so view creation still finishes.
        try {
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Resets the shared page counter to its first page whenever this screen is built.
        Helper.currentpage="1";
        // The search icon is looked up in the host activity's views, not this fragment's layout,
        // so each new instance of this fragment sets its own listener on it.
        ImageView imgsearch=(ImageView)getActivity().findViewById(R.id.imgsearch);
        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customalertsearch("Search items..",getActivity());
            }
        });
        return rootView;
    }
    /**
     * Shows a title-less dialog with a text field; the msg argument becomes the field's hint, not
     * a message.
     */
    public void customalertsearch(String msg,Activity ac) {
        final Dialog dialog = new Dialog(ac);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertsearch);
        TextView txtsearch=(TextView) dialog.findViewById(R.id.txtsearch);
        final EditText etsearch=(EditText)dialog.findViewById(R.id.etsearch);
        etsearch.setHint(msg);

        txtsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so text made only of spaces counts as empty.
                String text=etsearch.getText().toString().trim();
                if(text.equalsIgnoreCase("")) {
                    // On empty input the alert appears and the dialog stays open so the user can
                    // type again.
                    Helper.customalert("Please enter product name for search",getActivity());
                }
                else {
                    // The query is stored in the shared Helper.searchtext before the swap, and the
                    // dialog closes only after the transaction is committed.
                    Helper.searchtext=text;
                    changeFragment(new Fragment_OnlineShoppingSearch());
                    dialog.dismiss();
                }
            }
        });
        ImageView imgback=(ImageView)dialog.findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds one slide for each entry of Hash_file_maps. Slides follow HashMap key order, not their
     * order in banner_list, and each call adds more slides and another page listener on top of the
     * ones already there.
     */
    public void loadingslider() {

        for(String name : Hash_file_maps.keySet()){
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name));

            sliderimage.addSlider(textSliderView);
        }

        // The first colour goes to the selected indicator dot and the second to the others.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF0887"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderimage.setCustomAnimation(new DescriptionAnimation());
        // Sets a 4000 ms (four-second) gap between automatic slide changes.
        sliderimage.setDuration(4000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.d("Slider Demo", "Page Changed: " + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    /**
     * Posts the saved location and a timestamp to a URL built from a prefix, fixed segments and
     * saved session values. A progress dialog blocks the screen until a reply, a parse failure or
     * an error arrives.
     */
    public void makeJsonObjectRequest() {
            final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
            pd.show();
            String timestp=getTimestamp();
            // The queue tag joins a fixed prefix with the current second, so two calls made within
            // the same second share a tag.
            String tag_json_obj="%^(%#@login"+timestp;

            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    UrlBuilder.buildUrlPrefix("")+
                            UrlParts.getDoubleSlash("40dfk")+
                            profsession.GetSharedPreferences("abcd") +
                           profsession.GetSharedPreferences("dcba") +
                             UrlSegments.getPathSeparator("40dfk")+
                            profsession.GC("xxfcrc8756"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so a slow parse or a parse
                            // failure does not leave it spinning.
                            pd.dismiss();
                            try {
                                System.out.println("response"+ response);
                                JSONObject object = new JSONObject(response);
                                parseJson(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The activity check skips the toast when the fragment is no longer attached
                    // by the time the error comes back.
                    if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!",
                            Toast.LENGTH_SHORT).show();
                    System.out.println("Errrrrr"+error);
                    pd.dismiss();
                }
            })
            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                    params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                    // The timestamp is taken again here, so it can differ from the one in the tag
                    // if the request is sent a second or more later.
                    params.put("time", getTimestamp());
                    return params;
                }

            };
            // With a 120000 ms timeout and a retry count of 0, Volley makes one attempt and gives
            // up after two minutes.
            int socketTimeout = 120000;// 120 seconds, no retries
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            // A fresh AppController is given the activity context before the request is queued
            // under the tag.
            AppController appcontroller=new AppController();
            appcontroller.setContext(getActivity());
            appcontroller.addToRequestQueue(jsonObjReq, tag_json_obj);
        }
    /**
     * Formats the device's current local time as year-month-day, a literal T, then hours, minutes
     * and seconds, with no zone offset and no milliseconds.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Any missing key raises JSONException, which is logged and ends parsing, so every step after
     * the failing key is skipped.
     */
    private void parseJson(JSONObject response) {
        try {
            // The object is turned into text and parsed again, which yields a separate copy of the
            // reply.
            JSONObject jsonResponse = new JSONObject(String.valueOf(response));
            JSONObject jsonMainNode = jsonResponse.getJSONObject("response");
            // This call only checks that status exists; a missing status throws and ends parsing.
            jsonMainNode.get("status");
            arrlist = new ArrayList<>();
            arrbannerlist=new ArrayList<>();
            arrlistproduct=new ArrayList<>();
            // The shared product list is emptied before the status check, so a "false" reply
            // leaves the grid's data source empty.
            Helper.arrlistproduct=new ArrayList<>();
            // Status is compared without regard to case, so "True" and "TRUE" also count as
            // success.
            if (jsonMainNode.getString("status").equalsIgnoreCase("true")) {
                profsession.SetSharedPreferences("dl_charge",jsonMainNode.getString("dl_charge"));
                // All three arrays are fetched before any view changes, so if any one is missing,
                // neither the images, the slider nor either list is updated.
                JSONArray jsonArray = jsonMainNode.getJSONArray("banner_list");
                JSONArray jsonArray1 = jsonMainNode.getJSONArray("categorylist");
                JSONArray jsonArray2 = jsonMainNode.getJSONArray("itemlist");
                // An empty fix_image_1 hides the first bottom image; otherwise Picasso shows a
                // placeholder while loading and a fallback image on failure.
                if(jsonMainNode.getString("fix_image_1").equals("")){
                    imagebottom1.setVisibility(View.GONE);
                }
                else {
                    Picasso.with(getActivity()).load(jsonMainNode.getString("fix_image_1")).error(R.drawable.noimage).placeholder(R.drawable.ic_process)
                            .into(imagebottom1);
                }
                if(jsonMainNode.getString("fix_image_2").equals("")){
                    imagebottom2.setVisibility(View.GONE);
                }
                else {
                    Picasso.with(getActivity()).load(jsonMainNode.getString("fix_image_2")).error(R.drawable.noimage).placeholder(R.drawable.ic_process)
                            .into(imagebottom2);
                }
                // Banners are keyed by id, so two banners with the same id keep only the later
                // image.
                Hash_file_maps = new HashMap<String, String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    Hash_file_maps.put(jsonObject2.getString("id"),jsonObject2.getString("image"));
                }
                loadingslider();
                // Each category object becomes one map under Helper's category keys and is
                // appended to arrlist in reply order.
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Helper.Key_onlineshopping_catid, jsonObject2.getString("id"));
                    map.put(Helper.Key_onlineshopping_catimage, jsonObject2.getString("image"));
                    map.put(Helper.Key_onlineshopping_category_name, jsonObject2.getString("category_name"));
                    map.put(Helper.Key_onlineshopping_sno, jsonObject2.getString("sno"));
                    arrlist.add(map);
                }
                loadlist();
                // Each item copies nineteen string fields into a map. Its image key comes from
                // DatabaseHandlershivgrocery, while the other keys are literals, and all of them
                // must match what the grid adapter reads.
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("onlineshopping_productid",jsonObject2.getString("id"));
                    map.put("onlineshopping_product_name",jsonObject2.getString("product_name"));
                    map.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_image,jsonObject2.getString("image"));
                    map.put("onlineshopping_product_description",jsonObject2.getString("description"));
                    map.put("onlineshopping_product_mrp",jsonObject2.getString("mrp"));
                    map.put("onlineshopping_product_selling_price",jsonObject2.getString("selling_price"));
                    map.put("onlineshopping_product_qty_unite",jsonObject2.getString("qty_unite"));
                    map.put("onlineshopping_product_vendor_id",jsonObject2.getString("vendor_id"));
                    map.put("onlineshopping_product_category_id",jsonObject2.getString("category_id"));
                    map.put("onlineshopping_product_is_home",jsonObject2.getString("is_home"));
                    map.put("onlineshopping_product_vendor_lat",jsonObject2.getString("vendor_lat"));
                    map.put("onlineshopping_product_vendor_long",jsonObject2.getString("vendor_long"));
                    map.put("onlineshopping_product_vendor_name",jsonObject2.getString("vendor_name"));
                    map.put("onlineshopping_product_vendor_address",jsonObject2.getString("vendor_addr"));
                    map.put("onlineshopping_product_vendor_mobile",jsonObject2.getString("vendor_mobile"));
                    map.put("onlineshopping_product_vendor_photo",jsonObject2.getString("vendor_image"));
                    map.put("onlineshopping_product_vendor_area_distance",jsonObject2.getString("vendor_area_distance"));
                    map.put("onlineshopping_product_item_status",jsonObject2.getString("item_status"));
                    map.put("onlineshopping_product_imagelist",jsonObject2.getString("imagelist"));
                    Helper.arrlistproduct.add(map);
                }
                // Redraws the grid with a new adapter over the refilled shared list.
                loadlist2();
            } else {
                // On a non-true status only the server's message is shown, and the views keep
                // their earlier content.
                if (getActivity() != null) Toast.makeText(getActivity(), jsonMainNode.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException je) {
            je.printStackTrace();

            Log.d("Error", je.getMessage());
        }
    }
    /**
     * Each call builds a new adapter and layout manager, which replaces the old ones instead of
     * updating them.
     */
    public void loadlist(){
        RecyclerViewMy_OnlineShopping recycle_category = new RecyclerViewMy_OnlineShopping(getActivity(), arrlist,getFragmentManager());
        rv_home.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));

        rv_home.setAdapter(recycle_category);
    }
    public void loadlist2(){
        // The adapter reads the static Helper.arrlistproduct, so any other screen that changes
        // that list changes what this grid shows.
        RecyclerViewMy_OnlineShopping3 recycle_category = new RecyclerViewMy_OnlineShopping3(getActivity(), Helper.arrlistproduct,getFragmentManager());
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
        rv_home2.setLayoutManager(lLayout);
        rv_home2.setAdapter(recycle_category);
        // The divider is added only when there are at least two products and no decoration yet, so
        // repeated calls, including the two made on every load, do not add dividers twice.
        if(Helper.arrlistproduct.size() > 1 && rv_home2.getItemDecorationCount() == 0) {
            Drawable horizontalDivider = ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_divider);
            Drawable verticalDivider = ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_divider);
            rv_home2.addItemDecoration(new GridDividerItemDecoration(horizontalDivider, verticalDivider, 2));
        }
    }
    /**
     * Replaces whatever is in R.id.framelayout with the target and adds the change to the back
     * stack, so Back returns to this screen.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The four animations cover entering, exiting, and the two reverse moves played when Back
        // pops the entry.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        // Stopping auto-cycling keeps the slider's timer from flipping pages after this fragment's
        // views are gone; the null check covers teardown before the slider was found.
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }
}
