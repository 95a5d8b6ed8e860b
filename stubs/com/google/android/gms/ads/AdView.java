// Stand-in for Google Mobile Ads (Play services is on no registry here, and ads are not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: an empty view in which no ad ever loads. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request here, while the library's AdView loads a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
