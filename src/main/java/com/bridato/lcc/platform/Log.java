/*
 * Lets shared library code log without depending on Android directly; a caller can check
 * isLoggable for a tag and level before building a costly message.
 */
package com.bridato.lcc.platform;

/**
 * Logging in the form of android.util.Log; priorities are those of android.util.Log.
 */
public interface Log {

    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    /**
     * Logs only the throwable, with no message.
     */
    public int w(String tag, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);

    /**
     * For conditions that should never happen.
     */
    public int wtf(String tag, String msg);

    public int wtf(String tag, Throwable tr);

    public int wtf(String tag, String msg, Throwable tr);

    public boolean isLoggable(String tag, int level);
}
