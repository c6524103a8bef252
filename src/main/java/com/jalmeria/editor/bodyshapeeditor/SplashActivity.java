/*
 * Plays a welcome animation and, when a connection is available, fetches promotional banner data
 * in the background and stores it in public static lists and flags. FetchBannersTask drives the
 * fetch: its onPreExecute shows a blocking dialog, doInBackground posts the package name, and
 * onPostExecute parses the reply, switches the layouts and attaches the grid adapter. The slider
 * and the start button both read banner2Loaded to choose between Splash2 and MainActivity. Each of
 * those moves also counts toward an interstitial ad, shown on every fifth move. The static fields
 * outlive the activity, so a later visit reuses the last values they were given.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ncorti.slidetoact.SlideToActView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set only in parseBannerData, which clears them for each reply it can read. Being static, they
     * outlive this activity. banner2Loaded decides which screen opens next.
     */
    public static boolean banner2Loaded = false, banner3Loaded = false, banner4Loaded = false;
    /**
     * Filled side by side, so index i of a group's images, names and links lists comes from the
     * same entry of that group's banner array. A list is replaced only when its status field
     * equals 1, so otherwise it keeps the previous reply's contents or stays null.
     */
    public static ArrayList<String>
            bannerImages1, bannerNames1, bannerLinks1,
            bannerImages2, bannerNames2, bannerLinks2,
            bannerImages3, bannerNames3, bannerLinks3,
            bannerImages4, bannerNames4, bannerLinks4;
    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    public static String facebookBannerPlacementId = "YOUR_PLACEMENT_ID";
    /**
     * Read by showInterstitialAd, which skips loading an ad when this is null.
     */
    public static String facebookInterstitialPlacementId = "YOUR_PLACEMENT_ID";
    public static String facebookNativePlacementId = "YOUR_PLACEMENT_ID";
    /**
     * Static, so the count carries across instances of this activity within the process.
     */
    public static int adCounter = 0;
    /**
     * Set true only in parseBannerData, after the adapter is attached, and never set back to false
     * in this class.
     */
    public static boolean adapterReady = false;
    /**
     * Public and static so other classes can index it without an instance. The same six values
     * repeat on every row.
     */
    public static int[] colors = {0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3,
            0xffffd11a, 0xff4da6ff, 0xff85e085, 0xffff7c7c, 0xffff9966, 0xffff66b3};
    /**
     * Kept as a field so the finally block in fetchBannerData can reach it.
     */
    HttpURLConnection connection;
    AppGridAdapter gridAdapter;
    SlideToActView slideView;
    AppCompatButton startButton;
    private Animation fadeInAnimation;
    private Animation scaleAnimation;
    private Animation fadeOutAnimation;
    ProgressDialog progressDialog;
    RecyclerView styleGrid;
    LinearLayout moreAppLayout;
    RelativeLayout noServerAdLayout, helloLayout, animationLayout;
    LinearLayout serverAdLayout;
    /**
     * Set when the user moves on to the next screen, so that onResume can swap the slider for the
     * button on return.
     */
    boolean proceeded;
    Animation sampleAnimation;
    /**
     * Created only in autoScrollBanners, so it stays null when no auto-scroll started. That is why
     * onDestroy checks it.
     */
    Handler handler;

    /**
     * Must run after helloLayout is found and before setAnimationListeners, which dereferences
     * these three fields. The setDuration calls override whatever duration the animation resources
     * define.
     */
    private void startAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        fadeInAnimation.setDuration(500);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        scaleAnimation.setDuration(2000);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
        fadeOutAnimation.setDuration(500);
        helloLayout.startAnimation(fadeInAnimation);
    }

    /**
     * The counter starts at 0 and counts up to 4 over the first four calls. The fifth call finds
     * 4, shows the ad and resets to 0, so an ad appears on calls 5, 10, 15 and so on.
     */
    private void countAdAndShowInterstitial() {
        if (adCounter >= 4) {
            showInterstitialAd();
            adCounter = 0;
        } else {
            adCounter++;
        }
    }

    /**
     * Loading is asynchronous. The ad is shown from onAdLoaded, so a failed load does nothing
     * visible. Each call builds a new InterstitialAd.
     */
    private void showInterstitialAd() {
        if (facebookInterstitialPlacementId != null) {
            final InterstitialAd interstitialAd = new InterstitialAd(this, facebookInterstitialPlacementId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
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
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        }
    }

    /**
     * The listener is attached in the same onCreate call that started the fade-in, before that
     * animation can end. Its end therefore triggers the scale animation on the same layout.
     */
    public void setAnimationListeners() {
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                helloLayout.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The scale and fade-out listeners have empty bodies, so nothing follows the scale
        // animation.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // Scrolls the grid back and forth, one position every 1.5 seconds
    public void autoScrollBanners() {
        // The handler is bound to the UI thread's looper because it is created there, so run
        // executes on the UI thread where touching the RecyclerView is allowed.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            int position = 0;
            boolean forward = true;

            @Override
            public void run() {
                // With five items the position goes 1,2,3,4, and then 4 equals count-1, so
                // direction flips to 3,2,1,0. At 0 it flips again to 1. Each step reposts itself,
                // so the loop only ends when onDestroy removes the callbacks, or if the item count
                // drops to the position or below.
                if (position < gridAdapter.getItemCount()) {
                    if (position == gridAdapter.getItemCount() - 1) forward = false;
                    else if (position == 0) forward = true;

                    if (forward) position++;
                    else position--;

                    styleGrid.smoothScrollToPosition(position);
                    handler.postDelayed(this, 1500);
                }
            }
        }, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        serverAdLayout = findViewById(R.id.server_ad);
        // Start in the no-server state. parseBannerData switches to the server layouts only when
        // status1 equals 1.
        serverAdLayout.setVisibility(View.GONE);
        noServerAdLayout = findViewById(R.id.noserver_ad);
        noServerAdLayout.setVisibility(View.VISIBLE);
        startButton = findViewById(R.id.btnStarts);
        // Hidden until the user has moved on once. onResume then shows it in place of the slider.
        startButton.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(this);
        moreAppLayout = findViewById(R.id.moreapptag);
        moreAppLayout.setVisibility(View.GONE);

        // Only with a connection are the grid and animation views looked up and the fetch started.
        // parseBannerData only runs through this task, so styleGrid is set whenever it is used
        // there.
        if (ConnectionChecker.isConnected(SplashActivity.this)) {

            animationLayout = findViewById(R.id.animationview);
            styleGrid = findViewById(R.id.style_grid1);


            // Runs asynchronously. If the user slides before it finishes, banner2Loaded still
            // holds its earlier value, which is false on a fresh process, and MainActivity opens.
            new FetchBannersTask().execute();
            sampleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
            animationLayout.setAnimation(sampleAnimation);
        }
        // Must be found before startAnimations, which starts the fade-in on this layout.
        helloLayout = findViewById(R.id.helloo);

        //------------------Animation for hello------------------//
        startAnimations();
        setAnimationListeners();

        slideView = findViewById(R.id.example);
        // banner2Loaded is true only when the last readable reply fully parsed banner2. In that
        // case Splash2 opens, and otherwise MainActivity does.
        slideView.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                if (!banner2Loaded) {
                    proceeded = true;
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    countAdAndShowInterstitial();
                } else if (banner2Loaded) {
                    proceeded = true;
                    Intent intent = new Intent(SplashActivity.this, Splash2.class);
                    startActivity(intent);
                    countAdAndShowInterstitial();
                } else Toast.makeText(SplashActivity.this, "some problems", Toast.LENGTH_SHORT).show();
            }
        });

        // Same routing as the slider. Here the ad counter is advanced before MainActivity starts
        // rather than after.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!banner2Loaded) {
                    proceeded = true;
                    countAdAndShowInterstitial();
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                } else if (banner2Loaded) {
                    proceeded = true;
                    Intent intent = new Intent(SplashActivity.this, Splash2.class);
                    startActivity(intent);
                    countAdAndShowInterstitial();
                } else
                    Toast.makeText(SplashActivity.this, "some problems", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume, so the slider shows first. After the user has gone to the
        // next screen and come back, the slider is replaced by the button.
        if (proceeded) {
            slideView.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still running would leave its dialog's window behind. The auto-scroll runnable
        // would keep this activity alive.
        progressDialog.dismiss();
        // removeCallbacksAndMessages with null clears every pending post, including the
        // self-reposting scroll runnable.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Run once from onCreate. The network call happens off the UI thread, and all view changes
     * happen in onPreExecute and onPostExecute on the UI thread.
     */
    private class FetchBannersTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs on the background thread through doInBackground. It posts package_name set to this
         * app's package as a form-encoded body and returns the whole response body. It returns
         * null on any IOException, including HTTP error responses, for which getInputStream
         * throws. The connection is closed either way.
         */
        public String fetchBannerData(String... strings) {
            String packageName = getPackageName();
            try {
                // The URL constructor can throw before connection is assigned, which is why the
                // finally block checks for null.
                URL url = new URL("https://apps.bannerfeed.example/super_admin/app_responces/getbanner_two");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body takes the form package_name=<this package>, with both parts
                // URL-encoded.
                String data = URLEncoder.encode("package_name") + "=" + URLEncoder.encode(packageName);
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                // The request is actually sent and the status checked here, after the body has
                // been written and its stream closed.
                InputStream is = connection.getInputStream();
                // The body is JSON, decoded as UTF-8.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder(" ");
                for (String line; (line = reader.readLine()) != null; ) {
                    sb.append(line);
                }
                String bannerData = sb.toString();
                Log.d("Data is.....", bannerData);
                reader.close();
                is.close();
                connection.disconnect();
                return bannerData;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Also runs after the successful return above, so disconnect can be called twice,
                // which HttpURLConnection tolerates.
                if (connection != null) connection.disconnect();
            }

            return null;

        }

        /**
         * Runs on the UI thread from onPostExecute. The dialog is dismissed first so it closes
         * even when result is null or is not JSON. Nothing more happens once the activity is
         * destroyed.
         */
        @SuppressLint("LongLogTag")
        public void parseBannerData(String result) {
            progressDialog.dismiss();
            // isDestroyed guards against touching views of an activity that finished while the
            // request was in flight.
            if (result != null && !isDestroyed()) {
                Log.d("GETTING JSON IS", result);
                try {
                    // Text that is not JSON goes to the outer catch before the flags are cleared,
                    // so the previous flags and lists remain.
                    JSONObject jsonObject = new JSONObject(result);
                    banner2Loaded = banner3Loaded = banner4Loaded = false;
                    try {
                        // Each status block has its own try, so a missing status key or a
                        // malformed banner array skips only that group and the later groups are
                        // still parsed. getInt throws when the key is absent.
                        if (jsonObject.getInt("status1") == 1) {
                            // The layouts switch before the array is read, so they become visible
                            // even if banner1 then fails to parse. Unlike the other groups, group
                            // 1 has no loaded flag.
                            serverAdLayout.setVisibility(View.VISIBLE);
                            noServerAdLayout.setVisibility(View.INVISIBLE);
                            moreAppLayout.setVisibility(View.VISIBLE);
                            bannerNames1 = new ArrayList<>();
                            bannerImages1 = new ArrayList<>();
                            bannerLinks1 = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("banner1");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                bannerLinks1.add(json.getString("ads_link"));
                                bannerImages1.add(json.getString("banner"));
                                bannerNames1.add(json.getString("app_name"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.getInt("status2") == 1) {
                            bannerNames2 = new ArrayList<>();
                            bannerImages2 = new ArrayList<>();
                            bannerLinks2 = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("banner2");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                bannerLinks2.add(json.getString("ads_link"));
                                bannerImages2.add(json.getString("banner"));
                                bannerNames2.add(json.getString("app_name"));
                            }
                            // Set only after every entry has been parsed. A malformed entry throws
                            // before this line, leaving the lists partly filled and the flag
                            // down.
                            banner2Loaded = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.getInt("status3") == 1) {
                            bannerNames3 = new ArrayList<>();
                            bannerImages3 = new ArrayList<>();
                            bannerLinks3 = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("banner3");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                bannerLinks3.add(json.getString("ads_link"));
                                bannerImages3.add(json.getString("banner"));
                                bannerNames3.add(json.getString("app_name"));
                            }
                            // Same rule as banner2Loaded: raised only after the whole banner3
                            // array has been read.
                            banner3Loaded = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.getInt("status4") == 1) {
                            bannerNames4 = new ArrayList<>();
                            bannerImages4 = new ArrayList<>();
                            bannerLinks4 = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("banner4");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                bannerLinks4.add(json.getString("ads_link"));
                                bannerImages4.add(json.getString("banner"));
                                bannerNames4.add(json.getString("app_name"));
                            }
                            // Raised only after every banner4 entry has parsed, so a failed entry
                            // leaves it false.
                            banner4Loaded = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // A grid of three columns. More than three items means more than one row,
                        // which is when autoScrollBanners starts.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(SplashActivity.this, 3);
                        styleGrid.setLayoutManager(gridLayoutManager);
                        gridAdapter = new AppGridAdapter(SplashActivity.this);
                        Log.d("Data Receive from :::>>>", gridAdapter + "");
                        styleGrid.setAdapter(gridAdapter);
                        adapterReady = true;
                        if (gridAdapter.getItemCount() > 3) autoScrollBanners();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        noServerAdLayout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Returns the raw body, or null when the request fails. That value is passed to
            // onPostExecute.
            return fetchBannerData(strings);
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, so parseBannerData can change views directly.
            parseBannerData(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays until parseBannerData or onDestroy dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
