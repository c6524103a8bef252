/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls, under the names it calls them. No ad is fetched or shown.
 */
package com.facebook.ads;

public class AdError {
}
