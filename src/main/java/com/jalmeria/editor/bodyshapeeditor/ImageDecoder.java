/*
 * Loads a photo in two steps. decodeSampled decodes a file at a power-of-two sample size that
 * keeps both sides at or above a requested size. rotateBitmap then turns a decoded bitmap upright
 * from the file's EXIF orientation and returns a mutable ARGB_8888 copy. Both return null when the
 * file cannot be read.
 */
package com.jalmeria.editor.bodyshapeeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageDecoder {

    /**
     * Set only when rotateBitmap actually rotates, to the bitmap's size before rotating.
     */
    static int width, height;

    public static Bitmap decodeSampled(File file, int reqHeight, int reqWidth){
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels. It consumes the
            // stream, so the file is opened again for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(file);
            BitmapFactory.decodeStream(stream, null, o);
            stream.close();

            // Find the correct scale value. It should be the power of 2.

            int scale = 1;
            // The loop stops before either side would drop below the request. For a 4000x3000 file
            // with a 1000x1000 request: scale 2 gives 2000x1500, and a further halving would make
            // the height 750, so it stops at 2. Note the parameter order is height before width.
            while (o.outWidth / scale / 2 >= reqWidth && o.outHeight / scale / 2 >= reqHeight)
                scale *= 2;

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            stream = new FileInputStream(file);
            // Null here if BitmapFactory cannot decode the file's contents.
            bitmap = BitmapFactory.decodeStream(stream, null, o2);
            stream.close();

        }
        catch (IOException ignored){

        }
        // Null when the file cannot be opened or read.
        return bitmap;
    }

    public static Bitmap rotateBitmap(File file, Bitmap bitmap){

        Bitmap bitmap2 = null;
        try
        {
            ExifInterface ei = new ExifInterface(file.getAbsolutePath());
            // A missing tag counts as normal. Mirrored and transposed orientations fall through
            // the switch with no rotation.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

            int rotateamount = 0;

            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateamount = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateamount = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateamount = 270;
                    break;
            }

            if (rotateamount != 0) {

                width = bitmap.getWidth();
                height = bitmap.getHeight();

                Matrix matrix = new Matrix();
                matrix.preRotate(rotateamount);
                // For 90 and 270 degrees the result has width and height swapped. Filtering is
                // off, since a right-angle turn needs no resampling.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }

            // Always returns a new mutable copy, even with no rotation, so callers can draw on it.
            // The bitmap argument must not be null, because only IOException is caught.
            bitmap2 =   bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        catch (IOException ignored){

        }
        return bitmap2;
    }
}
