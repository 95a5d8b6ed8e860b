/*
 * Launcher screen that fetches the member list once and shows it. onCreate sets portrait, loads a
 * banner ad, wires the login button and starts JSONParse. JSONParse shows a progress dialog, POSTs
 * tag=members through JSONParser on a background thread, then on the UI thread turns each entry of
 * the reply's tickets array into a Members and hands the filled jArray to MemberAdapter. The
 * listmember view has no adapter until that last step succeeds.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ganesh.maheshwari.biodata.adapter.MemberAdapter;
import ganesh.maheshwari.biodata.bo.Members;
import ganesh.maheshwari.biodata.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: lists every member with a male or female icon. A tap on a member is
 * MemberAdapter's; the login button opens LoginActivity.
 */
public class MainActivity extends Activity {
	/**
	 * Kept so the anonymous click listener and the inner AsyncTask can pass the activity wherever
	 * a Context is needed.
	 */
	final Context context = this;
	// url to make request
	private static String historyURL = "https://www.server.example/mh-index.php";
	// JSON Node names
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_EDU = "edu";
	private static final String TAG_SEX = "sex";

	private static String history_tag = "members";
	/**
	 * Filled only by onPostExecute and then handed to MemberAdapter as its backing list; one fetch
	 * runs per onCreate, so it holds one copy of the reply.
	 */
	ArrayList<Members> jArray = new ArrayList<Members>();
	JSONArray tickets = null;
	ListView listmember;
	MemberAdapter jAdapter;
	Button bttnlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Admob
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		listmember = (ListView) findViewById(R.id.listmember);

		bttnlogin = (Button) findViewById(R.id.bttnlogin);
		bttnlogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(context, LoginActivity.class);
				i.putExtra("cusid", "NA");
				startActivity(i);
				// finish takes MainActivity off the back stack, so back from LoginActivity does
				// not return to this list.
				finish();
			}

		});

		// The list stays empty until onPostExecute sets the adapter.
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
			// Cancelable lets back close the dialog but does not cancel the task; onPostExecute
			// still runs and dismisses it again.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("tag", history_tag));
			// Runs off the UI thread with the body tag=members; on any failure JSONParser returns
			// an empty object, never null.
			return jParser.getJSONFromUrl(historyURL, params);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {
				// An empty or error reply has no tickets array, so getJSONArray throws, the catch
				// logs it, and no adapter is set.
				tickets = json.getJSONArray("tickets");
				for (int i = 0; i < tickets.length(); i++) {
					JSONObject c = tickets.getJSONObject(i);
					// Argument order matches the Members constructor: id, name, education, sex.
					jArray.add(new Members("" + c.getString(TAG_ID), "" + c.getString(TAG_NAME),
							"" + c.getString(TAG_EDU), "" + c.getString(TAG_SEX)));
				}
				jAdapter = new MemberAdapter(context, R.layout.list_members, jArray);
				listmember.setAdapter(jAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
