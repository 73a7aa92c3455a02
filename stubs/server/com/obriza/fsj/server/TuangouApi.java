// Part of the replacement for the app's backend: group-buys.
package com.obriza.fsj.server;

class TuangouApi {
	static void register(FsjServer s) {
	}
}
