// Stand-in for the JPush client SDK (no registry serves it for Android): only what this app calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	/** The alias last set; no push service is contacted. */
	public static String alias;

	/**
	 * Tags are ignored here, unlike JPush, which also registers them.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
	}
}
