/*
 * Decodes a bitmap from a content URI opened through a ContentResolver, using the held padding
 * rectangle and options, which setOptions can replace between decodes.
 */
package com.brinotix.mediamanager.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUriDecoder implements BitmapDecoder{
    
    private ContentResolver mContentResolver;
    private Uri mUri;
    private Rect mRect;
    private BitmapFactory.Options mOptions;

    /**
     * Returns null when the URI cannot be opened or decoding runs out of memory; if only close
     * throws, the bitmap already decoded is still returned.
     */
    @Override
    public Bitmap decodeBitmap() {
        
        Bitmap bitmap = null;
        try {
            InputStream bitmapStream = mContentResolver.openInputStream(mUri);
            
            // mRect is the outPadding argument of decodeStream and may be null.
            bitmap = BitmapFactory.decodeStream(bitmapStream, mRect, mOptions);
            bitmapStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public BitmapUriDecoder(ContentResolver contentResolver, Uri uri, Rect rect, BitmapFactory.Options options) {
        mContentResolver = contentResolver;
        mUri = uri;
        mRect = rect;
        mOptions = options;
    }

    @Override
    public void setOptions(BitmapFactory.Options options) {
        mOptions = options;
    }

}
