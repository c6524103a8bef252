/*
 * Checks the image helpers on real files in a temporary folder: sampled decoding, rotation that
 * follows EXIF orientation, and scaling that keeps the aspect ratio. Each picture is a solid red
 * bitmap, compressed at quality 90 to PNG or JPEG under the given name.
 */
package com.jalmeria.editor.bodyshapeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File picture(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    @Test
    public void decodeSampledTakesTheLargestPowerOfTwoThatKeepsTheRequest() throws Exception {
        // A 400 by 300 picture, decoded for 70 and 90, must come back at 100 by 75. That is a
        // quarter of each side, the result of a sample size of 4.
        Bitmap decoded = ImageDecoder.decodeSampled(picture("big.png", 400, 300, Bitmap.CompressFormat.PNG), 70, 90);
        assertEquals(100, decoded.getWidth());
        assertEquals(75, decoded.getHeight());
    }

    @Test
    public void rotateBitmapFollowsTheExifOrientation() throws Exception {
        File photo = picture("photo.jpg", 40, 30, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // The JPEG is given an EXIF orientation of a 90 degree turn, saved back into the file.
        // rotateBitmap must read it there and swap the sides of the bitmap it is given.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The input is a 40 by 30 RGB_565 bitmap. The result must be 30 by 40, mutable, and in
        // ARGB_8888 whatever the input's config was.
        Bitmap turned = ImageDecoder.rotateBitmap(photo, Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565));
        assertEquals(30, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertTrue(turned.isMutable());
        assertEquals(Bitmap.Config.ARGB_8888, turned.getConfig());

        // When no file exists at the path, the result is null rather than the bitmap that was
        // passed in.
        assertNull(ImageDecoder.rotateBitmap(new File(folder.getRoot(), "missing.jpg"), turned));
    }

    @Test
    public void scaleBitmapKeepsTheAspectRatioAndAtLeastOnePixel() {
        // For 400 by 300 into 200 by 100, the height limits the result. 400 times 100/300 is
        // 133.3, which must come out as 133 wide and 100 high.
        Bitmap scaled = BitmapScaler.scaleBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 200, 100);
        assertEquals(133, scaled.getWidth());
        assertEquals(100, scaled.getHeight());

        // For 1000 by 10 into 50 by 50, the width limits the result. 10 times 50/1000 is 0.5,
        // which must give a height of 1 rather than 0.
        Bitmap thin = BitmapScaler.scaleBitmap(Bitmap.createBitmap(1000, 10, Bitmap.Config.ARGB_8888), 50, 50);
        assertEquals(50, thin.getWidth());
        assertEquals(1, thin.getHeight());
    }
}
