package com.jalmeria.editor.bodyshapeeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for background work, and going offline. */
final class Screens {

    /** Runs the main looper, in 50 ms steps of its clock, while AsyncTask and Glide work finishes. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** True when the main looper holds no task, now or later. */
    static boolean nothingScheduled() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    /**
     * Glide is a singleton that outlives a test, and so do its unfinished loads, whose results were
     * posted to the main looper that Robolectric empties between tests.
     */
    static void resetGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** The top-left pixel of the picture that Glide put into the view, once its cross-fade is set. */
    static int shownPixel(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
        return ((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0);
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
