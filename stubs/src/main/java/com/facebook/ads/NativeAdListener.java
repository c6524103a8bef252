/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls, under the names it calls them. No ad is fetched or shown.
 */
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
