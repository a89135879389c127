/*
 * Stores user preferences in a private Android SharedPreferences file named by a string resource,
 * behind a lazily created process-wide singleton. getInstance(Context) must run once before the
 * no-argument getInstance, which otherwise returns null. Each write opens a fresh editor, applies
 * one or more puts or a remove, then commits synchronously. Each read fetches the same file and
 * falls back to false, 0 or an empty string for missing keys.
 */
package com.brinotix.mediamanager.datalayer.store.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinotix.service.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of datalayer for user preferences
 * 
 */
public class PreferencesEndPointImpl implements PreferencesEndPoint {

	/**
	 * Shared instance, set on the first call of getInstance(Context) and never reset afterwards.
	 */
	private static PreferencesEndPoint mInstance;
	/**
	 * Application context taken from the first caller; every editor and read goes through it.
	 */
	private static Context mContextApp;
	/**
	 * Preferences file name, read once from a string resource in the constructor.
	 */
	private final String APP_NAME;

	public static PreferencesEndPoint getInstance(final Context context) {
		// Only the first call's context is used; contexts passed on later calls are ignored.
		if (mInstance == null) {
			// Keeping the application context rather than the caller's avoids tying the singleton
			// to one Activity's lifetime.
			mInstance = new PreferencesEndPointImpl(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Returns null until getInstance(Context) has run at least once.
	 */
	public static PreferencesEndPoint getInstance() {
		return mInstance;
	}

	private PreferencesEndPointImpl(final Context context) {
		super();
		mContextApp = context;
		APP_NAME = mContextApp.getString(R.string.app_nameBB);
	}

	/**
	 * Opens an editor on the application's shared preferences.
	 * @return the editor
	 */
	private SharedPreferences.Editor openEditor() {
		SharedPreferences settings = mContextApp.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
		return settings.edit();
	}

	/**
	 * Commits the changes made through the editor.
	 * @param editor
	 */
	private void closeEditor(SharedPreferences.Editor editor) {
		// commit is synchronous, so the calling thread waits until the values reach storage.
		editor.commit();
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #saveBooleanPreference(java.lang.String, boolean)
	 */
	@Override
	public void saveBooleanPreference(String key, boolean value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putBoolean(key, value);
		closeEditor(editor);
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #saveFloatPreference(java.lang.String, float)
	 */
	@Override
	public void saveFloatPreference(String key, float value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putFloat(key, value);
		closeEditor(editor);
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #saveIntPreference(java.lang.String, int)
	 */
	@Override
	public void saveIntPreference(String key, int value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putInt(key, value);
		closeEditor(editor);

	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #saveStringPreference(java.lang.String, java.lang.String)
	 */
	@Override
	public void saveStringPreference(String key, String value) {
		SharedPreferences.Editor editor = openEditor();
		editor.putString(key, value);
		closeEditor(editor);
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #saveStringPreferences(java.util.Map)
	 */
	@Override
	public void saveStringPreferences(final Map<String, String> preferences) {
		SharedPreferences.Editor editor = openEditor();
		// All entries go through one editor, so a single commit stores the whole map; an empty map
		// commits nothing new.
		for (Map.Entry<String, String> entry : preferences.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		closeEditor(editor);

	}

	/**
	 * Open Shared Preferences 
	 * @return the application's shared preferences
	 */
	private SharedPreferences getSharedPreferences() {
		return mContextApp.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #getBooleanPreference(java.lang.String)
	 */
	@Override
	public boolean getBooleanPreference(String key) {
		boolean value;
		SharedPreferences settings = getSharedPreferences();
		// A missing key reads as false, the same as a stored false.
		value = settings.getBoolean(key, false);
		return value;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #getFloatPreference(java.lang.String)
	 */
	@Override
	public float getFloatPreference(String key) {
		float value;
		SharedPreferences settings = getSharedPreferences();
		// A missing key reads as 0; SharedPreferences throws ClassCastException if the key holds a
		// non-float value.
		value = settings.getFloat(key, 0);
		return value;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #getIntPreference(java.lang.String)
	 */
	@Override
	public int getIntPreference(String key) {
		int value;
		SharedPreferences settings = getSharedPreferences();
		// A missing key reads as 0, indistinguishable from a stored zero.
		value = settings.getInt(key, 0);
		return value;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #getStringPreference(java.lang.String)
	 */
	@Override
	public String getStringPreference(String key) {
		String value;
		SharedPreferences settings = getSharedPreferences();
		// An absent key yields an empty string rather than null.
		value = settings.getString(key, "");
		return value;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #getStringPreferences(java.util.Set)
	 */
	@Override
	public Map<String, String> getStringPreferences(final Set<String> preferences) {
		Map<String, String> values = new HashMap<String, String>();
		SharedPreferences settings = getSharedPreferences();

		// Every requested key appears in the result; keys absent from storage map to "", so
		// requesting {"a"} with nothing stored gives {a=""}.
		for (String key : preferences) {
			String value = settings.getString(key, "");
			values.put(key, value);
		}
		return values;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPoint
	 * #removeFloatPreference(java.lang.String)
	 */
	@Override
	public void removeFloatPreference(String key) {
		SharedPreferences.Editor editor = openEditor();
		// remove deletes the key whatever type its value has, not only floats.
		editor.remove(key);
		closeEditor(editor);

	}
}
