/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls, under the names it calls them. No ad is fetched or shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads at once: the listener hears onAdLoaded. */
    public void loadAd() {
        if (listener != null) listener.onAdLoaded(this);
    }

    /** Shows the ad: nothing is displayed. */
    public void show() {
    }
}
