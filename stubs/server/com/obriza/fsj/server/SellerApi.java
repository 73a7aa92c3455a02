// Part of the replacement for the app's backend: seller pages (shop, goods, categories, group-buys, reservations, phrases).
package com.obriza.fsj.server;

class SellerApi {
	static void register(FsjServer s) {
	}
}
