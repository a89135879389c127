/*
 * Turns Wi-Fi broadcasts into network drop and resume events, and answers whether Wi-Fi is usable
 * by asking the WifiManager each time, with no stored state.
 */
package com.bridato.lcc.android.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bridato.lcc.StrictMode;

public class WifiReceiver extends BroadcastReceiver {

	private WifiManager _wifiManager;
	
	private Listener _listener = null;
	
	public WifiReceiver(WifiManager wifiManager, Listener listener) {
		super();
		this._wifiManager = wifiManager;
		_listener = listener;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
             StrictMode.enableStrictModeIfNecessary();
	    try {
	        if (_listener != null) {
	            String action = intent.getAction();

	            // A network-state change only ever reports a resume, when the current connection
	            // has a network id of 0 or more; a disconnect seen here fires nothing.
	            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
	                WifiInfo info = _wifiManager.getConnectionInfo();

	                if ((info != null) && (info.getNetworkId() >= 0)) {
	                    _listener.onNetworkResume();
	                }
	            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
	                // A missing extra defaults to disabled, so such a broadcast reports a drop.
	                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);

	                switch (wifiState) {
	                    case WifiManager.WIFI_STATE_DISABLING:
	                    case WifiManager.WIFI_STATE_DISABLED:
	                        _listener.onNetworkDrop();
	                        break;
	                    // Transitional and unknown states fire nothing.
	                    case WifiManager.WIFI_STATE_ENABLING:
	                    case WifiManager.WIFI_STATE_UNKNOWN:
	                        break;
	                    case WifiManager.WIFI_STATE_ENABLED:
	                        WifiInfo info = _wifiManager.getConnectionInfo();

	                        if ((info != null) && (info.getNetworkId() >= 0)) {
	                            _listener.onNetworkResume();
	                        }
	                        break;
	                }
	            }
	        }
	    } catch (NullPointerException e) {}
	}
	
	/**
	 * Needs Wi-Fi enabled and an association with a configured network, shown by a network id of 0
	 * or more; the result is read live each time, not taken from broadcasts.
	 */
	public boolean isConnectionOk() {
		WifiInfo info = _wifiManager.getConnectionInfo();
		return (info != null) && (info.getNetworkId() >= 0) && _wifiManager.isWifiEnabled();
	}
	
}
