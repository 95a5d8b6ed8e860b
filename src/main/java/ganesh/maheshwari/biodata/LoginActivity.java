/*
 * Logs a user in against the server and, on success, records the username and a password hash in
 * the local registration table before moving on. When Play Services are available, onCreate starts
 * Google Cloud Messaging registration in the background, and the resulting regId is sent along
 * with the login. The login button checks both fields, shows a progress dialog and runs
 * calltologin on a new thread. That method either calls calltonextpage or posts an error to the UI
 * thread through showerrmsg. The cusid extra decides the destination: MainPage when it is "NA",
 * otherwise ViewActivity for that id.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import ganesh.maheshwari.biodata.dbfw.DBHelper;
import ganesh.maheshwari.biodata.utils.ApplicationConstants;
import ganesh.maheshwari.biodata.utils.UserFunctions;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	final Context context = this;
	ProgressDialog prodialog1 = null;
	TextView pass, user,txtsignup,errmsg;
	String cusid;
	Button bttnlogin;
	LinearLayout err;
	private static String KEY_SUCCESS = "success";
	
	AsyncTask<Void,Void,String> createRegIdTask;
	GoogleCloudMessaging gcmObj;
	/**
	 * Starts empty and is written by the registration task; a login made before registration
	 * completes sends the empty string.
	 */
	String regId="";
	/**
	 * Counts finished registration tries that produced no id; compared against
	 * MAX_REGISTER_ATTEMPTS in onPostExecute.
	 */
	int registerAttempts = 0;
	private static final int MAX_REGISTER_ATTEMPTS = 3;
	
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Profile to open after login, or "NA" for none; checked in calltonextpage.
		cusid = getIntent().getStringExtra("cusid");
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest2);
		
		err=(LinearLayout)findViewById(R.id.err);
		err.setVisibility(View.GONE);
		
		// When Play Services are unavailable, no registration runs and regId stays empty.
		if (checkPlayServices()) {
			registerInBackground();	
		}		
		errmsg=(TextView)findViewById(R.id.errmsg);
		user=(TextView)findViewById(R.id.txtusername);
		pass=(TextView)findViewById(R.id.txtpass);
		
		bttnlogin=(Button)findViewById(R.id.bttnlogin);
		bttnlogin.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				// An empty username and an empty password both set the same message text, and
				// neither starts a request.
				if(user.getText().length()>0){
					if(pass.getText().length()>0){
						prodialog1= ProgressDialog.show(context,
							"",
							"Please wait.!", true);
						// The login request blocks, so it runs on a plain thread; exceptions from
						// reading the reply are only printed, and the screen stays as it is.
						new Thread(new Runnable()
						{
							public void run()
							{
								try {
									calltologin();
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
					} else {
						err.setVisibility(View.VISIBLE);
						errmsg.setText("Please specify a valid username");
					}
				} else {
					err.setVisibility(View.VISIBLE);
					errmsg.setText("Please specify a valid username");
				}
			}
		});
		
		txtsignup=(TextView)findViewById(R.id.txtsignup);
		txtsignup.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent i = new Intent(context, RegistrationActivity.class);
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
		Intent i = new Intent(context,MainActivity.class);
		startActivity(i);
		finish();		
	}
		
	/**
	 * Runs on the worker thread started by the login button, after the progress dialog is shown.
	 */
	public void calltologin() throws NumberFormatException, JSONException{
		String u=user.getText().toString();
		String p=pass.getText().toString();
		JSONObject json;
		UserFunctions userFunction = new UserFunctions();
		json = userFunction.login(u,p,regId);
		prodialog1.dismiss();
			// For example, {"success":"1"} leads to calltonextpage and {"success":"0"} to
			// showerrmsg; a non-numeric value throws NumberFormatException, caught in the button's
			// thread.
			if(json.getString(KEY_SUCCESS) != null) {
				String res = json.getString(KEY_SUCCESS); 
				if(Integer.parseInt(res) == 1){
					calltonextpage();
					} else {
					showerrmsg();
				}
			}
	}
	
	public void showerrmsg(){
		// Views may only be changed on the UI thread, and this method is called from the login
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				err.setVisibility(View.VISIBLE);
				errmsg.setText("Please specify a valid username and password");
			}
		});
	}
	
	public void calltonextpage(){
		// Called on the login thread only after the server has accepted the credentials.
		DBHelper dbhelper = new DBHelper(context);
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("serid",user.getText().toString());
		// The stored value is the salt:hash string from hashpass, not the typed password.
		cv.put("pass",hashpass(pass.getText().toString()));
		db.insert("registration", null,cv);
		db.close();
		// "NA" means login was reached without a profile to open, so the user goes to the
		// unfiltered MainPage.
		if(cusid.equals("NA")){
			Intent i = new Intent(context, MainPage.class);
			i.putExtra("fcity","all");
			i.putExtra("fedu","all");
			startActivity(i);
			finish();
		}else{
			Intent i = new Intent(context, ViewActivity.class);
			i.putExtra("cusid",cusid);
			startActivity(i);
			finish();
		}
	}

	// Only a salted PBKDF2 hash of the password is kept, as salt:hash in Base64.
	private static String hashpass(String password) {
		// A fresh 16-byte salt on each call makes the same password yield a different string every
		// time. With 10000 iterations and a 256-bit key, the result is 24 Base64 characters of
		// salt, ':' and 44 of hash, 69 in total. To check a password, split at ':', decode the
		// salt and rerun with the same parameters.
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Reached only when the platform lacks the algorithm; the exception passes to the
			// caller unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each call runs one registration task; a try that yields no id schedules the next one from
	 * onPostExecute on the main thread.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg;
				try {
					// The messaging instance is created once and reused by later tries.
					if(gcmObj==null){
					gcmObj = GoogleCloudMessaging.getInstance(context);
					}
					regId = gcmObj.register(ApplicationConstants.GOOGLE_PROJ_ID);
	                msg = "Registration ID :" + regId;	
				} catch (IOException ex) {
					// On failure regId keeps its previous value, which stays empty until a try
					// succeeds.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}
			@Override
			protected void onPostExecute(String msg) {
				// Retry until a registration id has been obtained, at most MAX_REGISTER_ATTEMPTS tries in all
				if (TextUtils.isEmpty(regId) && ++registerAttempts < MAX_REGISTER_ATTEMPTS) {
					// The increment is evaluated only while regId is empty, so a success is never
					// counted. Trace: registerAttempts goes 0→1 after the first empty try (retry),
					// 1→2 after the second (retry) and 2→3 after the third, where 3 is not below 3
					// and retrying stops.
					registerInBackground();	
				}
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Returns true only when Play Services report SUCCESS. A recoverable problem shows the
	 * platform's error dialog, and any other problem finishes this activity; both return false.
	 */
	private boolean checkPlayServices() {

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				finish();
			}
			return false;
		}
		return true;
	}
}
