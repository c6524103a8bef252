/*
 * Tests the saved-pictures path. It checks the home button opening the grid, and the grid listing
 * only the image files of the app folder and opening each one in SaveImage. It also checks
 * SaveImage showing, deleting and sharing one picture, and counting back presses for ads. Each
 * test writes real PNGs into the folder on Robolectric's external storage. makeFolder clears
 * FileProvider's root cache and the static click counter before each test, and resetGlide drops
 * Glide's loads after it.
 */
package com.jalmeria.editor.bodyshapeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    /**
     * This is the same app-named folder that MyCreationGridActivity reads. It is made in
     * makeFolder, tests write into it, and one test deletes it.
     */
    private File folder;

    @Before
    public void makeFolder() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, which would still hold the
        // external storage folder of an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        // SaveImage's back press counts on this static, and it persists between tests. It starts
        // at 0 so that the counts in the back-press test add up.
        Welcome.clickCount = 0;
    }

    @After
    public void resetGlide() throws Exception {
        Screens.resetGlide();
    }

    /**
     * Writes a solid 40 by 30 PNG of one colour into the folder. Tests then tell which file a view
     * shows by reading its pixel colour.
     */
    private File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens SaveImage the way a grid cell does: with the file's absolute path in the extra named
     * ImagePath, created and resumed.
     */
    private SaveImage showing(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveImage.class).putExtra("ImagePath", file.getAbsolutePath());
        return Robolectric.buildActivity(SaveImage.class, intent).setup().get();
    }

    @Test
    public void homeOpensTheSavedPictures() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationGridActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsEachPictureAndOpensIt() throws Exception {
        // There are two pictures and one text file, so the grid must count 2 items, leaving
        // notes.txt out by its extension.
        File green = picture("green.png", Color.GREEN);
        picture("blue.png", Color.BLUE);
        new File(folder, "notes.txt").createNewFile();
        MyCreationGridActivity grid = Robolectric.buildActivity(MyCreationGridActivity.class).setup().get();
        final RecyclerView cells = (RecyclerView) grid.findViewById(R.id.creation_grid);
        assertEquals(2, cells.getAdapter().getItemCount());
        // Glide loads off the main thread, so the test waits until both cells are laid out and
        // each holds a drawable.
        Screens.idleUntil(() -> cells.getChildCount() == 2
                && ((ImageView) cells.getChildAt(0).findViewById(R.id.imImage)).getDrawable() != null
                && ((ImageView) cells.getChildAt(1).findViewById(R.id.imImage)).getDrawable() != null);

        // Cell order follows listFiles, which is unsorted, so no cell is assumed to be green. Each
        // cell's pixel is checked against the path that its click opened: the green file must read
        // green 255, and the blue file green 0.
        for (int i = 0; i < 2; i++) {
            cells.getChildAt(i).performClick();
            Intent open = shadowOf(grid).getNextStartedActivity();
            assertEquals(SaveImage.class.getName(), open.getComponent().getClassName());
            int pixel = Screens.shownPixel((ImageView) cells.getChildAt(i).findViewById(R.id.imImage));
            boolean isGreen = open.getStringExtra("ImagePath").equals(green.getAbsolutePath());
            assertEquals("each cell shows its own file", isGreen ? 255 : 0, Color.green(pixel));
        }
    }

    @Test
    public void emptyGridWithoutTheFolder() {
        // The folder holds no files here, so it can be deleted. listFiles then returns null, and
        // the grid must still have an adapter, with 0 items.
        folder.delete();
        MyCreationGridActivity grid = Robolectric.buildActivity(MyCreationGridActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) grid.findViewById(R.id.creation_grid)).getAdapter().getItemCount());
    }

    @Test
    public void showsThePictureAndBackCloses() throws Exception {
        SaveImage screen = showing(picture("red.png", Color.RED));
        // The 40 pixel width shows that the picture is displayed at its full size. The red pixel
        // shows that it is the file that was passed in.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_main_image)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());

        // A zero-byte file with a .png name decodes to no bitmap. The view still holds a
        // BitmapDrawable, but its bitmap is null.
        File notes = new File(folder, "notes.png");
        notes.createNewFile();
        assertNull("no picture, an empty view", ((BitmapDrawable) ((ImageView) showing(notes).findViewById(R.id.iv_main_image)).getDrawable()).getBitmap());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File file = picture("red.png", Color.RED);
        SaveImage screen = showing(file);

        // The negative answer must leave both the file and the screen in place. Only the positive
        // answer deletes the file, shows the toast and finishes the screen.
        answer(screen, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(screen.isFinishing());

        answer(screen, DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals("Image Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingAMissingFileOnlyToasts() throws Exception {
        File file = picture("red.png", Color.RED);
        SaveImage screen = showing(file);
        // The file is removed after the screen opened, so the confirmed delete finds nothing. That
        // must give only the other toast, and the screen stays open.
        file.delete();
        answer(screen, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Image are not in your device's storege !", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * Clicks delete and checks that a confirmation dialog is showing. It then presses the given
     * button and runs 100 ms of looper time for whatever that click posts.
     */
    private static void answer(SaveImage screen, int button) {
        screen.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        Screens.idleFor(100);
    }

    @Test
    public void shareButtonsOfferTheFileThroughTheProvider() throws Exception {
        File file = picture("red.png", Color.RED);
        SaveImage screen = showing(file);
        // The buttons go, by position, with the package that their send intent must target. The
        // last button is a plain share with no package, so its entry is null.
        int[] buttons = {R.id.imWhatsapp, R.id.imFacebook, R.id.imInstagram, R.id.imShare};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("image/*", send.getType());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The file is offered as a content URI under the app's provider authority, with read
            // permission granted by a flag, rather than as a file path. Its path must still end in
            // the folder name and the file name.
            assertEquals("com.jalmeria.editor.bodyshapeeditor.provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith("/" + folder.getName() + "/red.png"));
        }

        // Once offline, every share button must start nothing and only show the toast.
        Screens.goOffline();
        for (int button : buttons) {
            // The reset makes the check read this button's own toast, not one left over from the
            // previous click.
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bannerOnlineAndAnInterstitialEveryFifthBack() throws Exception {
        File file = picture("red.png", Color.RED);
        SaveImage screen = showing(file);
        // The banner goes into the admob container as its one AdView. The picture view must still
        // get a height above zero beside it.
        ViewGroup admob = (ViewGroup) screen.findViewById(R.id.admob);
        assertEquals(1, admob.getChildCount());
        assertTrue(admob.getChildAt(0) instanceof AdView);
        assertTrue("the banner leaves the picture room", screen.findViewById(R.id.iv_main_image).getHeight() > 0);

        // The first back press raises the shared counter from 0 to 1 and leaves interstitialAd
        // null.
        screen.onBackPressed();
        assertEquals(1, Welcome.clickCount);
        assertNull(screen.interstitialAd);

        // Starting from 4, the fifth back press wraps the counter to 0, and this time an
        // interstitial is created.
        Welcome.clickCount = 4;
        SaveImage fifth = showing(file);
        fifth.onBackPressed();
        assertEquals(0, Welcome.clickCount);
        assertNotNull(fifth.interstitialAd);
    }
}
