/*
 * Declares typed save, read and remove operations on key-value user preferences, with bulk string
 * variants that write a whole map or read a set of keys at once.
 */
package com.brinotix.mediamanager.datalayer.store.preferences;

import java.util.Map;
import java.util.Set;

/**
 * public interface for user preferences
 * 
 */
public interface PreferencesEndPoint {

	public void saveBooleanPreference(String key, boolean value);

	public void saveFloatPreference(String key, float value);

	public void saveIntPreference(String key, int value);

	public void saveStringPreference(String key, String value);
	
	public void saveStringPreferences(Map<String, String> preferences);

	/**
	 * Getters take only a key, so the value returned for an absent key is left to the
	 * implementation.
	 */
	public boolean getBooleanPreference(String key);

	public float getFloatPreference(String key);

	public int getIntPreference(String key);

	public String getStringPreference(String key);
	
	public Map<String, String> getStringPreferences(Set<String> preferences);

	public void removeFloatPreference(String key);
}
