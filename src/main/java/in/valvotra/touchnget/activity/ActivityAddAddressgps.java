/*
 * Collects a delivery address labelled Home, Office or a custom label, and posts it as form fields
 * to a server endpoint. onCreate wires nine tab views, an icon, a text and a container for each
 * label, which all set the shared strlabel field and the tab styling. It also wires a submit
 * button that fills the str* fields, validates them and calls makeJsonObjectRequest. That method
 * queues a Volley POST whose getParams reads those same fields. The reply goes to parseJson, which
 * on status "1" refreshes the cart screen's address text, opens the address list and closes this
 * screen.
 */
package in.valvotra.touchnget.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddAddressgps extends Activity {
	Button btnsubmit;
	ImageView img_back, ic_home, ic_office, ic_other;
	EditText etstreatlocality, et_landmark, et_flatnumber, etotherlabel, sparea;
	Activity act;
	CustomToast ct;
	TextView txtoffice, tab_txthome, tab_txtother;
	TextView txtcity;
	SessionPreferences profsession;
	/**
	 * strlabel starts as "Home", so a submit before any tab is tapped is validated and sent as a
	 * Home address. The str* fields are filled by the submit handler and read later by getParams,
	 * so they carry state from the click to the request body.
	 */
	String update = "false", strlabel = "Home", strareaid, strareaname, strcityid, strcityname, strbuildingno, strestlocality, strlandmark;
	ArrayList<HashMap<String, String>> arrcartlist = new ArrayList<HashMap<String, String>>();
	String url = "";
	RelativeLayout rlotherlabel, tab_home, tab_other, tab_office;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_addressgps);

		act = ActivityAddAddressgps.this;
		profsession = new SessionPreferences(ActivityAddAddressgps.this);
		ct = new CustomToast(act);
		((TextView) findViewById(R.id.txttitle)).setText("Add Address");
		((ImageView) findViewById(R.id.imgback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		rlotherlabel = findViewById(R.id.rlotherlabel);
		tab_office = findViewById(R.id.tab_office);
		tab_other = findViewById(R.id.tab_other);
		tab_home = findViewById(R.id.tab_home);
		etstreatlocality = findViewById(R.id.etstreatlocality);
		et_landmark = findViewById(R.id.et_landmark);
		et_flatnumber = findViewById(R.id.et_flatnumber);
		etotherlabel = findViewById(R.id.etotherlabel);
		btnsubmit = findViewById(R.id.btnsubmit);
		ic_home = findViewById(R.id.ic_home);
		ic_office = findViewById(R.id.ic_office);
		ic_other = findViewById(R.id.ic_other);
		tab_txtother = findViewById(R.id.tab_txtother);
		tab_txthome = findViewById(R.id.tab_txthome);
		txtoffice = findViewById(R.id.txtoffice);
		txtcity = findViewById(R.id.txtcity);
		sparea = findViewById(R.id.sparea);
		txtcity.setText("Allahabad");
		// Prefills locality with the "gpslocation" preference, so whatever location string was
		// stored earlier appears here and can be edited before submit.
		etstreatlocality.setText(profsession.GetSharedPreferences("gpslocation"));

		btnsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These four preference reads run on every submit, but each branch below assigns
				// the same fields again before any request is made.
				strareaid = profsession.GetSharedPreferences("selectectedareaid");
				strareaname = profsession.GetSharedPreferences("selectectedcityname");
				strcityid = profsession.GetSharedPreferences("selectectedcityid");
				strcityname = profsession.GetSharedPreferences("selectectedcity");

				// The branch is chosen by strlabel, which the tab listeners set. In every branch
				// the first empty field, in the order locality, landmark, building number (then
				// label for Other), raises an error alert and stops; only when all are filled is
				// the request made.
				if (strlabel.equals("Home")) {
					strestlocality = etstreatlocality.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();
					strbuildingno = et_flatnumber.getText().toString().trim();
					// The Home branch uses fixed ids "1", the fixed city name and the area typed
					// in sparea instead of the stored selection. Of these, getParams sends only
					// strcityname as "cityname".
					strareaid = "1";
					strareaname = sparea.getText().toString().trim();
					strcityid = "1";
					strcityname = "Allahabad";

					if (strestlocality.equals("")) {
						Helper.customalerterror("Please enter locality", ActivityAddAddressgps.this);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter Landmark", ActivityAddAddressgps.this);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", ActivityAddAddressgps.this);
					} else {
						makeJsonObjectRequest();
					}
				} else if (strlabel.equals("Office")) {
					strestlocality = etstreatlocality.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();
					strbuildingno = et_flatnumber.getText().toString().trim();

					strareaid = profsession.GetSharedPreferences("selectectedareaid");
					strareaname = profsession.GetSharedPreferences("selectectedcityname");
					strcityid = profsession.GetSharedPreferences("selectectedcityid");
					strcityname = profsession.GetSharedPreferences("selectectedcity");
					if (strestlocality.equals("")) {
						Helper.customalerterror("Please enter locality", ActivityAddAddressgps.this);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter Landmark", ActivityAddAddressgps.this);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", ActivityAddAddressgps.this);
					} else {
						makeJsonObjectRequest();
					}
				} else {
					strestlocality = etstreatlocality.getText().toString().trim();
					strlandmark = et_landmark.getText().toString().trim();
					strbuildingno = et_flatnumber.getText().toString().trim();
					// The typed label replaces strlabel, so the request sends the user's own text
					// as "label". If the field is empty, the check below stops the submit, but
					// strlabel has already been set to "".
					strlabel = etotherlabel.getText().toString().trim();

					strareaid = profsession.GetSharedPreferences("selectectedareaid");
					strareaname = profsession.GetSharedPreferences("selectectedcityname");
					strcityid = profsession.GetSharedPreferences("selectectedcityid");
					strcityname = profsession.GetSharedPreferences("selectectedcity");
					if (strestlocality.equals("")) {
						Helper.customalerterror("Please enter locality", ActivityAddAddressgps.this);
					} else if (strlandmark.equals("")) {
						Helper.customalerterror("Please enter Landmark", ActivityAddAddressgps.this);
					} else if (strbuildingno.equals("")) {
						Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", ActivityAddAddressgps.this);
					} else if (strlabel.equals("")) {
						Helper.customalerterror("Please enter Label.", ActivityAddAddressgps.this);
					} else {
						makeJsonObjectRequest();
					}
				}
			}
		});

		// The same selection code is attached to the container, the text and the icon of each tab,
		// so a tap on any of the three selects it. The chosen tab gets its "select" drawable and
		// colour #006DEA, the other two go back to #808080, and the custom-label row is hidden.
		tab_office.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ic_office.setBackgroundResource(R.drawable.ic_officeadrselect);
				ic_other.setBackgroundResource(R.drawable.ic_otheradr);
				ic_home.setBackgroundResource(R.drawable.ic_homeadr);
				txtoffice.setTextColor(Color.parseColor("#006DEA"));
				tab_txthome.setTextColor(Color.parseColor("#808080"));
				tab_txtother.setTextColor(Color.parseColor("#808080"));
				etotherlabel.setVisibility(View.GONE);
				rlotherlabel.setVisibility(View.GONE);
				strlabel = "Office";
				// Clearing the custom label means text typed under Other is not left in the field
				// after switching to Office.
				etotherlabel.setText("");
				Helper.selectedaddres = "Office";
			}
		});

		txtoffice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
			public void onClick(View v) {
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

		// Home handlers restore the Home styling and hide the custom-label row. Unlike Office and
		// Other, they neither clear etotherlabel nor set Helper.selectedaddres.
		ic_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
			public void onClick(View v) {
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
			public void onClick(View v) {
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

		// Selecting Other shows the custom-label field. strlabel is set to "Other" here so the
		// submit handler takes its last branch, where the typed label replaces it.
		tab_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
			public void onClick(View v) {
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
			public void onClick(View v) {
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
		profsession = new SessionPreferences(ActivityAddAddressgps.this);
	}

	/**
	 * Shows a progress dialog, builds and queues a single POST request. Both the success and error
	 * listeners dismiss the dialog, so it stays up until Volley reports back. The body is produced
	 * by getParams from the str* fields, so the submit handler must fill them before calling this.
	 */
	public void makeJsonObjectRequest() {
		final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddAddressgps.this);
		pd.show();
		FirebaseApp.initializeApp(this);
		FirebaseInstanceId.getInstance().getToken();
		// The tag uses this timestamp, but getParams calls getTimestamp again when Volley builds
		// the body. The two values can differ by a second if the clock ticks over between the
		// calls.
		String timestamp = getTimestamp();
		String tag_string_req = "%^(%#@login" + timestamp;

		// The URL is concatenated when this runs, from the builder prefix, UrlParts and
		// UrlSegments pieces, two stored preference values and profsession.GC. The needed
		// preferences must therefore already be saved, or their current values end up in the path.
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("HL2CZ"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				pd.dismiss();
				try {
					System.out.println("response" + response);
					// A body that is not valid JSON throws JSONException here and ends in the
					// "Something Wrong!" toast. Valid JSON is handed to parseJson, which handles
					// its own errors.
					parseJson(new JSONObject(response));

				} catch (JSONException e) {
					e.printStackTrace();
					pd.dismiss();
					Toast.makeText(ActivityAddAddressgps.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ActivityAddAddressgps.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
				System.out.println("Errrrrr" + error);
				pd.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<String, String>();
				MyData.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
				MyData.put("cityname", strcityname);
				MyData.put("buildingno", strbuildingno);
				MyData.put("streatlocality", strestlocality);
				MyData.put("landmark", strlandmark);
				MyData.put("label", strlabel);
				MyData.put("addressid", "");
				MyData.put("timestamp", getTimestamp());

				return MyData;
			}
		};
		// 120000 ms timeout, 0 retries and backoff multiplier 1.0f: the request is sent once, and
		// after two minutes without a reply the error listener runs.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));

		// A new AppController is created for each call, given this activity as context, and the
		// request is queued under tag_string_req.
		AppController obj = new AppController();
		obj.setContext(ActivityAddAddressgps.this);
		obj.addToRequestQueue(jsonObjectRequest, tag_string_req);

	}

	/**
	 * Expects a body of the form {"response":{"status":...,...}}. A missing "response" or "status"
	 * key throws JSONException, which is logged and shown as "Something Wrong!".
	 */
	private void parseJson(JSONObject json) {
		try {


			// Converts the object to its string form and parses it again, giving an equal copy.
			// Only json1 is read after this.
			JSONObject json1 = new JSONObject(json + "");
			JSONObject jobj = json1.getJSONObject("response");
			jobj.get("status");
			// The status is compared as a string, case-insensitively, so both "1" and 1 in the
			// JSON pass. Any other value shows the server's "message" text.
			if (jobj.getString("status").equalsIgnoreCase("1")) {

				// txtaddress is a static view on the cart screen. It is refreshed only while that
				// screen's view exists, and the null check skips it otherwise.
				if (Activity_HomeDeliveryCart.txtaddress != null) {
					Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
				}
				// The address list is started before finish(), so it takes this screen's place on
				// the back stack.
				startActivity(new Intent(ActivityAddAddressgps.this, ActivityAddressList.class));
				finish();
				// If "messege" is missing, getString throws after startActivity and finish have
				// already run. A generic toast replaces the message and the error is logged.
				Toast.makeText(ActivityAddAddressgps.this, jobj.getString("messege"), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), jobj.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("Error", e.getMessage());
			Toast.makeText(ActivityAddAddressgps.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Formats the current device time in the default time zone as yyyy-MM-dd'T'HH:mm:ss with no
	 * zone suffix, for example a value ending in T14:05:09. A new SimpleDateFormat is created per
	 * call, so no formatter instance is shared between threads.
	 */
	public String getTimestamp() {
		@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * This override and the two below only delegate to the superclass. Nothing is saved, so if the
	 * activity is recreated, strlabel goes back to "Home" and any typed values held only in fields
	 * are lost.
	 */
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
}
