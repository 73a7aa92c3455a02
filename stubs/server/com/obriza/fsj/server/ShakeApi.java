// Part of the replacement for the app's backend: shake campaigns, gifts for points and their web pages.
package com.obriza.fsj.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ShakeApi {
	/** Shakes a user may make per prize per day. */
	static final int DAILY_SHAKES = 1;
	static final Random RANDOM = new Random();

	static void register(FsjServer s) {
		final Store st = s.store;
		// cmd 49: campaigns of one state (0 ended, 1 running, 2 upcoming) in the city ("" = all), with their shop's name.
		s.post("ViewShakePrizeForShowApi", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : st.findAll("shakes", "status", r.intParam("status")))
				if (inCity(p, r)) {
					Map<String, Object> row = Store.row("shopname", shop(st, p.get("shopid")).get("shopname"));
					row.putAll(p);
					rows.add(row);
				}
			return FsjServer.paged(rows, r.intParam("pageno"), r.intParam("pageSize", 50));
		});
		// cmd 50: one shake of a running campaign; wins at prizerate % while prizes remain. Every shake is kept in myPrizes (iswin 1/2).
		s.post("ShakePhoneApi", r -> {
			Map<String, Object> p = st.get("shakes", r.param("prizeId")), u = st.get("users", r.param("businId"));
			if (p == null || u == null || num(p, "status") != 1)
				return FsjServer.code(0);
			int today = 0;
			for (Map<String, Object> m : st.findAll("myPrizes", "shakeid", p.get("shakeid")))
				if (String.valueOf(m.get("businid")).equals(String.valueOf(u.get("businid")))
						&& String.valueOf(m.get("addtime")).startsWith(Store.now().substring(0, 10)))
					today++;
			if (today >= DAILY_SHAKES)
				return FsjServer.code(-2);
			int lucky = num(p, "prizeno");
			boolean win = num(p, "winamount") < num(p, "prizeamount") && RANDOM.nextInt(100) < num(p, "prizerate");
			List<Map<String, Object>> nums = new ArrayList<Map<String, Object>>();
			int at = RANDOM.nextInt(9);
			for (int i = 0; i < 9; i++) {
				int v = RANDOM.nextInt(9);
				nums.add(Store.row("value", win && i == at ? lucky : v < lucky % 10 ? v : v + 1, "win", win && i == at ? 1 : 0));
			}
			p.put("joinamount", num(p, "joinamount") + 1);
			if (win)
				p.put("winamount", num(p, "winamount") + 1);
			st.add("myPrizes", prize(st, u, 0, p.get("shakeid"), 0, p, "prizename", "prizeimage", lucky, win ? 1 : 2));
			return FsjServer.ok("isWin", win ? 1 : 2, "list", nums);
		});
		// cmd 63: the winners of one campaign.
		s.post("ViewMyPrizeForOnePrizeApi", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : st.findAll("myPrizes", "shakeid", r.param("shakeId")))
				if (num(m, "scoreid") == 0 && num(m, "iswin") == 1)
					list.add(Store.row("nickName", st.get("users", m.get("businid")).get("nickname"), "addtime", m.get("addtime")));
			return FsjServer.ok("list", list);
		});
		// cmd 45: gifts whose points lie in [min, max] (either may be absent), in the city ("" = all).
		s.post("ViewPrizesIndexApi", r -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : st.list("scorePrizes"))
				if (inCity(p, r) && (!r.has("min") || num(p, "prizeScore") >= r.intParam("min"))
						&& (!r.has("max") || num(p, "prizeScore") <= r.intParam("max")))
					rows.add(Store.pick(p, "prizeId", "prizeName", "prizeScore", "prizeImage"));
			return FsjServer.paged(rows, r.intParam("pageno"), r.intParam("pageSize", 18));
		});
		// cmd 46: a gift with its shop and the user's current points.
		s.post("ViewPrizeDetailsApi", r -> {
			Map<String, Object> p = st.get("scorePrizes", r.param("prizeId")), u = st.get("users", r.param("businId"));
			if (p == null || u == null)
				return FsjServer.code(0);
			Map<String, Object> shop = shop(st, p.get("shopId")), v = Store.row("shopName", shop.get("shopname"), "address",
					shop.get("address"), "telephone", shop.get("telephone"), "longitude", shop.get("longitude"), "latitude",
					shop.get("latitude"), "score", u.get("score"));
			v.putAll(Store.pick(p, "prizeId", "shopId", "prizeScore", "prizePrice", "prizeamount", "rewardamount", "prizeDetail", "prizeImage"));
			return FsjServer.ok("values", v);
		});
		// cmd 47: redeems a gift: needs the points and a gift left; lowers the points, keeps a point record and the prize.
		s.post("AddExchangeForScorePrizeApi", r -> {
			Map<String, Object> p = st.get("scorePrizes", r.param("prizeId")), u = st.get("users", r.param("businId"));
			if (p == null || u == null)
				return FsjServer.code(0, "msg", "礼品不存在");
			int cost = num(p, "prizeScore");
			if (num(u, "score") < cost)
				return FsjServer.code(0, "msg", "积分不足");
			if (num(p, "rewardamount") >= num(p, "prizeamount"))
				return FsjServer.code(0, "msg", "礼品已兑完");
			u.put("score", num(u, "score") - cost);
			p.put("rewardamount", num(p, "rewardamount") + 1);
			String now = Store.now();
			st.add("scores", Store.row("businid", u.get("businid"), "behavior", 0, "scorevalue", -cost, "scoredate", now, "sign", 0, "comment", 0));
			st.add("myPrizes", prize(st, u, 1, 0, p.get("prizeId"), p, "prizeName", "prizeImage", 0, 1));
			Map<String, Object> shop = shop(st, p.get("shopId"));
			return FsjServer.ok("msg", "兑换成功！请凭兑换记录到" + shop.get("shopname") + "（" + shop.get("address") + "）领取" + p.get("prizeName"));
		});

		// Web pages (WebViewActivity, GuizeActivity, YaoyiyaoDetailActivity).
		s.get("detail/shakePrizeDetail.jsp", r -> {
			Map<String, Object> p = st.get("shakes", r.param("prizeId"));
			return p == null ? page("奖品", "没有这个奖品") : page(p.get("prizename"), "价值￥" + p.get("price") + "元", p.get("prizedetail"),
					"商家：" + shop(st, p.get("shopid")).get("shopname"), "截止日期：" + p.get("prizedate"), "<img src=\"../" + p.get("prizeimage") + "\">");
		});
		s.get("detail/shakeRule.jsp", r -> "1".equals(r.param("isShake"))
				? page("摇一摇规则", "登录后在“正在进行”的活动中点“参与”，摇动手机即可抽奖。", "每个奖品每人每天可摇 " + DAILY_SHAKES + " 次。", "中奖后凭中奖记录到商家领奖。")
				: page("积分礼品规则", "签到、评论可获得积分。", "积分达到礼品所需积分即可兑换，兑换后扣除相应积分。", "兑换后凭兑换记录到商家领取礼品。"));
		s.get("detail/shakePrizeFetch.jsp", r -> {
			Map<String, Object> p = st.get("shakes", r.param("prizeId"));
			return p == null ? page("领奖信息", "没有这个奖品") : fetch(shop(st, p.get("shopid")), p.get("prizename"), p.get("fetchprize"));
		});
		s.get("detail/scorePrizeFetch.jsp", r -> {
			Map<String, Object> p = st.get("scorePrizes", r.param("prizeId"));
			return p == null ? page("领奖信息", "没有这个礼品") : fetch(shop(st, p.get("shopId")), p.get("prizeName"), "凭兑换记录到店领取");
		});
	}

	static int num(Map<String, Object> row, String k) {
		return (int) Double.parseDouble(String.valueOf(row.get(k)));
	}

	static boolean inCity(Map<String, Object> row, Req r) {
		String city = r.param("city");
		return city == null || city.length() == 0 || city.equals(row.get("city"));
	}

	static Map<String, Object> shop(Store st, Object id) {
		Map<String, Object> shop = st.get("shops", id);
		return shop == null ? Store.row() : shop;
	}

	/** A myPrizes row as ViewMyPrizeApi lists it (scoreid 0 shake, 1 points gift; iswin 1 won, 2 lost). */
	static Map<String, Object> prize(Store st, Map<String, Object> u, int scoreid, Object shakeid, Object prizeId, Map<String, Object> p,
			String name, String image, int prizeno, int iswin) {
		Object shopid = scoreid == 0 ? p.get("shopid") : p.get("shopId");
		return Store.row("businid", u.get("businid"), "scoreid", scoreid, "shakeid", shakeid, "prizeId", prizeId, "prizescore",
				scoreid == 0 ? 0 : p.get("prizeScore"), "shopid", shopid, "shopname", shop(st, shopid).get("shopname"), "prizename",
				p.get(name), "prizeimage", p.get(image), "prizeno", prizeno, "iswin", iswin, "addtime", Store.now());
	}

	static String fetch(Map<String, Object> shop, Object prize, Object how) {
		return page("领奖信息", "奖品：" + prize, "领取方式：" + how, "商家：" + shop.get("shopname"), "地址：" + shop.get("address"),
				"电话：" + shop.get("telephone"));
	}

	static String page(Object title, Object... lines) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>");
		for (Object l : lines)
			b.append("<p>").append(l).append("</p>");
		return b.append("</body></html>").toString();
	}
}
