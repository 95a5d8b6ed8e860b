/*
 * Portrait screen with a banner ad that loads the image at the url extra into its single ImageView
 * through Picasso.
 */
package ganesh.maheshwari.biodata;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

/**
 * Shows one image, the photo or the kundli, from the extra "url".
 */
public class PhotoActivity extends Activity {
	final Context context = this;
	ImageView photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		photo = (ImageView) findViewById(R.id.photo);
		// Picasso fetches off the UI thread and sets the image when it arrives, so onCreate
		// returns before the image shows.
		Picasso.with(context).load(getIntent().getStringExtra("url")).into(photo);
	}
}
