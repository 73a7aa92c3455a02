// Part of the replacement for the app's backend: shake campaigns, gifts for points and their web pages.
package com.obriza.fsj.server;

class ShakeApi {
	static void register(FsjServer s) {
	}
}
