// Part of the replacement for the app's backend: home page ads, system config and the apk download.
package com.obriza.fsj.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeApi {
	static void register(final FsjServer s) {
		final Store st = s.store;
		// cmd 65: ads of the posted city; a city without ads (or "") gets the first city that has some.
		s.post("ViewAdvertApi", r -> {
			List<Map<String, Object>> citys = new ArrayList<Map<String, Object>>();
			String city = null;
			for (Map<String, Object> c : st.list("cities"))
				if (st.find("adTops", "city", c.get("city")) != null || st.find("adBottoms", "city", c.get("city")) != null) {
					citys.add(Store.pick(c, "city", "cityId", "latitude", "longitude"));
					if (city == null || c.get("city").equals(r.param("city")))
						city = (String) c.get("city");
				}
			List<Map<String, Object>> tops = new ArrayList<Map<String, Object>>(), bottoms = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : st.findAll("adTops", "city", city))
				tops.add(Store.pick(a, "adImage", "shopId"));
			for (Map<String, Object> a : st.findAll("adBottoms", "city", city))
				bottoms.add(Store.pick(a, "adImage", "parentCode", "typeCode", "flag"));
			return FsjServer.ok("citys", citys, "tops", tops, "bottoms", bottoms);
		});
		// cmd 70 / 72: the config, androidUrl made absolute.
		s.post("ViewSysConfigApi", r -> {
			Map<String, Object> c = Store.row();
			c.putAll(st.map("config"));
			c.put("androidUrl", s.base() + c.get("androidUrl"));
			return FsjServer.ok("config", c);
		});
		s.get((String) st.map("config").get("androidUrl"), r -> "fsj placeholder apk".getBytes(StandardCharsets.UTF_8));
	}
}
