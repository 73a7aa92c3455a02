// Part of the replacement for the app's backend: areas, vendors and their wares.
package com.obriza.fsj.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class VendorApi {
	static void register(FsjServer s) {
		final Store st = s.store;
		// cmd 76: areas as shop rows (shopid = area id), name filtered by keyword
		s.post("ViewAreaosApi", r -> {
			String kw = r.param("keyword") == null ? "" : r.param("keyword");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : st.list("areas"))
				if (String.valueOf(a.get("name")).contains(kw))
					rows.add(Store.row("shopid", a.get("id"), "shopname", a.get("name"), "minimage", a.get("minimage"), "address", a.get("city")));
			return FsjServer.paged(rows, r.intParam("pageno"), r.intParam("pageSize"));
		});
		// cmd 77: vendors of area shopId
		s.post("ViewVendorsApi", r -> FsjServer.ok("values", Store.row("goodsList", st.findAll("vendors", "areaid", r.intParam("shopId")))));
		// cmd 78: wares of vendor shopId
		s.post("ViewWaresApi", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : st.findAll("wares", "vendorid", r.intParam("shopId")))
				rows.add(Store.row("wareid", w.get("wareid"), "vendorid", w.get("vendorid"), "goodName", w.get("warename"), "goodprice",
						w.get("goodprice"), "waredesc", w.get("waredesc"), "minPic", w.get("minPic"), "minPicture", w.get("minPic")));
			return FsjServer.ok("values", Store.row("goodsList", rows));
		});
		// cmd 79: vendor login; with "oldpassword" the password change of the vendor named username
		s.post("UserLoginDoApi", r -> {
			if (r.has("oldpassword")) {
				Map<String, Object> u = st.find("users", "vendorname", r.param("username"));
				if (u == null || !String.valueOf(u.get("businpassword")).equals(r.param("oldpassword")))
					return FsjServer.code(0, "message", "原密码错误");
				u.put("businpassword", r.param("password"));
				return FsjServer.ok();
			}
			Map<String, Object> u = st.find("users", "businname", r.param("username"));
			if (u == null || !String.valueOf(u.get("businpassword")).equals(r.param("password"))
					|| ((Number) u.get("vendorid")).intValue() <= 0)
				return FsjServer.code(0, "message", "用户名或密码错误");
			return FsjServer.ok("customer", u, "shop", 0);
		});
		// cmd 86: a vendor account and its stall in area areaid
		s.post("AddVendorApi", r -> {
			String name = r.param("username");
			if (st.find("users", "businname", name) != null)
				return FsjServer.code(0, "message", "用户名已存在");
			Map<String, Object> v = st.add("vendors", Store.row("vendorName", name, "cardid", "", "vendorBooth", "", "vendorTel",
					r.param("tel"), "areaid", r.intParam("areaid"), "shopdesc", "", "bigimage", ""));
			st.add("users", Store.row("businname", name, "businpassword", r.param("password"), "nickname", name, "headImage", "",
					"rootnum", 4, "score", 0, "vendorid", v.get("vendorId"), "vendorname", name));
			return FsjServer.ok();
		});
		// cmd 80
		s.post("ViewForUpdateVendorApi", r -> {
			Map<String, Object> v = st.get("vendors", r.intParam("vendorid"));
			if (v == null)
				return FsjServer.code(0);
			Map<String, Object> a = st.get("areas", v.get("areaid"));
			return FsjServer.ok("msg", Store.row("name", v.get("vendorName"), "booth", v.get("vendorBooth"), "tel", v.get("vendorTel"),
					"telephone", v.get("vendorTel"), "areaid", v.get("areaid"), "areaname", a == null ? "" : a.get("name"),
					"shopdesc", v.get("shopdesc"), "bigimage", v.get("bigimage")));
		});
		// cmd 81
		s.post("UpdateVendorApi", r -> {
			Map<String, Object> v = st.get("vendors", r.intParam("vendorid"));
			if (v == null)
				return FsjServer.code(0);
			v.put("vendorName", r.param("name"));
			v.put("vendorBooth", r.param("booth"));
			v.put("vendorTel", r.param("tel"));
			return FsjServer.ok();
		});
		// cmd 82: picture in part img1
		s.post("AddWaresApi", r -> {
			Req.Part img = r.file("img1");
			st.add("wares", Store.row("vendorid", r.intParam("vendorid"), "warename", r.param("warename"), "goodprice", r.num("goodPrice"),
					"waredesc", r.param("waredesc"), "minPic", img == null ? "" : s.save("ware", img)));
			return FsjServer.ok();
		});
		// cmd 84: ware goodId of vendor shopId
		s.post("ViewForUpdateWaresApi", r -> {
			Map<String, Object> w = st.get("wares", r.intParam("goodId"));
			if (w == null || !String.valueOf(w.get("vendorid")).equals(String.valueOf(r.intParam("shopId"))))
				return FsjServer.code(0);
			String pic = String.valueOf(w.get("minPic"));
			return FsjServer.ok("good", Store.row("goodId", w.get("wareid"), "goodName", w.get("warename"), "goodPrice", w.get("goodprice"),
					"gooddesc", w.get("waredesc"), "pictures", pic.isEmpty() ? Collections.emptyList()
							: Collections.singletonList(Store.row("picture", pic))));
		});
		// cmd 83: a new img1 replaces the picture, none keeps it
		s.post("UpdateWaresApi", r -> {
			Map<String, Object> w = st.get("wares", r.intParam("wareid"));
			if (w == null)
				return FsjServer.code(0);
			w.put("warename", r.param("warename"));
			w.put("goodprice", r.num("goodPrice"));
			w.put("waredesc", r.param("waredesc"));
			if (r.file("img1") != null)
				w.put("minPic", s.save("ware", r.file("img1")));
			return FsjServer.ok();
		});
		// cmd 85
		s.post("DelWaresApi", r -> {
			for (int id : r.ints("goodId"))
				st.remove("wares", "wareid", id);
			return FsjServer.ok();
		});
	}
}
