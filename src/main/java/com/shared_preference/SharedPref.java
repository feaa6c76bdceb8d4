/*
 * The constructor stores one SharedPreferences in a static field, so every static read or write
 * goes to the same private file. Building another instance points the field at that same file
 * again.
 */
package com.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored strings (user, estimate ids, choices) in its private shared preferences, so
 * they outlive the process. The static reads and writes work once any instance has been built;
 * EOS_DU_Application builds one at start, before any screen runs.
 */
public class SharedPref {

	/**
	 * Name of the preference file; renaming it leaves values stored under the old name unread.
	 */
	private static final String PREF_NAME = "EOS_DU_SU";

	private static SharedPreferences sharedPreferences;

	public SharedPref(Context context) {
		// The application context is kept, so a screen passing itself is not held on to.
		sharedPreferences = context.getApplicationContext().getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" for a key never written, so callers can compare with equals.
	 */
	public static String readString(String key) {
		return sharedPreferences.getString(key, "");
	}

	/**
	 * Written at once (commit), so the value is on disk when the call returns.
	 */
	public static void writeString(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}
}
