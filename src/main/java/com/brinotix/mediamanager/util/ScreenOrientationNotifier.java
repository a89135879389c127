/*
 * Fans a single orientation value out to the registered listeners, calling them one after another
 * in the order they were registered.
 */
package com.brinotix.mediamanager.util;

import java.util.LinkedList;
import java.util.List;

public class ScreenOrientationNotifier {
    private final List<ScreenOrientationListener> mListeners = new LinkedList<ScreenOrientationListener>();

    public void notifyAllListeners(int currentOrientation) {

        for (ScreenOrientationListener listener : mListeners) {
            if (listener != null) {
                listener.screenOrientationChanged(currentOrientation);
            }
        }
    }

    public void registerScreenOrientationListener(ScreenOrientationListener listener) {

        if (listener != null) {
            // Nulls are skipped. The same listener added twice is called twice per broadcast, and
            // one unregister call removes only its first occurrence.
            mListeners.add(listener);
        }
    }

    public void unregisterScreenOrientationListener(ScreenOrientationListener listener) {

    	if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public void unregisterAllListeners() {
        mListeners.clear();
    }
}
