package com.bridato.lcc.platform.android;

import android.content.Context;

import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.Platform;

/**
 * Creates the Android platform for an application context and its configuration.
 */
public class AndroidPlatformFactory {

    /**
     * Every call builds a new platform; nothing is cached here.
     */
    public static Platform newInstance(final Context context, final Configuration configuration) {
        return new AndroidPlatform(context, configuration);
    }
}
