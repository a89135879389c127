package com.brinotix.mediamanager.util;

import android.content.Context;

/**
 * Holds the process-wide application context, set by the application and the service when they
 * start, for the classes that have no context of their own.
 */
public class ApplicationContextHolder {

	/**
	 * Volatile, so a context set on one thread is seen by others. It is null until first set, and
	 * the last setter wins.
	 */
	private static volatile Context sContext;

	public static void setGlobalApplicationContext(Context context) {
		sContext = context;
	}

	public static Context getGlobalApplicationContext() {
		return sContext;
	}
}
