/*
 * Shows one member's profile, chosen by the "cusid" intent extra, and lets the app user register
 * interest in it, phone the member, open the photo or kundli image, or share the photo. onCreate
 * reads the app user's own id from the local registration table. It then asks the server, on a
 * worker thread, through calltoviewpage. Only when that call reports success does the JSONParse
 * task fetch the profile, fill the text views, keep the two image URLs and log an alert row. The
 * share action loads the photo into target, which saves it as a file and then sends shareintent,
 * so shareimage must run before target fires.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ganesh.maheshwari.biodata.dbfw.DBHelper;
import ganesh.maheshwari.biodata.utils.JSONParser;
import ganesh.maheshwari.biodata.utils.UserFunctions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewActivity extends Activity {
	/**
	 * Alias for this, so the anonymous listeners and inner classes can pass the activity where a
	 * Context is needed.
	 */
	final Context context = this;
	/**
	 * prodialog belongs to the initial view check and prodialog1 to the interest request; each is
	 * shown on the UI thread and dismissed in its worker's finally block.
	 */
	ProgressDialog prodialog1 = null, prodialog = null;
	ScrollView s1;
	/**
	 * cusid is the profile being viewed and appcustid is the app user's own id; picurl and
	 * kundlikurl stay null until JSONParse fills them.
	 */
	String cusid, extStorageDirectory, picurl, path, appcustid, kundlikurl;
	TextView address, education, complextion, specialcase, brother, sister, manglik, dob, bg, ht, wt, salary, fathername, occp, cno, mothername, fullname, saka, mama, uncle, hobby, maritalstatus, service;
	Button setinterest, bttnphoto, bttnkundlik;
	JSONArray tickets = null;
	/**
	 * Built by shareimage and started later by target once the image file has been written.
	 */
	Intent shareintent;
	/**
	 * Keys read from each object of the "tickets" array in onPostExecute.
	 */
	private static final String TAG_NAME = "name", TAG_DOB = "dob", TAG_ADD = "address", TAG_HT = "ht", TAG_WT = "wt", TAG_BG = "bg", TAG_EDU = "edu", TAG_SER = "service", TAG_SAL = "salary", TAG_FNAME = "fathername", TAG_OCC = "occuption", TAG_CNO = "cno", TAG_SIS = "sis", TAG_BRO = "bro", TAG_PATH = "imagepath", TAG_MNAME = "mname", TAG_SAKA = "saka", TAG_MAMA = "mama", TAG_UNCLE = "uncle", TAG_HOBBY = "hobby", TAG_COMPLEX = "complextion", TAG_MS = "ms", TAG_SC = "sc", TAG_MANGLIK = "manglik", TAG_KUNDPATH = "kundlikpath";
	private static String historyURL = "https://www.app-server.example/mh-index.php";
	/**
	 * history_tag is posted as the "tag" parameter; KEY_SUCCESS is the key checked in the
	 * viewalert and viewinterest responses.
	 */
	private static String history_tag = "information", KEY_SUCCESS = "success";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// getting data
		cusid = getIntent().getStringExtra("cusid");
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// end
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		s1 = (ScrollView) findViewById(R.id.s1);
		// for getting customer id
		DBHelper dbhelper2 = new DBHelper(context);
		SQLiteDatabase mydb2 = dbhelper2.getWritableDatabase();
		// -------------------------------
		Cursor allrows2 = mydb2.rawQuery("SELECT * FROM registration", null);
		allrows2.moveToFirst();
		appcustid = allrows2.getString(1);
		// ------------------------
		allrows2.close();
		mydb2.close();
		// for customer id end
		// for loding data in textfields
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
		// ending loading textfields
		// button for photoview activity
		bttnphoto = (Button) findViewById(R.id.bttnphoto);
		bttnphoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Before the profile loads picurl is null, and "" + null yields the text "null",
				// so the extra is never a Java null.
				Intent i = new Intent(context, PhotoActivity.class);
				i.putExtra("url", "" + picurl);
				startActivity(i);
			}
		});
		// photoview activity button end
		bttnkundlik = (Button) findViewById(R.id.bttnkundlik);
		bttnkundlik.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same pattern as the photo button, but it passes kundlikurl instead.
				Intent i = new Intent(context, PhotoActivity.class);
				i.putExtra("url", "" + kundlikurl);
				startActivity(i);
			}
		});
		setinterest = (Button) findViewById(R.id.bttnsetinterest);
		setinterest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				// storing data to interest
				DBHelper dbhelper = new DBHelper(context);
				SQLiteDatabase db = dbhelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("tocusid", "" + cusid);
				values.put("fromcusid", "" + appcustid);
				values.put("toname", "" + fullname.getText().toString());
				db.insert("interest", null, values);
				db.close();
				prodialog1 = ProgressDialog.show(context, "", "Please wait.!", true);
				// Network call runs off the UI thread; calltonextpage posts its UI changes back
				// with runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						try {
							calltonextpage();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs even if calltonextpage throws, so the dialog always closes.
							prodialog1.dismiss();
						}
					}
				}).start();
			}
		});
		cno.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + cno.getText().toString()));
				startActivity(intent);
			}
		});
		// call to php function
		prodialog = ProgressDialog.show(context, "", "Please wait.!", true);
		new Thread(new Runnable() {
			public void run() {
				try {
					calltoviewpage();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					prodialog.dismiss();
				}
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view, menu);
		return true;
	}

	// back bttn pressed
	@Override
	public void onBackPressed() {
		// Back always opens MainPage with both filters set to "all" and finishes this activity,
		// instead of returning to the previous screen.
		Intent intent = new Intent(context, MainPage.class);
		intent.putExtra("fcity", "all");
		intent.putExtra("fedu", "all");
		startActivity(intent);
		finish();
	}

	// back button end
	// calltonextpage to alert.
	public void calltonextpage() throws NumberFormatException, JSONException {
		UserFunctions userFunction = new UserFunctions();
		JSONObject json = userFunction.viewinterest(appcustid, cusid);
		if (json.getString(KEY_SUCCESS) != null) {
			String res = json.getString(KEY_SUCCESS);
			if (Integer.parseInt(res) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Send Request..!", Toast.LENGTH_LONG).show();
						// Red text on black marks that the request was sent.
						setinterest.setTextColor(Color.RED);
						setinterest.setBackgroundColor(Color.BLACK);
					}
				});
			} else {
				// toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "Error occured in registration", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	// calltonextpage to alert - end
	@Override
	protected void onStart() {
		super.onStart();
	}

	// calltoviewpage
	public void calltoviewpage() throws NumberFormatException, JSONException {
		UserFunctions userFunction = new UserFunctions();
		JSONObject json = userFunction.viewalert(appcustid, cusid);
		if (json.getString(KEY_SUCCESS) != null) {
			String res = json.getString(KEY_SUCCESS);
			if (Integer.parseInt(res) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						new JSONParse().execute();
					}
				});
			} else {
				// toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "Error occured in registration", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The share item is the only one handled here; other items go to the superclass.
		case R.id.action_share:
			shareimage();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	// share image to some other app, once the target has saved it
	public void shareimage() {
		Picasso.with(context).load(picurl).into(target);
		Uri uri = Uri.fromFile(new File(extStorageDirectory, "maheshwari.PNG"));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "" + fullname.getText().toString());
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/*");
		intent.setPackage("com.whatsapp");
		shareintent = intent;
	}

	// share end
	private Target target = new Target() {
		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			new Thread(new Runnable() {
				public void run() {
					// The same file name is used on every share, so each share overwrites the last
					// file.
					File file = new File(extStorageDirectory, "maheshwari.PNG");
					try {
						OutputStream outStream = new FileOutputStream(file);
						// PNG is lossless, so the quality argument of 100 has no effect on the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
						outStream.flush();
						outStream.close();
						runOnUiThread(new Runnable() {
							public void run() {
								startActivity(shareintent);
							}
						});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	// fetching profile data
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Fetching data,please wait!");
			pDialog.setIndeterminate(false);
			// Cancelling only hides the dialog; the task keeps running, and onPostExecute still
			// fills the views.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("tag", history_tag));
			params.add(new BasicNameValuePair("cid", cusid));
			// Getting JSON from URL
			JSONObject json = jParser.getJSONFromUrl(historyURL, params);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {
				// Getting JSON Array from URL
				tickets = json.getJSONArray("tickets");
				for (int i = 0; i < tickets.length(); i++) {
					JSONObject c = tickets.getJSONObject(i);
					// Storing JSON item in a Variable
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
					// Stored without the "" prefix; the photo and kundli buttons and shareimage
					// read these URLs later.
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
					// storing data to alerts
					DBHelper dbhelper = new DBHelper(context);
					SQLiteDatabase db = dbhelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("tocusid", "" + cusid);
					values.put("fromcusid", "" + appcustid);
					values.put("toname", "" + fullname.getText().toString());
					db.insert("alert", null, values);
					db.close();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
