/*
 * Reports screen-on and screen-off broadcasts to the listener, but drops any broadcast whose
 * intent matches the previous one.
 */
package com.bridato.lcc.android.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridato.lcc.StrictMode;

public class ScreenReceiver extends BroadcastReceiver {

	/**
	 * Static, so every instance shares the last intent, including one created for a later
	 * listener. filterEquals compares action, data, type, class and categories, not extras; the
	 * sequence OFF, OFF, ON gives one onScreenOff and then one onScreenOn.
	 */
	private static Intent lastIntent;
	
	private Listener _listener = null;
	
	public ScreenReceiver(Listener listener) {
		super();
		this._listener = listener;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
             StrictMode.enableStrictModeIfNecessary();
	    try {
	        if (_listener != null) {
	            if(lastIntent == null || !intent.filterEquals(lastIntent)) {
	                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
	                    _listener.onScreenOff();
	                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
	                    _listener.onScreenOn();
	                }
	            }
	            lastIntent = intent;
	        }
	    } catch (NullPointerException e) {}
	}
	
}
