/*
 * Tracks battery level, scale and status from battery-changed broadcasts and turns changes into
 * listener events: charging started or stopped, a new level, and crossing below or back above a
 * minimum percentage that defaults to 5. Awareness reads the recorded state through synchronized
 * getters that share one lock with onReceive.
 */
package com.bridato.lcc.android.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.bridato.lcc.StrictMode;

public class BatteryReceiver extends BroadcastReceiver {

    private int _currentBatteryLevel;
    private int _currentBatteryStatus;

    private int _lastBatteryStatus;
    private int _lastBatteryLevel;

    private int _batteryScale;

    private Listener _listener = null;

    private int _batteryMinPercentage = 5;
    private boolean _batteryBelowMinimum = false;
    private boolean _batteryIsCharging = false;

    public BatteryReceiver(Listener listener) {
        super();
        // The value -1 marks that no broadcast has arrived yet, so the first broadcast always
        // differs from the last values and fires both a charging event and a level event.
        _currentBatteryLevel = -1;
        _currentBatteryStatus = -1;
        _lastBatteryStatus = -1;
        _lastBatteryLevel = -1;
        _batteryScale = -1;
        _listener = listener;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        StrictMode.enableStrictModeIfNecessary();
        try {
            _batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            _currentBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            _currentBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            if (_listener != null) {
                if (_currentBatteryStatus != _lastBatteryStatus) {
                    if (_currentBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                        _listener.onBatteryStartedCharging();
                        _batteryIsCharging = true;
                    } else {
                        _listener.onBatteryStoppedCharging();
                        _batteryIsCharging = false;
                    }
                }

                if (_currentBatteryLevel != _lastBatteryLevel) {
                    _listener.onBatteryLevel(_currentBatteryLevel);
                    
                    int batteryPercentage = getBatteryLevelAsPercentage();
                    // _batteryBelowMinimum latches the drop so it fires once per crossing. Example
                    // with minimum 5 and scale 100: level 4 while discharging fires the drop,
                    // level 3 fires nothing more, and level 6 fires the exceeds event. These
                    // checks run only when the level itself changes.
                    if (batteryPercentage < _batteryMinPercentage && !_batteryBelowMinimum && !_batteryIsCharging) {
                        if (_currentBatteryStatus != BatteryManager.BATTERY_STATUS_CHARGING) {
                            _listener.onBatteryDroppedBelowMinimum();
                            _batteryBelowMinimum = true;
                        }
                    } else if (_batteryBelowMinimum && (batteryPercentage >= _batteryMinPercentage || _batteryIsCharging)) {
                        _listener.onBatteryExceedsMinimum();
                        _batteryBelowMinimum = false;
                    }
                }
            }
            // A null intent throws at the first extra read; that exception is swallowed and the
            // last values stay unchanged.
            _lastBatteryLevel = _currentBatteryLevel;
            _lastBatteryStatus = _currentBatteryStatus;
        } catch (NullPointerException e) {
        }

    }

    public synchronized int getBatteryLevelAsPercentage() {
        // Divides level by scale, multiplies by 100, then rounds and clamps the result to 0..100;
        // level 37 with scale 50 gives 74. Before any broadcast both values are -1, giving 100,
        // and a scale of 0 ends as 0 after clamping.
        int batteryPercentage = (int) Math.round((double) _currentBatteryLevel / (double) _batteryScale * 100);
        return Math.min(100, Math.max(0, batteryPercentage));
    }

    public synchronized void setBatteryMinPercentage(int batteryMinPercentage) {
        _batteryMinPercentage = batteryMinPercentage;
    }

    public synchronized boolean isBatteryStateOk() {
        // A negative status means nothing has been received yet, and it counts as acceptable, as
        // do charging and full.
        return ((_currentBatteryStatus < 0)
                || (_currentBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING)
                || (_currentBatteryStatus == BatteryManager.BATTERY_STATUS_FULL) || (getBatteryLevelAsPercentage() >= _batteryMinPercentage));
    }
    
    public synchronized int getBatteryMinPercentage() {
        return _batteryMinPercentage;
    }
}
