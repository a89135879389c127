package com.bridato.lcc.bpp;

import android.os.Environment;

import java.io.File;

/**
 * Holds the stats log location and settings. Every path here is built under
 * getExternalStorageDirectory(), so nothing resolves while external storage is unmounted.
 */
public class BPPStats {

    public static final String LOG_FOLDER             = "bppstats";
    public static final String LOG_FILE               = "bppstats.log";
    /**
     * Format pattern whose %d slot takes a number, such as bppstats3.upl.
     */
    public static final String LOG_UPLOAD_FILE        = "bppstats%d.upl";
    public static final String LOG_UPLOAD_EXTENSION   = "upl";
    public static final String LOG_SAVE_EXTENSION   = "sav";
    public static final long   BACKOFF_INTERVAL       = 1000 * 60 * 60; // 1 hour
    public static final long   BOOT_BACKOFF_INTERVAL  = 1000 * 60 * 5;  // 5 minutes
    public static final int    MIN_ROLLOVER_SIZE      = 10;
    public static final int    MAX_ROLLOVER_SIZE      = 40;
    public static final int    DEFAULT_ROLLOVER_SIZE  = 25;
    public static final String SD_SUB                 = "sd";
    public static final String SEPERATOR              = ",";
    public static final String SEPERATOR_REPLACEMENT  = ";";

    public static File createLogFolder() {
        // create the stats folder if one doesn't exist
        File logDirectory = null;
        // Null when storage is not mounted, and then this method returns null.
        File sd = getExternalStorageDirectory();
        if(sd != null) {
            logDirectory = new File(sd, LOG_FOLDER);
            if(!logDirectory.exists()) {
                // The return value of mkdir is ignored, so the folder returned may still not
                // exist.
                logDirectory.mkdir();
            }
        }
        return logDirectory;
    }

    public static File getLogFile() {
        // If createLogFolder returns null, the file is resolved against the current directory, not
        // external storage.
        return new File(createLogFolder(), LOG_FILE);
    }

    /**
     * Method to figure out where the external storage directory is. If a
     * subdirectory called "sd" exists there, it is used instead.
     *
     * @return the external storage directory, or null if it is not mounted
     */
    public static File getExternalStorageDirectory() {
        File sd = null;
        final String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only and other states return null.
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            sd = Environment.getExternalStorageDirectory();
            final File sdSub = new File(sd, SD_SUB);
            if(sdSub.exists()) {
                sd = sdSub;
            }
        }
        return sd;
    }
}
