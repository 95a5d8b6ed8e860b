/*
 * Shows a list of interest entries fetched from the server for the locally registered customer, or
 * a placeholder image when the server returns none. onCreate reads the customer id from the first
 * row of the local registration table, then starts JSONParse. JSONParse posts a tag and that id
 * off the main thread and turns the reply's "tickets" array into Lists rows for
 * InterestListAdapter. Each bottom button opens another screen and finishes this one, so this
 * activity is never left beneath them on the back stack. Back always goes to MainPage with both
 * filters set to "all".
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ganesh.maheshwari.biodata.adapter.InterestListAdapter;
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

public class InterestActivity extends Activity {
	final Context context = this;
	private static String historyURL="https://www.app-server.example/mh-index.php";
	private static String history_tag="interest";
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	InterestListAdapter adapter;
	/**
	 * Rows built from the server reply; the list is created once per activity instance and is only
	 * appended to by JSONParse.
	 */
	ArrayList<Lists> jArray = new ArrayList<Lists>();
	LinearLayout llimage; 
	JSONArray tickets = null;
	ListView listinterest;
	Button search,alert,me,bttnview;
	/**
	 * Filled in onCreate before JSONParse starts, and read by doInBackground as the cid request
	 * parameter.
	 */
	String custid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest2);
		
		DBHelper dbhelper2 = new DBHelper(context);
		SQLiteDatabase mydb2 = dbhelper2.getWritableDatabase();
		Cursor allrows2 = mydb2.rawQuery("SELECT * FROM registration",null); 
		allrows2.moveToFirst();
		// Takes the value at column index 1 of the first row; SELECT * returns columns in table
		// order, so this depends on the registration table's column layout.
		custid=allrows2.getString(1);
		allrows2.close();
		mydb2.close();
		
		listinterest = (ListView) findViewById(R.id.listinterest);
		// Must run after custid is assigned, because the background task reads that field when
		// building its request.
		new JSONParse().execute();
		
		search=(Button)findViewById(R.id.bttnsearch);
		search.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				// Opens the search screen unfiltered, with both fcity and fedu passed as "all".
				Intent i = new Intent(context,MainPage.class);
				i.putExtra("fcity","all");
				i.putExtra("fedu","all");
				startActivity(i);
				finish();
			}
		});
		
		alert=(Button)findViewById(R.id.bttnalert);
		alert.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(context,AlertActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		me=(Button)findViewById(R.id.bttnme);
		me.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(context,AboutmeActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		bttnview=(Button)findViewById(R.id.bttnview);
		bttnview.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				// Switches to InterestActivity1, which lists interests from the local interest
				// table instead of the server.
				Intent i = new Intent(context,InterestActivity1.class);
				startActivity(i);
				finish();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public void onBackPressed() {
		Intent i = new Intent(context,MainPage.class);
		i.putExtra("fcity","all");
		i.putExtra("fedu","all");
		startActivity(i);
		finish();
	}
	
	/**
	 * onPreExecute and onPostExecute run on the main thread and may touch views. Only
	 * doInBackground, which makes the network request, runs on a worker thread, and the object it
	 * returns is passed straight to onPostExecute.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog pDialog;
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        pDialog = new ProgressDialog(context);
	        pDialog.setMessage("Fetching data,please wait!");
	        pDialog.setIndeterminate(false);
	        // Cancelable lets the user dismiss the dialog with back; nothing here cancels the
	        // task, so the request keeps running.
	        pDialog.setCancelable(true);
	        pDialog.show();
	    }
	    @Override
	    protected JSONObject doInBackground(String... args) {

	        JSONParser jParser = new JSONParser();
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("tag", history_tag));	
			params.add(new BasicNameValuePair("cid", custid));
	        // The request body carries two pairs, tag=interest and cid=custid.
	        JSONObject json = jParser.getJSONFromUrl(historyURL,params);
	        return json;
	    }
	    @Override
	    protected void onPostExecute(JSONObject json) {
	    	// Dismissed before parsing so the dialog closes whichever branch follows.
	    	pDialog.dismiss();
	        try {
	        	tickets = json.getJSONArray("tickets");
	        	int ctr=tickets.length();
	        	// With zero tickets the list is hidden and llimage shown instead, so exactly one
	        	// of the two is visible afterwards.
	        	if(ctr>0){
					llimage=(LinearLayout)findViewById(R.id.llimage);
					llimage.setVisibility(View.GONE);
			        for(int i = 0; i < tickets.length(); i++){ 
						JSONObject c = tickets.getJSONObject(i);
						
						String id=c.getString(TAG_ID);
						String name=c.getString(TAG_NAME);
						
						// Each ticket object such as {"id":"12","name":"A"} becomes
						// Lists("12","A"); concatenating with "" yields a String.
						jArray.add(new Lists(""+id,""+name));
			        }
			        // The adapter is created once, after every row is in jArray, using the
			        // list_view row layout.
			        adapter = new InterestListAdapter(context,R.layout.list_view,jArray);
					listinterest.setVisibility(View.VISIBLE);
					listinterest.setItemsCanFocus(false);
					listinterest.setAdapter(adapter);
	        	} else {
	        		listinterest.setVisibility(View.GONE);
					llimage=(LinearLayout)findViewById(R.id.llimage);
	        		llimage.setVisibility(View.VISIBLE);
	        	}
	        } catch (JSONException e) {
	            // A missing "tickets" key or a missing id or name field lands here; rows added
	            // before the failure stay in jArray, but no adapter is set on that path.
	            e.printStackTrace();
	        }
	    }
	}
}
