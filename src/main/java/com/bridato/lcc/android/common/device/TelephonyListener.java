/*
 * Forwards telephony callbacks to the listener. Data connection changes always go through when a
 * listener is set; data activity, GSM signal strength, and call start and end go through only
 * while the listener is not paused.
 */
package com.bridato.lcc.android.common.device;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.bridato.lcc.StrictMode;

public class TelephonyListener extends PhoneStateListener {

    private Listener _listener = null;
    /**
     * Starts idle, so an idle report before any call does not fire onCallEnd.
     */
    private int _callState = TelephonyManager.CALL_STATE_IDLE;

    public TelephonyListener(Listener listener) {
        super();
        this._listener = listener;
    }

    @Override
    public synchronized void onDataConnectionStateChanged(int state, int networkType) {
         StrictMode.enableStrictModeIfNecessary();
        if (_listener != null) {
            _listener.onTelephonyDataConnectionChanged(state, networkType);
        }
    }

    @Override
    public synchronized void onDataActivity(int direction) {
         StrictMode.enableStrictModeIfNecessary();
        if (!_listener.isPaused()) {
            _listener.onTelephonyDataActivity(direction);
        }
    }

    @Override
    public synchronized void onSignalStrengthsChanged(SignalStrength signalStrength) {
        StrictMode.enableStrictModeIfNecessary();
        if (!_listener.isPaused()) {
            // Only the GSM signal strength value is passed on; the other fields of SignalStrength
            // are not forwarded.
            _listener.onTelephonySignalStrength(signalStrength.getGsmSignalStrength());
        }
    }
    
    @Override
    public synchronized void onCallStateChanged(int state, String incomingNumber) {
        StrictMode.enableStrictModeIfNecessary();
        if (!_listener.isPaused()) {
            switch(state) {
                // Ringing is reported as a call start and idle after a call as a call end; off-hook
                // is ignored.
                case TelephonyManager.CALL_STATE_RINGING:
                    _listener.onCallStart();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Fires only when the state moves back to idle from ringing or off-hook, as
                    // last recorded.
                    if (_callState != TelephonyManager.CALL_STATE_IDLE) {
                        _listener.onCallEnd();
                    }
                    break;
                default:
                    break;
            }
            // Not updated while paused, so a call that ends during a pause is compared against the
            // state seen before the pause.
            _callState = state;
        }
    }
    
}
