/*
 * Shows one restaurant's menu as a horizontal strip of categories above a single-column product
 * list, with a cart summary bar and a name filter. onCreateView wires the views, fills the bar
 * from the local cart database, then fires two independent POST requests: one for the categories
 * of Helper.selectedresturantid, one for the products of Helper.selectedrestaurant_catid. Each
 * Volley response is parsed on arrival, in whichever order they come, and only while the fragment
 * still has an activity. A successful product response stores the unfiltered list and attaches the
 * search watcher, which rebuilds the product adapter from filtered copies on each edit. The
 * selection state comes from static Helper fields, and this screen writes its own page marker back
 * there.
 */
package in.valvotra.touchnget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.Activity_OnlineRestaurantCart;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerView_OnlineRestaurant2Horizontal;
import in.valvotra.touchnget.adapter.RecyclerView_OnlineRestaurant3;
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

/**
 * Neither list is updated in place: every response or keystroke builds a new adapter over a whole
 * list.
 */
public class Fragment_OnlineRestaurent3 extends Fragment {
    RecyclerView rv_home, rv_home2;

    private GridLayoutManager lLayout;
    /**
     * arrlist holds category rows and arrlistproduct the full product list. The filter always
     * reads arrlistproduct, so that list must stay unfiltered.
     */
    ArrayList<HashMap<String, String>> arrlist, arrlistproduct;
    HashMap<String, String> Hash_file_maps;
    /**
     * These are static, so they refer to the views of whichever instance of this fragment ran
     * onCreateView last.
     */
    public static TextView txtqtybottomhome, txtamountbottomhome;
    RelativeLayout rlcart, rlsearch,rlnodata;
    LinearLayout lnbottom;
    SessionPreferences profsession;
    EditText etsearch;

    DatabaseHandlershivgrocery dbshiv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment__online_restaurant3, container, false);

        profsession = new SessionPreferences(getActivity());
        etsearch = (EditText) view.findViewById(R.id.etsearch);

        dbshiv = new DatabaseHandlershivgrocery(getActivity());
        arrlist = new ArrayList<HashMap<String, String>>();
        arrlistproduct = new ArrayList<HashMap<String, String>>();
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        txtqtybottomhome = (TextView) view.findViewById(R.id.txtqtybottomhome);
        txtamountbottomhome = (TextView) view.findViewById(R.id.txtamountbottomhome);
        rlcart=(RelativeLayout)view.findViewById(R.id.rlcart);
        rlsearch = (RelativeLayout)view.findViewById(R.id.rlsearch);
        rv_home2 = (RecyclerView) view.findViewById(R.id.rv_home2);
        // A one-column grid lays out like a vertical list. The same manager object is reused by
        // every loadlist call.
        lLayout = new GridLayoutManager(getActivity(), 1);
        lnbottom = (LinearLayout) view.findViewById(R.id.lnbottom);
        lnbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored string "true", in any case, opens the cart. Any other value
                // sends the user to the login screen first.
                if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
                    Intent intent = new Intent(getActivity(), Activity_OnlineRestaurantCart.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });
        // The totals come from the local database and are read once when the view is built.
        // Nothing in this class refreshes them.
        txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
        txtamountbottomhome.setText("\u20b9 " + dbshiv.getTotalAmountRestaurant());


        Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        rv_home2.startAnimation(animationUp);
        Animation animationleft=AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_left);
        rv_home.startAnimation(animationleft);
        // Both requests start at once, and each shows its own progress dialog. They write
        // different lists, so either may finish first.
        makeJsonObjectRequest();
        makeJsonObjectRequest2();

        try {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
        }
        // This records the current page in shared static state. Helper.fm receives a fresh,
        // unattached instance, not this one.
        Helper.currentpage = "2";
        Helper.fm=new Fragment_OnlineRestaurent3();
        return view;

    }

    /**
     * Fetches the category list for the selected restaurant. The URL is built from a fixed prefix
     * and values held in the session preferences.
     */
    public void makeJsonObjectRequest() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        FirebaseApp.initializeApp(getActivity());
        String token= FirebaseInstanceId.getInstance().getToken();

        // The tag has second resolution, so two requests made in the same second share the same
        // tag.
        String tag_json_obj = "%^(%#" + "@" + "login" + getTimestamp();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") +  UrlParts.getDoubleSlash("40dfk")+ profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("8XQYT"),

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // The dialog is dismissed before this check so it closes even when the
                        // fragment has left its activity. Parsing is then skipped, because it
                        // needs an activity for toasts and adapters.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response"+response);
                            JSONObject jsonObjres = new JSONObject(response);
                            parseJson(jsonObjres);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr"+error);
                pd.dismiss();

            }
        }) {
            // Volley calls this when the body is built, so it reads Helper.selectedresturantid at
            // send time, not when the request was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rest_id", Helper.selectedresturantid);
                params.put("time", getTimestamp());
                return params;
            }

        };


        // A 120000 ms timeout with 0 retries means one attempt that may wait up to two minutes
        // before onErrorResponse runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new AppController gets the current activity as its context before the request is
        // queued.
        AppController appcontrollercls = new AppController();
        appcontrollercls.setContext(getActivity());
        appcontrollercls.addToRequestQueue(jsonObjReq, tag_json_obj);


    }

    /**
     * Formats the current moment in the device's default time zone, to the second, with no zone
     * offset. It is used both in request tags and as the "time" body field.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String currentTimeStamp = sdf.format(new Date());

        return currentTimeStamp;
    }

    /**
     * Expects {"response": {"status": ..., "category_list": [...]}}. The status is compared as a
     * string, and org.json's getString also turns a numeric 1 into "1", so either form passes.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(response));
            JSONObject jobj_Header = jo.getJSONObject("response");
            Object status = jobj_Header.get("status");

            // The field is replaced before the status check. On failure the strip keeps its old
            // adapter, because that adapter holds the previous list object.
            arrlist = new ArrayList<HashMap<String, String>>();
            if (jobj_Header.getString("status").equalsIgnoreCase("1")) {
                JSONArray jarr_cat = jobj_Header.getJSONArray("category_list");
                // Every element must carry all five keys. One missing key throws JSONException,
                // which ends the whole parse, so no categories are shown for that response.
                for (int i = 0; i < jarr_cat.length(); i++) {
                    JSONObject jobj_cat = jarr_cat.getJSONObject(i);
                    HashMap<String, String> Hash_file_maps = new HashMap<String, String>();
                    Hash_file_maps.put(Helper.Key_restaurant_cat_id, jobj_cat.getString("category_id"));
                    Hash_file_maps.put(Helper.Key_restaurant_category_name, jobj_cat.getString("category_name"));
                    Hash_file_maps.put(Helper.Key_restaurant_cat_rest_id, jobj_cat.getString("cat_rest_id"));
                    Hash_file_maps.put(Helper.Key_restaurant_cat_sno, jobj_cat.getString("sno"));
                    Hash_file_maps.put(Helper.Key_restaurant_cat_image, jobj_cat.getString("category_image"));

                    arrlist.add(Hash_file_maps);

                }
                // The strip is rebuilt only after a successful parse.
                loadlist2();
            } else {
                Toast.makeText(getActivity(), jobj_Header.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());

        }
    }

    /**
     * Binds the category strip with a new horizontal adapter. It then scrolls to
     * Helper.selectadapterpos_or2 so the chosen category stays in view; for example, a stored 4
     * brings the fifth category on screen.
     */
    public void loadlist2() {
        RecyclerView_OnlineRestaurant2Horizontal rc2 = new RecyclerView_OnlineRestaurant2Horizontal(getActivity(), arrlist, getFragmentManager());
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_home.setLayoutManager(mLayoutManager);
        rv_home.setAdapter(rc2);
        rv_home.scrollToPosition(Helper.selectadapterpos_or2);
    }

    /**
     * Fetches the products of the selected category in the same way as the category request, but
     * with a different endpoint key and only category_id in the body.
     */
    public void makeJsonObjectRequest2() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        String tag_json_obj = "%^(%#" + "@" + "login" + getTimestamp();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") +  UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("KDFKD49"),

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            System.out.println("response"+response);
                            JSONObject jsonObjres = new JSONObject(response);
                            parseJson2(jsonObjres);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
                System.out.println("Errrrrr"+error);
                pd.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Read from static Helper state when Volley builds the body.
                params.put("category_id", Helper.selectedrestaurant_catid);
                return params;
            }

        };


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController appcontrollercls = new AppController();
        appcontrollercls.setContext(getActivity());
        appcontrollercls.addToRequestQueue(jsonObjReq, tag_json_obj);


    }

    /**
     * Same envelope as parseJson, but with "product_list". Each product needs all nine keys, read
     * exactly as named here, or the whole list is dropped.
     */
    private void parseJson2(final JSONObject response) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(response));
            JSONObject jobj_Header = jo.getJSONObject("response");
            Object status = jobj_Header.get("status");

            // This is reset before the status check. On failure, search then filters an empty list
            // while the old adapter stays on screen.
            arrlistproduct = new ArrayList<HashMap<String, String>>();
            if (jobj_Header.getString("status").equalsIgnoreCase("1")) {
                JSONArray jarr_home = jobj_Header.getJSONArray("product_list");
                for (int i = 0; i < jarr_home.length(); i++) {
                    JSONObject jobj_home = jarr_home.getJSONObject(i);
                    HashMap<String, String> Hash_file_maps = new HashMap<String, String>();
                    Hash_file_maps.put(Helper.Key_restaurant_product_id, jobj_home.getString("item_id"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_image, jobj_home.getString("item_image"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_name, jobj_home.getString("item_name"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_mrp, jobj_home.getString("mrp"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_selling_price, jobj_home.getString("selling_price"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_description, jobj_home.getString("productdesc"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_cat_id, jobj_home.getString("category_id"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_type_veg, jobj_home.getString("type_veg"));
                    Hash_file_maps.put(Helper.Key_restaurant_product_rest_id, jobj_home.getString("rest_d"));

                    arrlistproduct.add(Hash_file_maps);

                }
            // The full list is shown first. The watcher is attached afterwards so it always has
            // arrlistproduct to filter.
            loadlist(arrlistproduct);
                search();

            } else {
                Toast.makeText(getActivity(), jobj_Header.getString("message"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Attaches a watcher that reacts after each edit of etsearch. Only afterTextChanged does any
     * work.
     */
    public void search() {

        etsearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String temstr = "";
                System.out.println("temstr " + temstr);

                if (s != null) {
                    temstr = s.toString();
                    System.out.println("temstr2 " + temstr);
                }

                // Empty text clears Helper.arrsearchtem and shows the full list again. Any other
                // text stores the matches in Helper.arrsearchtem and shows only those.
                if (temstr == null || temstr.length() == 0) {
                    Helper.arrsearchtem = new ArrayList<HashMap<String, String>>();
                    loadlist(arrlistproduct);
                } else {
                    Helper.arrsearchtem = getItemSearch(temstr);
                    loadlist(Helper.arrsearchtem);
                }

                System.out.println("temstr3 " + temstr);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Does a case-insensitive substring match on the product name; for example, "pan" matches both
     * "Paneer Tikka" and "Japanese Rice". Each match is copied into a new map with the nine
     * product keys.
     */
    public ArrayList<HashMap<String, String>> getItemSearch(String s) {
        ArrayList<HashMap<String, String>> arrtem = new ArrayList<HashMap<String, String>>();

        try {
            for (int i = 0; i < arrlistproduct.size(); i++) {
                HashMap<String, String> hmptem = arrlistproduct.get(i);
                // A row whose name is null throws here. The catch below then ends the loop, and
                // only the matches found so far are returned.
                if (hmptem.get(Helper.Key_restaurant_product_name).toLowerCase().contains(s.toLowerCase())) {

                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put(Helper.Key_restaurant_product_id, hmptem.get(Helper.Key_restaurant_product_id));
                    hm.put(Helper.Key_restaurant_product_image,hmptem.get(Helper.Key_restaurant_product_image) );
                    hm.put(Helper.Key_restaurant_product_name,hmptem.get(Helper.Key_restaurant_product_name) );
                    hm.put(Helper.Key_restaurant_product_mrp,hmptem.get(Helper.Key_restaurant_product_mrp) );
                    hm.put(Helper.Key_restaurant_product_selling_price, hmptem.get(Helper.Key_restaurant_product_selling_price));
                    hm.put(Helper.Key_restaurant_product_description,hmptem.get(Helper.Key_restaurant_product_description) );
                    hm.put(Helper.Key_restaurant_product_cat_id, hmptem.get(Helper.Key_restaurant_product_cat_id));
                    hm.put(Helper.Key_restaurant_product_type_veg,  hmptem.get(Helper.Key_restaurant_product_type_veg));
                    hm.put(Helper.Key_restaurant_product_rest_id, hmptem.get(Helper.Key_restaurant_product_rest_id));
                    arrtem.add(hm);
                }
            }
        } catch (Exception ex) {
        }

        return arrtem;
    }
    /**
     * Shows the given rows in the product list through a new adapter. Passing arrlistproduct shows
     * everything; passing a search result shows only the matches.
     */
    public void loadlist(ArrayList<HashMap<String, String>> arrayList) {
        RecyclerView_OnlineRestaurant3 rc3 = new RecyclerView_OnlineRestaurant3(getActivity(), arrayList, getFragmentManager());
        rv_home2.setLayoutManager(lLayout);
        rv_home2.setAdapter(rc3);


    }
}
