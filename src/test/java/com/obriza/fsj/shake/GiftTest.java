/*
 * Tests the points-gift screens against the test server, reusing ShakeTest's static helpers to
 * host the gift module in MainActivity, read started intents, open activities and fetch pages.
 * info() opens the gift screen and waits for the loaded detail before a test acts. redeem() taps
 * the button and confirms the dialog after checking its message. Results are read back from the
 * store's users, scorePrizes, scores and myPrizes rows.
 */
package com.obriza.fsj.shake;

import static com.obriza.fsj.shake.ShakeTest.child;
import static com.obriza.fsj.shake.ShakeTest.open;
import static com.obriza.fsj.shake.ShakeTest.page;
import static com.obriza.fsj.shake.ShakeTest.started;
import static com.obriza.fsj.shake.ShakeTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.LipinDuihuanActivity;
import com.obriza.fsj.activity.LipinInfoActivity;
import com.obriza.fsj.activity.LipinInfoDetailActivity;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.WebViewActivity;
import com.obriza.fsj.activity.WoCustomerMyJiangpin;
import com.obriza.fsj.response.LipinItem;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs Y7-Y11: gifts for points. */
public class GiftTest extends FsjTestCase {

	static String text(Activity a, int id) {
		// Reads through the decor view so that ShakeTest's view-based text() also serves
		// activities.
		return ShakeTest.text(a.getWindow().getDecorView(), id);
	}

	static List<Map<String, Object>> rows(String name) {
		return FsjServer.start().store.list(name);
	}

	/** The gift screen for prize id as LipinActivity starts it, once its detail is shown. */
	static LipinInfoActivity info(int prizeId, boolean claim) {
		// Only the prize id is set and the screen loads the rest; claim goes in as the
		// showLinjiang extra.
		LipinItem item = new LipinItem();
		item.setPrizeId(prizeId);
		LipinInfoActivity a = open(LipinInfoActivity.class, new Intent().putExtra("item", item).putExtra("showLinjiang", claim));
		// The button's text gains the user's points once the detail has loaded, so this wait marks
		// the screen as ready.
		waitUntil(() -> text(a, R.id.duihuanBtn).contains("积分"));
		return a;
	}

	/** Taps 兑换 and confirms. */
	static void redeem(Activity a) {
		a.findViewById(R.id.duihuanBtn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the message first makes sure the positive button pressed belongs to the redeem
		// dialog.
		assertEquals("是否兑换该商品?", org.robolectric.Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Y7: the grid of each points band; a band's next page loads when its grid is scrolled to the end. */
	@Test
	public void giftsByBandWithPaging() {
		for (int i = 0; i < 20; i++)
			FsjServer.start().store.add("scorePrizes", Store.row("shopId", 1, "prizeName", "礼品" + i, "prizeScore", 4100 + i, "prizeImage", "files/gray.png"));
		Activity l = child(MainActivity.ACTION_LIPIN);
		GridView g1 = l.findViewById(R.id.listView1);
		// The first band's two seeded gifts mark its page as loaded.
		waitUntil(() -> g1.getCount() == 2);
		assertEquals(View.GONE, l.findViewById(R.id.listView1Loading).getVisibility());
		View cell = g1.getAdapter().getView(0, null, g1);
		assertEquals("保温杯", ShakeTest.text(cell, R.id.name));
		assertEquals("800", ShakeTest.text(cell, R.id.point));

		l.findViewById(R.id.point2000).performClick();
		GridView g2 = l.findViewById(R.id.listView2);
		waitUntil(() -> g2.getCount() == 1);
		assertEquals(View.VISIBLE, g2.getVisibility());
		assertEquals("雨伞", ShakeTest.text(g2.getAdapter().getView(0, null, g2), R.id.name));

		l.findViewById(R.id.point3000).performClick();
		// A band with no gifts answers with a toast instead of rows.
		waitUntil(() -> "没有这个积分段的礼品信息".equals(ShadowToast.getTextOfLatestToast()));

		l.findViewById(R.id.point5000).performClick();
		GridView g5 = l.findViewById(R.id.listView5);
		waitUntil(() -> g5.getCount() == 18);
		// Selecting row 17, the last of the first page, reaches the grid's end and loads the next
		// page.
		g5.setSelection(17);
		waitUntil(() -> g5.getCount() == 21);
	}

	/** Y7: a band whose page failed loads again on its tab; a reply fills the band that asked for it, tab switched or not. */
	@Test
	public void bandPagesAfterFailureOrSwitch() {
		// Points the app at a failing path on the test server so that the first band's request
		// fails; FsjServer.start() is called again before the tab is retried.
		System.setProperty("fsj.server", FsjServer.start().base() + "down/");
		Activity l = child(MainActivity.ACTION_LIPIN);
		waitUntil(() -> "加载失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, l.findViewById(R.id.listView1Loading).getVisibility());
		FsjServer.start();
		l.findViewById(R.id.point1000).performClick();
		GridView g1 = l.findViewById(R.id.listView1);
		waitUntil(() -> g1.getCount() == 2);

		Activity m;
		// the server holds the first band's page until the second tab is tapped
		synchronized (FsjServer.start().store) {
			m = child(MainActivity.ACTION_LIPIN);
			m.findViewById(R.id.point2000).performClick();
		}
		GridView m1 = m.findViewById(R.id.listView1), m2 = m.findViewById(R.id.listView2);
		// Both requests were out together, and the counts show that each reply filled the grid of
		// the band that asked for it: two gifts in the first and one in the second.
		waitUntil(() -> m1.getCount() == 2 && m2.getCount() == 1);
	}

	/** Y8: a gift opened from the grid shows its detail and the user's points; logged out it is refused; a failed one shares nothing. */
	@Test
	public void viewGift() {
		Activity l = child(MainActivity.ACTION_LIPIN);
		GridView g = l.findViewById(R.id.listView1);
		waitUntil(() -> g.getCount() > 0);
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		// Logged out, a tap on the grid is answered with a toast.
		assertEquals("请登陆后再做操作", ShadowToast.getTextOfLatestToast());

		logIn("alice", "123456");
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		// The hosted grid's start may be recorded on MainActivity, which started() also checks.
		LipinInfoActivity a = open(LipinInfoActivity.class, started(l, LipinInfoActivity.class));
		waitUntil(() -> text(a, R.id.duihuanBtn).contains("积分"));
		assertEquals("保温杯", text(a, R.id.lipinName));
		assertEquals("99", text(a, R.id.shichangjia));
		assertEquals("800", text(a, R.id.suoxujifen));
		assertEquals("38", text(a, R.id.haisheng));
		assertEquals("老北京火锅", text(a, R.id.shopName));
		assertEquals("海淀区中关村大街1号", text(a, R.id.address));
		// The logged-in user holds 1200 points, against the gift's 800.
		assertEquals("目前积分 1200  兑换", text(a, R.id.duihuanBtn));

		// a gift whose detail fails to load shares nothing
		LipinItem gone = new LipinItem();
		gone.setPrizeId(99);
		LipinInfoActivity b = open(LipinInfoActivity.class, new Intent().putExtra("item", gone));
		waitUntil(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		b.findViewById(R.id.titleRightBtn).performClick();
		// This only checks that the latest dialog, whatever it is, is not showing after the share
		// tap.
		assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** Y9: redeeming lowers the points, keeps a point record and the prize, and opens the claim page; short of points it fails. */
	@Test
	public void redeemGift() throws Exception {
		logIn("alice", "123456");
		LipinInfoActivity a = info(1, false);
		redeem(a);
		waitUntil(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
		Intent web = started(a, WebViewActivity.class);
		assertEquals("积分礼品领奖信息", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").endsWith("detail/scorePrizeFetch.jsp?prizeId=1"));
		assertTrue(page(web.getStringExtra("url")).contains("保温杯"));
		// 1200 points less the gift's 800 leaves 400, matching the score row of -800 below.
		assertEquals(400, store("users", 1).get("score"));
		assertEquals(13, store("scorePrizes", 1).get("rewardamount"));
		Map<String, Object> sc = rows("scores").get(0);
		assertEquals(0, sc.get("behavior"));
		assertEquals(-800, sc.get("scorevalue"));
		assertTrue(sc.get("scoredate").toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		Map<String, Object> mine = rows("myPrizes").get(0);
		// Store.pick cuts the row down to the three compared keys, so other columns such as the
		// time do not matter.
		assertEquals(Store.row("scoreid", 1, "prizeId", 1, "iswin", 1), Store.pick(mine, "scoreid", "prizeId", "iswin"));

		// 400 points: the button is grey and does nothing.
		LipinInfoActivity b = info(4, false);
		assertEquals("目前积分 400  兑换", text(b, R.id.duihuanBtn));
		// Resetting first means that a null afterwards proves the grey button opened no dialog.
		ShadowAlertDialog.reset();
		b.findViewById(R.id.duihuanBtn).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// points spent elsewhere after the page loaded: the server refuses.
		store("users", 1).put("score", 1000);
		LipinInfoActivity c = info(4, false);
		store("users", 1).put("score", 100);
		redeem(c);
		waitUntil(() -> "兑换失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, store("users", 1).get("score"));
		assertEquals(1, rows("myPrizes").size());
	}

	/** Y10: 礼品详情 shows points, stock, text and image; redeeming there shows the server's message. */
	@Test
	public void giftDetailsAndRedeem() {
		logIn("alice", "123456");
		LipinInfoActivity a = info(1, false);
		a.findViewById(R.id.lipinxiangqingLayout).performClick();
		LipinInfoDetailActivity d = open(LipinInfoDetailActivity.class, started(a, LipinInfoDetailActivity.class));
		assertEquals("800", text(d, R.id.suoxujifen));
		assertEquals("38", text(d, R.id.haisheng));
		assertEquals("不锈钢保温杯", text(d, R.id.text));
		assertEquals("目前积分 1200  兑换", text(d, R.id.duihuanBtn));
		ImageView img = d.findViewById(R.id.img);
		// The image arrives asynchronously, so the test waits for it.
		waitUntil(() -> img.getDrawable() != null);

		redeem(d);
		waitUntil(() -> org.robolectric.Shadows.shadowOf(d).peekNextStartedActivity() != null);
		LipinDuihuanActivity r = open(LipinDuihuanActivity.class, started(d, LipinDuihuanActivity.class));
		// The claim text comes from the server's redeem answer and names the shop, its address and
		// the gift.
		assertEquals("兑换成功！请凭兑换记录到老北京火锅（海淀区中关村大街1号）领取保温杯", text(r, R.id.lingqufangshi));
		assertEquals(400, store("users", 1).get("score"));
	}

	/** Y11: an owned gift in 我的奖品 opens in claim mode with its name; its button opens the claim page. */
	@Test
	public void claimOwnedGift() throws Exception {
		logIn("alice", "123456");
		redeem(info(1, false));
		// The redeem reply is asynchronous, so the prize row is awaited before the list is opened.
		waitUntil(() -> rows("myPrizes").size() == 1);
		WoCustomerMyJiangpin w = open(WoCustomerMyJiangpin.class, new Intent());
		android.widget.ListView lv = w.findViewById(R.id.listView_jifen);
		waitUntil(() -> lv.getAdapter().getCount() > 1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent i = started(w, LipinInfoActivity.class);
		assertTrue(i.getBooleanExtra("showLinjiang", false));
		LipinInfoActivity a = open(LipinInfoActivity.class, i);
		// In claim mode the button carries the same title that the claim web page is given after a
		// redeem.
		waitUntil(() -> text(a, R.id.duihuanBtn).equals("积分礼品领奖信息"));
		assertEquals("保温杯", text(a, R.id.lipinName));
		a.findViewById(R.id.duihuanBtn).performClick();
		Intent web = started(a, WebViewActivity.class);
		String html = page(web.getStringExtra("url"));
		// The claim page shows the gift, its shop and the shop's phone.
		assertTrue(html, html.contains("保温杯") && html.contains("老北京火锅") && html.contains("010-62000001"));
	}
}
