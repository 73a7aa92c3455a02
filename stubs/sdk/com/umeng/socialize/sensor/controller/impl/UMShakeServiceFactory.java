// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.sensor.controller.impl;

import com.umeng.socialize.sensor.controller.UMShakeService;

public class UMShakeServiceFactory {

	public static UMShakeService getShakeService(String descriptor) {
		return new UMShakeService();
	}
}
