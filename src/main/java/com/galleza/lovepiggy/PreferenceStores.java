/*
 * Gives typed, single-key access to one SharedPreferences file named "PreferenceStore", opened
 * from the application context. The static supplier is wrapped by Suppliers.synchronizedSupplier.
 * Each factory method calls the supplier once and binds the result, a key and a default into an
 * IntStore, LongStore or BooleanStore. Each store reads with its default when the key is absent
 * and writes through edit().apply(), skipping writes that match the current value.
 */
package com.galleza.lovepiggy;

import android.content.SharedPreferences;

import com.quavatro.cyvozo.base.utils.guava.Suppliers;

/**
 * 偏好配置读取
 */
public class PreferenceStores {

	public static final ObjectSupplier<SharedPreferences> preferences;

	static {
		preferences = Suppliers.synchronizedSupplier(new ObjectSupplier<SharedPreferences>() {
			@Override
			public SharedPreferences get() {
				return getPreferences();
			}

			public SharedPreferences getPreferences(){
				// Mode 0 is Context.MODE_PRIVATE, and ApplicationContextHolder must already hold
				// the app context when the supplier is first asked.
				return ApplicationContextHolder.getAppContext().getSharedPreferences("PreferenceStore", 0);
			}
		});
	}

	public static IntStore intStore(String key, int defaultValue){
		return new IntStore(preferences.get(), key, defaultValue);
	}

	public static LongStore longStore(String key, long defaultValue){
		return new LongStore(preferences.get(), key, defaultValue);
	}

	public static BooleanStore booleanStore(String key, boolean defaultValue){
		return new BooleanStore(preferences.get(), key, defaultValue);
	}

	public static class IntStore  {
		final SharedPreferences preferences;
		final String key;
		final int defaultValue;

		public IntStore(SharedPreferences preferences, String key, int defaultValue) {
			this.preferences = preferences;
			this.key = key;
			this.defaultValue = defaultValue;
		}

		public void setValue(int value){
			// Because getValue falls back to the default, storing the default for an absent key
			// writes nothing: with defaultValue 0, setValue(0) leaves the key missing.
			if (value == getValue()) return;
			// apply updates the in-memory copy at once and persists to disk in the background, so
			// no result or error is reported.
			preferences.edit().putInt(key, value).apply();
		}

		public int getValue(){
			return preferences.getInt(key, defaultValue);
		}

		public void remove(){
			// After removal, getValue returns defaultValue again.
			preferences.edit().remove(key).apply();
		}

		@Override
		public String toString() {
			return "IntStore{" +
					"defaultValue=" + defaultValue +
					", pref=" + preferences +
					", key='" + key + '\'' +
					'}';
		}
	}

	public static class LongStore  {
		final SharedPreferences preferences;
		final String key;
		final long defaultValue;

		public LongStore(SharedPreferences preferences, String key, long defaultValue) {
			this.preferences = preferences;
			this.key = key;
			this.defaultValue = defaultValue;
		}

		public void setValue(long value){
			if (value == getValue()) return;
			preferences.edit().putLong(key, value).apply();
		}

		public long getValue(){
			return preferences.getLong(key, defaultValue);
		}

		public void remove(){
			preferences.edit().remove(key).apply();
		}

		@Override
		public String toString() {
			return "LongStore{" +
					"defaultValue=" + defaultValue +
					", pref=" + preferences +
					", key='" + key + '\'' +
					'}';
		}
	}

	public static class BooleanStore  {
		final SharedPreferences preferences;
		final String key;
		final boolean defaultValue;

		public BooleanStore(SharedPreferences preferences, String key, boolean defaultValue) {
			this.preferences = preferences;
			this.key = key;
			this.defaultValue = defaultValue;
		}

		public void setValue(boolean value){
			if (value == getValue()) return;
			preferences.edit().putBoolean(key, value).apply();
		}

		public boolean getValue(){
			return preferences.getBoolean(key, defaultValue);
		}

		@Override

		public String toString() {
			return "BooleanStore{" +
					"defaultValue=" + defaultValue +
					", pref=" + preferences +
					", key='" + key + '\'' +
					'}';
		}
	}
}
