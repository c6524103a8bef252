/*
 * Shows the next intro screen: a button, an optional native ad, and a horizontal list from
 * ThemeAppAdapter that scrolls back and forth on a timer. The button leads to Splash4 when
 * SplashActivity.banner4Loaded is true and to MainActivity otherwise. Each press first advances
 * the static SplashActivity.adCounter, which it shares with Splash2 and Splash4. onCreate shows
 * the list only when a network is up and SplashActivity.adapterReady is set. initRecyclerView then
 * attaches the adapter and, for more than three items, starts a Handler loop that onDestroy
 * clears.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

public class Splash3 extends AppCompatActivity {

    RecyclerView recyclerView;
    Button button;
    LinearLayout moreAppLayout;
    ThemeAppAdapter adapter;
    NativeAd nativeAd;
    Handler handler;
    int tapCount = 0;

    /**
     * Uses moreAppLayout and recyclerView, so onCreate must look both up before calling this.
     */
    @SuppressLint("LongLogTag")
    private void initRecyclerView() {
        moreAppLayout.setVisibility(View.VISIBLE);
        // The custom layout manager slows each smooth scroll the auto-scroll asks for.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(Splash3.this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ThemeAppAdapter(Splash3.this);
        Log.d("Data Receive from :::>>>", "" + adapter);
        recyclerView.setAdapter(adapter);
        // Auto-scroll starts only when adapter.getItemCount() is above 3.
        if (adapter.getItemCount() > 3)
            startAutoScroll();
    }

    /**
     * The counter is static and shared with the other intro screens. From 0, presses one to four
     * raise it to 4, and the fifth press requests an interstitial and sets it back to 0.
     */
    private void maybeShowInterstitial() {
        if (SplashActivity.adCounter >= 4) {
            showInterstitial();
            SplashActivity.adCounter = 0;
        } else {
            SplashActivity.adCounter++;
        }
    }

    /**
     * Requests a new ad on every call and shows it once it loads. Errors are ignored, so a failed
     * request shows nothing, and no request is made when SplashActivity.interstitialAdUnitId is
     * null.
     */
    private void showInterstitial() {
        if (!(SplashActivity.interstitialAdUnitId == null)) {
            final InterstitialAd fbInterstitial = new InterstitialAd(this, SplashActivity.interstitialAdUnitId);
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    fbInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fbInterstitial.loadAd();
        }
    }

    /**
     * Returns true for a connected network and also for one that is still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Moves position back and forth between 0 and adapter.getItemCount() - 1, one step every 2000 ms. With
     * adapter.getItemCount() = 4 the sequence is 1,2,3,2,1,0,1 and so on. The runnable stops reposting once
     * position is not below adapter.getItemCount().
     */
    public void startAutoScroll() {
        // The Handler uses the looper of the calling thread, the main one from onCreate. The field
        // lets onDestroy remove the pending step.
        handler = new Handler();
        final Runnable runnable = new Runnable() {
            int position = 0;
            boolean forward = true;

            public void run() {
                // If the item count shrinks to position or below, the step is skipped and the loop
                // is not posted again.
                if (position < adapter.getItemCount()) {
                    // Flipping the direction before moving keeps position inside 0 and
                    // adapter.getItemCount() - 1.
                    if (position == adapter.getItemCount() - 1) {
                        forward = false;
                    } else if (position == 0) {
                        forward = true;
                    }

                    if (forward) {
                        position++;
                    } else {
                        position--;
                    }

                    recyclerView.smoothScrollToPosition(position);
                    handler.postDelayed(this, 2000);
                }
            }
        };

        // Schedules only the first step; each later step is posted by the runnable itself.
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Ends the auto-scroll, whose runnable would otherwise keep this screen alive.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashthree);
        button = findViewById(R.id.btn3);
        // Unlike Splash2, the interstitial counter is advanced before the next screen starts.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SplashActivity.banner4Loaded) {
                    maybeShowInterstitial();
                    Intent intent = new Intent(Splash3.this, MainActivity.class);
                    startActivity(intent);
                } else if (SplashActivity.banner4Loaded) {
                    maybeShowInterstitial();
                    Intent intent = new Intent(Splash3.this, Splash4.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Splash3.this, "some problems", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Looked up after the button listener is set but before initRecyclerView, which needs both
        // views.
        moreAppLayout = findViewById(R.id.moreapptag3);
        moreAppLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.style_grid3);

        // A native ad is requested only when a placement id is set. onAdLoaded appends the
        // rendered view to native_ad_container.
        if (!(SplashActivity.facebookNativePlacementId == null)) {
            nativeAd = new NativeAd(this, SplashActivity.facebookNativePlacementId);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    final View adView = NativeAdView.render(Splash3.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    final LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                    nativeAdContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            nativeAd.setAdListener(nativeAdListener);
            nativeAd.loadAd();
        }

        // With no network or SplashActivity.adapterReady unset, the list stays GONE, handler stays
        // null and onDestroy skips the cleanup.
        if (isNetworkAvailable()) {
            if (SplashActivity.adapterReady) {
                initRecyclerView();
            }
        }
    }


    /**
     * Layout stays LinearLayoutManager's own; only the speed of smoothScrollToPosition changes.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Builds a fresh scroller for each request from RecyclerView.smoothScrollToPosition.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                // Hands the scroller this layout manager's direction to a target that is not laid
                // out yet.
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Returns milliseconds per pixel. At 320 dpi that is 2500 / 320, about 7.8 ms, so
                // 100 pixels take about 0.8 s, against 25 / densityDpi in LinearSmoothScroller
                // itself.
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 2500f / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }
}
