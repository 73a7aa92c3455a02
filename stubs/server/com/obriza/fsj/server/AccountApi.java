// Part of the replacement for the app's backend: login, registration, passwords, user pages (favourites, points, prizes, feedback).
package com.obriza.fsj.server;

import java.util.Map;

class AccountApi {
	static void register(FsjServer s) {
		final Store st = s.store;
		// cmd 53: customers and merchants (vendors log in through /UserLoginDoApi); shop = the merchant's shop id, -1 for none.
		s.post("CustomerLoginDoApi", r -> {
			Map<String, Object> u = st.find("users", "businname", r.param("username"));
			if (u == null || !String.valueOf(u.get("businpassword")).equals(r.param("password"))
					|| ((Number) u.get("vendorid")).intValue() > 0)
				return FsjServer.code(0, "message", "用户名或密码错误");
			Map<String, Object> shop = st.find("shops", "businid", u.get("businid"));
			return FsjServer.ok("customer", u, "shop", shop == null ? -1 : shop.get("shopid"));
		});
	}
}
