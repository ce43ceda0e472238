/*
 * Collects a delivery address for a restaurant order and posts it to the web service. The user
 * picks a label (Home, Office or a typed Other label) through three groups of tappable views, and
 * a state from a spinner. Coordinates come from the public static latitude, longitude and
 * gpsaddress fields; this class never sets them, so other code must fill them before submit can
 * pass. On submit the chosen label's branch reads the text fields, runs the checks in a fixed
 * order and stops at the first failure, and makeJsonObjectRequest runs only when every check
 * passes. A success reply refreshes the cart screen's static address view, opens the address list
 * and finishes this screen.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;
import in.valvotra.touchnget.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddAddressRestaurant extends Activity {

	ImageView img_back, imggps, ic_home, ic_office, ic_other;
	EditText et_buildingname, etphone, et_city, et_landmark, etstreatlocality, etotherlabel, sparea;
	/**
	 * Public and static so code outside this activity can reach the location field; it holds a
	 * reference to a view of whichever instance ran onCreate last.
	 */
	public static EditText et_gps;

	TextView tab_txthome, tab_txtother, txtoffice, txtcity;
	CustomToast ct;
	RelativeLayout tab_other, tab_home, tab_office, rlotherlabel, rlright;
	SessionPreferences profsession;
	Button btnsubmit;
	Activity act;
	/**
	 * Both start at zero, and every submit branch rejects a value at or below zero. So 25.4 and
	 * 81.8 pass, while 0 or -0.1 in either one blocks the request.
	 */
	public static double latitude = 0, longitude = 0;
	ImageView ic_logo;
	String update = "false";
	Spinner spstate;
	/**
	 * strlabel starts as "Home", so submit takes the Home branch until a tab is tapped. The other
	 * strings are filled only when submit reads the form, except str_state, which the spinner
	 * listener sets.
	 */
	String str_state, strbuildingno, strcity, strphone, str_streat, strlandmark, strlabel = "Home";
	/**
	 * Sent unchanged as the gpsaddress form field, so an empty string is posted when nothing has
	 * set it.
	 */
	public static String gpsaddress = "";
	ArrayList<HashMap<String, String>> arrcartlist = new ArrayList<HashMap<String, String>>();
	/**
	 * Empty by default; AdressAccess resolves it through Url.GetUrl before making its GET request.
	 */
	String url = "";



	/**
	 * Binds every view, then installs the listeners that keep strlabel, str_state and the
	 * highlighted tab in step with what the user taps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		act = this;
		profsession = new SessionPreferences(act);
		ct=new CustomToast(ActivityAddAddressRestaurant.this);
		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("Add Address");

		rlotherlabel = (RelativeLayout) findViewById(R.id.rlotherlabel);
		tab_office = (RelativeLayout) findViewById(R.id.tab_office);
		tab_other = (RelativeLayout) findViewById(R.id.tab_other);
		tab_home = (RelativeLayout) findViewById(R.id.tab_home);
		et_gps = (EditText) findViewById(R.id.et_gps);
		spstate = (Spinner) findViewById(R.id.spstate);
		et_city = (EditText) findViewById(R.id.et_city);
		et_buildingname = (EditText) findViewById(R.id.et_buildingname);
		etstreatlocality = (EditText) findViewById(R.id.etstreatlocality);
		etphone = (EditText) findViewById(R.id.etphone);
		et_landmark = (EditText) findViewById(R.id.et_landmark);
		imggps = (ImageView) findViewById(R.id.imggps);
		etotherlabel = (EditText) findViewById(R.id.etotherlabel);
		btnsubmit = (Button) findViewById(R.id.btnsubmit);
		ic_home = (ImageView) findViewById(R.id.ic_home);
		ic_office = (ImageView) findViewById(R.id.ic_office);
		ic_other = (ImageView) findViewById(R.id.ic_other);
		tab_txtother = (TextView) findViewById(R.id.tab_txtother);
		tab_txthome = (TextView) findViewById(R.id.tab_txthome);
		txtoffice = (TextView) findViewById(R.id.txtoffice);
		txtcity = (TextView) findViewById(R.id.txtcity);
		sparea = (EditText) findViewById(R.id.sparea);
		txtcity.setText("Allahabad");


		// Tapping the location field or the icon next to it opens the picker screen. This activity
		// is not finished, so it stays below the picker and resumes when the picker closes.
		et_gps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent inn = new Intent(ActivityAddAddressRestaurant.this, GpspickerActivityRestaurant.class);
				startActivity(inn);

			}

		});
		imggps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent inn = new Intent(ActivityAddAddressRestaurant.this, GpspickerActivityRestaurant.class);
				startActivity(inn);
			}

		});

		spstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int pos, long arg3) {

				// Position 0 counts as no choice and is stored as an empty string, which the
				// submit checks report as "Please select state."; any other position stores the
				// item's text.
				if (pos == 0) {
					str_state = "";
				} else {
					str_state = spstate.getSelectedItem().toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The branch is chosen by strlabel, and each branch reads the five text fields trimmed.
		// For example, with coordinates 25.4 and 81.8, a state chosen and an empty city field, the
		// alert "Please enter city name." is shown and no request is sent.
		btnsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (strlabel.equals("Home")) {
					strbuildingno = et_buildingname.getText().toString().trim();
					strcity = et_city.getText().toString().trim();
					str_streat = etstreatlocality.getText().toString().trim();
					strphone = etphone.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();

						// Coordinates are checked before any typed field, so a missing location is
						// reported even when the form is also empty.
						if (latitude <= 0) {
							Helper.customalerterror("Please select your Area", act);
						} else if (longitude <= 0) {
							Helper.customalerterror("Please select your Area", act);
						} else if (str_state.equals("")) {
							Helper.customalerterror("Please select state.", act);
						} else if (strcity.equals("")) {
							Helper.customalerterror("Please enter city name.", act);
						} else if (strbuildingno.equals("")) {
							Helper.customalerterror("Please enter buliding name.", act);
						} else if (str_streat.equals("")) {
							Helper.customalerterror("Please enter street.", act);
						} else if (strphone.equals("")) {
							Helper.customalerterror("Please enter phone number.", act);
						} else if (strlandmark.equals("")) {
							Helper.customalerterror("Please enter landmark", act);
						} else {
							makeJsonObjectRequest();
						}

				} else if (strlabel.equals("Office")) {
					strbuildingno = et_buildingname.getText().toString().trim();
					strcity = et_city.getText().toString().trim();
					str_streat = etstreatlocality.getText().toString().trim();
					strphone = etphone.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();

					if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else if (str_state.equals("")) {
						Helper.customalerterror("Please select state.", act);
					} else if (strcity.equals("")) {
						Helper.customalerterror("Please enter city name.", act);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter buliding name.", act);
					} else if (str_streat.equals("")) {
						Helper.customalerterror("Please enter street.", act);
					} else if (strphone.equals("")) {
						Helper.customalerterror("Please enter phone number.", act);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter landmark", act);
					} else if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else {
						makeJsonObjectRequest();
					}

				} else {
					// Any label other than Home or Office lands here. The typed label replaces
					// strlabel, and a blank entry falls back to "Other". After a custom label such
					// as "Gym" is stored, a later submit comes back to this branch and reads the
					// field again.
					strlabel = etotherlabel.getText().toString().trim();
					if (strlabel.equals("")) {
						strlabel = "Other";
					}

					strbuildingno = et_buildingname.getText().toString().trim();
					strcity = et_city.getText().toString().trim();
					str_streat = etstreatlocality.getText().toString().trim();
					strphone = etphone.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();

					if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else if (str_state.equals("")) {
						Helper.customalerterror("Please select state.", act);
					} else if (strcity.equals("")) {
						Helper.customalerterror("Please enter city name.", act);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter buliding name.", act);
					} else if (str_streat.equals("")) {
						Helper.customalerterror("Please enter street.", act);
					} else if (strphone.equals("")) {
						Helper.customalerterror("Please enter phone number.", act);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter landmark", act);
					} else if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", act);
					} else {
						makeJsonObjectRequest();
					}
				}

			}
		});


		// The tab, its text and its icon carry identical handlers, so a tap on any of the three
		// selects Office. Each one hides and clears the custom label input and records the choice
		// in both strlabel and Helper.selectedaddres.
		tab_office.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_officeadrselect);
				ic_other.setBackgroundResource(R.drawable.ic_otheradr);
				ic_home.setBackgroundResource(R.drawable.ic_homeadr);
				txtoffice.setTextColor(Color.parseColor("#006DEA"));
				tab_txthome.setTextColor(Color.parseColor("#808080"));
				tab_txtother.setTextColor(Color.parseColor("#808080"));
				etotherlabel.setVisibility(View.GONE);
				rlotherlabel.setVisibility(View.GONE);
				strlabel = "Office";
				etotherlabel.setText("");
				Helper.selectedaddres = "Office";
			}
		});

		txtoffice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_officeadrselect);
				ic_other.setBackgroundResource(R.drawable.ic_otheradr);
				ic_home.setBackgroundResource(R.drawable.ic_homeadr);
				txtoffice.setTextColor(Color.parseColor("#006DEA"));
				tab_txthome.setTextColor(Color.parseColor("#808080"));
				tab_txtother.setTextColor(Color.parseColor("#808080"));
				etotherlabel.setVisibility(View.GONE);
				rlotherlabel.setVisibility(View.GONE);
				strlabel = "Office";
				etotherlabel.setText("");
				Helper.selectedaddres = "Office";
			}
		});

		ic_office.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_officeadrselect);
				ic_other.setBackgroundResource(R.drawable.ic_otheradr);
				ic_home.setBackgroundResource(R.drawable.ic_homeadr);
				txtoffice.setTextColor(Color.parseColor("#006DEA"));
				tab_txthome.setTextColor(Color.parseColor("#808080"));
				tab_txtother.setTextColor(Color.parseColor("#808080"));
				etotherlabel.setVisibility(View.GONE);
				rlotherlabel.setVisibility(View.GONE);
				strlabel = "Office";
				etotherlabel.setText("");
				Helper.selectedaddres = "Office";
			}
		});


		// The Home handlers also reset the highlight and hide the label input. They leave
		// Helper.selectedaddres and the custom label text unchanged.
		ic_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_office);
				ic_other.setBackgroundResource(R.drawable.ic_otheradr);
				ic_home.setBackgroundResource(R.drawable.ic_homeadrselect);
				txtoffice.setTextColor(Color.parseColor("#808080"));
				tab_txthome.setTextColor(Color.parseColor("#006DEA"));
				tab_txtother.setTextColor(Color.parseColor("#808080"));
				etotherlabel.setVisibility(View.GONE);
				rlotherlabel.setVisibility(View.GONE);
				strlabel = "Home";

			}
		});

		tab_txthome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_office);
				ic_other.setBackgroundResource(R.drawable.ic_otheradr);
				ic_home.setBackgroundResource(R.drawable.ic_homeadrselect);
				txtoffice.setTextColor(Color.parseColor("#808080"));
				tab_txthome.setTextColor(Color.parseColor("#006DEA"));
				tab_txtother.setTextColor(Color.parseColor("#808080"));
				etotherlabel.setVisibility(View.GONE);
				rlotherlabel.setVisibility(View.GONE);
				strlabel = "Home";
			}
		});

		tab_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_office);
				ic_other.setBackgroundResource(R.drawable.ic_otheradr);
				ic_home.setBackgroundResource(R.drawable.ic_homeadrselect);
				txtoffice.setTextColor(Color.parseColor("#808080"));
				tab_txthome.setTextColor(Color.parseColor("#006DEA"));
				tab_txtother.setTextColor(Color.parseColor("#808080"));
				etotherlabel.setVisibility(View.GONE);
				rlotherlabel.setVisibility(View.GONE);
				strlabel = "Home";
			}
		});

		// Selecting Other shows the label input. strlabel stays "Other" until submit replaces it
		// with the typed text.
		tab_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_office);
				ic_other.setBackgroundResource(R.drawable.ic_otheradrselect);
				ic_home.setBackgroundResource(R.drawable.ic_homeadr);
				txtoffice.setTextColor(Color.parseColor("#808080"));
				tab_txthome.setTextColor(Color.parseColor("#808080"));
				tab_txtother.setTextColor(Color.parseColor("#006DEA"));
				etotherlabel.setVisibility(View.VISIBLE);
				rlotherlabel.setVisibility(View.VISIBLE);
				strlabel = "Other";
				Helper.selectedaddres = "Other";
			}
		});
		tab_txtother.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_office);
				ic_other.setBackgroundResource(R.drawable.ic_otheradrselect);
				ic_home.setBackgroundResource(R.drawable.ic_homeadr);
				txtoffice.setTextColor(Color.parseColor("#808080"));
				tab_txthome.setTextColor(Color.parseColor("#808080"));
				tab_txtother.setTextColor(Color.parseColor("#006DEA"));
				etotherlabel.setVisibility(View.VISIBLE);
				rlotherlabel.setVisibility(View.VISIBLE);
				strlabel = "Other";
				Helper.selectedaddres = "Other";
			}
		});


		ic_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ic_office.setBackgroundResource(R.drawable.ic_office);
				ic_other.setBackgroundResource(R.drawable.ic_otheradrselect);
				ic_home.setBackgroundResource(R.drawable.ic_homeadr);
				txtoffice.setTextColor(Color.parseColor("#808080"));
				tab_txthome.setTextColor(Color.parseColor("#808080"));
				tab_txtother.setTextColor(Color.parseColor("#006DEA"));
				etotherlabel.setVisibility(View.VISIBLE);
				rlotherlabel.setVisibility(View.VISIBLE);
				strlabel = "Other";
				Helper.selectedaddres = "Other";
			}
		});


		Helper.currentpage = "1";
		profsession = new SessionPreferences(ActivityAddAddressRestaurant.this);
		
		img_back = (ImageView) findViewById(R.id.imgback);
		// Back closes the screen without sending anything.
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();

			}
		});





	}


	/**
	 * Sends a GET request to the configured url and opens the address list on success.
	 */
	private void AdressAccess() {
		final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddAddressRestaurant.this);
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);

		// The GET target is the url field passed through Url.GetUrl; an empty url yields whatever
		// that helper builds from it.
		final String urlweb = Url.GetUrl(url);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("Userchoice", response.toString());
                Log.d("url",urlweb);
				if (response != null) {
					try {

						JSONObject jOBj_MainData=response.getJSONObject("response");
                        String status=jOBj_MainData.getString("status");
                        String message=jOBj_MainData.getString("message");
						// Only the string "1" counts as success. Any other status shows the
						// server's message in an alert and keeps the screen open.
						if (status.equals("1")) {

							
							// txtaddress is a static view on the cart screen and is null when that
							// screen has not set it, so the check prevents a crash when this
							// screen is reached another way.
							if (Activity_OnlineRestaurantCart.txtaddress != null) {
								Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							}
							Intent intent = new Intent(ActivityAddAddressRestaurant.this, ActivityAddressList.class);
							startActivity(intent);
							finish();
							Toast.makeText(ActivityAddAddressRestaurant.this, message, Toast.LENGTH_LONG).show();

						} else {

							Helper.customalerterror(message, ActivityAddAddressRestaurant.this);

						}
					} catch (Exception e) {
						pd.dismiss();
					}
				}
				pd.dismiss();

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Userchoice", "Error: " + error.getMessage());
				pd.dismiss();

			}
		})

		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}

		};

		// Drop any cached response for this URL
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");

	}


	/**
	 * Posts the entered address to the web service.
	 */
	public void makeJsonObjectRequest() {
		// The dialog is shown before the request is queued and is dismissed in both the success
		// and the error listener.
		final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddAddressRestaurant.this);
		pd.show();
		// Firebase is initialised before FirebaseInstanceId.getInstance is called, because that
		// call needs a default FirebaseApp.
		FirebaseApp.initializeApp(this);
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		// The tag adds a per-second timestamp to a fixed prefix, so two submits within the same
		// second share a tag.
		String str_tag = "%^(%#@login" + getTimestamp();
		// The endpoint is joined from UrlBuilder, UrlParts and UrlSegments pieces and from three
		// session preference values, so it depends on what the session has stored.
		StringRequest request = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + (profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("HL2CZ")), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Dismissing before parsing closes the dialog even when the body is not valid JSON
				// and the catch below runs.
				pd.dismiss();
				try {
					JSONObject jsonObject = null;
					System.out.println("response" + response);
					jsonObject = new JSONObject(response);
					parseJson(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					pd.dismiss();
				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ActivityAddAddressRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
				System.out.println("Errrrrr" + error);
				pd.dismiss();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
				params.put("state", str_state);
				params.put("cityname", strcity);
				params.put("buildingno", strbuildingno);
				params.put("streatlocality", str_streat);
				params.put("landmark", strlandmark);
				params.put("label", strlabel);
				params.put("addressid", "");
				params.put("gpsaddress", gpsaddress);
				params.put("latitude", "" + latitude);
				params.put("longitude", "" + longitude);
				params.put("timestamp", getTimestamp());
				return params;
			}

		};
		// The timeout is 120000 ms, with zero retries and a backoff multiplier of 1.0, so a single
		// attempt waits up to two minutes before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
		// A new AppController is given this activity as its context and then queues the request
		// under the tag built above.
		AppController req = new AppController();
		req.setContext(ActivityAddAddressRestaurant.this);
		req.addToRequestQueue(request, str_tag);
	}

	/**
	 * Copies the reply into a new JSONObject through its string form, then reads the nested
	 * "response" object. A status of "1" in any letter case means success.
	 */
	private void parseJson(JSONObject result) {
		try {
			JSONObject response = new JSONObject(String.valueOf(result));
			JSONObject jOBj_MainData = response.getJSONObject("response");
			jOBj_MainData.get("status");
			if (jOBj_MainData.getString("status").equalsIgnoreCase("1")) {
				
				// Same cart refresh as in AdressAccess: the static view is updated only when the
				// cart screen has set it.
				if (Activity_OnlineRestaurantCart.txtaddress != null) {
					Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
				}
				// The list screen is started before finish, so the user lands on the list rather
				// than on the previous screen.
				startActivity(new Intent(ActivityAddAddressRestaurant.this, ActivityAddressList.class));
				finish();
				Toast.makeText(this, jOBj_MainData.getString("messege"), Toast.LENGTH_LONG).show();

			} else {
				// Any other status shows the server's "message" text as a short toast and leaves
				// the form filled for another try.
				Toast.makeText(getApplicationContext(), jOBj_MainData.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("Error", e.getMessage());
		}

	}

	/**
	 * Formats the current time in the device's default time zone with pattern
	 * yyyy-MM-dd'T'HH:mm:ss, with no milliseconds and no zone suffix. It is used both for the
	 * request tag and for the timestamp form field.
	 */
	public String getTimestamp() {
		SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String tmpcurdate = sd1.format(new Date());
		return tmpcurdate;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Loads the saved restaurant map into Helper.selectedrestmap as a side effect, then parses its
	 * area list into maps keyed by the Helper area and city keys.
	 */
	public ArrayList<HashMap<String, String>> getValueArray() {
		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		Helper.selectedrestmap = profsession.loadMap("selectedrestmap");
		// The list is created outside the try, so entries added before a failure stay in it. If
		// the stored array has three items and the third lacks city_id, the result holds the first
		// two plus one fallback entry, three in all.
		try {
			JSONArray jsonary = new JSONArray(Helper.selectedrestmap.get(Helper.Key_areaslist));
			for (int i = 0; i < jsonary.length(); i++) {
				JSONObject c = jsonary.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Helper.Key_area_id, c.getString("area_id"));
				map.put(Helper.Key_area_name, c.getString("area_name"));
				map.put(Helper.Key_rest_city_id, c.getString("city_id"));
				arraylist.add(map);
			}
		} catch (Exception e) {
			// Fall back to the area stored in preferences
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Helper.Key_area_id, profsession.GetSharedPreferences("selectectedareaid"));
			map.put(Helper.Key_area_name, profsession.GetSharedPreferences("selectectedcityname"));
			map.put(Helper.Key_rest_city_id, profsession.GetSharedPreferences("selectectedcityid"));
			arraylist.add(map);
		}
		return arraylist;
	}

}
