package com.bridato.lcc.platform;

import java.io.FileNotFoundException;

/**
 * A stream reading a file on the device.
 */
public class FileInputStream extends java.io.FileInputStream {

    /**
     * Throws FileNotFoundException when the path is missing, is a directory, or cannot be read.
     */
    public FileInputStream(final String path) throws FileNotFoundException {
        super(path);
    }
}
