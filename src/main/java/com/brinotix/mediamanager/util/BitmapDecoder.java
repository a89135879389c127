/*
 * Abstracts decoding one Bitmap from a source whose BitmapFactory options can be replaced.
 */
package com.brinotix.mediamanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface BitmapDecoder {
    public Bitmap decodeBitmap();
    
    public void setOptions(BitmapFactory.Options options);
}
