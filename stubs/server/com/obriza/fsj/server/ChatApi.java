// Part of the replacement for the app's backend: chat messages and seller conversations.
package com.obriza.fsj.server;

class ChatApi {
	static void register(FsjServer s) {
	}
}
