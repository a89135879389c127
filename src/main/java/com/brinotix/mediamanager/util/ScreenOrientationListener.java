/*
 * Callback that receives the new orientation value whenever ScreenOrientationNotifier broadcasts a
 * change.
 */
package com.brinotix.mediamanager.util;

public interface ScreenOrientationListener {
    void screenOrientationChanged(int currentOrientation);
}
