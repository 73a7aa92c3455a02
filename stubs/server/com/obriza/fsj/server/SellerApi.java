// Part of the replacement for the app's backend: seller pages (shop, goods, categories, group-buys, reservations, phrases).
package com.obriza.fsj.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SellerApi {
	static final String[] SHOP_KEYS = { "shopname", "province", "provinceId", "city", "cityId", "area", "areaId", "address",
			"telephone", "shopdesc", "recruit", "grade", "parencode", "parenname", "typecode", "typename", "bigimage" };

	static void register(final FsjServer s) {
		final Store st = s.store;
		// cmd 39: shop applies for the shake or the score-gift campaign.
		s.post("UpdateShopForApplyApi", r -> {
			Map<String, Object> shop = st.get("shops", r.param("shopId"));
			String apply = r.param("apply");
			if (shop == null || !("shake".equals(apply) || "score".equals(apply)))
				return FsjServer.code(0);
			shop.put(apply + "status", "1");
			shop.put(apply + "date", Store.now());
			return FsjServer.ok();
		});
		// cmd 14: own shop (shopId -1: none yet) with the shop category tree for the pickers.
		s.post("ViewShopManagerApi", r -> {
			Map<String, Object> shop = st.get("shops", r.param("shopId"));
			Map<String, Object> msg = shop == null ? Store.row() : Store.pick(shop, SHOP_KEYS);
			List<Object> groups = new ArrayList<Object>();
			for (Map<String, Object> f : st.findAll("shopTypes", "parentid", "0")) {
				List<Object> childs = new ArrayList<Object>();
				for (Map<String, Object> c : st.findAll("shopTypes", "parentid", f.get("typeID")))
					childs.add(type(st, c, "typecode"));
				groups.add(Store.row("farther", type(st, f, "parencode"), "childs", childs));
			}
			msg.put("groups", groups);
			return FsjServer.ok("msg", msg);
		});
		// cmd 58/59/60: provinces, cities of provinceId, districts of cityId.
		s.post("ViewMsgForAdressApi", r -> {
			if (r.has("cityId")) {
				List<Object> areas = new ArrayList<Object>();
				for (Map<String, Object> d : st.findAll("districts", "cityId", r.param("cityId"))) {
					Map<String, Object> a = Store.pick(d, "areaId", "area");
					a.put("areaID", d.get("areaId"));
					areas.add(a);
				}
				return FsjServer.ok("areas", areas);
			}
			if (r.has("provinceId"))
				return FsjServer.ok("citys", st.findAll("cities", "provinceId", r.param("provinceId")));
			return FsjServer.ok("provinces", st.list("provinces"));
		});
		// cmd 51: new shop of businId (multipart, file bigimage).
		s.post("AddMerchantappApi", r -> {
			Map<String, Object> shop = Store.row("businid", r.intParam("businId"), "grade", "1", "fsjsj", "0", "popularity", 0,
					"addtime", Store.now());
			fillShop(s, shop, r);
			st.add("shops", shop);
			return FsjServer.ok("shopId", shop.get("shopid"));
		});
		// cmd 15: edit own shop.
		s.post("UpdateShopForManagerApi", r -> {
			Map<String, Object> shop = st.get("shops", r.param("shopId"));
			if (shop == null)
				return FsjServer.code(0);
			fillShop(s, shop, r);
			return FsjServer.ok();
		});
		s.get("gradeinfo.jsp", r -> {
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>商户等级信息</title></head><body><h3>商户等级信息</h3><ul>");
			for (int g = 1; g <= 5; g++)
				b.append("<li>").append(g).append("级商户: ").append(st.findAll("shops", "grade", String.valueOf(g)).size()).append("家</li>");
			return b.append("</ul><p>等级按人气与评价评定，每月更新。</p></body></html>").toString();
		});

		// cmd 21: the shop's goods categories in their order.
		s.post("ViewGoodTypeManagerApi", r -> FsjServer.ok("types", types(st, r.param("shopId"), null)));
		// cmd 24: new category, last in order.
		s.post("AddGoodTypeApi", r -> {
			String name = r.param("goodTypeName");
			if (name == null || name.length() == 0)
				return FsjServer.code(0);
			List<Map<String, Object>> own = st.findAll("goodTypes", "shopId", r.param("shopId"));
			int order = 0;
			for (Map<String, Object> t : own)
				order = Math.max(order, ((Number) t.get("goodTypeOrder")).intValue());
			st.add("goodTypes", Store.row("shopId", r.intParam("shopId"), "goodTypeName", name, "goodTypeOrder", order + 1));
			return FsjServer.ok();
		});
		// cmd 22: goodTypeId[i] gets goodTypeOrder[i].
		s.post("UpdateGoodTypeOrderApi", r -> {
			List<Integer> ids = r.ints("goodTypeId"), orders = r.ints("goodTypeOrder");
			for (int i = 0; i < ids.size() && i < orders.size(); i++) {
				Map<String, Object> t = st.get("goodTypes", ids.get(i));
				if (t != null)
					t.put("goodTypeOrder", orders.get(i));
			}
			return FsjServer.ok();
		});
		// cmd 23: delete the shop's listed categories.
		s.post("DelGoodTypeApi", r -> {
			for (Integer id : r.ints("goodTypeId")) {
				Map<String, Object> t = st.get("goodTypes", id);
				if (t != null && String.valueOf(t.get("shopId")).equals(r.param("shopId")))
					st.list("goodTypes").remove(t);
			}
			return FsjServer.ok();
		});

		// cmd 16: the shop's goods (of goodTypeId when sent), with its categories.
		s.post("ViewGoodsManagerApi", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> g : st.findAll("goods", "shopId", r.param("shopId")))
				if (!r.has("goodTypeId") || String.valueOf(g.get("goodTypeId")).equals(r.param("goodTypeId")))
					rows.add(Store.row("goodId", g.get("goodId"), "goodname", g.get("goodName")));
			Map<String, Object> values = FsjServer.paged(rows, r.intParam("pageno"), r.intParam("pageSize", 50));
			values.remove("code");
			values.put("shopId", r.intParam("shopId"));
			values.put("types", Store.row("other", types(st, r.param("shopId"), null), "selected", null));
			return FsjServer.ok("values", values);
		});
		// cmd 18: new good (multipart img1..img5).
		s.post("AddGoodsApi", r -> {
			Map<String, Object> g = Store.row("shopId", r.intParam("shopId"), "pictures", new ArrayList<Object>(), "minPicture", null,
					"ifbuy", 1);
			fillGood(s, g, r);
			st.add("goods", g);
			return FsjServer.ok();
		});
		// cmd 19: one own good for the edit form; types.selected = its category, other = the rest.
		s.post("ViewForUpdateGoodsApi", r -> {
			Map<String, Object> g = st.get("goods", r.param("goodId"));
			if (g == null || !String.valueOf(g.get("shopId")).equals(r.param("shopId")))
				return FsjServer.code(0);
			Map<String, Object> good = Store.pick(g, "goodId", "shopId", "goodName", "goodPrice", "buyPrice", "goodTypeId", "pictures",
					"gooddesc", "yhtj", "stocknum");
			Map<String, Object> type = st.get("goodTypes", g.get("goodTypeId"));
			good.put("goodTypeName", type == null ? null : type.get("goodTypeName"));
			good.put("types", Store.row("other", types(st, g.get("shopId"), g.get("goodTypeId")), "selected",
					type == null ? null : Store.pick(type, "goodTypeId", "goodTypeName")));
			return FsjServer.ok("good", good);
		});
		// cmd 20: edit a good; sent pictures replace the old ones.
		s.post("UpdateGoodsApi", r -> {
			Map<String, Object> g = st.get("goods", r.param("goodId"));
			if (g == null)
				return FsjServer.code(0);
			fillGood(s, g, r);
			return FsjServer.ok();
		});
		// cmd 17: delete goods and their group-buys.
		s.post("DelGoodsApi", r -> {
			for (Integer id : r.ints("goodId")) {
				st.remove("goods", "goodId", id);
				st.remove("prefers", "goodId", id);
			}
			return FsjServer.ok();
		});

		// cmd 34: group-buy of one of the shop's goods.
		s.post("AddPrefersApi", r -> {
			Map<String, Object> g = st.get("goods", r.param("goodId"));
			if (g == null || !String.valueOf(g.get("shopId")).equals(r.param("shopId")))
				return FsjServer.code(0);
			st.add("prefers", Store.row("goodId", g.get("goodId"), "shopId", g.get("shopId"), "preferPrice", r.num("preferPrice"),
					"starttime", r.param("starttime"), "endtime", r.param("endtime"), "savevolume", 0, "title", g.get("goodName"),
					"content", g.get("gooddesc"), "addtime", Store.now()));
			return FsjServer.ok();
		});
		// cmd 32: the shop's group-buys.
		s.post("ViewPrefersForShopApi", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> p : st.findAll("prefers", "shopId", r.param("shopId"))) {
				Map<String, Object> g = st.get("goods", p.get("goodId"));
				list.add(Store.row("preferId", p.get("preferId"), "goodId", p.get("goodId"), "goodName", g == null ? null : g.get("goodName")));
			}
			return FsjServer.ok("list", list);
		});
		// cmd 67: one group-buy with its good, for the edit form.
		s.post("ViewForUpdateOnePreferApi", r -> {
			Map<String, Object> p = st.get("prefers", r.param("preferId"));
			Map<String, Object> g = p == null ? null : st.get("goods", p.get("goodId"));
			if (g == null)
				return FsjServer.code(0);
			Map<String, Object> type = st.get("goodTypes", g.get("goodTypeId"));
			return FsjServer.ok("goodId", g.get("goodId"), "goodName", g.get("goodName"), "goodTypeName",
					type == null ? null : type.get("goodTypeName"), "goodprice", g.get("goodPrice"), "preferprice", p.get("preferPrice"),
					"yhtj", g.get("yhtj"), "gooddesc", g.get("gooddesc"), "starttime", p.get("starttime"), "endtime", p.get("endtime"),
					"imgs", g.get("pictures"));
		});
		// cmd 68: edit price and period of a group-buy.
		s.post("UpdateOnePreferApi", r -> {
			Map<String, Object> p = st.get("prefers", r.param("preferId"));
			if (p == null)
				return FsjServer.code(0);
			p.put("preferPrice", r.num("preferPrice"));
			p.put("starttime", r.param("starttime"));
			p.put("endtime", r.param("endtime"));
			return FsjServer.ok();
		});
		// cmd 33: delete the group-buys of the listed goods.
		s.post("DelPrefersForShopApi", r -> {
			for (Integer id : r.ints("goodId"))
				st.remove("prefers", "goodId", id);
			return FsjServer.ok();
		});

		// cmd 29 / 74: the shop's reserved / sold cart rows it has not cleared.
		s.post("ViewReserveMessageForShopApi", r -> FsjServer.ok("list", carts(st, r.param("shopId"), "reserved")));
		s.post("ViewReserveBuyForShopApi", r -> FsjServer.ok("list", carts(st, r.param("shopId"), "sold")));
		// cmd 73: reserved rows confirmed as sold.
		s.post("BuyShopCartApi", r -> {
			for (Integer id : r.ints("shopcartId")) {
				Map<String, Object> c = st.get("shopcarts", id);
				if (c == null || !"reserved".equals(c.get("status")))
					return FsjServer.code(0);
				c.put("status", "sold");
			}
			return FsjServer.ok();
		});
		// cmd 31 / 75: the shop clears its reserved / sold list (rows stay for the customer).
		s.post("DelAllShopCartsForShopApi", r -> clear(st, r.param("shopId"), "reserved"));
		s.post("DelAllBuyShopCartsForShopApi", r -> clear(st, r.param("shopId"), "sold"));

		// cmd 88 / 91 / 89 / 90: a merchant's common phrases.
		s.post("AddPhraseApi", r -> {
			String context = r.param("context");
			if (context == null || context.length() == 0)
				return FsjServer.code(0);
			st.add("phrases", Store.row("businid", r.intParam("businid"), "context", context));
			return FsjServer.ok();
		});
		s.post("ViewForUpdatePhraseApi", r -> {
			Map<String, Object> p = phrase(st, r);
			return p == null ? FsjServer.code(0) : FsjServer.ok("phrase", Store.pick(p, "pid", "context"));
		});
		s.post("UpdatePhraseApi", r -> {
			Map<String, Object> p = phrase(st, r);
			if (p == null || r.param("context") == null || r.param("context").length() == 0)
				return FsjServer.code(0);
			p.put("context", r.param("context"));
			return FsjServer.ok();
		});
		s.post("DelPhraseApi", r -> {
			for (Integer id : r.ints("pid"))
				st.remove("phrases", "pid", id);
			return FsjServer.ok();
		});
	}

	/** A shop category as the app's Group father/child, with its shop count (by the shops' key parencode/typecode). */
	static Map<String, Object> type(Store st, Map<String, Object> t, String shopKey) {
		Map<String, Object> m = Store.pick(t, "parentid", "typeCode", "typeID", "typeName");
		m.put("shopNum", st.findAll("shops", shopKey, t.get("typeCode")).size());
		return m;
	}

	/** The shop's goods categories by goodTypeOrder, without the one of id except. */
	static List<Object> types(Store st, Object shopId, Object except) {
		List<Map<String, Object>> own = st.findAll("goodTypes", "shopId", shopId);
		Collections.sort(own, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((Number) a.get("goodTypeOrder")).intValue() - ((Number) b.get("goodTypeOrder")).intValue();
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> t : own)
			if (!String.valueOf(t.get("goodTypeId")).equals(String.valueOf(except)))
				out.add(Store.pick(t, "goodTypeId", "goodTypeName"));
		return out;
	}

	/** Shop fields from an add/update form; region and category names looked up by their ids. */
	static void fillShop(FsjServer s, Map<String, Object> shop, Req r) {
		Store st = s.store;
		shop.put("shopname", r.param("shopName"));
		for (String k : new String[] { "address", "telephone", "shopdesc", "recruit", "provinceId", "cityId", "areaId", "parencode", "typecode" })
			shop.put(k, r.param(k));
		shop.put("province", name(st.find("provinces", "provinceId", r.param("provinceId")), "province"));
		shop.put("city", name(st.find("cities", "cityId", r.param("cityId")), "city"));
		shop.put("area", name(st.find("districts", "areaId", r.param("areaId")), "area"));
		shop.put("parenname", name(st.find("shopTypes", "typeCode", r.param("parencode")), "typeName"));
		shop.put("typename", name(st.find("shopTypes", "typeCode", r.param("typecode")), "typeName"));
		shop.put("longitude", r.num("longitude"));
		shop.put("latitude", r.num("latitude"));
		if (r.file("bigimage") != null) {
			shop.put("bigimage", s.save("shop", r.file("bigimage")));
			shop.put("minimage", shop.get("bigimage"));
		}
	}

	static Object name(Map<String, Object> row, String key) {
		return row == null ? null : row.get(key);
	}

	/** Good fields from an add/update form; pictures img1..img5 (when any) replace the old ones. */
	static void fillGood(FsjServer s, Map<String, Object> g, Req r) {
		g.put("goodTypeId", r.intParam("goodTypeId"));
		g.put("goodName", r.param("goodName"));
		g.put("goodPrice", r.num("goodPrice"));
		g.put("buyPrice", r.num("buyPrice"));
		g.put("yhtj", r.param("yhtj"));
		g.put("stocknum", r.param("stocknum"));
		g.put("gooddesc", r.param("gooddesc"));
		List<Object> pics = new ArrayList<Object>();
		for (int i = 1; i <= 5; i++)
			if (r.file("img" + i) != null)
				pics.add(Store.row("picture", s.save("goods", r.file("img" + i))));
		if (!pics.isEmpty()) {
			g.put("pictures", pics);
			g.put("minPicture", ((Map<?, ?>) pics.get(0)).get("picture"));
		}
	}

	/** Cart rows of the shop in a status, not cleared by the shop, as the orders list shows them. */
	static List<Object> carts(Store st, String shopId, String status) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : st.findAll("shopcarts", "shopId", shopId))
			if (status.equals(c.get("status")) && !Boolean.TRUE.equals(c.get("hiddenForShop"))) {
				Map<String, Object> u = st.get("users", c.get("businId")), g = st.get("goods", c.get("goodId"));
				list.add(Store.row("shopCartId", c.get("shopCartId"), "nickName", name(u, "nickname"), "phone", c.get("phone"), "addtime",
						c.get("addtime"), "goodName", name(g, "goodName")));
			}
		return list;
	}

	static Map<String, Object> clear(Store st, String shopId, String status) {
		for (Map<String, Object> c : st.findAll("shopcarts", "shopId", shopId))
			if (status.equals(c.get("status")))
				c.put("hiddenForShop", true);
		return FsjServer.ok();
	}

	/** The phrase pid of businid, or null. */
	static Map<String, Object> phrase(Store st, Req r) {
		Map<String, Object> p = st.get("phrases", r.param("pid"));
		return p != null && String.valueOf(p.get("businid")).equals(r.param("businid")) ? p : null;
	}
}
