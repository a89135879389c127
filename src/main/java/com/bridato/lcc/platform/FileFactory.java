package com.bridato.lcc.platform;

import java.io.File;

/**
 * Gives access to files on the device by path.
 */
public interface FileFactory {

    /**
     * Builds a File for the path only; the file need not exist.
     */
    public File newFile(String path);
}
