// Part of the replacement for the app's backend: areas, vendors and their wares.
package com.obriza.fsj.server;

class VendorApi {
	static void register(FsjServer s) {
	}
}
