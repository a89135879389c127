/*
 * Robolectric tests for Awareness, which turns system broadcasts and telephony call-state changes
 * into Listener callbacks. Recorder logs each callback as a short string in _events. broadcastAll
 * fires a fixed run of broadcasts and a call-state change, then idles the main looper so the
 * queued receivers run. The tests compare the recorded list, checking that unregister stops
 * delivery and that setListener after unregister starts it again.
 */
package com.bridato.lcc.android.common.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Awareness in the host: broadcasts and call states reach the Listener until unregister. */
@RunWith(RobolectricTestRunner.class)
public class AwarenessTest {

    /**
     * Filled by Recorder callbacks and cleared between phases, so each assertion sees only the
     * events since then.
     */
    private final List<String> _events = new ArrayList<>();
    private final Application _app = RuntimeEnvironment.getApplication();

    /**
     * An inner class, so its callbacks append to this test's _events. For the telephony data
     * callback, only the state is recorded; the network type is dropped.
     */
    private class Recorder extends Listener {
        public void onBatteryStartedCharging() { _events.add("charging"); }
        public void onBatteryStoppedCharging() { _events.add("notCharging"); }
        public void onBatteryLevel(int level) { _events.add("level " + level); }
        public void onBatteryDroppedBelowMinimum() { _events.add("belowMin"); }
        public void onBatteryExceedsMinimum() { _events.add("aboveMin"); }
        public void onNetworkDrop() { _events.add("drop"); }
        public void onNetworkResume() { _events.add("resume"); }
        public void onScreenOn() { _events.add("screenOn"); }
        public void onScreenOff() { _events.add("screenOff"); }
        public void onTelephonyDataConnectionChanged(int state, int networkType) { _events.add("data " + state); }
        public void onTelephonyDataActivity(int direction) { _events.add("activity " + direction); }
        public void onTelephonySignalStrength(int signalStrength) { _events.add("signal " + signalStrength); }
        public void onCallStart() { _events.add("callStart"); }
        public void onCallEnd() { _events.add("callEnd"); }
    }

    private void broadcastAll() {
        // The call-state change is delivered at once, while the broadcasts below wait for idle(),
        // so "callStart" heads the expected list.
        shadowOf(_app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // A charging status at level 40 of scale 100 yields "charging" and then "level 40".
        _app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // A discharging status at level 3 yields "notCharging" and "level 3", then "belowMin",
        // which the level-40 broadcast did not trigger.
        _app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        _app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        _app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // With no-connectivity false the listener gets "resume"; with true it gets "drop". The
        // disabled-wifi broadcast after that gives a second "drop".
        _app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        _app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        _app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // Runs the receivers that the broadcasts queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handsEventsToListenerUntilUnregistered() {
        Awareness awareness = new Awareness(_app, new Recorder());
        broadcastAll();
        assertEquals(Arrays.asList("callStart", "charging", "level 40", "notCharging", "level 3", "belowMin", "screenOff",
                "screenOn", "resume", "drop", "drop"), _events);

        // After unregister, even the call-state change yields nothing, so unregister also detaches
        // the telephony listener.
        awareness.unregister();
        _events.clear();
        broadcastAll();
        assertEquals(Arrays.asList(), _events);
    }

    @Test
    public void listensAgainAfterUnregister() {
        Awareness awareness = new Awareness(_app, new Recorder());
        awareness.unregister();
        // After unregister, setListener registers again, and the screen-off broadcast reaches the
        // new Recorder.
        awareness.setListener(new Recorder());
        _app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("screenOff"), _events);
    }

    @Test
    public void reportsCallEndWhenAnsweredCallHangsUp() {
        // No reference is kept, because registration happens in the constructor.
        new Awareness(_app, new Recorder());
        TelephonyManager phone = _app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // Going from ringing to off-hook does not repeat "callStart". No idle() is needed, because
        // call states arrive without the looper.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        assertEquals(Arrays.asList("callStart"), _events);
        // Only the return to idle produces "callEnd".
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "5550100");
        assertEquals(Arrays.asList("callStart", "callEnd"), _events);
    }
}
