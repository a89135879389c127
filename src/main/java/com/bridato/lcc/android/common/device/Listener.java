/*
 * Abstract receiver of battery, network, screen, telephony and call events with a one-way pause
 * flag: pause() sets it and no method here clears it, so isPaused stays true for the rest of the
 * instance's life.
 */
package com.bridato.lcc.android.common.device;

/**
 * Receives the events Awareness gathers. Awareness pauses it when it unregisters; the telephony
 * callbacks that still arrive are then skipped.
 */
public abstract class Listener {

    /**
     * Volatile, so a pause set on one thread is seen without locking by threads that deliver
     * callbacks and check isPaused.
     */
    private volatile boolean _paused = false;

    public void pause() {
        _paused = true;
    }

    public boolean isPaused() {
        return _paused;
    }

    public abstract void onBatteryStartedCharging();

    public abstract void onBatteryStoppedCharging();

    public abstract void onBatteryLevel(int level);

    public abstract void onBatteryDroppedBelowMinimum();

    public abstract void onBatteryExceedsMinimum();

    public abstract void onNetworkDrop();

    public abstract void onNetworkResume();

    public abstract void onScreenOn();

    public abstract void onScreenOff();

    public abstract void onTelephonyDataConnectionChanged(int state, int networkType);

    public abstract void onTelephonyDataActivity(int direction);

    public abstract void onTelephonySignalStrength(int signalStrength);

    public abstract void onCallStart();

    public abstract void onCallEnd();
}
