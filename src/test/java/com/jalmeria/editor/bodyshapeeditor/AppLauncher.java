/*
 * Starts the chosen activity inside a Robolectric test run. It reads the sample feed and starts
 * the banner server with it and the banner folder. It then builds the activity by class name, runs
 * its looper for ten clock seconds, prints every visible text and writes a PNG of the window. The
 * server is stopped in the finally block, even when a step throws.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bannerserver.BannerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start under Robolectric, not a test: it serves the sample feed from stubs/sample
 * through the banner server stand-in, opens SplashActivity (or -Dactivity=Welcome), prints the texts
 * on the screen and saves a picture of it as target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "SplashActivity");
        String feed = new String(Files.readAllBytes(Paths.get("stubs/sample/feed.json")), StandardCharsets.UTF_8);
        BannerServer server = BannerServer.start(feed, new File("stubs/sample/banner"));
        try {
            // The property is read as a simple class name in this class's package. A name that is
            // not a class there, or not an Activity, fails here before any screen exists.
            Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // There are a hundred rounds of 100 ms on the looper clock, which makes ten clock
            // seconds. Each round also sleeps 30 ms of real time, so that background fetches and
            // image loads can post their results back.
            for (int i = 0; i < 100; i++) {
                Screens.idleFor(100);
                Thread.sleep(30);
            }
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // A window that is not laid out has a width or height of 0, which createBitmap
            // rejects. Each side is therefore at least 1 pixel.
            Bitmap picture = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            // The first draw starts the images' cross-fades; the second, a second later, ends them.
            screen.draw(new Canvas(picture));
            Screens.idleFor(1000);
            screen.draw(new Canvas(picture));
            File out = new File("target/screen-" + name + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen saved as " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops there. Texts are
        // printed depth first, in child order, and empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
