// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super("新浪微博");
	}
}
