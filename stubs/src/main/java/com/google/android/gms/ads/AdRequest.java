/*
 * Stand-in for the AdMob SDK, which is not served here: only the members that the app calls, under
 * the names it calls them. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device id: no ad is fetched, so nothing needs it. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
