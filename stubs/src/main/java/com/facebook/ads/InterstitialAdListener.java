/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls, under the names it calls them. No ad is fetched or shown.
 */
package com.facebook.ads;

/** c(Ad) is the loaded callback. */
public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
