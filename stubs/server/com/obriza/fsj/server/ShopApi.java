// Part of the replacement for the app's backend: shops, goods, cart, orders, reviews.
package com.obriza.fsj.server;

class ShopApi {
	static void register(FsjServer s) {
	}
}
