/*
 * Shows a saved image whose file path arrives as the "ImagePath" intent extra, and lets the user
 * delete that file or send it to other apps. onCreate decodes the file into the view, builds one
 * content Uri for it through FileProvider, and wires every button; all four share handlers reuse
 * that one Uri. A banner ad is added only when a network is up and Welcome.adUnitOne is set. Every
 * way out of the screen (system back, the back arrow or a successful delete) goes through
 * onBackPressed, which also advances the static Welcome.clickCount that decides when an
 * interstitial is requested.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class SaveImage extends Activity {
    /**
     * Read once in onCreate and read again by the delete handler, so both act on the file the
     * shared Uri was built from.
     */
    String imagePath;
    ImageView backButton, mainImage;
    Bitmap bitmap;
    LinearLayout container;

    /**
     * Built once in onCreate and put into every share intent.
     */
    Uri imageUri;
    RelativeLayout deleteButton;
    ImageView whatsappButton, facebookButton, instagramButton, shareButton;
    RelativeLayout admobContainer;
    AdView adView;

    /**
     * Kept in a field so the load listener can call show() on the same instance that was loaded.
     */
    InterstitialAd interstitialAd;
    int clickCount = 0;

    /**
     * Welcome.clickCount is static, so calls from other screens that use it add up here. From 0,
     * calls one to four raise it to 4, and the fifth call requests an interstitial and resets it
     * to 0: one request per five calls.
     */
    private void maybeShowInterstitial() {

        if (Welcome.clickCount >= 4) {
            showInterstitial();
            Welcome.clickCount = 0;
        } else {
            Welcome.clickCount++;
        }
    }

    /**
     * Builds and loads a new ad on every call and shows it from onAdLoaded. Nothing is requested
     * without a network or when Welcome.adUnitTwo is null, and a load that fails never reaches
     * show().
     */
    private void showInterstitial() {
        if (ConnectionChecker.isConnected(SaveImage.this) && !(Welcome.adUnitTwo == null)) {
            interstitialAd = new InterstitialAd(SaveImage.this);
            interstitialAd.setAdUnitId(Welcome.adUnitTwo);
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Each exit path ends here, so each exit counts once toward the interstitial counter.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        maybeShowInterstitial();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);

        // Without a connection or an ad unit id, admobContainer and adView stay null and no banner
        // is requested.
        if (ConnectionChecker.isConnected(this) && !(Welcome.adUnitOne == null)) {
            admobContainer = findViewById(R.id.admob);
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Welcome.adUnitOne);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Marks one device id to receive test ads for this request.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            admobContainer.addView(adView);
            adView.loadAd(adRequestBuilder.build());
        }

        deleteButton = findViewById(R.id.delete);
        whatsappButton = findViewById(R.id.imWhatsapp);
        facebookButton = findViewById(R.id.imFacebook);
        instagramButton = findViewById(R.id.imInstagram);
        shareButton = findViewById(R.id.imShare);
        mainImage = findViewById(R.id.iv_main_image);
        backButton = findViewById(R.id.iv_back);
        container = findViewById(R.id.lay);
        // BitmapFactory.decodeFile reads the whole image at full size, with no sampling options.
        imagePath = getIntent().getStringExtra("ImagePath");
        bitmap = BitmapFactory.decodeFile(imagePath);
        // Passing true to copy gives a mutable ARGB_8888 bitmap, separate from the decoded one. A
        // file that is gone or is no picture decodes to null and leaves the view empty.
        if (bitmap != null) bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImage.setImageBitmap(bitmap);

        backButton.setOnClickListener(new BackButtonListener());

        // getUriForFile throws IllegalArgumentException unless the authority matches a
        // FileProvider declared for the app and the file lies under one of its configured paths.
        // The content Uri lets other apps read the file without being given its real path.
        imageUri = FileProvider.getUriForFile(SaveImage.this, "com.jalmeria.editor.bodyshapeeditor.provider", new File(imagePath));


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is deleted until YES is pressed. The NO handler is empty and only lets
                // the dialog close.
                AlertDialog.Builder builder = new AlertDialog.Builder(SaveImage.this, R.style.MyDialogTheme);
                builder.setMessage("Are you sure to delete the Image from your device's local storage?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        File file = new File(imagePath);
                        // Only an existing file that is deleted leads to the screen closing. Otherwise
                        // a toast shows and the screen stays open.
                        if (file.exists()) {
                            if (file.delete()) {
                                Toast.makeText(SaveImage.this, "Image Delete Successfully", Toast.LENGTH_SHORT).show();
                                // The screen closes through onBackPressed, so a delete also counts
                                // toward the interstitial counter.
                                onBackPressed();
                            } else {
                                Toast.makeText(SaveImage.this, "Image could not be deleted", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SaveImage.this, "Image are not in your device's storege !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        // The three targeted share buttons build the same ACTION_SEND intent. They differ only in
        // the package set on it and the toast text.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is refused with a toast when no network is up, even though the image is
                // a local file.
                if (ConnectionChecker.isConnected(SaveImage.this)) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // setPackage limits the intent to that single app.
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/*");
                        // Without this grant the receiving app could not open the content Uri.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SaveImage.this, "WhatsApp have not been installed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SaveImage.this, "Internet not connected", Toast.LENGTH_LONG).show();
                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionChecker.isConnected(SaveImage.this)) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.facebook.katana");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SaveImage.this, "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SaveImage.this, "Internet not connected", Toast.LENGTH_LONG).show();
                }
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionChecker.isConnected(SaveImage.this)) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SaveImage.this, "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SaveImage.this, "Internet not connected", Toast.LENGTH_LONG).show();
                }
            }
        });

        // No package is set here, so the chooser may list any app that accepts an image stream.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionChecker.isConnected(SaveImage.this)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share image File"));
                } else {
                    Toast.makeText(SaveImage.this, "Internet not connected", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Routes the on-screen back arrow through onBackPressed, so it behaves like system back,
     * interstitial count included.
     */
    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
