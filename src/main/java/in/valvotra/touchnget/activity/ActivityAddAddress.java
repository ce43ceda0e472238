/*
 * Collects a delivery address from a form and posts it to the server. onCreate binds the form,
 * wires the Home, Office and Other tabs that set strlabel, and opens GpspickerActivity from the
 * GPS field or icon; coordinates arrive only through the static latitude, longitude and gpsaddress
 * fields. Submit copies the form text into the str fields, checks them in a fixed order, and calls
 * makeJsonObjectRequest only when every check passes. That request's getParams reads the same
 * fields, and a status of "1" in the reply refreshes the cart's address text, opens
 * ActivityAddressList and finishes this screen.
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

public class ActivityAddAddress extends Activity {
	/**
	 * rlotherlabel wraps the custom label box, which is shown only while the Other tab is
	 * selected.
	 */
	RelativeLayout rlright, rlotherlabel, tab_office, tab_other, tab_home;
	ImageView img_back;
	Activity act;
	Spinner spstate;
	/**
	 * strlabel starts as "Home", so submit takes the Home branch until a tab is tapped; str_state
	 * is filled by the spinner listener, with an empty string for the first position.
	 */
	String str_state, update = "false", strlabel = "Home";
	EditText et_buildingname, et_city, etstreatlocality, etphone, et_landmark, sparea, etotherlabel;
	/**
	 * Snapshots of the form text taken when submit is tapped; getParams reads these, so they must
	 * be set before the request is queued.
	 */
	String strcity, strbuildingno, str_streat, strphone, strlandmark;
	Button btnsubmit;
	ArrayList<HashMap<String, String>> arrcartlist = new ArrayList<>();
	/**
	 * Path handed to Url.GetUrl by AdressAccess; left as an empty string in this class.
	 */
	String url = "";
	/**
	 * Static, so the value is shared by every instance and can be written from outside this
	 * activity; submit blocks while either coordinate is 0 or below, including the 0 default.
	 */
	public static EditText et_gps;
	public static double latitude = 0;
	public static double longitude = 0;
	public static String gpsaddress = "";
	ImageView imggps;
	TextView txtcity;
	/**
	 * Source of stored session values such as the user id and parts of the request URL.
	 */
	SessionPreferences profsession;
	CustomToast ct;
	ImageView ic_home, ic_office, ic_other, ic_logo;
	TextView tab_txthome, txtoffice, tab_txtother;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		// The activity keeps a reference to itself in act, and the toast helper below is built
		// with the same context.
		act = this;
		profsession = new SessionPreferences(ActivityAddAddress.this);
		ct = new CustomToast(ActivityAddAddress.this);

		((TextView) findViewById(R.id.txttitle)).setText("Add Address");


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

		// Sets a fixed city caption; the et_city field is what is checked and sent.
		txtcity.setText("Allahabad");

		// Starts the picker with startActivity, not for a result, so nothing is read back here;
		// the picked location has to reach the static fields.
		et_gps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityAddAddress.this, GpspickerActivity.class);
				startActivity(intent);
			}
		});
		// The GPS icon opens the same picker as the text field.
		imggps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityAddAddress.this, GpspickerActivity.class);
				startActivity(intent);

			}
		});

		spstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Position 0 is stored as an empty string, so the submit check shows "Please
				// select state." until a later item is chosen.
				if (i == 0) {
					str_state = "";
				} else {
					str_state = spstate.getSelectedItem().toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});


		// Dispatches on strlabel: Home, Office, or any other value. Each branch reads all fields
		// into the snapshot first, then checks latitude, longitude, state, city, building, street,
		// phone and landmark in that order; only the first failure is shown, and nothing is sent.
		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (strlabel.equals("Home")) {
					strbuildingno = et_buildingname.getText().toString().trim();
					strcity = et_city.getText().toString().trim();
					str_streat = etstreatlocality.getText().toString().trim();
					strphone = etphone.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();
					// A coordinate of 0 means no location was picked, so this check runs before
					// any text field.
					if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (str_state.equals("")) {
						Helper.customalerterror("Please select state.", ActivityAddAddress.this);
					} else if (strcity.equals("")) {
						Helper.customalerterror("Please enter city name.", ActivityAddAddress.this);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter buliding name.", ActivityAddAddress.this);
					} else if (str_streat.equals("")) {
						Helper.customalerterror("Please enter street.", ActivityAddAddress.this);
					} else if (strphone.equals("")) {
						Helper.customalerterror("Please enter phone number.", ActivityAddAddress.this);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter landmark", ActivityAddAddress.this);
					} else {
						// Reached only when every check above passes; the request then reads the
						// snapshot fields just set.
						makeJsonObjectRequest();
					}
				} else if (strlabel.equals("Office")) {
					strbuildingno = et_buildingname.getText().toString().trim();
					strcity = et_city.getText().toString().trim();
					str_streat = etstreatlocality.getText().toString().trim();
					strphone = etphone.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();
					if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (str_state.equals("")) {
						Helper.customalerterror("Please select state.", ActivityAddAddress.this);
					} else if (strcity.equals("")) {
						Helper.customalerterror("Please enter city name.", ActivityAddAddress.this);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter buliding name.", ActivityAddAddress.this);
					} else if (str_streat.equals("")) {
						Helper.customalerterror("Please enter street.", ActivityAddAddress.this);
					} else if (strphone.equals("")) {
						Helper.customalerterror("Please enter phone number.", ActivityAddAddress.this);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter landmark", ActivityAddAddress.this);
					} else if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else {
						makeJsonObjectRequest();
					}
				} else {
					// The typed label replaces strlabel, and a blank entry becomes "Other". Typing
					// "  Gym " sends "Gym"; a later submit still takes this branch, because "Gym"
					// is neither "Home" nor "Office".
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
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (str_state.equals("")) {
						Helper.customalerterror("Please select state.", ActivityAddAddress.this);
					} else if (strcity.equals("")) {
						Helper.customalerterror("Please enter city name.", ActivityAddAddress.this);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter buliding name.", ActivityAddAddress.this);
					} else if (str_streat.equals("")) {
						Helper.customalerterror("Please enter street.", ActivityAddAddress.this);
					} else if (strphone.equals("")) {
						Helper.customalerterror("Please enter phone number.", ActivityAddAddress.this);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter landmark", ActivityAddAddress.this);
					} else if (latitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else if (longitude <= 0) {
						Helper.customalerterror("Please select your Area", ActivityAddAddress.this);
					} else {
						makeJsonObjectRequest();
					}
				}

			}
		});
		// The office tab, its caption and its icon run the same body: office icon and caption
		// highlighted in blue, the others grey, custom label box hidden, strlabel and
		// Helper.selectedaddres set to "Office". A change must be made in all three.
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
				// Clears any typed custom label, so going back to Other starts with an empty box.
				etotherlabel.setText("");
				Helper.selectedaddres = "Office";
			}
		});
		// Same body as the office tab handler, attached to the caption text.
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



		// Same body again, attached to the office icon.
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


		// Home icon, caption and tab run the same body. Unlike the Office and Other handlers,
		// these leave Helper.selectedaddres and the typed custom label unchanged.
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
		// Same body as the Home icon handler, attached to the caption text.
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

		// Same body again, attached to the Home tab layout.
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

		// Other tab, caption and icon share this body. The label box is shown but its text is
		// kept, so a label typed earlier is still there; submit reads it in the third branch.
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

		// Same body as the Other tab handler, attached to the caption text.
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

		// Same body again, attached to the Other icon.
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


		// Writes the shared page marker in Helper, which other screens can read.
		Helper.currentpage = "1";
		profsession = new SessionPreferences(ActivityAddAddress.this);
		img_back = (ImageView) findViewById(R.id.imgback);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen; whatever the picker wrote to the static coordinate fields
				// stays set.
				finish();
			}
		});

	}

	/**
	 * Sends a GET to Url.GetUrl(url) and treats the reply like parseJson: status "1" refreshes the
	 * cart's address text, opens the address list, finishes, and toasts the server message; any
	 * other status shows the message in an alert.
	 */
	private void AdressAccess() {
		final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddAddress.this);
		pd.show();
		// The progress dialog can be closed with back but not by touching outside it.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		final String urlweb = Url.GetUrl(url);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				urlweb, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("Userchoice", response.toString());
				Log.d("url", urlweb);
				// The dialog is closed at the end whether or not parsing throws; a parse failure
				// shows nothing to the user.
				if (response != null) {
					try {
						JSONObject msgObj = response.getJSONObject("response");
						String response_code = msgObj.getString("status");
						String sr_msg = msgObj.getString("message");

						if (response_code.equals("1")) {
							// The cart screen's address view is a static field and may be null
							// when that screen has not been created, hence the check.
							if (Activity_HomeDeliveryCart.txtaddress != null) {
								Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							}
							Intent in = new Intent(ActivityAddAddress.this, ActivityAddressList.class);
							startActivity(in);
							finish();
							Toast.makeText(ActivityAddAddress.this, sr_msg,
									Toast.LENGTH_LONG).show();

						} else {
							Helper.customalerterror(sr_msg, ActivityAddAddress.this);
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
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		// Queued under the jobj_req tag after the cached entry for urlweb is removed, so the GET
		// reaches the network instead of returning a stored reply.
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");
	}


	/**
	 * Posts the snapshot fields as form parameters with a progress dialog shown. The reply is
	 * parsed by parseJson; a network error shows a short "Something Wrong!" toast.
	 */
	public void makeJsonObjectRequest() {

		final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddAddress.this);
		pd.show();
		// Firebase is set up for this context and asked for the instance token before the request
		// is built.
		FirebaseApp.initializeApp(ActivityAddAddress.this);
		FirebaseInstanceId.getInstance().getToken();
		// The tag ends with the current time to the second, so two submits in the same second
		// share a tag.
		String tag_json_obj = "%^(%#@login" + getTimestamp();

		// The URL is joined from a prefix, two segment helpers and three stored session values, in
		// this order; changing the order or a key changes the endpoint.
		final StringRequest postRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk")+ profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("HL2CZ"),

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissed first so the dialog closes even when the body is not valid
						// JSON.
						pd.dismiss();
						try {
							System.out.println("response" + response);
							// A body that is not a JSON object throws here and is only printed;
							// the user sees no message.
							parseJson(new JSONObject(response));
						} catch (JSONException e) {
							e.printStackTrace();
							pd.dismiss();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ActivityAddAddress.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
						System.out.println("Errrrrr" + error);
						pd.dismiss();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
				params.put("state", str_state);
				params.put("cityname", strcity);
				params.put("buildingno", strbuildingno);
				params.put("streatlocality", str_streat);
				params.put("landmark", strlandmark);
				params.put("label", strlabel);
				params.put("addressid", "");
				params.put("gpsaddress", gpsaddress);
				// Because submit rejects values at or below zero, only positive coordinates reach
				// this point.
				params.put("latitude", latitude + "");
				params.put("longitude", longitude + "");
				params.put("timestamp", getTimestamp());

				return params;
			}
		};
		// A 120000 ms timeout (two minutes) with 0 retries, so the POST is sent once and a slow
		// server cannot cause a duplicate address.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// A new AppController is made for each submit and given this activity as its context
		// before the request is queued.
		AppController appController = new AppController();
		appController.setContext(ActivityAddAddress.this);
		appController.addToRequestQueue(postRequest, tag_json_obj);
	}
	/**
	 * Reads response.status and compares it with "1" ignoring case. The success toast reads the
	 * key messege and the failure toast reads message; a missing key throws JSONException, which
	 * is only logged.
	 */
	private void parseJson(JSONObject note) {
		try {
			// The object is turned into text and parsed again, so later reads use a separate copy
			// of the reply.
			JSONObject object = new JSONObject(String.valueOf(note));
			JSONObject msgObj = object.getJSONObject("response");
			msgObj.get("status");

			if (msgObj.getString("status").equalsIgnoreCase("1")) {
				// Navigation and finish come before the toast text is read, so a missing message
				// key on success only loses the toast.
				if (Activity_HomeDeliveryCart.txtaddress != null) {
					Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
				}
				Intent intent = new Intent(ActivityAddAddress.this, ActivityAddressList.class);
				startActivity(intent);
				finish();
				Toast.makeText(ActivityAddAddress.this, msgObj.getString("messege"), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), msgObj.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("Error", e.getMessage());
		}
	}
	/**
	 * Formats the current time in the device's local zone as year-month-day, a literal T, then
	 * 24-hour hours, minutes and seconds, with no milliseconds or zone suffix.
	 */
	public String getTimestamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date();
		String Datefile = dateFormat.format(date);
		return Datefile;
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Builds a list of area maps from the stored selectedrestmap and also assigns that map to
	 * Helper.selectedrestmap as a side effect. Each JSON entry gives area_id, area_name and
	 * city_id under Helper's keys.
	 */
	public ArrayList<HashMap<String, String>> getValueArray() {
		ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
		Helper.selectedrestmap = profsession.loadMap("selectedrestmap");
		try {
			JSONArray jsonArray = new JSONArray(Helper.selectedrestmap.get(Helper.Key_areaslist));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, String> map = new HashMap<>();
				map.put(Helper.Key_area_id, jsonObject.getString("area_id")); // area_id
				map.put(Helper.Key_area_name, jsonObject.getString("area_name"));
				map.put(Helper.Key_rest_city_id, jsonObject.getString("city_id"));
				values.add(map);
			}
		} catch (Exception e) {
			HashMap<String, String> map = new HashMap<>();
			map.put(Helper.Key_area_id, profsession.GetSharedPreferences("selectectedareaid")); // area_id
			// In the fallback the area-name key is filled from the stored city name.
			map.put(Helper.Key_area_name, profsession.GetSharedPreferences("selectectedcityname"));
			map.put(Helper.Key_rest_city_id, profsession.GetSharedPreferences("selectectedcityid"));
			values.add(map);
		}
		// The list always holds at least one map, because a failure before any entry adds the
		// fallback.
		return values;
	}
}
