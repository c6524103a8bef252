/*
 * Stand-in for the AdMob SDK, which is not served here: only the members that the app calls, under
 * the names it calls them. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

/** Told when an ad has loaded. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
