/*
 * Shows the last intro screen in the chain. Its button always opens MainActivity, after advancing
 * the static SplashActivity.adCounter that Splash2 and Splash3 also advance. An optional native ad
 * is added when a placement id is set. A horizontal list from TintedAppAdapter is shown only when
 * a network is up and SplashActivity.adapterReady is set. With more than three items,
 * initRecyclerView starts a Handler loop that moves the list one item every 2000 ms until
 * onDestroy clears it.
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

public class Splash4 extends AppCompatActivity {

    int tapCount = 0;
    RecyclerView recyclerView;
    Button button;
    LinearLayout moreAppLayout;
    TintedAppAdapter adapter;
    NativeAd nativeAd;
    Handler handler;

    /**
     * Relies on moreAppLayout and recyclerView being found before it runs; onCreate does that just
     * before the call.
     */
    @SuppressLint("LongLogTag")
    private void initRecyclerView() {
        moreAppLayout.setVisibility(View.VISIBLE);
        // Smooth scrolls go through the custom layout manager below, which slows them down.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(Splash4.this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TintedAppAdapter(Splash4.this);
        Log.d("Data Receive from :::>>>", "" + adapter);
        recyclerView.setAdapter(adapter);
        // Auto-scroll starts only when adapter.getItemCount() is above 3.
        if (adapter.getItemCount() > 3)
            startAutoScroll();
    }

    /**
     * Presses on this screen and on Splash2 and Splash3 add to the same static counter. From 0,
     * the fifth press requests an interstitial and resets the counter to 0.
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
     * Each call loads a new ad and shows it from onAdLoaded. Nothing is requested when
     * SplashActivity.interstitialAdUnitId is null, and errors are not reported.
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
     * Counts a connecting network as available.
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
     * adapter.getItemCount() = 5 the sequence is 1,2,3,4,3,2,1,0,1 and so on. Reposting stops once position
     * is not below adapter.getItemCount().
     */
    public void startAutoScroll() {
        // Bound to the calling thread's looper, here the main thread. Kept in a field for
        // onDestroy.
        handler = new Handler();
        final Runnable runnable = new Runnable() {
            int position = 0;
            boolean forward = true;

            public void run() {
                // Ends the loop when position is no longer a valid index for the current item
                // count.
                if (position < adapter.getItemCount()) {
                    // Turning at each end before the step keeps position inside the list's index
                    // range.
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

        // Only the first step is posted here; the runnable reposts itself after each step.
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

        setContentView(R.layout.splashfour);
        button = findViewById(R.id.btn4);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The press counts toward the interstitial before MainActivity starts.
                maybeShowInterstitial();
                Intent intent = new Intent(Splash4.this, MainActivity.class);
                startActivity(intent);
            }
        });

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
                    final View adView = NativeAdView.render(Splash4.this, nativeAd, NativeAdView.Type.HEIGHT_300);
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

        // These views must be found before initRecyclerView runs below.
        moreAppLayout = findViewById(R.id.moreapptag4);
        moreAppLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.style_grid4);

        // Without a network or SplashActivity.adapterReady, the list stays GONE and no scrolling
        // is scheduled.
        if (isNetworkAvailable()) {
            if (SplashActivity.adapterReady) {
                initRecyclerView();
            }
        }
    }


    /**
     * Changes only how fast smoothScrollToPosition moves; layout is left to LinearLayoutManager.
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
         * A new scroller is built for every call from RecyclerView.smoothScrollToPosition.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                // Gives the scroller the direction toward a target position that is not laid out
                // yet.
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Milliseconds per pixel: at 240 dpi, 2500 / 240 is about 10.4 ms, so a 100 pixel
                // step takes about a second. This is one hundred times LinearSmoothScroller's own
                // 25 / densityDpi.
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
