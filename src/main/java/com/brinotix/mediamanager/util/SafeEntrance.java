package com.brinotix.mediamanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SafeEntrance {
	
	private final static String PREFERENCE_NAME = "SafeEntrance";
	private final static String PREFERENCE_KEY = "count";
	private final static String PREFERENCE_TIMESTAMP = "timestamp";
	
	/**
	 * Counts one more entry in progress and records when it happened; each call is meant to be
	 * paired with leave().
	 */
	public static void enter() {
		Context context = ApplicationContextHolder.getGlobalApplicationContext();
		if( context != null ) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			int count = sharedPreferences.getInt(PREFERENCE_KEY, 0);
			count += 1;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(PREFERENCE_KEY, count);
			editor.putLong(PREFERENCE_TIMESTAMP, getTimestamp());
			// commit writes synchronously, so the count survives even if the process dies right
			// after this call.
			editor.commit();
		}
	}
	
	/**
	 * Only the count goes down; the timestamp of the last enter is kept.
	 */
	public static void leave() {
		Context context = ApplicationContextHolder.getGlobalApplicationContext();
		if( context != null ) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			int count = sharedPreferences.getInt(PREFERENCE_KEY, 0);
			count -= 1;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(PREFERENCE_KEY, count);
			editor.commit();
		}
	}
	
	/**
	 * Returns true when no entry is pending. Otherwise it returns true only once more than 5000 ms
	 * have passed since the last enter, and it then resets the count to 0.
	 */
	public static boolean isSafeToEnter() {
		boolean isSafeToEnter = true;
		Context context = ApplicationContextHolder.getGlobalApplicationContext();
		// With no application context the answer is always true, and nothing is read or reset.
		if( context != null ) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			int count = sharedPreferences.getInt(PREFERENCE_KEY, 0);
			isSafeToEnter = (count == 0 ? true:false);
			//if it is not safe to enter, we need to consider timestamp.
			//safe entrance function is just for safe start,not for safe logic, so if cannot safe to enter, maybe os crashed or overkilled
			//then we need to say it is safe to entry and reset count to zero. 
			if( !isSafeToEnter ) {
				long timestamp = sharedPreferences.getLong(PREFERENCE_TIMESTAMP, 0);
				long currentTimestamp = (new Date()).getTime();
				// A nonzero count older than 5 seconds is taken as a leftover from a process that
				// ended without leave(), not as an entry still in progress.
				if( currentTimestamp - timestamp > 5000 ) {
					isSafeToEnter = true;
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt(PREFERENCE_KEY, 0);
					editor.commit();
				}
			}
		}
		return isSafeToEnter;
	}
	
	private static long getTimestamp() {
		Date date = new Date();
		return date.getTime();
	}
}
