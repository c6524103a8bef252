/*
 * Runs the welcome screen. When online, it posts the app's package name to a banner service in the
 * background and uses the JSON reply to switch ads on or off and to refill static lists of banner
 * images, names and links. The first banner image is shown, and tapping the link area opens the
 * first link. The slider and the start button both open MainActivity when ads are off or no links
 * are loaded; otherwise they open the first ad link instead. Once MainActivity has been started,
 * coming back here replaces the slider with the button.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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

public class Welcome extends AppCompatActivity {
    AppCompatButton startButton;
    SlideToActView slideButton;
    /**
     * Becomes true only on the MainActivity path; onResume reads it.
     */
    boolean started = false;
    public static String pendingUrl = "";
    public static int clickCount = 0;
    ProgressDialog progressDialog;
    RelativeLayout mainPageLayout;
    ImageView noInternetImage;
    RelativeLayout linkLayout;
    HttpURLConnection connection;
    /**
     * Static, so the value from the last reply stays in effect across new Welcome instances. It is
     * false until a reply sets flag to 1.
     */
    public static boolean adsEnabled = false;
    public static String adUnitOne = "YOUR_ADMOB_AD_UNIT_ID_1";
    public static String adUnitTwo = "YOUR_ADMOB_AD_UNIT_ID_2";
    public static String fbPlacementOne = "YOUR_FB_PLACEMENT_ID_1";
    public static String fbPlacementTwo = "YOUR_FB_PLACEMENT_ID_2";
    /**
     * Replaced together only when a reply has status1 equal to 1. Until then they hold their
     * previous values, which are null on first launch.
     */
    public static ArrayList<String> bannerImages, appNames, adLinks;
    ImageView bannerImage;
    RelativeLayout futureAdsLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        bannerImage = findViewById(R.id.image);
        mainPageLayout = findViewById(R.id.mainpage);
        linkLayout = findViewById(R.id.link);
        noInternetImage = findViewById(R.id.nointernet);

        progressDialog = new ProgressDialog(Welcome.this);

        // Without a connection nothing is fetched, so adsEnabled and adLinks keep their earlier
        // values. On first launch both start controls then go straight to MainActivity.
        if (ConnectionChecker.isConnected(Welcome.this)) {
            new BannerLoadTask().execute();
        } else {
            noInternetImage.setVisibility(View.VISIBLE);
        }

        futureAdsLayout = findViewById(R.id.futureads1);
        // Stays hidden until a reply sets flag to 1.
        futureAdsLayout.setVisibility(View.GONE);

        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionChecker.isConnected(Welcome.this)) {
                    try {
                        // adLinks is null until a banner list arrives. The resulting
                        // NullPointerException is caught, so the tap does nothing.
                        if (adLinks.size() >= 1) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLinks.get(0)));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(Welcome.this, "unable to find market app", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        startButton = findViewById(R.id.btnStarts);
        // Invisible rather than gone, so it keeps its space in the layout until onResume shows it.
        startButton.setVisibility(View.INVISIBLE);
        slideButton = findViewById(R.id.example);

        slideButton.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                // Checking null and empty first keeps adLinks.get(0) from failing. For example,
                // flag 1 with an empty banner array still leads to MainActivity.
                if (adsEnabled == false || adLinks == null || adLinks.isEmpty()) {
                    started = true;
                    Intent intent = new Intent(Welcome.this, MainActivity.class);
                    startActivity(intent);
                } else if (adsEnabled == true) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLinks.get(0)));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(Welcome.this, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice as the slider, so both controls act alike.
                if (adsEnabled == false || adLinks == null || adLinks.isEmpty()) {

                    started = true;
                    Intent intent = new Intent(Welcome.this, MainActivity.class);
                    startActivity(intent);
                } else if (adsEnabled == true) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLinks.get(0)));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(Welcome.this, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once MainActivity has been launched from here, the start button takes over from the
        // slider on return.
        if (started) {
            slideButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // A fetch still running would leave its dialog's window behind.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Runs the network request off the main thread. onPreExecute shows a non-cancelable spinner,
     * and onPostExecute parses the reply on the main thread.
     */
    private class BannerLoadTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            String packageName = getPackageName();
            try {
                URL url = new URL("http://apps.bannerhost.example/super_admin/app_responces/getbanner_two");
                // Stored in a field so the finally block can disconnect it on every path.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream out = connection.getOutputStream();
                BufferedWriter oWriter = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                // The body is a single form field, package_name=<encoded package name>.
                String postString = URLEncoder.encode("package_name") + "=" + URLEncoder.encode(packageName);
                oWriter.write(postString);
                oWriter.flush();
                oWriter.close();
                out.close();
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                // Lines are joined without newlines, after a leading space that JSONObject skips
                // as whitespace.
                String data = " ";
                while ((line = reader.readLine()) != null) {
                    data += line;
                }
                Log.d("Data is.....", data);
                reader.close();
                in.close();
                connection.disconnect();
                return data;

            } catch (MalformedURLException mfe) {

                mfe.printStackTrace();

            } catch (IOException ie) {
                ie.printStackTrace();
            } finally {
                // Runs after the return above as well. A second disconnect on an already closed
                // connection does nothing harmful.
                if (connection != null) connection.disconnect();
            }
            // Null after any failure, so onPostExecute skips parsing and the earlier state is
            // kept.
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String jsonString) {

            // The spinner is dismissed on every outcome, before any parsing.
            progressDialog.dismiss();
            // The isDestroyed check keeps views from being touched after the activity has gone.
            if (jsonString != null && !isDestroyed()) {
                Log.d("GETTING JSON IS", jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    try {
                        // flag 1 turns ads on and reveals futureAdsLayout. Any other value, or a
                        // missing key, turns ads off.
                        int flag = jsonObject.getInt("flag");
                        if (flag == 0) {
                            adsEnabled = false;
                        }
                        if (flag == 1) {
                            futureAdsLayout.setVisibility(View.VISIBLE);
                            adsEnabled = true;
                        } else {
                            adsEnabled = false;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        adsEnabled = false;
                    }
                    try {
                        // Only status1 equal to 1 replaces the lists; other values keep the old
                        // ones. A missing key in an entry stops the loop with a JSONException.
                        // Because adLinks is filled first, it can end up one longer than the other
                        // two lists.
                        int status = jsonObject.getInt("status1");
                        if (status == 1) {
                            appNames = new ArrayList<>();
                            bannerImages = new ArrayList<>();
                            adLinks = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("banner1");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerObj = jsonArray.getJSONObject(i);
                                adLinks.add(innerObj.getString("ads_link"));
                                bannerImages.add(innerObj.getString("banner"));
                                appNames.add(innerObj.getString("app_name"));

                            }
                            // Only the first banner is displayed, which matches the first link
                            // opened by the link area and the start controls.
                            if (!bannerImages.isEmpty()) Glide.with(Welcome.this).load("http://apps.bannerhost.example/images/banner/" + bannerImages.get(0)).into(bannerImage);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException jex) {
                    jex.printStackTrace();
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Getting Data...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back cannot dismiss the spinner, so it stays until onPostExecute or onDestroy closes
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


}
