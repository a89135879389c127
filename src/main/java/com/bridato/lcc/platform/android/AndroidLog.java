/*
 * Forwards the platform Log calls to android.util.Log, mapping each short method name to an
 * Android priority and dropping messages below a threshold read from configuration. Every call
 * goes through log, which asks isLoggable and, when a throwable is given, appends its stack trace
 * to the message.
 */
package com.bridato.lcc.platform.android;

import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.Log;

/**
 * Android Log wrapper delegating to android.util.Log
 */
class AndroidLog implements Log {
    private static final String LOG_LEVEL_KEY = "log.level";

    /**
     * Threshold used when logLevel is absent; with INFO at 4, DEBUG (3) and VERBOSE (2) are
     * dropped by default.
     */
    private static final int DEFAULT_LOG_LEVEL_VALUE = android.util.Log.INFO;

    private Configuration _configuration;
    
    protected AndroidLog(final Configuration configuration) {
        _configuration = configuration;
    }
    
    @Override
    public int v(final String tag, final String msg) {
        return log(android.util.Log.VERBOSE, tag, msg, null);
    }

    @Override
    public int v(final String tag, final String msg, final Throwable tr) {
        return log(android.util.Log.VERBOSE, tag, msg, tr);
    }
    
    @Override
    public int d(final String tag, final String msg) {
        return log(android.util.Log.DEBUG, tag, msg, null);
    }

    @Override
    public int d(final String tag, final String msg, final Throwable tr) {
        return log(android.util.Log.DEBUG, tag, msg, tr);
    }

    @Override
    public int i(final String tag, final String msg) {
        return log(android.util.Log.INFO, tag, msg, null);
    }

    @Override
    public int i(final String tag, final String msg, final Throwable tr) {
        return log(android.util.Log.INFO, tag, msg, tr);
    }

    @Override
    public int w(final String tag, final String msg) {
        return log(android.util.Log.WARN, tag, msg, null);
    }

    @Override
    public int w(final String tag, final String msg, final Throwable tr) {
        return log(android.util.Log.WARN, tag, msg, tr);
    }

    @Override
    public int w(final String tag, final Throwable tr) {
        // Throwable-only forms pass an empty message, so the output begins with an empty line
        // followed by the stack trace.
        return log(android.util.Log.WARN, tag, "", tr);
    }

    @Override
    public int e(final String tag, final String msg) {
        return log(android.util.Log.ERROR, tag, msg, null);
    }

    @Override
    public int e(final String tag, final String msg, final Throwable tr) {
        return log(android.util.Log.ERROR, tag, msg, tr);
    }

    @Override
    public int wtf(final String tag, final String msg) {
        return log(android.util.Log.ASSERT, tag, msg, null);
    }

    @Override
    public int wtf(final String tag, final Throwable tr) {
        return log(android.util.Log.ASSERT, tag, "", tr);
    }

    @Override
    public int wtf(final String tag, final String msg, final Throwable tr) {
        return log(android.util.Log.ASSERT, tag, msg, tr);
    }
    
    /**
     * The tag plays no part. logLevel is read and parsed on every call and must hold a numeric
     * priority, or NumberFormatException is thrown. With "5", w (5) and e (6) pass while i (4) is
     * dropped.
     */
    @Override
    public boolean isLoggable(final String tag, int value) {
        int logLevelValue = DEFAULT_LOG_LEVEL_VALUE;
        final String logLevelValueString = _configuration.getValue("logLevel");
        if (logLevelValueString != null) {
            logLevelValue = Integer.parseInt(logLevelValueString);
        }
        return value >= logLevelValue;
    }

    /**
     * Returns what android.util.Log.println returns, or 0 when the message is filtered out.
     */
    protected int log(int priority, final String tag, final String msg, final Throwable t) {
        int ret = 0;
        if (isLoggable(tag, priority)) {
            ret = android.util.Log.println(priority, tag, t != null ? (msg + '\n' + getStackTraceString(t)) : msg);
        }
        return ret;
    }
    
    private String getStackTraceString(Throwable t) {
        return android.util.Log.getStackTraceString(t);
    }
}
