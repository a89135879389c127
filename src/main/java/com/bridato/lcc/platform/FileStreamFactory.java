package com.bridato.lcc.platform;

import java.io.IOException;

/**
 * Opens streams over files on the device by path.
 */
public interface FileStreamFactory {

    /**
     * The caller owns the returned stream and closes it when done.
     */
    public FileInputStream newFileInputStream(String path) throws IOException;

    /**
     * @param append true to write after the existing content, false to truncate the file
     */
    public FileOutputStream newFileOutputStream(String path, boolean append) throws IOException;
}
