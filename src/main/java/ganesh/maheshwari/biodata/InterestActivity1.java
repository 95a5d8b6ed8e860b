/*
 * Lists the interests stored in the local interest table, one row per distinct recipient id and
 * name, and opens that profile in ViewActivity when a row is tapped. onCreate reads the customer
 * id and wires the list click and the navigation buttons. onStart runs the query and binds it with
 * a SimpleCursorAdapter, so the list is rebuilt every time the screen becomes visible. When the
 * table is empty, a placeholder image replaces the list. Every navigation finishes this activity,
 * and back goes to MainPage with both filters set to "all".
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ganesh.maheshwari.biodata.dbfw.DBHelper;

public class InterestActivity1 extends Activity {
	final Context context = this;
	LinearLayout llimage; 
	
	ListView listinterest;
	Button search,alert,me,bttnview;
	String custid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_activity1);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest2);
		
		DBHelper dbhelper2 = new DBHelper(context);
		SQLiteDatabase mydb2 = dbhelper2.getWritableDatabase();
		Cursor allrows2 = mydb2.rawQuery("SELECT * FROM registration",null); 
		allrows2.moveToFirst();
		custid=allrows2.getString(1);
		allrows2.close();
		mydb2.close();
		
		listinterest=(ListView)findViewById(R.id.listinterest);
		listinterest.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The row's custid TextView is bound to the tocusid column in onStart, so its text
				// is the id of the profile to open.
				TextView txtcusid=(TextView)view.findViewById(R.id.custid);
				Intent i = new Intent(context,ViewActivity.class);
				i.putExtra("cusid",""+txtcusid.getText().toString());
				startActivity(i);
				finish();
			}
		});
		
		search=(Button)findViewById(R.id.bttnsearch);
		search.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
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
				// Switches back to the server-backed InterestActivity.
				Intent i = new Intent(context,InterestActivity.class);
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
	 * Runs after onCreate, so listinterest is already assigned when the empty branch hides it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try{
			DBHelper dbhelper = new DBHelper(context);
			SQLiteDatabase db = dbhelper.getReadableDatabase();
	
			// The inner GROUP BY collapses rows sharing tocusid and toname into one, and _id comes
			// from one of the grouped rows, as SQLite allows bare columns in a grouped query. For
			// example, rows (1,"7","A") and (2,"7","A") yield a single row. SimpleCursorAdapter
			// needs the _id column.
			Cursor allrows1 = db.rawQuery("SELECT _id,tocusid,toname FROM (SELECT * FROM interest group by tocusid,toname)" ,null); 
			int ctr=allrows1.getCount();
			if(ctr>0){
				llimage=(LinearLayout)findViewById(R.id.llimage);
				llimage.setVisibility(View.GONE);
			
				String[] fields = new String[] {"_id","tocusid","toname"};
		
				@SuppressWarnings("deprecation")
				SimpleCursorAdapter ca = new SimpleCursorAdapter(this, R.layout.list_view1,allrows1,fields,new int[]{R.id.cid,R.id.custid,R.id.name});
		
				listinterest = (ListView) findViewById(R.id.listinterest);
				listinterest.setVisibility(View.VISIBLE);
				listinterest.setAdapter(ca);
			} else {
				// Closed only when empty; in the other branch the adapter keeps reading this
				// cursor to draw rows.
				allrows1.close();
				listinterest.setVisibility(View.GONE);
				llimage=(LinearLayout)findViewById(R.id.llimage);
				llimage.setVisibility(View.VISIBLE);
			}
			dbhelper.close();
		}catch (Exception ex) {
			// Any failure in the query or binding is shown as a long Toast with the exception
			// message, and the activity stays open.
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
