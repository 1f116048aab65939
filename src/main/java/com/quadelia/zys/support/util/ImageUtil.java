/*
 * Static helpers that decode image files at reduced size and write bitmaps out as JPEG.
 */
package com.quadelia.zys.support.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * Decodes the image at a power-of-two sample size that fits it into 480x800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles while the next halving still reaches a limit. For 1920x1080, 1920/2 and 1920/4
        // reach 480 but 1920/8 does not, so sampleSize is 4 and the decode is 480x270.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH
                || options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100).
     */
    public static void saveBitmap2file(Bitmap bitmap, String filePath, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(filePath);
        // finally closes the stream even if compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}
