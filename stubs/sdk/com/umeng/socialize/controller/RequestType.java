// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
