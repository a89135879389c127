package com.bridato.lcc.platform;

import java.io.FileNotFoundException;

/**
 * A stream writing a file on the device.
 */
public class FileOutputStream extends java.io.FileOutputStream {

    /**
     * With append false an existing file is truncated, and a missing file is created.
     */
    public FileOutputStream(final String path, final boolean append) throws FileNotFoundException {
        super(path, append);
    }
}
