/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls, under the names it calls them. No ad is fetched or shown.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads at once: the listener hears onAdLoaded. */
    public void loadAd() {
        if (listener != null) listener.onAdLoaded(this);
    }
}
