// Stand-in for Google Mobile Ads (Play services is on no registry here, and ads are not rebuilt).
package com.google.android.gms.ads;

/** Told of an ad's events; since no ad ever loads, it is never called. */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
