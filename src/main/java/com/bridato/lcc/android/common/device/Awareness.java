/*
 * Watches device state for one listener at a time and answers queries about connectivity, battery
 * and network identity. Setting a listener fetches the connectivity, Wi-Fi and telephony services,
 * builds battery, screen, network and Wi-Fi receivers plus a telephony listener that all report to
 * it, and registers them with the context; unregister undoes that. The query methods combine live
 * service calls with state those receivers recorded from broadcasts. They need a listener to have
 * been set first, because the managers and receivers are null until then.
 */
package com.bridato.lcc.android.common.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class Awareness {

    private ConnectivityManager _connectivityManager;
    private WifiManager _wifiManager;
    private TelephonyManager _telephonyManager;

    private NetworkReceiver _networkReceiver;
    private BatteryReceiver _batteryReceiver;
    private ScreenReceiver _screenReceiver;
    private WifiReceiver _wifiReceiver;
    private TelephonyListener _telephonyListener;

    private Context _context;
    /**
     * Only stored and returned through setConnectivityType and getConnectivityType; it stays -1
     * until set and is independent of getActiveConnectionType.
     */
    private int _connectivityType = -1;
    private Listener _listener;

    public Awareness(Context context) {
        this(context, null);
    }

    public Awareness(Context context, Listener listener) {
        _context = context;
        if (listener != null) {
            setListener(listener);
        }
    }

    /**
     * A second call tears down the previous registrations before registering fresh objects for the
     * new listener; a null listener only tears down, leaving nothing registered.
     */
    public void setListener(Listener listener) {
        if (_listener != null || listener == null) {
            unregister();
            _listener = null;
            if (listener == null) {
                return;
            }
        }

        _listener = listener;
        _connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        _wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        _telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        
        _networkReceiver = new NetworkReceiver(_connectivityManager, listener);
        _wifiReceiver = new WifiReceiver(_wifiManager, listener);
        _batteryReceiver = new BatteryReceiver(listener);
        _screenReceiver = new ScreenReceiver(listener);
        _telephonyListener = new TelephonyListener(listener);

        // The battery-changed broadcast is sticky, so the receiver gets the current battery state
        // as soon as it is registered instead of waiting for the next change.
        _context.registerReceiver(_batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        _context.registerReceiver(_screenReceiver, screenFilter);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
        _context.registerReceiver(_networkReceiver, filter);

        IntentFilter filter1 = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter1.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        _context.registerReceiver(_wifiReceiver, filter1);

        // Telephony events use a listen mask rather than an intent filter; unregister clears that
        // mask with LISTEN_NONE.
        _telephonyManager.listen(_telephonyListener,
                PhoneStateListener.LISTEN_CALL_STATE
                | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                | PhoneStateListener.LISTEN_DATA_ACTIVITY
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Pauses the listener before removing the receivers and stopping telephony callbacks; it
     * expects a prior setListener, because each receiver must already be registered.
     */
    public void unregister() {
        _listener.pause();
        _context.unregisterReceiver(_networkReceiver);
        _context.unregisterReceiver(_batteryReceiver);
        _context.unregisterReceiver(_screenReceiver);
        _context.unregisterReceiver(_wifiReceiver);
        if (_telephonyManager != null && _telephonyListener != null) {
            _telephonyManager.listen(_telephonyListener, PhoneStateListener.LISTEN_NONE);
        }
        _listener = null;
    }

    public NetworkInfo getNetworkInfo() {
        return _connectivityManager.getActiveNetworkInfo();
    }

    public int getBatteryLevelAsPercentage() {
        return _batteryReceiver.getBatteryLevelAsPercentage();
    }

    public void setBatteryLevelMinPercentage(int batteryLevelMinPercentage) {
        _batteryReceiver.setBatteryMinPercentage(batteryLevelMinPercentage);
    }
    
    public int getBatteryLevelMinPercentage() {
        return _batteryReceiver.getBatteryMinPercentage();
    }

    /**
     * Needs background data on, an acceptable battery, and either a usable network or mobile link
     * or working Wi-Fi. Example: background data on, battery at 50%, no active network and mobile
     * data connected; networkIsOk and isConnected both hold through the telephony check, so the
     * result is true.
     */
    public boolean isConnectionOk() {
        boolean backgroundData = _connectivityManager.getBackgroundDataSetting();
        boolean batteryIsOk = _batteryReceiver.isBatteryStateOk();
        boolean networkIsOk = _networkReceiver.isNetworkOk() || (_telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED);
        boolean isConnected = _connectivityManager.getActiveNetworkInfo() != null && _connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()
                || (_telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED);
        boolean wifiIsOk = _wifiReceiver.isConnectionOk();
        return (backgroundData && batteryIsOk && ((networkIsOk && isConnected) || wifiIsOk));
    }

    public String getHardwareIdentifier() {
        return _telephonyManager.getDeviceId();
    }

    /**
     * Prefers Wi-Fi when the Wi-Fi receiver sees a live link. Next it uses the active network's
     * own type, then TYPE_MOBILE if telephony data is connected or connecting; otherwise the
     * result is -1.
     */
    public int getActiveConnectionType() {
        int connectionType = -1;
        NetworkInfo networkInfo = _connectivityManager.getActiveNetworkInfo();
        
        if (_wifiReceiver.isConnectionOk())
            connectionType = ConnectivityManager.TYPE_WIFI;
        else {
            if ((networkInfo != null) && (networkInfo.getType() > (-1)))
                connectionType = networkInfo.getType();
            else {
                int dataState = _telephonyManager.getDataState();
    
                if ((dataState == TelephonyManager.DATA_CONNECTED) || (dataState == TelephonyManager.DATA_CONNECTING))
                    connectionType = ConnectivityManager.TYPE_MOBILE;
            }
        }
        return connectionType;
    }
    
    public void setConnectivityType(int type) {
        _connectivityType = type;
    }
    
    public int getConnectivityType() {
        return _connectivityType;
    }

    public boolean isWifiConnected() {
        return _wifiReceiver.isConnectionOk();
    }

    /**
     * For Wi-Fi, returns the SSID, or the BSSID when the SSID is null; for any other type,
     * including -1, returns the telephony network operator string.
     */
    public String getNetworkId() {
        int connectionType = getActiveConnectionType();

        if (connectionType == ConnectivityManager.TYPE_WIFI) {
            String ssid = _wifiManager.getConnectionInfo().getSSID();
            if (ssid == null) {
                ssid = _wifiManager.getConnectionInfo().getBSSID();
            }
            
            return ssid;
        } else {
            return _telephonyManager.getNetworkOperator();
        }
    }

}
