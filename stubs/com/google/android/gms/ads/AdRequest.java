/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which no registry
 * reachable from this build serves. Only what the app calls: new AdRequest.Builder().build().
 * No ad server is ever asked; see AdView.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code a load reports when no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
