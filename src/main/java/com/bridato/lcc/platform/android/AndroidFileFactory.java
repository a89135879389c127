package com.bridato.lcc.platform.android;

import com.bridato.lcc.platform.FileFactory;

import java.io.File;

/**
 * Paths are file system paths on the device.
 */
class AndroidFileFactory implements FileFactory {

    @Override
    public File newFile(final String path) {
        // Creates nothing on disk; the path may not exist yet.
        return new File(path);
    }
}
