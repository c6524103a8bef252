/*
 * Stand-in for the AdMob SDK, which is not served here: only the members that the app calls, under
 * the names it calls them. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** The smart banner size. */
    public static final AdSize SMART_BANNER = new AdSize();
}
