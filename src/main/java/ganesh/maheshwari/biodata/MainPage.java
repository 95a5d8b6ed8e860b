/*
 * Shows a paged list of member profiles fetched from a server, filtered on the device by city and
 * education, and offers navigation buttons, ads and menu actions. onCreate reads the current
 * user's id from the local registration table and the active filters from the launching intent,
 * then starts a JSONParse task. Each Load More click shifts the up/down window by 40 and starts
 * another task. JSONParse posts the window and user id, drops the user's own profile, keeps rows
 * that pass fcity and fedu, and appends them to jArray, which backs the list. Applying a new
 * filter restarts this activity with the chosen values as extras rather than refiltering in place.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ganesh.maheshwari.biodata.adapter.AppMemberAdapter;
import ganesh.maheshwari.biodata.bo.AppMembers;
import ganesh.maheshwari.biodata.dbfw.DBHelper;
import ganesh.maheshwari.biodata.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPage extends Activity {

	LinearLayout llimage,derr;
	TextView derrmsg;
	AsyncTask<Void, Void, Void> mRegisterTask;

	Button interest, alert, me;
	/**
	 * The activity itself, used as the context for dialogs, intents, the adapter and the
	 * background task.
	 */
	final Context context = this;

	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_EDU = "edu";
	private static final String TAG_PATH = "path";
	Button bttnapply;
	private Spinner spcity, spedu;
	String custid;
	/**
	 * fcity and fedu are the active filters, where "all" switches a criterion off; scity and sedu
	 * only hold the spinner choices until the apply button copies them over.
	 */
	String fcity, fedu, scity, sedu;
	/**
	 * Set to 1 by the first kept row and never reset, so once any page matched, the list stays
	 * visible even if later pages add nothing.
	 */
	int foundMatch = 0;
	private static String history_tag = "finalappmemberss";
	private static final String TAG_ADD = "address";
	JSONArray tickets = null;
	private static final String TAG_CITY = "city";
	AppMemberAdapter jAdapter;

	/**
	 * Grows across pages: each task appends its kept rows here and rebuilds the adapter over the
	 * whole list.
	 */
	ArrayList<AppMembers> jArray = new ArrayList<AppMembers>();

	ListView listmember;
	/**
	 * Bounds of the page window sent to the server, starting at 1 and 40; one Load More click
	 * makes them 41 and 80.
	 */
	int uplimit = 1, downlimit = 40, flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);

		// Set the activity to only accommodate Portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Filters come from the extras that calltoself puts on the restart intent, and
		// onPostExecute compares every row against them.
		fcity = getIntent().getStringExtra("fcity");
		fedu = getIntent().getStringExtra("fedu");

		// Initiate banner ad
		AdView adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad
		adView.loadAd(adRequest);

		// Initiate interstitial ad
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// customer id
		DBHelper dbHelper = new DBHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database
				.rawQuery("SELECT * FROM registration", null);

		// The user id is the second column (index 1) of the first row in registration; it is sent
		// with each request and used to skip the user's own profile.
		cursor.moveToFirst();
		custid = cursor.getString(1);
		cursor.close();
		database.close();
		
		listmember = (ListView) findViewById(R.id.listmember);
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("Load More");

		btnLoadMore.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Both bounds move together, so each click asks for the next 40-row window and the
				// new rows are appended below the old ones.
				uplimit += 40;
				downlimit += 40;

				new JSONParse().execute();

			}
		});
		
		// The footer is added before any adapter is set, which older ListView versions require,
		// and keeps Load More at the end of the list.
		listmember.addFooterView(btnLoadMore);
		// The guard initializes the global ImageLoader only once, even when this activity is
		// recreated by a filter restart.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		new JSONParse().execute();

		interest = (Button) findViewById(R.id.bttninterest);
		interest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, InterestActivity.class);
				startActivity(intent);
				// finish() removes this page from the back stack, so the bottom buttons replace it
				// rather than stack on top of it.
				finish();
			}
		});

		alert = (Button) findViewById(R.id.bttnalert);
		alert.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(context, AlertActivity.class);
				startActivity(intent);
				finish();
			}
		});

		me = (Button) findViewById(R.id.bttnme);
		me.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(context, AboutmeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_page, menu);
		return true;
	}

	@Override
	public void onBackPressed() {

		// Back asks for confirmation instead of closing at once; only the Yes button finishes the
		// activity.
		showAlertDialog(context, "Are you sure want to exit?",
				"Press YES button to exit from app else press NO button to skip",
				false);

	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting No Button
		alertDialog.setButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});

		// Setting Yes Button
		alertDialog.setButton2("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Create ad request
				AdRequest adRequest = new AdRequest.Builder().build();

				// The ad is requested, the activity finishes, and the listener then shows the
				// interstitial once it has loaded.
				interstitial.loadAd(adRequest);

				finish();

				// Set an AdListener
				interstitial.setAdListener(new AdListener() {

					public void onAdLoaded() {

						displayInterstitial();

					}

				});

			}
		});

		alertDialog.show();
	}

	// Show the ad when it's ready
	public void displayInterstitial() {
		// show() is only called on a loaded ad; otherwise nothing is displayed.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_work:

			work();

			result = true;
			break;
		case R.id.action_call:

			call();

			result = true;
			break;
		case R.id.action_share:

			share();

			result = true;
			break;
		case R.id.action_rate:

			rating();

			result = true;
			break;
		case R.id.action_filter:

			openfilterdialog();

			result = true;
			break;
			// Ids not handled here go to the framework, which decides the result.
			default : result = super.onOptionsItemSelected(item);
		}
		return result;

	}

	private InterstitialAd interstitial;

	/**
	 * Each spinner writes its choice into scity or sedu, and only the apply button turns them into
	 * the filters fcity and fedu. A spinner reports its initial selection, position 0, once it is
	 * laid out, so opening the dialog sets both choices to the placeholder texts.
	 */
	public void openfilterdialog()
	{

		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.filterdialog);
		dialog.setTitle("Apply Filter");

		derr = (LinearLayout) dialog.findViewById(R.id.derr);
		// The error area starts hidden each time the dialog opens.
		derr.setVisibility(View.GONE);


		final ArrayList<String> my_array1 = getTableValuescity();


		spcity = (Spinner)dialog.findViewById(R.id.spinnercity);

		ArrayAdapter<String> sp_Adapter = new ArrayAdapter<String>(
				this, R.layout.list_item, R.id.lblListItem,
				my_array1);


		spcity.setAdapter(sp_Adapter);
		spcity.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				// Records the choice only; the active filter changes when apply is pressed.
				scity = adapter.getItemAtPosition(position).toString();


			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		final ArrayList<String> my_array2 = getTableValuesedu();


		spedu = (Spinner)dialog.findViewById(R.id.spinneredu);

		ArrayAdapter<String> edu_Adapter = new ArrayAdapter<String>(
				this, R.layout.list_item, R.id.lblListItem,
				my_array2);

		spedu.setAdapter(edu_Adapter);
		spedu.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				sedu = adapter.getItemAtPosition(position).toString();

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		bttnapply = (Button) dialog.findViewById(R.id.bttnapply);
		bttnapply.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				

				// The placeholder entry maps to "all"; for example city "Pune" with the education
				// placeholder gives fcity "Pune" and fedu "all".
				if(scity.equals("Select the city"))
				{
					fcity = "all";
				}
				else
				{
					fcity = scity;
				}
				if(sedu.equals("Select the education"))
				{
					fedu = "all";
				}
				else
				{
					fedu = sedu;
				}

				calltoself();


			}
		});

		dialog.show();
	}

	public void calltoself()
	{
		// The restart begins with an empty jArray, the first page window and foundMatch 0,
		// carrying over only the two filters.
		Intent i = new Intent(context, MainPage.class);
		i.putExtra("fcity", ""+fcity);
		i.putExtra("fedu", ""+fedu);
		startActivity(i);
		finish();
	}


	/**
	 * Entry 0 is the placeholder that apply maps to "all"; the others are compared verbatim with
	 * each row's city field, so spelling must match the server data.
	 */
	public ArrayList<String> getTableValuescity() {
		ArrayList<String> my_array = new ArrayList<String>();

		my_array.add("Select the city");
		my_array.add("Akola");
		my_array.add("Aurangabad");
		my_array.add("Amravati");
		my_array.add("Beed");
		my_array.add("Buldana");
		my_array.add("Hingoli");
		my_array.add("Jalna");
		my_array.add("Latur");
		my_array.add("Nanded");
		my_array.add("Osmanabad");
		my_array.add("Parbhani");
		my_array.add("Mumbai");
		my_array.add("Raigad");
		my_array.add("Ratnagiri");
		my_array.add("Thane");
		my_array.add("Sindhudurg");
		my_array.add("Palghar");
		my_array.add("Bhandara");
		my_array.add("Chandrapur");
		my_array.add("Gadchiroli");
		my_array.add("Gondia");
		my_array.add("Nagpur");
		my_array.add("Wardha");
		my_array.add("Ahmednagar");
		my_array.add("Dhule");
		my_array.add("Jalgaon");
		my_array.add("Nandurbar");
		my_array.add("Nashik");
		my_array.add("Kolhapur");
		my_array.add("Pune");
		my_array.add("Sangli");
		my_array.add("Satara");
		my_array.add("Solapur");
		my_array.add("Yavatmal");
		my_array.add("Washim");
		my_array.add("Other");


		return my_array;
	}

	/**
	 * Entry 0 is the placeholder that apply maps to "all"; the others must match each row's edu
	 * field exactly.
	 */
	public ArrayList<String> getTableValuesedu() {
		ArrayList<String> my_array = new ArrayList<String>();

		my_array.add("Select the education");
		my_array.add("B.A.");
		my_array.add("B.Arch");
		my_array.add("BCA");
		my_array.add("B.B.A");
		my_array.add("B.Com");
		my_array.add("Bcs");
		my_array.add("B.Ed");
		my_array.add("BDS");
		my_array.add("BHM");
		my_array.add("B.Pharma");
		my_array.add("B.Sc");
		my_array.add("B.Tech/B.E.");
		my_array.add("CA/CS.");
		my_array.add("LLB");
		my_array.add("MBBS");
		my_array.add("MBA");
		my_array.add("MCA");
		my_array.add("M.Com");
		my_array.add("M.Tech/M.E.");
		my_array.add("Diploma");
		my_array.add("BVSC");
		my_array.add("Business");
		my_array.add("Other");

		return my_array;
	}


	public void rating()
	{
		// Set Uri of play store
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());

		// Create new intent with ACTION_VIEW action
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// Try to start activity
		try {
			// The market URI is handled by an installed store app; if none resolves it,
			// ActivityNotFoundException falls back to the store web page.
			startActivity(goToMarket);
		}
		// Catch exception
		catch (ActivityNotFoundException e) {
			// No market app available, open the store page in a browser instead
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ context.getPackageName())));
		}

	}

	public void share()
	{

		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");

		String text = "Hey, This is the app for Maheshwari Samaj people where men, women and their families log in every day to connect with people for marriage. Download our app today, and find the right match for marriage on the go! \n Application link \n https://play.google.com/store/apps/details?id=ganesh.maheshwari.biodata ";

		// Share through WhatsApp, so the package is specified.
		waIntent.setPackage("com.whatsapp");    

		if (waIntent != null) {
			waIntent.putExtra(Intent.EXTRA_TEXT, text);
			// The chooser lists only targets that match the intent, and the package setting limits
			// these to WhatsApp.
			startActivity(Intent.createChooser(waIntent, "Share with"));
		} else {
			Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_LONG).show();
		}	

	}

	public void call()
	{

		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call,
		// so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 05550100000"));
		startActivity(intent);
	}

	public void work()
	{
		// Unlike the bottom buttons, this does not finish the page, so Back returns here.
		Intent intent = new Intent(context, WorkkActivity.class);
		startActivity(intent);


	}


	/**
	 * The fetch runs off the UI thread, while onPreExecute and onPostExecute run on it, so the
	 * dialog, the list and jArray are only touched there.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Fetching data,please wait!");
			pDialog.setIndeterminate(false);
			// Cancelling only dismisses the dialog; the task keeps running and still fills the
			// list.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// tag selects the server action, up and down carry the page window, and cusid carries
			// the current user's id.
			params.add(new BasicNameValuePair("tag", history_tag));
			params.add(new BasicNameValuePair("up", "" + uplimit));

			params.add(new BasicNameValuePair("down", "" + downlimit));
			params.add(new BasicNameValuePair("cusid", "" + custid));

			JSONObject json = jParser.getJSONFromUrl(
					"https://www.biodata-server.example/mh-index.php", params);

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {
				// The response must hold a "tickets" array whose items have all six fields; a
				// missing one throws JSONException, which is printed and skips the list refresh,
				// though rows parsed before it stay in jArray.
				tickets = json.getJSONArray("tickets");

				for (int i = 0; i < tickets.length(); i++) {
					JSONObject c = tickets.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_ID);
					String name = c.getString(TAG_NAME);
					String edu = c.getString(TAG_EDU);
					String path = c.getString(TAG_PATH);
					String add = c.getString(TAG_ADD);
					String city = c.getString(TAG_CITY);

					// Skip the current user's own profile
					if (!id.equals(custid)) {

						// Only one of these branches can add a given row. For example, with fcity
						// "Pune" and fedu "all", a Pune/MBA row is added by the city check; the
						// education check and the both-set check are false, so it is added once.
						if (fedu.equals("all")
								&& fcity.equals("all")) {
							jArray.add(new AppMembers("" + id, "" + name,
									"" + edu, "" + path, "" + add));
							foundMatch = 1;
						} else {
							if (fedu.equals("all")
									&& fcity.equals(city)) {
								jArray.add(new AppMembers(""
										+ id, "" + name, ""
										+ edu, "" + path, ""
										+ add));
								foundMatch = 1;
							}

							if (fcity.equals("all")
									&& fedu.equals(edu)) {
								jArray.add(new AppMembers(""
										+ id, "" + name, ""
										+ edu, "" + path, ""
										+ add));
								foundMatch = 1;
							}

							// When both filters are set, a row must match the city and the
							// education together.
							if (!(fcity.equals("all") || fedu
									.equals("all"))) {
								if (fcity.equals(city)
										&& fedu.equals(edu)) {
									jArray.add(new AppMembers(""
											+ id, "" + name, ""
											+ edu, "" + path,
											"" + add));
									foundMatch = 1;
								}
							}
						}

					}

				}

				// The adapter is rebuilt over all of jArray, so earlier pages stay in the list.
				if (foundMatch > 0) {
					llimage = (LinearLayout) findViewById(R.id.llimage);
					llimage.setVisibility(View.GONE);

					jAdapter = new AppMemberAdapter(context,
							R.layout.list_appmembers, jArray);

					// Locate the list view
					listmember.setVisibility(View.VISIBLE);
					listmember.setItemsCanFocus(false);

					// Setting the adapter to the listView
					listmember.setAdapter(jAdapter);

				} else {

					// With no match found so far, the list is hidden and the llimage view is shown
					// in its place.
					listmember.setVisibility(View.GONE);
					llimage = (LinearLayout) findViewById(R.id.llimage);
					llimage.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
