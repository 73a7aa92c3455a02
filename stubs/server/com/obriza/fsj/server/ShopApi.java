// Part of the replacement for the app's backend: shops, goods, cart, orders, reviews.
package com.obriza.fsj.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {
	static void register(final FsjServer s) {
		final Store st = s.store;
		// cmd 7: shops of the city within distance km of the posted point, one filter (codes or keyword), orderId
		// 0 as stored, 1 popularity, 2 distance, 3 newest; groups = the category tree with shop counts.
		s.post("ViewShopsApi", r -> {
			final double lat = r.num("latitude"), lng = r.num("longitude"), max = r.has("distance") ? r.num("distance") : 10;
			String city = r.param("city"), key = r.param("keyword"), pc = r.param("parentcode"), tc = r.param("typecode");
			List<Map<String, Object>> inCity = new ArrayList<Map<String, Object>>(), rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sh : st.list("shops")) {
				if (empty(city) || city.equals(sh.get("city")))
					inCity.add(sh);
				else
					continue;
				if ((empty(pc) || pc.equals(sh.get("parencode"))) && (empty(tc) || tc.equals(sh.get("typecode")))
						&& (empty(key) || ((String) sh.get("shopname")).contains(key) || ((String) sh.get("address")).contains(key))
						&& km(lat, lng, sh) <= max)
					rows.add(sh);
			}
			int order = r.intParam("orderId");
			if (order == 1)
				rows.sort(Comparator.comparing((Map<String, Object> m) -> -((Number) m.get("popularity")).intValue()));
			else if (order == 2)
				rows.sort(Comparator.comparing((Map<String, Object> m) -> km(lat, lng, m)));
			else if (order == 3)
				rows.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("addtime")).reversed());
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sh : rows)
				list.add(Store.pick(sh, "shopid", "shopname", "minimage", "address", "area", "latitude", "longitude", "grade",
						"fsjsj", "typecode", "city", "areaId"));
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : st.findAll("shopTypes", "parentid", "0")) {
				List<Map<String, Object>> childs = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : st.findAll("shopTypes", "parentid", f.get("typeID")))
					childs.add(counted(c, inCity, "typecode"));
				groups.add(Store.row("farther", counted(f, inCity, "parencode"), "childs", childs));
			}
			Map<String, Object> reply = FsjServer.paged(list, r.intParam("pageno"), r.intParam("pageSize", 8));
			reply.put("groups", groups);
			return reply;
		});
		// cmd 5: the shop, its comment count and average star, and its latest comment.
		s.post("ViewShopIndexApi", r -> {
			Map<String, Object> sh = st.get("shops", r.intParam("shopId"));
			if (sh == null)
				return FsjServer.code(0);
			List<Map<String, Object>> cs = st.findAll("comments", "shopId", sh.get("shopid"));
			Map<String, Object> last = cs.isEmpty() ? null : cs.get(cs.size() - 1);
			return FsjServer.ok("shop", sh, "starNum", avg(cs), "num", cs.size(), "model", last == null
					? Store.row("content", "暂无评论", "headImage", head(null)) : comment(st, last));
		});
		// cmd 2
		s.post("ViewShopDetailByShopIdApi", r -> {
			Map<String, Object> sh = st.get("shops", r.intParam("shopId"));
			return sh == null ? FsjServer.code(0) : FsjServer.ok("model", Store.pick(sh, "shopid", "shopname", "shopdesc", "bigimage"));
		});
		// cmd 8: the shop's categories in order and its goods (of goodTypeId when posted).
		s.post("ViewGoodsForShopApi", r -> {
			Object shopId = r.intParam("shopId");
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>(), goods = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : st.findAll("goodTypes", "shopId", shopId))
				types.add(Store.pick(t, "goodTypeId", "goodTypeName", "goodTypeOrder"));
			types.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.get("goodTypeOrder")).intValue()));
			for (Map<String, Object> g : st.findAll("goods", "shopId", shopId))
				if (!r.has("goodTypeId") || String.valueOf(g.get("goodTypeId")).equals(String.valueOf(r.intParam("goodTypeId"))))
					goods.add(Store.row("goodId", g.get("goodId"), "goodName", g.get("goodName"), "goodprice", g.get("goodPrice"),
							"buyprice", g.get("buyPrice"), "minPicture", g.get("minPicture")));
			return FsjServer.ok("values", Store.row("goodsList", goods, "types", Store.row("other", types)));
		});
		// cmd 4
		s.post("ViewOneGoodApi", r -> {
			Map<String, Object> g = st.get("goods", r.intParam("goodId"));
			if (g == null)
				return FsjServer.code(0);
			Map<String, Object> sh = st.get("shops", g.get("shopId"));
			List<?> pics = (List<?>) g.get("pictures");
			return FsjServer.ok("model", Store.row("goodId", g.get("goodId"), "goodname", g.get("goodName"), "gooddesc",
					g.get("gooddesc"), "yhtj", g.get("yhtj"), "stocknum", g.get("stocknum"), "ifbuy", g.get("ifbuy"), "pictures",
					pics, "shopId", g.get("shopId"), "shopName", sh == null ? null : sh.get("shopname"), "goodpicture",
					pics == null || pics.isEmpty() ? null : ((Map<?, ?>) pics.get(0)).get("picture"), "buyprice", g.get("buyPrice"),
					"goodprice", g.get("goodPrice")));
		});
		// cmd 12: a cart row at the good's current price; -1 when the user already has the good in the cart.
		s.post("AddShopCartApi", r -> {
			Map<String, Object> g = st.get("goods", r.intParam("goodId"));
			int user = r.intParam("businId"), count = r.intParam("count");
			if (g == null || st.get("users", user) == null || count < 1 || empty(r.param("remark")))
				return FsjServer.code(0);
			for (Map<String, Object> c : cart(st, user))
				if (String.valueOf(c.get("goodId")).equals(String.valueOf(g.get("goodId"))))
					return FsjServer.code(-1);
			st.add("shopcarts", Store.row("businId", user, "goodId", g.get("goodId"), "shopId", g.get("shopId"), "preferId", 0,
					"remark", r.param("remark"), "count", count, "price", g.get("buyPrice"), "status", "cart", "phone", "",
					"address", "", "addtime", Store.now()));
			return FsjServer.ok();
		});
		// cmd 3: the user's cart rows grouped by shop.
		s.post("ViewMyShopCartApi", r -> {
			Map<Object, Map<String, Object>> byShop = new LinkedHashMap<Object, Map<String, Object>>();
			for (Map<String, Object> c : cart(st, r.intParam("businId"))) {
				Map<String, Object> sh = st.get("shops", c.get("shopId")), g = st.get("goods", c.get("goodId"));
				Map<String, Object> v = byShop.get(c.get("shopId"));
				if (v == null)
					byShop.put(c.get("shopId"), v = Store.row("shopName", sh.get("shopname"), "list", new ArrayList<Object>()));
				((List<Object>) v.get("list")).add(Store.row("shopCartId", c.get("shopCartId"), "shopId", c.get("shopId"),
						"shopName", sh.get("shopname"), "goodName", g == null ? "" : g.get("goodName"), "remark", c.get("remark"),
						"goodCount", c.get("count"), "goodPrice", c.get("price")));
			}
			return FsjServer.ok("values", new ArrayList<Object>(byShop.values()));
		});
		// cmd 13: drops the listed cart rows.
		s.post("DelShopCartByIdsApi", r -> {
			int n = 0;
			for (int id : r.ints("shopCartId")) {
				Map<String, Object> c = st.get("shopcarts", id);
				if (c != null && "cart".equals(c.get("status")))
					n += st.remove("shopcarts", "shopCartId", id);
			}
			return FsjServer.code(n > 0 ? 1 : 0);
		});
		// cmd 11: the listed cart rows become reservations with the contact phone and address.
		s.post("UpdateShopCartForBuyApi", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (int id : r.ints("shopCartId")) {
				Map<String, Object> c = st.get("shopcarts", id);
				if (c != null && "cart".equals(c.get("status")))
					rows.add(c);
			}
			if (rows.isEmpty() || empty(r.param("phone")))
				return FsjServer.code(0);
			for (Map<String, Object> c : rows) {
				c.put("status", "reserved");
				c.put("phone", r.param("phone"));
				c.put("address", r.param("address") == null ? "" : r.param("address"));
				c.put("addtime", Store.now());
			}
			return FsjServer.ok();
		});
		// cmd 10: comments newest first, 10 a page, with the count and the rounded average star.
		s.post("ViewShopCommentApi", r -> {
			List<Map<String, Object>> cs = st.findAll("comments", "shopId", r.intParam("shopId")), list = new ArrayList<Map<String, Object>>();
			for (int i = cs.size() - 1; i >= 0; i--)
				list.add(comment(st, cs.get(i)));
			Map<String, Object> page = FsjServer.paged(list, r.intParam("pageno"), 10);
			return FsjServer.ok("values", Store.row("num", cs.size(), "starnum", Math.round(avg(cs)), "list", page.get("list")));
		});
		// cmd 9
		s.post("AddShopCommentApi", r -> {
			int star = r.intParam("star");
			if (st.get("shops", r.intParam("shopId")) == null || st.get("users", r.intParam("businId")) == null
					|| empty(r.param("content")) || star < 0 || star > 5)
				return FsjServer.code(0);
			st.add("comments", Store.row("shopId", r.intParam("shopId"), "businId", r.intParam("businId"), "star", star,
					"content", r.param("content"), "addtime", Store.now()));
			return FsjServer.ok();
		});
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	/** Great-circle distance in km from (lat, lng) to a shop. */
	static double km(double lat, double lng, Map<String, Object> sh) {
		return TuangouApi.metres(lat, lng, sh) / 1000;
	}

	/** A category with the number of shops of the given code key. */
	static Map<String, Object> counted(Map<String, Object> type, List<Map<String, Object>> shops, String key) {
		Map<String, Object> m = Store.pick(type, "typeID", "typeCode", "typeName", "parentid");
		int n = 0;
		for (Map<String, Object> sh : shops)
			if (type.get("typeCode").equals(sh.get(key)))
				n++;
		m.put("shopNum", n);
		return m;
	}

	static float avg(List<Map<String, Object>> comments) {
		float sum = 0;
		for (Map<String, Object> c : comments)
			sum += ((Number) c.get("star")).floatValue();
		return comments.isEmpty() ? 0 : sum / comments.size();
	}

	/** A user's avatar, the grey default when none was uploaded. */
	static String head(Map<String, Object> user) {
		return user == null || empty((String) user.get("headImage")) ? "files/gray.png" : (String) user.get("headImage");
	}

	static Map<String, Object> comment(Store st, Map<String, Object> c) {
		Map<String, Object> u = st.get("users", c.get("businId"));
		return Store.row("creater", u == null ? "" : u.get("nickname"), "content", c.get("content"), "star", c.get("star"),
				"headImage", head(u), "addtime", c.get("addtime"));
	}

	/** The user's rows still in the cart. */
	static List<Map<String, Object>> cart(Store st, int user) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : st.findAll("shopcarts", "businId", user))
			if ("cart".equals(c.get("status")))
				out.add(c);
		return out;
	}
}
