// Part of the replacement for the app's backend: chat messages and seller conversations.
package com.obriza.fsj.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatApi {
	static void register(FsjServer s) {
		final Store st = s.store;
		// cmd 61: one shop-customer conversation, newest first, with both head images.
		s.post("ViewMessageForOneToShopApi", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : st.findAll("messages", "shopId", r.param("shopId")))
				if (String.valueOf(m.get("businId")).equals(r.param("businId")))
					list.add(0, m);
			Map<String, Object> shop = st.get("shops", r.param("shopId")), user = st.get("users", r.param("businId"));
			return FsjServer.ok("values", Store.row("list", list, "shopHeadImage", shop == null ? null : shop.get("minimage"),
					"userHeadImage", user == null ? null : user.get("headImage")));
		});
		// cmd 38: text, or a file talkOrImg (type 1 for an mp3, 2 for a picture) whose served path becomes the content.
		s.post("AddOneMessageApi", r -> {
			Req.Part f = r.file("talkOrImg");
			if (st.get("shops", r.param("shopId")) == null || st.get("users", r.param("businId")) == null
					|| f == null && (r.param("content") == null || r.param("content").isEmpty()))
				return FsjServer.code(0);
			int type = f == null ? 0 : String.valueOf(f.filename).endsWith(".mp3") ? 1 : 2;
			st.add("messages", Store.row("shopId", r.intParam("shopId"), "businId", r.intParam("businId"),
					"content", f == null ? r.param("content") : s.save(type == 1 ? "voice" : "chat", f), "type", type,
					"isToShop", r.intParam("isToShop"), "isTop", 0, "addTime", Store.now()));
			return FsjServer.ok();
		});
		// cmd 35: the shop's conversations, latest first: customer, last message, message count.
		s.post("ViewAllMessageForShopApi", r -> {
			Map<Object, Map<String, Object>> rows = new LinkedHashMap<Object, Map<String, Object>>();
			List<Map<String, Object>> all = st.findAll("messages", "shopId", r.param("shopId"));
			for (int i = all.size() - 1; i >= 0; i--) {
				Map<String, Object> m = all.get(i), row = rows.get(m.get("businId"));
				if (row == null) {
					Map<String, Object> u = st.get("users", m.get("businId"));
					rows.put(m.get("businId"), row = Store.row("businId", m.get("businId"), "businName", u.get("nickname"),
							"headImage", u.get("headImage"), "content", m.get("content"), "addTime", m.get("addTime"), "num", 0));
				}
				row.put("num", (Integer) row.get("num") + 1);
			}
			return FsjServer.ok("list", new ArrayList<Object>(rows.values()));
		});
		// cmd 36: one conversation of the shop, or all of them without businId.
		s.post("DelMessageInShopForBusinuserApi", r -> {
			for (Map<String, Object> m : new ArrayList<Map<String, Object>>(st.findAll("messages", "shopId", r.param("shopId"))))
				if (!r.has("businId") || String.valueOf(m.get("businId")).equals(r.param("businId")))
					st.list("messages").remove(m);
			return FsjServer.ok();
		});
		// cmd 87: a seller's common phrases (rows pid, businid, context).
		s.post("ViewPhraseApi", r -> FsjServer.ok("values", Store.row("list", st.findAll("phrases", "businid", r.param("businid")))));
	}
}
