/*
 * Decodes a bitmap from a file path with the options currently held; setOptions replaces them, so
 * the same file can be decoded again with different settings.
 */
package com.brinotix.mediamanager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFileDecoder implements BitmapDecoder{
    
    String mPathToFile;
    BitmapFactory.Options mOptions;

    @Override
    public Bitmap decodeBitmap() {
        return BitmapFactory.decodeFile(mPathToFile, mOptions);
    }

    public BitmapFileDecoder(String pathToFile, BitmapFactory.Options options) {
        mPathToFile = pathToFile;
        mOptions = options;
    }

    @Override
    public void setOptions(BitmapFactory.Options options) {
        mOptions = options;
    }

}
