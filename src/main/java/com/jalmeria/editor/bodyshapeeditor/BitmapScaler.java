package com.jalmeria.editor.bodyshapeeditor;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class BitmapScaler {

    public static boolean imageSelected = false;
    public static int selectedIndex = 0;
    public static ArrayList<String> selectedPaths = null;
    public static ArrayList<String> croppedPaths = null;

    public static boolean saved = false;
    public static String outputPath = null;

    public static Uri imageUri = null;
    public static Bitmap bitmap = null;

    public static ArrayList<String> pathList = null;
    public static ArrayList<String> nameList = null;

    public static boolean busy = false;

    // Scale and maintain aspect ratio given a desired width and height
    // Just make sure the final size is less than or equal to
    // the original bitmap, else it will scale up (doesn't look good)
    public static Bitmap scaleBitmap(Bitmap b, int width, int height) {
        // Integer division truncates. For example, 400x300 into 200x100 gives answer 150, which is
        // above 100, so width = 100*200/150 = 133 and the result is 133x100. A very thin image can
        // truncate a side to 0, as with 1000x10 into 50x50, so each side is kept at 1 pixel at least.
        int widthOrg = b.getWidth();
        int heightOrg = b.getHeight();

        if (widthOrg >= heightOrg) {
            int answer = (heightOrg * width) / widthOrg;
            if (answer > height) {
                width = (height * width) / answer;
            } else height = answer;
        } else {
            int answer = (widthOrg * height) / heightOrg;
            if (answer > width) {
                height = (height * width) / answer;
            } else width = answer;
        }

        return Bitmap.createScaledBitmap(b, Math.max(width, 1), Math.max(height, 1), true);
    }
}
