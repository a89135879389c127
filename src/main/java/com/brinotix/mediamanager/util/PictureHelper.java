package com.brinotix.mediamanager.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

/**
 * helper class to provide utility functions for image process logic.
 */
public class PictureHelper {

    private final String TAG    = "PictureHelper";

    /**
     * Decodes the image file at path, scaled down by a power-free integer sample size chosen from
     * the width and height of the view.
     */
    public static Bitmap createPicture(String path, int width, int height) {
        // according to bitmap file path
        BitmapDecoder bitmapDecoder = new BitmapFileDecoder(path, null);
        return commonDecodeBitmap(bitmapDecoder, width, height);
    }

    /**
     * @param width
     *            view width, to calculate proper sample size.
     * @param height
     *            view height
     */
    public static Bitmap createPicture(ContentResolver contentResolver, Uri uri, int width, int height) {
        // according to bitmap Uri
        Rect padding = new Rect();
        BitmapDecoder bitmapDecoder = new BitmapUriDecoder(contentResolver, uri, padding, null);
        return commonDecodeBitmap(bitmapDecoder, width, height);
    }

    /**
     * decode bitmap including bitmap target files
     * and common logic is the same,use an abstract method
     * 
     * @param bitmapDecoder
     *            bitmap wrapper to decode bitmap
     * @param width
     *            view width,for calculate proper sample size
     * @param height
     *            view height
     */
    private static  Bitmap commonDecodeBitmap(BitmapDecoder bitmapDecoder, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only reads the image bounds into outWidth and outHeight; no pixel data is
        // decoded here.
        options.inJustDecodeBounds = true;
        bitmapDecoder.setOptions(options);
        bitmapDecoder.decodeBitmap();

        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;

        Log.d("PictureHelper", "bitmap width: " + bitmapWidth + "bitmap height: " + bitmapHeight);
        Log.d("PictureHelper", "view width: " + width + "view height: " + height);
        // An image smaller than the view on either side is decoded at full size, since any
        // sampling would only shrink it further.
        if (bitmapWidth < width || bitmapHeight < height) {
            options.inSampleSize = 1;
        } else {
            // Sampling is driven by the shorter view side, so the result still covers the longer
            // side once sized to fit.
            int target = Math.min(width, height);
            options.inSampleSize = target != 0 ? computeSampleSize(options, target) : 1;
        }

        Log.d("PictureHelper", "sample size: " + Integer.toString(options.inSampleSize));
        options.inDither = false; /* Disable Dithering mode */
        options.inPreferredConfig = Bitmap.Config.ARGB_8888; /* Set Bitmap format */
               /* Not to return "null", only to obtain actual data */
        options.inJustDecodeBounds = false;
        bitmapDecoder.setOptions(options);
        return bitmapDecoder.decodeBitmap();
    }

    /**
     * Computes the sample size from the ratio of the bitmap sides to the
     * target side length, lowering it by one per side when that side would
     * otherwise end up smaller than the target. Returns 1 when the ratio is 0.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int target) {
        // Example: a 4000x3000 image with target 480 gives 8 and 6; the smaller, 6, is kept, and
        // 3000/6 = 500 is not below 480, so 6 is returned.
        Log.d("PictureHelper", "size calculating..target=" + target);
        int w = options.outWidth;
        int h = options.outHeight;
        // but not too smaller to avoid no enough pixels
        int candidateW = w / target;
        int candidateH = h / target;
        int candidate = 1;

        Log.d("PictureHelper", "bitmapWidth/target:" + candidateW);
        Log.d("PictureHelper", "bitmapHeight/target:" + candidateH);
        candidate = Math.min(candidateW, candidateH);

        if (candidate != 0) {
            // Each side check backs off by at most one step, so a side may still end below the
            // target after both checks.
            candidate = candidate > 1 && w > target && w / candidate < target ? candidate - 1 : candidate;
            candidate = candidate > 1 && h > target && h / candidate < target ? candidate - 1 : candidate;
            Log.d("PictureHelper", "after calculation...candidate=" + candidate);
        } else {
            // A ratio of 0 only comes up when a side is smaller than the target; 1 keeps the image
            // at full size rather than passing 0 to the decoder.
            candidate = 1;
        }

        return candidate;
    }
}
