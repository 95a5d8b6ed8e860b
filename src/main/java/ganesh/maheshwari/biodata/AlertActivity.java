/*
 * Lists profiles from the server's "alert" response for the stored customer id. onCreate reads the
 * id from the local registration table, starts JSONParse and wires the navigation buttons.
 * JSONParse fetches on a worker thread. On the UI thread it then either fills listalert through
 * AlertListAdapter or shows the llimage placeholder when the array is empty. The view button
 * switches to AlertActivity1, which lists the rows of the local alert table instead.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ganesh.maheshwari.biodata.adapter.AlertListAdapter;
import ganesh.maheshwari.biodata.bo.Lists;
import ganesh.maheshwari.biodata.dbfw.DBHelper;
import ganesh.maheshwari.biodata.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertActivity extends Activity {
	final Context context = this;
	// url to make request
	private static String historyURL = "https://www.biodata.example/mh-index.php";
	// JSON Node names
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	
	private static String history_tag = "alert";
	/**
	 * Receives one Lists(id, name) per ticket. It starts empty for each instance, and JSONParse
	 * runs once per onCreate, so entries are not added twice.
	 */
	ArrayList<Lists> jArray = new ArrayList<Lists>();
	// JSONArray
	JSONArray tickets = null;
	ListView listalert;
	AlertListAdapter jAdapter;
	String custid;
	Button search;
	Button interest;
	Button me;
	Button bttnview;
	LinearLayout llimage;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		

		// Admob
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		// Needs at least one registration row; on an empty table getString throws after
		// moveToFirst fails. Index 1 is the second column of SELECT *.
		DBHelper dbhelper2 = new DBHelper(context);
		SQLiteDatabase mydb2 = dbhelper2.getWritableDatabase();
		Cursor allrows2 = mydb2.rawQuery("SELECT * FROM registration", null);
		allrows2.moveToFirst();
		custid = allrows2.getString(1);
		allrows2.close();
		mydb2.close();

		// get views
		listalert = (ListView) findViewById(R.id.listalert);

		// Starting the task before the buttons are wired is fine, because onPostExecute cannot run
		// until onCreate has returned.
		new JSONParse().execute();
		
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
		
		interest = (Button) findViewById(R.id.bttninterest);
		interest.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(context, InterestActivity.class);
				
				startActivity(intent);
				finish();
			}

		});
		
		// Opens the user's own profile and finishes this screen, like the other navigation
		// buttons.
		me = (Button) findViewById(R.id.bttnme);
		me.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(context, AboutmeActivity.class);
				
				startActivity(intent);
				finish();
			}

		});
		
		bttnview = (Button) findViewById(R.id.bttnview);
		bttnview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(context, AlertActivity1.class);
				
				startActivity(intent);
				finish();
			}

		});
		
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
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			// Getting JSON from URL
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The form parameters are tag=alert and cid=custid, posted to the same endpoint
			// AboutmeActivity uses.
			params.add(new BasicNameValuePair("tag", history_tag));
			params.add(new BasicNameValuePair("cid", custid));
			JSONObject json = jParser.getJSONFromUrl(historyURL, params);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			
			// Dismissed before parsing, so it closes whether or not the JSON has the expected
			// shape.
			pDialog.dismiss();
			try {
				// Getting the array of members
				tickets = json.getJSONArray("tickets");
				int count = tickets.length();
				// Afterwards exactly one of listalert and llimage is visible: with entries the
				// placeholder is hidden and the list shown, and with zero entries it is the
				// reverse.
				if(count>0){
					llimage = (LinearLayout) findViewById(R.id.llimage);
				    llimage.setVisibility(View.GONE);
				    
				    // looping through all of them
					for (int i = 0; i < tickets.length(); i++) {
						JSONObject c = tickets.getJSONObject(i);
						String id = c.getString(TAG_ID);
						String name = c.getString(TAG_NAME);
						
						
						
						// Lists takes the id first and then the name; AlertListAdapter renders
						// each item with R.layout.list_view.
						jArray.add((new Lists("" + id, "" + name)));

					}
					jAdapter = new AlertListAdapter(context, R.layout.list_view, jArray);
					listalert.setVisibility(View.VISIBLE);
					// Keeps focus on the rows themselves rather than on widgets inside them, so
					// row taps are not taken by child views.
					listalert.setItemsCanFocus(false);
					listalert.setAdapter(jAdapter);
				}
				else
				{
					listalert.setVisibility(View.GONE);
					llimage = (LinearLayout) findViewById(R.id.llimage);
				    llimage.setVisibility(View.VISIBLE);
				    
				}
				
				
			} catch (JSONException e) {
				// If a ticket lacks id or name, the placeholder has already been hidden but no
				// adapter is set, so the list area shows nothing.
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
    public void onBackPressed() {
		// Back goes to MainPage with both filters set to "all" and finishes this screen.
		Intent intent = new Intent(context, MainPage.class);
		intent.putExtra("fcity", "all");
		intent.putExtra("fedu", "all");
		
		startActivity(intent);
		finish();

    }

}
