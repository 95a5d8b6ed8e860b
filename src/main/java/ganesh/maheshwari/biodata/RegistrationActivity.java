/*
 * Sign-up screen whose button validates the three fields on the UI thread and, when all pass,
 * sends them from a worker thread through UserFunctions.addregistration. A success value of 1 in
 * the reply brings a toast and a move to LoginActivity. Any other result, like any validation
 * failure, shows text in the err panel, which starts hidden. Worker-thread code reaches the views
 * only through runOnUiThread, and back also leads to LoginActivity.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ganesh.maheshwari.biodata.utils.UserFunctions;
import ganesh.maheshwari.biodata.utils.Validator;

import org.json.JSONObject;

/**
 * Sign-up: checks the name, email and contact number, then sends them to the server.
 */
public class RegistrationActivity extends Activity {
	final Context context = this;
	ProgressDialog prodialog1 = null;
	TextView name, email, cno, errmsg;
	Button bttnregister;
	LinearLayout err;
	private static String KEY_SUCCESS = "success";
	private static final String EMAIL_PATTERN = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest2);

		err = (LinearLayout) findViewById(R.id.err);
		err.setVisibility(View.GONE);
		errmsg = (TextView) findViewById(R.id.errmsg);
		name = (TextView) findViewById(R.id.txtname);
		email = (TextView) findViewById(R.id.txtemail);
		cno = (TextView) findViewById(R.id.txtcno);

		bttnregister = (Button) findViewById(R.id.bttnregister);
		bttnregister.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Checks run in this order and only the first failure is shown; an empty name, for
				// instance, hides any problem with the email.
				if (Validator.isStringEmpty(name.getText().toString())) {
					showerrmsg("Please specify a valid name");
				} else if (!Validator.isPatternValid(email.getText().toString(), EMAIL_PATTERN)) {
					showerrmsg("Please specify a valid email");
				} else if (!Validator.isCodeValid(cno.getText().toString(), "[0-9]", 10)) {
					showerrmsg("Please specify a valid 10 digit contact number");
				} else {
					// The dialog blocks input while a plain thread makes the network call, which
					// has to stay off the UI thread.
					prodialog1 = ProgressDialog.show(context, "", "Please wait.!", true);
					new Thread(new Runnable() {
						public void run() {
							calltoregister();
						}
					}).start();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back goes to LoginActivity and finishes this screen instead of returning to whatever was
		// below it.
		calltonextpage();
	}

	public void calltoregister() {
		UserFunctions userFunction = new UserFunctions();
		JSONObject json = userFunction.addregistration(name.getText().toString(),
				email.getText().toString(), cno.getText().toString());
		prodialog1.dismiss();
		// optInt gives 0 when success is missing or not numeric, so anything other than 1 counts
		// as failure.
		if (json.optInt(KEY_SUCCESS) == 1) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, "Registration successful", Toast.LENGTH_LONG).show();
					calltonextpage();
				}
			});
		} else {
			showerrmsg("Registration failed, please try again");
		}
	}

	public void showerrmsg(final String message) {
		// Posted to the UI thread so that calltoregister, running on the worker thread, can call
		// it as well.
		runOnUiThread(new Runnable() {
			public void run() {
				err.setVisibility(View.VISIBLE);
				errmsg.setText(message);
			}
		});
	}

	public void calltonextpage() {
		Intent i = new Intent(context, LoginActivity.class);
		i.putExtra("cusid", "NA");
		startActivity(i);
		finish();
	}
}
