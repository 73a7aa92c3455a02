// Part of the replacement for the app's backend: group-buys (list, search pickers, detail, booking) and favourites.
package com.obriza.fsj.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TuangouApi {
	static void register(FsjServer s) {
		final Store st = s.store;
		// cmd 40: prefers of the city's shops within distance km of the posted point, filtered by keyword, type codes
		// and area; orderId 0 most booked, 1 nearest, 2 shop popularity, 3 newest.
		s.post("ViewPrefersIndexApi", r -> {
			String kw = r.param("keyword");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : st.list("prefers")) {
				Map<String, Object> shop = st.get("shops", p.get("shopId")), good = st.get("goods", p.get("goodId"));
				long d = Math.round(metres(r.num("latitude"), r.num("longitude"), shop));
				if (d > r.num("distance") * 1000 || !is(r.param("city"), shop.get("city")) || !is(r.param("typecode"), shop.get("typecode"))
						|| !is(r.param("parentcode"), shop.get("parencode")) || !is(r.param("areaID"), shop.get("areaId"))
						|| kw != null && !(p.get("title") + " " + good.get("goodName")).contains(kw))
					continue;
				Map<String, Object> row = Store.pick(p, "preferId", "title", "savevolume", "preferPrice", "addtime");
				row.putAll(Store.row("minPicture", good.get("minPicture"), "goodPrice", good.get("goodPrice"), "distance", d,
						"area", shop.get("area"), "popularity", shop.get("popularity")));
				rows.add(row);
			}
			final int order = r.intParam("orderId");
			final String key = new String[] { "savevolume", "distance", "popularity", "addtime" }[order];
			rows.sort((a, b) -> order == 1 ? cmp(a.get(key), b.get(key)) : cmp(b.get(key), a.get(key)));
			return FsjServer.paged(rows, r.intParam("pageno"), r.intParam("pageSize"));
		});
		// cmd 41: the two-level shop categories and the districts of the city (all districts when no city matches).
		s.post("ViewPrefersSelectApi", r -> {
			List<Object> groups = new ArrayList<Object>(), areas = new ArrayList<Object>();
			for (Map<String, Object> f : st.findAll("shopTypes", "parentid", "0")) {
				List<Object> childs = new ArrayList<Object>();
				for (Map<String, Object> c : st.findAll("shopTypes", "parentid", f.get("typeID")))
					childs.add(Store.pick(c, "typeID", "typeCode", "typeName", "parentid"));
				groups.add(Store.row("farther", Store.pick(f, "typeID", "typeCode", "typeName", "parentid"), "childs", childs));
			}
			Map<String, Object> city = st.find("cities", "city", r.param("city"));
			for (Map<String, Object> d : city == null ? st.list("districts") : st.findAll("districts", "cityId", city.get("cityId")))
				areas.add(Store.row("area", d.get("area"), "areaId", d.get("areaId"), "areaID", d.get("areaId")));
			return FsjServer.ok("groups", groups, "areas", areas);
		});
		// cmd 42: one prefer with its good's pictures and its shop.
		s.post("ViewForOnePreferApi", r -> {
			Map<String, Object> p = st.get("prefers", r.intParam("preferId"));
			if (p == null)
				return FsjServer.code(0);
			Map<String, Object> good = st.get("goods", p.get("goodId")), shop = st.get("shops", p.get("shopId"));
			Map<String, Object> values = Store.pick(p, "preferId", "preferPrice", "savevolume", "content");
			values.putAll(Store.row("goodName", good.get("goodName"), "goodPrice", good.get("goodPrice"), "goodpicture",
					good.get("minPicture"), "pictures", good.get("pictures")));
			Map<String, Object> sh = Store.pick(shop, "shopname", "address", "telephone", "typecode", "city", "areaId", "area",
					"latitude", "longitude");
			sh.put("shopId", shop.get("shopid"));
			return FsjServer.ok("values", values, "shop", sh);
		});
		// cmd 64: favourite of a prefer (typeroot 1), shop (2) or good (3); kept once per user and target.
		s.post("AddFavoritiesApi", r -> {
			int user = r.intParam("businid"), root = r.intParam("typeroot"), id = r.intParam("myfavorid");
			if (root < 1 || root > 3 || st.get("users", user) == null || st.get(new String[] { "prefers", "shops", "goods" }[root - 1], id) == null)
				return FsjServer.code(0);
			for (Map<String, Object> f : st.findAll("favorites", "businid", user))
				if (String.valueOf(f.get("typeroot")).equals("" + root) && String.valueOf(f.get("myfavorid")).equals("" + id))
					return FsjServer.ok();
			st.add("favorites", Store.row("businid", user, "typeroot", root, "myfavorid", id, "addtime", Store.now()));
			return FsjServer.ok();
		});
		// cmd 43: books a prefer: a reserved row for its good at the prefer price; the prefer's booked count goes up.
		s.post("AddShopCartForPreferApi", r -> {
			Map<String, Object> p = st.get("prefers", r.intParam("preferId"));
			if (p == null || st.get("users", r.intParam("businId")) == null)
				return FsjServer.code(0);
			st.add("shopcarts", Store.row("businId", r.intParam("businId"), "goodId", p.get("goodId"), "shopId", p.get("shopId"),
					"preferId", p.get("preferId"), "remark", "团购", "count", 1, "price", p.get("preferPrice"), "status", "reserved",
					"phone", r.param("phone"), "address", "", "addtime", Store.now()));
			p.put("savevolume", ((Number) p.get("savevolume")).intValue() + 1);
			return FsjServer.ok();
		});
	}

	/** An empty (or absent) filter matches everything. */
	static boolean is(String filter, Object value) {
		return filter == null || filter.length() == 0 || filter.equals(String.valueOf(value));
	}

	static int cmp(Object a, Object b) {
		return a instanceof Number ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
				: String.valueOf(a).compareTo(String.valueOf(b));
	}

	/** Great-circle distance from (lat, lng) to the shop. */
	static double metres(double lat, double lng, Map<String, Object> shop) {
		double la = Math.toRadians(((Number) shop.get("latitude")).doubleValue()), lb = Math.toRadians(lat);
		double h = Math.pow(Math.sin((la - lb) / 2), 2) + Math.cos(la) * Math.cos(lb)
				* Math.pow(Math.sin(Math.toRadians(((Number) shop.get("longitude")).doubleValue() - lng) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
