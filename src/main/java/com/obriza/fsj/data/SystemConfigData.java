/*
 * Persists the server's system configuration as a JSON string in the default shared preferences
 * and reads it back. Each accessor reparses the stored JSON on every call and returns an empty
 * string when nothing is stored. canUpdate compares the stored Android version with the installed
 * version name.
 */
package com.obriza.fsj.data;

import android.content.Context;
import android.text.TextUtils;

import com.obriza.fsj.response.SystemConfig;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.Pref;
import com.obriza.fsj.util.Utils;

public class SystemConfigData {
	public static final String KEY_SYSTEM_CONFIG = "systemConfig";
	
	public static void saveSystemConfig(SystemConfig config) {
		// A null config is ignored, leaving any earlier saved value in place.
		if (config != null) {
			String cStr = JsonUtil.jsonFromObject(config);
			// commit writes synchronously before returning.
			Pref.getInstance().getDefaultPref().edit().putString(KEY_SYSTEM_CONFIG, cStr).commit();
		}
	}
	
	public static SystemConfig getConfig() {
		String cStr = Pref.getInstance().getDefaultPref().getString(KEY_SYSTEM_CONFIG, "");
		// A missing or empty preference yields null instead of being parsed.
		return !TextUtils.isEmpty(cStr) ? JsonUtil.objectFromJson(cStr, SystemConfig.class) : null;
	}
	
	public static String getAndroidVersion() {
		SystemConfig config = getConfig();
		return (config == null) ? "" : config.getAndroidVersion();
	}
	
	public static boolean canUpdate(Context context) {
		String androidVersion = getAndroidVersion();
		// With no stored version, the answer is false.
		if (TextUtils.isEmpty(androidVersion))
			return false;
		else 
			return !Utils.getVersionName(context).equals(androidVersion);
	}
	
	public static String getAndroidURL() {
		SystemConfig config = getConfig();
		return (config == null) ? "" : config.getAndroidUrl();
	}
	
	public static String getAboutUs() {
		SystemConfig config = getConfig();
		return (config == null) ? "" : config.getContent();
	}
	
	public static String getTelephone() {
		SystemConfig config = getConfig();
		return (config == null) ? "" : config.getTelephone();
	}
	
	public static String getAddTime() {
		SystemConfig config = getConfig();
		return (config == null) ? "" : config.getAddtime();
	}

}
