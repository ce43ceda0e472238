/*
 * Builds the home screen: it inflates the layout, wires each tile to replace the content container
 * with a section fragment, open the search, dial or forms screens, or show a coming-soon alert,
 * and then fetches the home feed. The feed request posts location, user id, device token and a
 * timestamp, and parseJson turns the reply into two fixed images and two banner lists. The first
 * list fills the image slider and the second fills a horizontal RecyclerView that a self-reposting
 * Handler runnable auto-scrolls. onDestroyView cancels that runnable and stops the slider through
 * the autoScrollHandler and sliderimage fields, which are set while loading.
 */
package in.valvotra.touchnget.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.ActivityOnlineForms;
import in.valvotra.touchnget.activity.Activity_SearchAll;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_HotCategory;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Home extends Fragment {
    RelativeLayout rlcall, rlheader,rltolet,rlproperty;
    RelativeLayout rlhaircut;
    RelativeLayout rletsearch;
    RelativeLayout rljobbakery, rlonlineshopping, rlfranchise, rlgetadmission, rlonlineforms, rldoctorappoint, rlgetjob, rlorganizevents, rlhomedelivery;
    RelativeLayout rlimplink, rlgetservices, rlcompanyregistration, rlgettaxicab, rlhotelbook, rltutionteach, rlonlinerstaurent, rlmedicines;

    EditText etsearch;
    RecyclerView rv_home;
    SliderLayout sliderimage;
    ScrollView myScrollView;
    /**
     * Both lists are replaced with new instances in parseJson, so an adapter built in loadlist2
     * holds whichever arrbannerlist2 instance was current when it was created.
     */
    ArrayList<HashMap<String, String>> arrbannerlist, arrbannerlist2;
    /**
     * Null until parseJson fills it, so loadingslider must only run after a parse. Keys are banner
     * ids, so two banners with the same id keep only the later image. HashMap iteration order also
     * means slides need not follow the order in the response.
     */
    HashMap<String, String> Hash_file_maps;
    SessionPreferences profsession;

    ImageView imagebottom1, imagebottom2;

    LinearLayout lnall;

    /**
     * Kept so onDestroyView can cancel the auto-scroll posts; it stays null until a successful
     * response reaches loadlist2.
     */
    Handler autoScrollHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment__home6, container, false);
        // The session supplies the login flag, the selected location, the user id and several
        // pieces of the feed URL.
        profsession = new SessionPreferences(getActivity());
        arrbannerlist = new ArrayList<HashMap<String, String>>();
        arrbannerlist2 = new ArrayList<HashMap<String, String>>();
        imagebottom1 = (ImageView) view.findViewById(R.id.imagebottom1);
        imagebottom2 = (ImageView) view.findViewById(R.id.imagebottom2);

        rlmedicines = (RelativeLayout) view.findViewById(R.id.rlmedicines);
        rlfranchise = (RelativeLayout) view.findViewById(R.id.rlfranchise);
        rlimplink = (RelativeLayout) view.findViewById(R.id.rlimplink);
        rlhaircut = (RelativeLayout) view.findViewById(R.id.rlhaircut);
        rlcall = (RelativeLayout) view.findViewById(R.id.rlcall);
        rlheader = (RelativeLayout) view.findViewById(R.id.rlheader);

        etsearch = (EditText) view.findViewById(R.id.etsearch);
        rletsearch = (RelativeLayout) view.findViewById(R.id.rletsearch);

        rljobbakery = (RelativeLayout) view.findViewById(R.id.rljobbakery);
        rlgetservices = (RelativeLayout) view.findViewById(R.id.rlgetservices);
        rlonlineshopping = (RelativeLayout) view.findViewById(R.id.rlonlineshopping);
        rlgetadmission = (RelativeLayout) view.findViewById(R.id.rlgetadmission);
        rlonlineforms = (RelativeLayout) view.findViewById(R.id.rlonlineforms);
        rldoctorappoint = (RelativeLayout) view.findViewById(R.id.rldoctorappoint);
        rlgetjob = (RelativeLayout) view.findViewById(R.id.rlgetjob);
        rlorganizevents = (RelativeLayout) view.findViewById(R.id.rlorganizevents);
        rlhomedelivery = (RelativeLayout) view.findViewById(R.id.rlhomedelivery);
        rlonlinerstaurent = (RelativeLayout) view.findViewById(R.id.rlonlinerstaurent);
        rlcompanyregistration = (RelativeLayout) view.findViewById(R.id.rlcompanyregistration);
        rlgettaxicab = (RelativeLayout) view.findViewById(R.id.rlgettaxicab);
        rlhotelbook = (RelativeLayout) view.findViewById(R.id.rlhotelbook);
        rltutionteach = (RelativeLayout) view.findViewById(R.id.rltutionteach);

        rltolet = (RelativeLayout) view.findViewById(R.id.rltolet);
        rlproperty = (RelativeLayout) view.findViewById(R.id.rlproperty);
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        lnall = (LinearLayout) view.findViewById(R.id.lnall);
        // ACTION_DIAL only opens the dialer with the number filled in and the user must press
        // call, so no call permission is involved.
        rlcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:5550100100"));
                startActivity(callIntent);
            }
        });

        rlimplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // changeFragment puts this transaction on the back stack, so Back returns to the
                // home screen.
                changeFragment(new Fragment_ImpLinks());
            }
        });
        rlhaircut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tiles handled by Helper.customalertcomingsoon open no screen; they only show the
                // alert.
                Helper.customalertcomingsoon(getActivity());
            }
        });
        rlfranchise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_Franchise());
            }
        });


        sliderimage = (SliderLayout) view.findViewById(R.id.sliderimage);

        rletsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_SearchAll.class);
                startActivity(intent);
            }
        });
        // The field and its container both open the search screen, so a tap on either one starts
        // search in its own activity.
        etsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_SearchAll.class);
                startActivity(intent);
            }
        });


        rlgetservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_GetServices());
            }
        });
        rlonlineshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_OnlineShopping());
            }
        });
        rlgetadmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_GetAdmission());
            }
        });
        rlonlineforms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag is stored as a string; any value other than "true" (in any letter
                // case) sends the user to the login screen first.
                if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
                    Intent intent = new Intent(getActivity(), ActivityOnlineForms.class);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent1);
                }
            }
        });
        rldoctorappoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.customalertcomingsoon(getActivity());
            }
        });
        rlgetjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.customalertcomingsoon(getActivity());
            }
        });
        rlorganizevents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_OrganizeEvent());
            }
        });
        rlhomedelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_HomeDelivery());
            }
        });
        rlonlinerstaurent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_OnlineRestaurent());
            }
        });
        rlcompanyregistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_CompanyRegistration());
            }
        });
        rlgettaxicab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.customalertcomingsoon(getActivity());
            }
        });
        rlhotelbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.customalertcomingsoon(getActivity());
            }
        });
        rltutionteach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.customalertcomingsoon(getActivity());
            }
        });


        rltolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.customalertcomingsoon(getActivity());
            }
        });
        rlproperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_PropertyRealState());
            }
        });
        rljobbakery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new Fragment_GovtJob());
            }
        });

        rlmedicines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // onCreateView runs again when the user returns here from the back stack, so the feed is
        // fetched and the progress dialog shown on every return.
        makeJsonObjectRequest();

        // Records in the shared static Helper.currentpage that the home screen is showing.
        Helper.currentpage = "home";
        // Keeps the soft keyboard hidden so the search field does not raise it on entry; any
        // exception from reaching the window is ignored.
        try {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }

        return view;
    }


    /**
     * Adds one DefaultSliderView per entry of Hash_file_maps, then styles the slider and attaches
     * a page listener. Calling it again would add the same slides and another listener a second
     * time.
     */
    public void loadingslider() {
        for (String name : Hash_file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name))
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                        }
                    });

            textSliderView.image(Hash_file_maps.get(name));
            sliderimage.addSlider(textSliderView);
        }
        // The two colours are the indicator dot colours for the current page and the other pages.
        sliderimage.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#EF0887"), Color.parseColor("#cecdcd"));
        sliderimage.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderimage.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Time in milliseconds between automatic slide changes, here 4 seconds.
        sliderimage.setDuration(4000);
        sliderimage.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page listener only logs the newly selected position; it changes no state.
                Log.d("Slider Demo", "Page Changed: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * Replaces whatever is in the host's R.id.framelayout container with targetFragment, using
     * enter/exit animations forward and the pop animations when Back reverses it. The unnamed back
     * stack entry lets Back restore this fragment.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }


    //Continue Scrolling list2
    public ArrayList<HashMap<String, String>> getArraylist2() {
        // Returns a new list on each call, one map per entry with the entry under the "title" key.
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        // These three placeholder titles are not used by the auto-scroll.
        String title[] = new String[]{"1", "2", "3"};
        for (int i = 0; i < title.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", title[i]);
            arrayList.add(map);
        }
        return arrayList;
    }

    /**
     * Binds arrbannerlist2 to a horizontal list and starts the auto-scroll loop, so it must run
     * after parseJson has filled that list.
     */
    public void loadlist2() {
        RecyclerView_HotCategory adapter = new RecyclerView_HotCategory(getActivity(), arrbannerlist2, getFragmentManager());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home.setLayoutManager(linearLayoutManager);
        rv_home.setAdapter(adapter);

        // Auto-scroll the list, jumping back to the start after the last item
        final Handler handler = new Handler();
        autoScrollHandler = handler;
        // Delay in milliseconds between forward scroll steps; a jump back to the start waits 1000
        // ms instead.
        final int delay = 100;
        handler.postDelayed(new Runnable() {
            // Pixels scrolled per step: 15 px every 100 ms is about 150 px per second while moving
            // forward.
            int x = 15;
            // True while scrolling forward, false right after a jump back to item 0.
            boolean flag = true;
            // These fields are captured once, when the runnable is built right after the adapter
            // is set. arraySize is the number of bottom banners that arrived.
            int scrollPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int arraySize = arrbannerlist2.size();

            public void run() {
                // The runnable reposts itself only while the last fully visible position is below
                // arraySize. Once it reaches arraySize or more, the loop stops for good.
                // findLastCompletelyVisibleItemPosition() returns -1 when no item is fully
                // visible, which passes this test.
                if (scrollPosition < arraySize) {
                    // Position arraySize - 1 clears the flag and the list jumps back to item
                    // 0. Positions 1 or below set the flag again, so scrolling continues forward.
                    if (scrollPosition == (arraySize - 1)) {
                        flag = false;
                    } else if (scrollPosition <= 1) {
                        flag = true;
                    }

                    if (!flag) {
                        rv_home.scrollToPosition(0);
                    }
                    // The position is read before the next smoothScrollBy, so each run decides
                    // from the position reached by the previous step.
                    scrollPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    rv_home.smoothScrollBy(x, 0);
                    // Example with 5 banners: steps run every 100 ms until position 4 is fully
                    // visible, then the list jumps to item 0 and the next step waits 1000 ms, and
                    // forward stepping resumes once position 1 or lower is seen.
                    handler.postDelayed(this, flag ? delay : 1000);
                }
            }
        }, delay);

    }


    /**
     * Shows a progress dialog and queues one POST; both the success and the error listener dismiss
     * the dialog.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Firebase is initialised here so the instance-id call below has a default app to use.
        FirebaseApp.initializeApp(getActivity());
        // This may return null before a token has been generated. A null token is sent as an
        // empty devicetoken.
        final String GCM = FirebaseInstanceId.getInstance().getToken();
        // The tag is passed with the request to the queue; appending the timestamp makes it differ
        // between calls made in different seconds.
        String tag_string_req = "%^(%#@login" + getTimestamp();
        // The URL is put together from a UrlBuilder prefix, UrlParts and UrlSegments pieces and
        // three values read from the session; a change to any stored piece changes the endpoint.
        StringRequest strReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk")
                + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxg_h_d8762"), new Response.Listener<String>() {
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    System.out.println("response" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // parseJson catches its own JSON errors, so this catch only sees a reply body
                    // that is not valid JSON.
                    parseJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fragment may be detached by the time the reply arrives, so the toast is
                    // only shown while an activity is attached.
                    if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();

            }

        }) {

            // Volley calls this when it builds the form body, so the time sent is taken then and
            // can differ from the timestamp used in the tag.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", profsession.GetSharedPreferences("selectectedlat"));
                params.put("longitude", profsession.GetSharedPreferences("selectectedlong"));
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                // A missing token is sent as an empty devicetoken rather than the request being
                // skipped.
                params.put("devicetoken", GCM != null ? GCM : "");
                params.put("time", getTimestamp());
                return params;
            }
        };
        // Timeout of 120000 ms with zero retries, so the request is sent once; the backoff
        // multiplier has no effect without retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new AppController is made for each call and given this activity as its context before
        // the request is queued.
        AppController appController = new AppController();
        appController.setContext(getActivity());
        appController.addToRequestQueue(strReq, tag_string_req);

    }

    @Override
    public void onDestroyView() {
        // removeCallbacksAndMessages(null) drops every pending post on this handler, which ends
        // the auto-scroll loop that would otherwise keep touching rv_home after the view is gone.
        // The null check covers a view destroyed before the feed arrived.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
        if (sliderimage != null) {
            sliderimage.stopAutoCycle();
        }
        super.onDestroyView();
    }

    public String getTimestamp() {
        // Local time in the device's default time zone with no offset and one-second precision, in
        // the form year-month-dayThour:minute:second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        final String time = formatter.format(date);
        return time;
    }

    private void parseJson(JSONObject result) {
        try {
            // Copies the object through its string form, so the parse works on a separate object.
            JSONObject response = new JSONObject(String.valueOf(result));
            JSONObject obj_response = response.getJSONObject("response");
            // The return value is unused, but the call throws if "status" is missing, which sends
            // control to the catch and its error toast.
            obj_response.get("status");
            arrbannerlist = new ArrayList<HashMap<String, String>>();
            arrbannerlist2 = new ArrayList<HashMap<String, String>>();
            // getString turns a numeric status into text, so both 1 and "1" from the server count
            // as success.
            if (obj_response.getString("status").equalsIgnoreCase("1")) {
                // Both arrays are required. If either is missing, the exception skips the fixed
                // images, slider and list, and an error toast is shown.
                JSONArray arrlisthomefeed = obj_response.getJSONArray("banner_list");
                JSONArray arrlistbottom = obj_response.getJSONArray("banner_list2");

                // An empty URL hides the image instead of loading it; a missing key throws and
                // stops the slider and list from loading.
                if (obj_response.getString("fix_image_1").equals("")) {
                    imagebottom1.setVisibility(View.GONE);
                } else {
                    // Picasso shows ic_process while loading and noimage if the load fails.
                    Picasso.with(getActivity()).load(obj_response.getString("fix_image_1")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom1);

                }
                if (obj_response.getString("fix_image_2").equals("")) {
                    imagebottom2.setVisibility(View.GONE);
                } else {
                    Picasso.with(getActivity()).load(obj_response.getString("fix_image_2")).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(imagebottom2);

                }

                // A fresh map each parse, filled before loadingslider reads it.
                Hash_file_maps = new HashMap<String, String>();
                for (int i1 = 0; i1 < arrlisthomefeed.length(); i1++) {
                    JSONObject json_bannerlist = arrlisthomefeed.getJSONObject(i1);
                    Hash_file_maps.put(json_bannerlist.getString("id"), json_bannerlist.getString("image"));
                }
                loadingslider();


                //Load BannerList2
                for (int j1 = 0; j1 < arrlistbottom.length(); j1++) {
                    JSONObject json2 = arrlistbottom.getJSONObject(j1);
                    HashMap<String, String> map5 = new HashMap<>();
                    // The entries are stored under the Helper key constants that
                    // RecyclerView_HotCategory is given with this list.
                    map5.put(Helper.Key_home_bannerlist_id, json2.getString("id"));
                    map5.put(Helper.Key_home_bannerlist_image, json2.getString("image"));
                    arrbannerlist2.add(map5);
                }
                // Called after the loop because the auto-scroll runnable reads the list size once,
                // when it is created.
                loadlist2();


            } else {
                // Any status other than "1" shows the server's message; a missing message throws
                // and falls to the generic error toast.
                Toast.makeText(getActivity(), obj_response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (getActivity() != null) Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
            Log.d("Error", e.getMessage());
        }
    }


    /**
     * Returns the default display's height in pixels from the deprecated Display.getHeight,
     * widened to double.
     */
    public static double screenHeight(Context context){
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int h = display.getHeight();
        return h;
    }

    /**
     * Installs a header click listener that toggles lnall: it slides up and becomes VISIBLE when
     * hidden, and slides down and becomes GONE when shown. The listener exists only after this
     * method has been called.
     */
    public void swipUpDown() {
        rlheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPanelShown()) {
                    Animation upanimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
                    lnall.startAnimation(upanimation);
                    lnall.setVisibility(View.VISIBLE);
                } else {
                    Animation downanimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
                    lnall.startAnimation(downanimation);
                    lnall.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only VISIBLE counts as shown, so a panel that is INVISIBLE or GONE is treated as hidden and
     * the next header tap shows it.
     */
    private boolean isPanelShown() {
        // If the drag view is visible, then the panel is visible.
        return lnall.getVisibility() == View.VISIBLE;
    }


}
