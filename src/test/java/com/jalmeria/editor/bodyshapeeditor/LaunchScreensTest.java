/*
 * Drives the launch screens against the banner server, fed with JSON built by feed. It covers
 * SplashActivity fetching and showing group 1, flagging groups 2 to 4, falling back when offline
 * or when no feed is served, and ending its dialog and scroll when destroyed. It then covers the
 * slider, the start button, the move counter and the chain from Splash2 to Splash4. SplashActivity
 * keeps its results in static fields, so resetStatics clears them before each test, and stopServer
 * stops the server and Glide after it.
 */
package com.jalmeria.editor.bodyshapeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public class LaunchScreensTest {
    /**
     * The server is set only by serve, so stopServer checks for null in tests that start none.
     */
    private BannerServer server;

    /** A feed whose groups 1 to 4 hold these many entries; a negative count adds a malformed entry. */
    private static String feed(int... counts) {
        // For counts of 5, 2, -2 and 1, group 3 gets two entries plus one that has only an
        // app_name. Entry i of group g is named App followed by g and i run together, so the
        // second entry of group 1 is App 11. Even entries show red.png and odd ones blue.png, and
        // each has a link ending in g and i.
        StringBuilder json = new StringBuilder("{\"flag\": 0");
        for (int g = 1; g <= 4; g++) {
            json.append(", \"status").append(g).append("\": 1, \"banner").append(g).append("\": [");
            for (int i = 0; i < Math.abs(counts[g - 1]); i++) {
                json.append(i > 0 ? ", " : "").append("{\"app_name\": \"App ").append(g).append(i)
                        .append("\", \"banner\": \"").append(i % 2 == 0 ? "red.png" : "blue.png")
                        .append("\", \"ads_link\": \"https://play.example/app").append(g).append(i).append("\"}");
            }
            // The extra entry has no banner and no ads_link. That is the malformed case that must
            // keep its group's loaded flag down.
            json.append(counts[g - 1] < 0 ? ", {\"app_name\": \"no link\"}]" : "]");
        }
        return json.append("}").toString();
    }

    private void serve(String feed) throws Exception {
        // The banner file names in the feed are served from this folder.
        server = BannerServer.start(feed, new File("stubs/sample/banner"));
    }

    @Before
    public void resetStatics() {
        // These statics outlive a test, so clearing them keeps one test's fetch results and
        // counter out of the next one.
        SplashActivity.banner2Loaded = SplashActivity.banner3Loaded = SplashActivity.banner4Loaded = false;
        SplashActivity.bannerNames1 = SplashActivity.bannerNames2 = SplashActivity.bannerNames3 = SplashActivity.bannerNames4 = null;
        SplashActivity.adapterReady = false;
        SplashActivity.adCounter = 0;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) server.stop();
        Screens.resetGlide();
    }

    /**
     * Builds SplashActivity and waits until its fetch has filled the group 1 adapter, which the
     * static adapterReady signals.
     */
    private SplashActivity fetched() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idleUntil(() -> SplashActivity.adapterReady);
        return splash;
    }

    @Test
    public void fetchShowsGroupOneAndLoadsEachGroupThatParses() throws Exception {
        // With these counts, groups 2 and 4 parse but group 3 does not. Group 4's single entry
        // leaves exactly one link in bannerLinks4.
        serve(feed(5, 2, -2, 1));
        final SplashActivity splash = fetched();

        // The server saw exactly one request, carrying the app's package name.
        assertEquals(Arrays.asList("com.jalmeria.editor.bodyshapeeditor"), server.packageNames);
        assertFalse(splash.progressDialog.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.server_ad).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.moreapptag).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.noserver_ad).getVisibility());
        assertTrue(SplashActivity.banner2Loaded);
        assertFalse("a malformed entry leaves its group's flag down", SplashActivity.banner3Loaded);
        assertTrue(SplashActivity.banner4Loaded);
        assertEquals(Arrays.asList("https://play.example/app40"), SplashActivity.bannerLinks4);

        final RecyclerView grid = (RecyclerView) splash.findViewById(R.id.style_grid1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        // A cell counts as done once Glide has set its cross-fade TransitionDrawable, whose second
        // layer is what shownPixel reads.
        Screens.idleUntil(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.grid_image)).getDrawable() instanceof TransitionDrawable);
        assertEquals("App 10", ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        int pixel = Screens.shownPixel((ImageView) grid.getChildAt(0).findViewById(R.id.grid_image));
        assertTrue("red.png is shown", Color.red(pixel) > 200 && Color.blue(pixel) < 100);

        // Cell 1 holds entry App 11, at an odd index. Its click must open that entry's link in a
        // browsable VIEW intent.
        grid.getChildAt(1).findViewById(R.id.MainAd).performClick();
        assertBrowsable(splash, "https://play.example/app11");
    }

    @Test
    public void errorAnswerClosesTheDialogAndKeepsTheFallback() throws Exception {
        serve(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the server has seen the request and the progress dialog has closed. Without
        // a feed, the fallback view must show and group 1 must stay unset.
        Screens.idleUntil(() -> !server.packageNames.isEmpty() && !splash.progressDialog.isShowing());

        assertEquals(View.VISIBLE, splash.findViewById(R.id.noserver_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.server_ad).getVisibility());
        assertNull(SplashActivity.bannerNames1);
    }

    @Test
    public void offlineFetchesNothing() throws Exception {
        serve(feed(1, 1, 1, 1));
        Screens.goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idleFor(1000);

        // Offline, no request reaches the server at all, and only the fallback view shows.
        assertTrue(server.paths.isEmpty());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.noserver_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.server_ad).getVisibility());
    }

    @Test
    public void leavingClosesTheDialogAndEndsTheScroll() throws Exception {
        serve(feed(5, 1, 1, 1));
        List<Runnable> fetches = new ArrayList<>();
        // The fetch AsyncTasks are queued in order instead of being run. This lets the test choose
        // when each reply arrives, relative to the life of its screen.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<SplashActivity> early = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroying the screen before any reply has come must close its progress dialog.
        early.pause().stop().destroy();
        assertFalse(early.get().progressDialog.isShowing());
        // Its reply then reaches a destroyed screen, and starts no scroll there.
        fetches.get(0).run();

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The second screen's reply arrives while the screen is alive, so its group 1 is shown.
        // After it is destroyed, 5 s of looper time must leave no task scheduled.
        fetches.get(1).run();
        Screens.idleFor(2000);
        assertTrue(SplashActivity.adapterReady);
        controller.pause().stop().destroy();
        Screens.idleFor(5000);
        assertTrue(Screens.nothingScheduled());
    }

    @Test
    public void slideThenButtonLeadOnAndEveryFifthMoveShowsAnInterstitial() throws Exception {
        // Offline, there is no fetch to wait for before the slider is used.
        Screens.goOffline();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        ((SlideToActView) splash.findViewById(R.id.example)).completeSlider();
        // After 3 s of looper time, the completed slide leads to MainActivity and counts one move.
        Screens.idleFor(3000);
        assertNext(splash, MainActivity.class);
        assertEquals(1, SplashActivity.adCounter);

        // On returning, the slider is hidden and the start button shows. With banner2Loaded set,
        // the button leads to Splash2 and the count reaches 2.
        controller.pause().resume();
        assertEquals(View.GONE, splash.findViewById(R.id.example).getVisibility());
        View start = splash.findViewById(R.id.btnStarts);
        assertEquals(View.VISIBLE, start.getVisibility());
        SplashActivity.banner2Loaded = true;
        start.performClick();
        assertNext(splash, Splash2.class);
        assertEquals(2, SplashActivity.adCounter);

        // From 4, the next press is the fifth move, which wraps the counter to 0.
        SplashActivity.adCounter = 4;
        start.performClick();
        assertEquals(0, SplashActivity.adCounter);
    }

    @Test
    public void bannerScreensListTheirGroupAndLeadOn() throws Exception {
        // Groups 2 to 4 get four entries each, more than three, so each list scrolls by itself.
        serve(feed(1, 4, 4, 4));
        fetched();
        List<Class<? extends Activity>> screens = Arrays.asList(Splash2.class, Splash3.class, Splash4.class);
        int[] lists = {R.id.style_grid2, R.id.style_grid3, R.id.style_grid4};
        int[] buttons = {R.id.btn2, R.id.btn3, R.id.btn4};
        for (int s = 0; s < 3; s++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screens.get(s)).setup();
            Activity screen = controller.get();
            RecyclerView list = (RecyclerView) screen.findViewById(lists[s]);
            final List<Integer> moves = new ArrayList<>();
            // Records horizontal scroll steps, which only the auto-scroll makes here.
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dx != 0) moves.add(dx);
                }
            });
            // Two seconds in, the auto-scroll brings the half-shown second card into view. The test
            // stops before its next steps, whose slow scrolls to unlaid cards take minutes here.
            for (int wait = 0; wait < 60 && moves.isEmpty(); wait++) Screens.idleFor(50);
            assertFalse("more than three entries scroll by themselves", moves.isEmpty());
            View card = list.getChildAt(1);
            // A card's text and background follow its position: card 1 on screen s holds entry 1
            // of group s plus 2, and colour 1 of the shared colours.
            assertEquals("App " + (s + 2) + "1", ((TextView) card.findViewById(R.id.appname)).getText().toString());
            assertEquals(SplashActivity.colors[1], ((ColorDrawable) card.findViewById(R.id.card).getBackground()).getColor());
            // Each screen puts one native ad view into its container.
            assertEquals(1, ((LinearLayout) screen.findViewById(R.id.native_ad_container)).getChildCount());

            card.findViewById(R.id.grid_image).performClick();
            assertBrowsable(screen, "https://play.example/app" + (s + 2) + "1");

            // Each screen's button leads to the next screen, and the button on the last one leads
            // to MainActivity.
            screen.findViewById(buttons[s]).performClick();
            assertNext(screen, s < 2 ? screens.get(s + 1) : MainActivity.class);
            // Gone from the window, its slow auto-scroll draws no more frames.
            controller.pause().stop().destroy();
            Screens.idleFor(5000);
            assertTrue("the auto-scroll ends with its screen", Screens.nothingScheduled());
        }
        // With group 3's flag down, Splash2's button skips the later screens and goes straight to
        // MainActivity.
        SplashActivity.banner3Loaded = false;
        Activity splash2 = Robolectric.buildActivity(Splash2.class).setup().get();
        splash2.findViewById(R.id.btn2).performClick();
        assertNext(splash2, MainActivity.class);
    }

    /**
     * getNextStartedActivity takes the intent out of the queue, so each call checks the next start
     * in order.
     */
    private static void assertNext(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /**
     * A link must open as a VIEW intent in the BROWSABLE category, with exactly that link as its
     * data.
     */
    private static void assertBrowsable(Activity from, String link) {
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(link, view.getDataString());
    }
}
