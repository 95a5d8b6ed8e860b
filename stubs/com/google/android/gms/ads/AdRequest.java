// Stand-in for Google Mobile Ads (Play services is on no registry here, and ads are not rebuilt).
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
