/*
 * Replaces the sandbox check that Robolectric cannot run with one that always answers false, so
 * launching hosted child activities gets past it.
 */
package com.obriza.fsj;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Hosted children (LocalActivityManager) under SDK 35: ActivityThread asks whether the intent is an
 * SDK-sandbox one through a system context and package manager Robolectric lacks; it never is.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
