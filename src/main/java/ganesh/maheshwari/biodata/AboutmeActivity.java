/*
 * Shows the signed-in user's own profile. onCreate reads the customer id from the first row of the
 * local registration table, wires the navigation buttons and view references, then starts
 * JSONParse. JSONParse posts tag "information" and that id to the server on a worker thread. Back
 * on the UI thread it copies each field of the returned "tickets" entries into the TextViews and
 * keeps the photo and kundlik paths for the two photo buttons. Navigation buttons start the next
 * screen and finish this one, while the photo buttons leave it on the back stack.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ganesh.maheshwari.biodata.dbfw.DBHelper;
import ganesh.maheshwari.biodata.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutmeActivity extends Activity {
	final Context context = this;
	// url to make request
	private static String historyURL = "https://www.biodata.example/mh-index.php";
	// JSON Node names
	private static final String TAG_NAME = "name";
	/**
	 * Keys read from each object of the "tickets" array in onPostExecute. They must match the
	 * server's spelling exactly, because getString throws JSONException on a missing key and that
	 * ends the whole loop.
	 */
	private static final String TAG_DOB = "dob";
	private static final String TAG_ADD = "address";
	private static final String TAG_HT = "ht";
	private static final String TAG_WT = "wt";
	private static final String TAG_BG = "bg";
	private static final String TAG_EDU = "edu";
	private static final String TAG_SER = "service";
	private static final String TAG_SAL = "salary";
	private static final String TAG_FNAME = "fathername";
	private static final String TAG_OCC = "occuption";
	private static final String TAG_CNO = "cno";
	private static final String TAG_SIS = "sis";
	private static final String TAG_BRO = "bro";
	private static final String TAG_MNAME = "mname";
	private static final String TAG_SAKA = "saka";
	private static final String TAG_HOBBY = "hobby";
	private static final String TAG_MANGLIK = "manglik";
	private static final String TAG_COMPLEX = "complextion";
	private static final String TAG_SC = "sc";
	private static final String TAG_MS = "ms";
	private static final String TAG_PATH = "imagepath";
	private static final String TAG_KUNDPATH = "kundlikpath";
	private static final String TAG_UNCLE = "uncle";
	private static final String TAG_MAMA = "mama";
	
	/**
	 * Sent as the "tag" form parameter alongside cid in doInBackground.
	 */
	private static String history_tag = "information";
	// JSONArray
	JSONArray tickets = null;
	/**
	 * Set in onCreate before JSONParse starts, so doInBackground always reads an assigned value.
	 */
	String custid;
	TextView fullname;
	TextView dob;
	TextView address;
	TextView ht;
	TextView wt;
	TextView bg;
	TextView education;
	TextView service;
	TextView salary;
	TextView fathername;
	TextView occp;
	TextView cno;
	TextView sister;
	TextView brother;
	TextView mothername;
	TextView saka;
	TextView hobby;
	TextView manglik;
	TextView specialcase;
	TextView maritalstatus;
	TextView complextion;
	TextView uncle;
	TextView mama;
	/**
	 * Filled from imagepath and kundlikpath in onPostExecute; both stay null until the fetch
	 * completes.
	 */
	String picurl;
	String kundlikurl;
	Button bttnphoto;
	Button bttnkundlik;
	Button search;
	Button alert;
	Button interest;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		

		// Admob
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		// The registration table needs at least one row. On an empty table moveToFirst returns
		// false and getString throws, so onCreate stops before any view is wired.
		DBHelper dbhelper2 = new DBHelper(context);
		SQLiteDatabase mydb2 = dbhelper2.getWritableDatabase();
		Cursor allrows2 = mydb2.rawQuery("SELECT * FROM registration", null);
		allrows2.moveToFirst();
		// Index 1 is the second column of SELECT *, so this depends on the table's column order
		// rather than a column name.
		custid = allrows2.getString(1);
		allrows2.close();
		mydb2.close();

		// Opens MainPage with both filters set to "all", the same start onBackPressed uses. finish
		// means back from MainPage does not return here.
		search = (Button) findViewById(R.id.bttnsearch);
		search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(context, MainPage.class);
				intent.putExtra("fcity", "all");
				intent.putExtra("fedu", "all");
				
				startActivity(intent);
				finish();
			}

		});
		
		alert = (Button) findViewById(R.id.bttnalert);
		alert.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(context, AlertActivity.class);
				
				startActivity(intent);
				finish();
			}

		});
		
		interest = (Button) findViewById(R.id.bttninterest);
		interest.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(context, InterestActivity.class);
				
				startActivity(intent);
				finish();
			}

		});

		// get views
		fullname = (TextView) findViewById(R.id.fullname);
		dob = (TextView) findViewById(R.id.dob);
		address = (TextView) findViewById(R.id.address);
		ht = (TextView) findViewById(R.id.ht);
		wt = (TextView) findViewById(R.id.wt);
		bg = (TextView) findViewById(R.id.bg);
		education = (TextView) findViewById(R.id.education);
		service = (TextView) findViewById(R.id.service);
		salary = (TextView) findViewById(R.id.salary);
		fathername = (TextView) findViewById(R.id.fathername);
		occp = (TextView) findViewById(R.id.occp);
		cno = (TextView) findViewById(R.id.cno);
		sister = (TextView) findViewById(R.id.sister);
		brother = (TextView) findViewById(R.id.brother);
		mothername = (TextView) findViewById(R.id.mothername);
		saka = (TextView) findViewById(R.id.saka);
		hobby = (TextView) findViewById(R.id.hobby);
		manglik = (TextView) findViewById(R.id.manglik);
		specialcase = (TextView) findViewById(R.id.specialcase);
		maritalstatus = (TextView) findViewById(R.id.maritalstatus);
		complextion = (TextView) findViewById(R.id.complextion);
		uncle = (TextView) findViewById(R.id.uncle);
		mama = (TextView) findViewById(R.id.mama);
		
		
		bttnphoto = (Button) findViewById(R.id.bttnphoto);
		bttnphoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(context, PhotoActivity.class);
				// Concatenating with "" turns a null picurl into the text "null", which is what is
				// sent if the button is tapped before the fetch completes. There is no finish, so
				// back from PhotoActivity returns to this profile.
				i.putExtra("url", "" + picurl);
				startActivity(i);

			}

		});
		
		bttnkundlik = (Button) findViewById(R.id.bttnkundlik);
		bttnkundlik.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(context, PhotoActivity.class);
				// Same as the photo button, but with the kundlik path; both open the same
				// PhotoActivity and differ only in the "url" extra.
				i.putExtra("url", "" + kundlikurl);
				startActivity(i);

			}

		});

		// Started last so every view field is assigned first. onPostExecute is posted to the UI
		// thread and cannot run before onCreate returns.
		new JSONParse().execute();
	}

	/**
	 * Async Task to make http call
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Fetching data,please wait!");
			pDialog.setIndeterminate(false);
			// Cancelable only lets the user dismiss the dialog; the task keeps running and still
			// fills the views when it finishes.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			// Getting JSON from URL
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The form parameters are tag=information and cid=custid. The blocking request is safe
			// here only because doInBackground runs on a worker thread.
			params.add(new BasicNameValuePair("tag", history_tag));
			params.add(new BasicNameValuePair("cid", custid));
			JSONObject json = jParser.getJSONFromUrl(historyURL, params);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			// Dismissed before parsing, so the dialog closes even when the JSON lacks the expected
			// keys.
			pDialog.dismiss();
			try {
				// Getting the array of members
				tickets = json.getJSONArray("tickets");
				// looping through all of them
				for (int i = 0; i < tickets.length(); i++) {
					// Each iteration writes the same views, so with several entries the last one
					// stays on screen. With an empty array the views keep their layout text and
					// both paths stay null.
					JSONObject c = tickets.getJSONObject(i);
					fullname.setText("" + c.getString(TAG_NAME));
					dob.setText("" + c.getString(TAG_DOB));
					address.setText("" + c.getString(TAG_ADD));
					ht.setText("" + c.getString(TAG_HT));
					wt.setText("" + c.getString(TAG_WT));
					bg.setText("" + c.getString(TAG_BG));
					education.setText("" + c.getString(TAG_EDU));
					service.setText("" + c.getString(TAG_SER));
					salary.setText("" + c.getString(TAG_SAL));
					fathername.setText("" + c.getString(TAG_FNAME));
					occp.setText("" + c.getString(TAG_OCC));
					cno.setText("" + c.getString(TAG_CNO));
					sister.setText("" + c.getString(TAG_SIS));
					brother.setText("" + c.getString(TAG_BRO));
					// Stored rather than shown; the photo and kundlik buttons hand them to
					// PhotoActivity.
					picurl = c.getString(TAG_PATH);
					kundlikurl = c.getString(TAG_KUNDPATH);
					mothername.setText("" + c.getString(TAG_MNAME));
					saka.setText("" + c.getString(TAG_SAKA));
					hobby.setText("" + c.getString(TAG_HOBBY));
					manglik.setText("" + c.getString(TAG_MANGLIK));
					specialcase.setText("" + c.getString(TAG_SC));
					maritalstatus.setText("" + c.getString(TAG_MS));
					complextion.setText("" + c.getString(TAG_COMPLEX));
					uncle.setText("" + c.getString(TAG_UNCLE));
					mama.setText("" + c.getString(TAG_MAMA));

				}
			} catch (JSONException e) {
				// A missing key stops at that field: fields set earlier in the loop stay, and
				// later ones are left as they were.
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the options menu has nothing in it.
		return true;
	}
	
	@Override
    public void onBackPressed() {
		// Back goes to MainPage with the "all" filters instead of the previous screen, and finish
		// removes this profile from the stack.
		Intent intent = new Intent(context, MainPage.class);
		intent.putExtra("fcity", "all");
		intent.putExtra("fedu", "all");
		
		startActivity(intent);
		finish();

    }

}
