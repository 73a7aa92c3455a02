// Part of the replacement for the app's backend: login, registration, passwords, user pages (favourites, points, prizes, feedback).
package com.obriza.fsj.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AccountApi {
	static void register(final FsjServer s) {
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
		// cmd 52: a new customer (rootnum 4) or merchant (1).
		s.post("AddCustomerApi", r -> {
			String name = r.param("username");
			if (name == null || name.isEmpty() || st.find("users", "businname", name) != null)
				return FsjServer.code(0, "message", "用户名已存在");
			Map<String, Object> u = st.add("users", Store.row("businname", name, "businpassword", r.param("password"),
					"nickname", r.param("nickname"), "headImage", "", "rootnum", r.intParam("rootnum", 4), "score", 0,
					"vendorid", 0, "vendorname", null));
			return FsjServer.ok("customer", u, "shop", -1);
		});
		// cmd 27
		s.post("UpdateNickNameForShopApi", r -> {
			Map<String, Object> u = st.get("users", r.intParam("businId"));
			if (u == null)
				return FsjServer.code(0);
			u.put("nickname", r.param("nickName"));
			return FsjServer.ok();
		});
		// cmd 28: multipart field "headImage"; the upload is served back at the returned path.
		s.post("UpdateHeadImageForShopApi", r -> {
			Map<String, Object> u = st.get("users", r.intParam("businId"));
			if (u == null || r.file("headImage") == null)
				return FsjServer.code(0);
			u.put("headImage", s.save("head", r.file("headImage")));
			return FsjServer.ok("headImage", u.get("headImage"));
		});
		// cmd 54: the old password must match.
		s.post("UpdatePasswordApi", r -> {
			Map<String, Object> u = st.find("users", "businname", r.param("username"));
			String pw = r.param("password");
			if (u == null || pw == null || pw.isEmpty() || !String.valueOf(u.get("businpassword")).equals(r.param("oldpassword")))
				return FsjServer.code(0);
			u.put("businpassword", pw);
			return FsjServer.ok();
		});
		// cmd 48: the user's cart rows past the cart (reserved or sold) that the user has not deleted.
		s.post("ViewReserveMessageForUserApi", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : st.findAll("shopcarts", "businId", r.intParam("businId"))) {
				if ("cart".equals(c.get("status")) || Boolean.TRUE.equals(c.get("hiddenForUser")))
					continue;
				Map<String, Object> g = st.get("goods", c.get("goodId"));
				if (g == null) // good deleted since: the row's own copy
					g = c;
				list.add(Store.row("shopCartId", c.get("shopCartId"), "goodId", c.get("goodId"), "goodName", g.get("goodName"),
						"goodPrice", c.get("price") != null ? c.get("price") : g.get("buyPrice"), "addtime", c.get("addtime"),
						"goodPicture", g.get("minPicture")));
			}
			return FsjServer.ok("values", Store.row("list", list));
		});
		// cmd 30: isFromUser 1 hides the rows from the user's reservations, 0 from the shop's lists.
		s.post("DelShopCartApi", r -> {
			String flag = r.intParam("isFromUser") == 1 ? "hiddenForUser" : "hiddenForShop";
			for (int id : r.ints("shopcartId")) {
				Map<String, Object> c = st.get("shopcarts", id);
				if (c != null)
					c.put(flag, true);
			}
			return FsjServer.ok();
		});
		// cmd 55: one tab (typeroot 1 group-buy, 2 shop, 3 good) of the user's favourites, named and pictured from their targets.
		s.post("ViewFavoritiesApi", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : st.findAll("favorites", "businid", r.intParam("businid")))
				if (String.valueOf(f.get("typeroot")).equals(r.param("typeroot")) && favorite(st, f) != null)
					rows.add(favorite(st, f));
			Map<String, Object> p = FsjServer.paged(rows, r.intParam("pageno"), r.intParam("pagesize"));
			return FsjServer.ok("nowPage", p.get("nowPage"), "maxPage", p.get("sumPage"), "data", p.get("list"));
		});
		// cmd 69
		s.post("DelFavoritiesApi", r -> {
			for (int id : r.ints("favorid"))
				st.remove("favorites", "favorid", id);
			return FsjServer.ok();
		});
		// cmd 54: typeroot 1 = points earned (sign-in, comments), 0 = points spent on gifts.
		s.post("ViewMyscoreApi", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sc : st.findAll("scores", "businid", r.intParam("businid")))
				if ((((Number) sc.get("behavior")).intValue() == 0) == (r.intParam("typeroot") == 0))
					rows.add(sc);
			return FsjServer.paged(rows, r.intParam("pageno"), r.intParam("pagesize"));
		});
		// cmd 66: score-gift prizes (isScorePrize=1, scoreid 1) or shake prizes (scoreid 0) of the user, rows as ShakeApi keeps them.
		s.post("ViewMyPrizeApi", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : st.findAll("myPrizes", "businid", r.intParam("businId")))
				if (String.valueOf(m.get("scoreid")).equals(r.has("isScorePrize") ? "1" : "0"))
					rows.add(m);
			return FsjServer.paged(rows, r.intParam("nowPage"), r.intParam("pageSize"));
		});
		// cmd 57
		s.post("AddFeedBackApi", r -> {
			if (r.param("content") == null || r.param("content").isEmpty())
				return FsjServer.code(0);
			st.add("feedbacks", Store.row("content", r.param("content"), "creater", r.param("creater"), "addtime", Store.now()));
			return FsjServer.ok();
		});
	}

	/** A favourite row with the name (msg) and picture of what it points to; null once that is gone. */
	private static Map<String, Object> favorite(Store st, Map<String, Object> f) {
		Map<String, Object> row = Store.pick(f, "favorid", "myfavorid", "typeroot", "addtime");
		int type = ((Number) f.get("typeroot")).intValue();
		Map<String, Object> t = st.get(type == 1 ? "prefers" : type == 2 ? "shops" : "goods", f.get("myfavorid"));
		if (t == null)
			return null;
		if (type == 1) {
			row.put("msg", t.get("title"));
			row.put("picture", st.get("goods", t.get("goodId")).get("minPicture"));
		} else {
			row.put("msg", t.get(type == 2 ? "shopname" : "goodName"));
			row.put("picture", t.get(type == 2 ? "minimage" : "minPicture"));
		}
		return row;
	}
}
