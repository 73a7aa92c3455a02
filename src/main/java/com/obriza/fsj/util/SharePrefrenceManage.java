/*
 * Reads and writes one string in a private preferences file chosen on each call. A missing key or
 * file gives back defValue.
 */
package com.obriza.fsj.util;

import android.content.Context;

/**
 * Strings in a named preferences file ("apk": "url"; "config": "phone"), beside Pref's "SHPF".
 */
public class SharePrefrenceManage {
	public static String getString(Context context, String prefsName, String key, String defValue) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String prefsName, String key, String value) {
		// commit writes to disk before returning; its boolean result is ignored.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
