/*
 * Both methods open the named preferences file in private mode on GuruApplication.context, which
 * must be set before the first call. setValue uses commit, so the value is written synchronously
 * before the method returns. getKeyValue returns defaultValue when the key is absent.
 */
package com.altaza.app.utills;

import android.content.Context;

import com.altaza.app.GuruApplication;

import info.androidhive.slidingmenu.model.KeyValue;

/**
 * Reads and writes string values in the named SharedPreferences of GuruApplication.context.
 */
public class SharedPrefUtils {

	public static void setValue(String prefsName, KeyValue keyValue) {
		GuruApplication.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString(keyValue.getKey(), keyValue.getValue()).commit();
	}

	public static String getKeyValue(String prefsName, String key, String defaultValue) {
		return GuruApplication.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}
}
