/*
 * Robolectric tests drive the Welcome screen against a local BannerServer, which answers the
 * banner feed request with a given JSON and serves banner images from a folder. Each test opens
 * the screen through open, which restarts the server with its feed and sets the activity up.
 * fetched also waits until the progress dialog closes, which the tests take as the fetch being
 * done. Welcome keeps its ads flag and banner lists in static fields, so they are cleared before
 * each test, and the server is stopped and Glide reset after it. The tests check the parsed lists,
 * which views show, and which intent the slider, the Start button and the link area fire.
 */
package com.jalmeria.editor.bodyshapeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import bannerserver.BannerServer;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest {
    private BannerServer server;

    /**
     * Only the flag varies: two banners, red.png first, then blue.png. The tests read flag 1 as
     * ads on and any other flag as ads off.
     */
    private static String feed(int flag) {
        return "{\"flag\": " + flag + ", \"status1\": 1, \"banner1\": ["
                + "{\"app_name\": \"Collage\", \"banner\": \"red.png\", \"ads_link\": \"https://play.example/collage\"},"
                + "{\"app_name\": \"Frames\", \"banner\": \"blue.png\", \"ads_link\": \"https://play.example/frames\"}]}";
    }

    private ActivityController<Welcome> open(String feed) throws Exception {
        // start replaces the JVM-wide default ProxySelector, so a test that opens the screen twice
        // must first stop the earlier server.
        if (server != null) server.stop();
        // A null feed makes the server answer the feed request with 503.
        server = BannerServer.start(feed, new File("stubs/sample/banner"));
        return Robolectric.buildActivity(Welcome.class).setup();
    }

    private ActivityController<Welcome> fetched(int flag) throws Exception {
        ActivityController<Welcome> controller = open(feed(flag));
        final Welcome welcome = controller.get();
        Screens.idleUntil(() -> !welcome.progressDialog.isShowing());
        return controller;
    }

    @Before
    public void resetStatics() {
        // The statics outlive each activity and each test in this JVM, so a test would otherwise
        // see the lists of the one before it.
        Welcome.adsEnabled = false;
        Welcome.bannerImages = Welcome.appNames = Welcome.adLinks = null;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) server.stop();
        Screens.resetGlide();
    }

    @Test
    public void fetchReadsTheFlagAndShowsTheFirstBanner() throws Exception {
        final Welcome welcome = fetched(1).get();
        // The feed was requested exactly once, posting the app's own package name.
        assertEquals(Arrays.asList("com.jalmeria.editor.bodyshapeeditor"), server.packageNames);
        assertTrue(Welcome.adsEnabled);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.futureads1).getVisibility());
        assertEquals(Arrays.asList("Collage", "Frames"), Welcome.appNames);
        assertEquals(Arrays.asList("red.png", "blue.png"), Welcome.bannerImages);
        assertEquals(Arrays.asList("https://play.example/collage", "https://play.example/frames"), Welcome.adLinks);
        final ImageView image = (ImageView) welcome.findViewById(R.id.image);
        Screens.idleUntil(() -> image.getDrawable() != null);
        // A red channel above 200 shows that the first banner, red.png, is drawn rather than
        // blue.png.
        assertTrue("red.png is shown", Color.red(Screens.shownPixel(image)) > 200);

        // Setting the flag to true first means the false afterwards comes from the flag-2 fetch
        // itself.
        Welcome.adsEnabled = true;
        fetched(2);
        assertFalse("any flag but 1 turns the ads off", Welcome.adsEnabled);
    }

    @Test
    public void offlineShowsNoInternetAndFetchesNothing() throws Exception {
        Screens.goOffline();
        Welcome welcome = open(feed(1)).get();
        Screens.idleFor(1000);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.nointernet).getVisibility());
        // No request of any kind reached the server, neither the feed nor an image.
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void linkAreaOpensTheFirstLinkOnceThereIsOne() throws Exception {
        // With no feed the server answers 503, so no link is stored and clicking the link area
        // starts nothing.
        final Welcome early = open(null).get();
        Screens.idleUntil(() -> !early.progressDialog.isShowing());
        early.findViewById(R.id.link).performClick();
        assertNull("no feed, no link", shadowOf(early).getNextStartedActivity());

        // Flag 0 turns ads off but still fills the link list, and the link area opens its first
        // entry.
        Welcome welcome = fetched(0).get();
        welcome.findViewById(R.id.link).performClick();
        assertBrowsable(shadowOf(welcome).getNextStartedActivity(), "https://play.example/collage");
    }

    @Test
    public void slideAndStartOpenHomeWithoutAdsAndTheLinkWithThem() throws Exception {
        ActivityController<Welcome> controller = fetched(0);
        Welcome welcome = controller.get();
        ((SlideToActView) welcome.findViewById(R.id.example)).completeSlider();
        // Gives the slider's follow-up work time to run before the started activity is read.
        Screens.idleFor(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // After pause and resume the slider is hidden and the Start button takes its place.
        controller.pause().resume();
        assertEquals(View.GONE, welcome.findViewById(R.id.example).getVisibility());
        View start = welcome.findViewById(R.id.btnStarts);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // Setting adsEnabled without fetching again shows that Start reads the static when it is
        // clicked.
        Welcome.adsEnabled = true;
        start.performClick();
        assertBrowsable(shadowOf(welcome).getNextStartedActivity(), "https://play.example/collage");
        Welcome withAds = fetched(1).get();
        ((SlideToActView) withAds.findViewById(R.id.example)).completeSlider();
        Screens.idleFor(3000);
        assertBrowsable(shadowOf(withAds).getNextStartedActivity(), "https://play.example/collage");
    }

    @Test
    public void adsWithoutABannerStillLeadHome() throws Exception {
        // Ads stay on in both feeds, but neither yields a link: one has status1 0 and no banner1
        // list, the other an empty one. The slider must still lead home.
        for (String feed : new String[] {"{\"flag\": 1, \"status1\": 0}", "{\"flag\": 1, \"status1\": 1, \"banner1\": []}"}) {
            final Welcome welcome = open(feed).get();
            Screens.idleUntil(() -> !welcome.progressDialog.isShowing());
            assertTrue(Welcome.adsEnabled);
            ((SlideToActView) welcome.findViewById(R.id.example)).completeSlider();
            Screens.idleFor(3000);
            assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leavingDuringTheFetchClosesTheDialog() throws Exception {
        List<Runnable> fetches = new ArrayList<>();
        // The fetch task is queued here instead of run, so it is still pending when the activity
        // is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<Welcome> controller = open(feed(1));
        controller.pause().stop().destroy();
        assertFalse(controller.get().progressDialog.isShowing());
        // The reply then reaches a destroyed screen.
        fetches.get(0).run();
        // Lets the late reply be handled on a destroyed screen; the test passes if nothing throws.
        Screens.idleFor(100);
    }

    /**
     * Checks for a view intent that a browser can handle, aimed at exactly the given link.
     */
    private static void assertBrowsable(Intent view, String link) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(link, view.getDataString());
    }
}
