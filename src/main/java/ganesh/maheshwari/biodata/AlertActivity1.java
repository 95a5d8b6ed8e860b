/*
 * Lists the rows kept in the local alert table, one per distinct recipient id and name pair.
 * onStart rebuilds the list each time the screen becomes visible, binding the cursor through
 * SimpleCursorAdapter, or shows the llimage placeholder when there are no rows. Tapping a row
 * reads the recipient id from the row's custid view and opens ViewActivity with it. The other
 * buttons navigate and finish this screen, and bttnview returns to the server-backed
 * AlertActivity.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ganesh.maheshwari.biodata.dbfw.DBHelper;

public class AlertActivity1 extends Activity {
	final Context context = this;
	
	ListView listalert;
	
	String custid;
	Button search;
	Button interest;
	Button me;
	Button bttnview;
	LinearLayout llimage;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_activity1);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		

		// Admob
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		// Needs at least one registration row; on an empty table getString throws after
		// moveToFirst fails.
		DBHelper dbhelper2 = new DBHelper(context);
		SQLiteDatabase mydb2 = dbhelper2.getWritableDatabase();
		Cursor allrows2 = mydb2.rawQuery("SELECT * FROM registration", null);
		allrows2.moveToFirst();
		custid = allrows2.getString(1);
		allrows2.close();
		mydb2.close();

		// get views
		listalert = (ListView) findViewById(R.id.listalert);
		// Set once here and kept across onStart calls, because onStart only replaces the adapter
		// on this same ListView.
		listalert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View selectedView,
					int position, long id) {
				TextView textcusid = (TextView) selectedView
						.findViewById(R.id.custid);
				Intent i = new Intent(context, ViewActivity.class);
				// R.id.custid is bound to the tocusid column, so "cusid" carries the recipient's
				// id, not the signed-in user's id.
				i.putExtra("cusid", textcusid.getText().toString());
				startActivity(i);
				finish();
			}
		});


		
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
				// Switches back to the server-backed list; this pair of buttons toggles between
				// the two alert screens.
				Intent intent = new Intent(context, AlertActivity.class);
				
				startActivity(intent);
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
		Intent intent = new Intent(context, MainPage.class);
		intent.putExtra("fcity", "all");
		intent.putExtra("fedu", "all");
		
		startActivity(intent);
		finish();

    }
	
	 @Override
	    protected void onStart() {
	    	// Runs on every start, including on return from another activity, so the list follows
	    	// the current contents of the alert table.
	    	super.onStart();

	    	try {
	    		DBHelper dbhelper = new DBHelper(this);
	    		SQLiteDatabase db = dbhelper.getReadableDatabase();
				// The inner GROUP BY folds duplicate (tocusid, toname) pairs into one row each.
				// SimpleCursorAdapter needs the _id column, which here comes from one of the rows
				// in each group.
				Cursor allrows1 = db.rawQuery("SELECT _id,tocusid,toname FROM (SELECT * FROM alert group by tocusid,toname)" , null);
				int count = allrows1.getCount();
				if(count>0){
					llimage = (LinearLayout) findViewById(R.id.llimage);
				    llimage.setVisibility(View.GONE);
				    String from[]={"_id","tocusid","toname"};
				    // Maps _id, tocusid and toname onto cid, custid and name in list_view1, in
				    // that order. The cursor stays open because the adapter reads from it while
				    // the list is shown.
				    SimpleCursorAdapter ca = new SimpleCursorAdapter(this, R.layout.list_view1, allrows1, from, new int[] { R.id.cid, R.id.custid, R.id.name });
				    listalert=(ListView)findViewById(R.id.listalert);
				    listalert.setVisibility(View.VISIBLE);
				    listalert.setAdapter(ca);
				}
				else
				{
					// Closed only on this branch, since no adapter holds it.
					allrows1.close();
					listalert.setVisibility(View.GONE);
					llimage = (LinearLayout) findViewById(R.id.llimage);
				    llimage.setVisibility(View.VISIBLE);
				}
				
				dbhelper.close();
	    	} catch (Exception ex) {
	    		// Any failure during the query or binding is shown as a long toast with the
	    		// exception's message instead of ending the activity.
	    		Toast.makeText(this,ex.getMessage(), Toast.LENGTH_LONG).show();
	    	}
	    }

}
