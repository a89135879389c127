/*
 * Each call opens a new stream on the path, which the caller must close; a path that can't be
 * opened throws FileNotFoundException, an IOException.
 */
package com.bridato.lcc.platform.android;

import com.bridato.lcc.platform.FileInputStream;
import com.bridato.lcc.platform.FileOutputStream;
import com.bridato.lcc.platform.FileStreamFactory;

import java.io.IOException;

/**
 * Opens streams over file system paths on the device.
 */
class AndroidFileStreamFactory implements FileStreamFactory {

    @Override
    public FileInputStream newFileInputStream(final String path) throws IOException {
        return new FileInputStream(path);
    }

    @Override
    public FileOutputStream newFileOutputStream(final String path, final boolean append)
            throws IOException {
        // Creates the file when it doesn't exist.
        return new FileOutputStream(path, append);
    }
}
