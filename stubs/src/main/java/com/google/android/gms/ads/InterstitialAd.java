/*
 * Stand-in for the AdMob SDK, which is not served here: only the members that the app calls, under
 * the names it calls them. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads at once: the listener hears onAdLoaded. */
    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdLoaded();
    }

    /** Shows the ad: nothing is displayed. */
    public void show() {
    }
}
