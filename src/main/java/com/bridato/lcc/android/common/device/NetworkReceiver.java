/*
 * Turns connectivity and background-data broadcasts into network drop and resume events for the
 * listener. It remembers the last connectivity flag and background-data setting, so isNetworkOk
 * answers without querying the system. Awareness combines that answer with live checks in
 * isConnectionOk.
 */
package com.bridato.lcc.android.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bridato.lcc.StrictMode;

public class NetworkReceiver extends BroadcastReceiver {

	private ConnectivityManager _connectivityManager;
	private boolean _lastBackgroundData = false;
	/**
	 * Starts as no connectivity, so isNetworkOk stays false until a connectivity broadcast reports
	 * otherwise.
	 */
	private boolean _lastNoConnectivity = true;
	
	private Listener _listener = null;

	public NetworkReceiver(ConnectivityManager connectivityManager, Listener listener) {
		super();
		this._connectivityManager = connectivityManager;
		// Seeded from the live setting, so the first background-data broadcast is compared against
		// the real prior value.
		_lastBackgroundData = connectivityManager.getBackgroundDataSetting();
		_listener = listener;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
             StrictMode.enableStrictModeIfNecessary();
	    try {
	        if (_listener != null) {
	            // The intent action selects the branch; any other action is ignored.
	            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
	                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	                
	                // A drop fires only on the change into no connectivity; every broadcast
	                // that reports connectivity reports a resume.
	                if (noConnectivity && (noConnectivity != _lastNoConnectivity)) {
	                    _listener.onNetworkDrop();
	                } else if (!noConnectivity) {
	                    _listener.onNetworkResume();
	                }
	                _lastNoConnectivity = noConnectivity;
	            } else if(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED.equals(intent.getAction())) {
	                boolean backgroundData = _connectivityManager.getBackgroundDataSetting();
	                // A resume needs background data on and different from the last value; a drop
	                // is reported in every other case.
	                if (backgroundData && backgroundData != _lastBackgroundData) {
	                    _listener.onNetworkResume();
	                } else {
	                    _listener.onNetworkDrop();
	                }
	                _lastBackgroundData = backgroundData;
	            }
	        }
	    } catch (NullPointerException e) {}
	}

	/**
	 * Needs both background data on and connectivity, both as last seen at construction or in
	 * broadcasts.
	 */
	public synchronized boolean isNetworkOk() {
		return _lastBackgroundData && !_lastNoConnectivity;
	}
}
