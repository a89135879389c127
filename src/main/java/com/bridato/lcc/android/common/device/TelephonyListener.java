package com.bridato.lcc.android.common.device;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.bridato.lcc.StrictMode;

public class TelephonyListener extends PhoneStateListener {

    private Listener _listener = null;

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

    /**
     * Activity, signal and call callbacks are dropped while the listener is paused.
     */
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
            // Reports only the GSM signal value.
            _listener.onTelephonySignalStrength(signalStrength.getGsmSignalStrength());
        }
    }
    
    @Override
    public synchronized void onCallStateChanged(int state, String incomingNumber) {
        StrictMode.enableStrictModeIfNecessary();
        if (!_listener.isPaused()) {
            switch(state) {
                // Ringing is reported as a call start and off-hook as a call end; idle is ignored.
                case TelephonyManager.CALL_STATE_RINGING:
                    _listener.onCallStart();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    _listener.onCallEnd();
                    break;
                default:
                    break;
            }
        }
    }
    
}
