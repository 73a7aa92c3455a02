/*
 * Exercises the lists reached from the 我 page. Each test seeds rows into the server store, logs in
 * as alice and opens a screen through fromMe, then waits for the list's rows. It checks the row
 * texts, the intents a tap starts, and the store after deletes. Two tests hold the store's lock so
 * that replies wait until after a tab switch.
 */
package com.obriza.fsj.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.LipinInfoActivity;
import com.obriza.fsj.activity.ShangjiaDetailActivity;
import com.obriza.fsj.activity.ShangjiaProductDetail;
import com.obriza.fsj.activity.TuangouDetail;
import com.obriza.fsj.activity.WoCustomerMyFavoritesActivity;
import com.obriza.fsj.activity.WoCustomerMyJiangpin;
import com.obriza.fsj.activity.WoCustomerMyOrdersActivity;
import com.obriza.fsj.activity.WoCustomerMyPointActivity;
import com.obriza.fsj.activity.YaoyiyaoDetailActivity;
import com.obriza.fsj.response.LipinItem;
import com.obriza.fsj.response.TuangouItem;
import com.obriza.fsj.response.YaoyiyaoItem;
import com.obriza.fsj.server.Store;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AccountCase {

	static int rows(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		// Footer views are included in getCount, so they are subtracted to leave only data rows.
		return l.getCount() - l.getFooterViewsCount();
	}

	static Intent tap(Activity a, int id, int position) {
		// Clicks the row through the list's item listener and returns whatever that click started.
		shadowOf((ListView) a.findViewById(id)).performItemClick(position);
		return next(a);
	}

	/** Opens a row of the 我 page (logged in as alice). */
	<T extends Activity> T fromMe(int item, Class<T> c) {
		logIn("alice", "123456");
		Activity me = openWo();
		click(me, item);
		return follow(me, c);
	}

	private void cart(int user, int good, String status) {
		// Every cart row belongs to shop 1 with count 1 and price 38.0; only the user, product and
		// status vary.
		store().add("shopcarts", Store.row("businId", user, "goodId", good, "shopId", 1, "remark", "", "count", 1,
				"price", 38.0, "status", status, "addtime", "2014-06-01 12:00:00"));
	}

	/** W8 + W9: the user's reservations (not cart rows, not others') open their product; deleted ones stay gone. */
	@Test
	public void viewAndDeleteReservations() {
		// The store gives these rows ids 1, 2 and 3 in this order. Only id 1 is user 1's
		// reservation; id 2 is a cart row and id 3 belongs to another user. So one row is
		// expected, and only id 1 may be hidden later.
		cart(1, 1, "reserved");
		cart(1, 2, "cart");
		cart(2, 1, "reserved");
		WoCustomerMyOrdersActivity orders = fromMe(R.id.itemMyOrder, WoCustomerMyOrdersActivity.class);
		waitUntil(() -> rows(orders, R.id.listView) == 1);
		ListView list = (ListView) orders.findViewById(R.id.listView);
		assertEquals("鸳鸯锅底", row(list, 0, R.id.name));
		// The price 38.0 is expected to show as "￥38", without decimals.
		assertEquals("￥38", row(list, 0, R.id.price));
		assertEquals("2014-06-01 12:00:00", row(list, 0, R.id.date));
		Intent detail = tap(orders, R.id.listView, 0);
		assertEquals(ShangjiaProductDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("goodId", 0));

		// after a booking elsewhere the 我 tab (already showing) opens the reservations again
		App.getApp().gotoMyOrders();
		// gotoMyOrders starts from the tab already showing, so next(tab()) finds the reservations
		// intent on the tab or on its host.
		assertEquals(WoCustomerMyOrdersActivity.class.getName(), next(tab()).getComponent().getClassName());

		// The title button must be pressed before rows can be ticked; a delete with nothing ticked
		// only toasts.
		clickTitleRight(orders);
		click(orders, R.id.delete);
		assertEquals("请选择需要删除的选项", ShadowToast.getTextOfLatestToast());
		tap(orders, R.id.listView, 0);
		click(orders, R.id.delete);
		// Confirms the dialog. The empty-list toast then marks that the reload has finished.
		confirm();
		waitToast("您目前还没有预定信息");
		assertEquals(0, rows(orders, R.id.listView));
		// Deleting flags the row as hidden for the user rather than removing it, and row 3 stays
		// untouched.
		assertEquals(true, store().get("shopcarts", 1).get("hiddenForUser"));
		assertNull(store().get("shopcarts", 3).get("hiddenForUser"));
	}

	private void favorite(int type, int target) {
		// typeroot picks the tab, as the assertions below read them: 1 fills listView, 2 fills
		// listView2 and 3 fills listView3.
		store().add("favorites", Store.row("businid", 1, "typeroot", type, "myfavorid", target, "addtime", "2014-06-01 12:00:00"));
	}

	/** W10: each tab lists its favourites (paged by 8) and opens their detail screens. */
	@Test
	public void browseFavourites() {
		favorite(1, 1);
		// Nine shop favourites cycle through targets 1, 2 and 3. That is one more than the page
		// size of 8, so a second page is needed.
		for (int i = 0; i < 9; i++)
			favorite(2, 1 + i % 3);
		favorite(3, 2);
		WoCustomerMyFavoritesActivity fav = fromMe(R.id.itemMyFavorite, WoCustomerMyFavoritesActivity.class);
		waitUntil(() -> rows(fav, R.id.listView) == 1);
		assertEquals("鸳鸯锅底团购", row((ListView) fav.findViewById(R.id.listView), 0, R.id.name));
		Intent i = tap(fav, R.id.listView, 0);
		assertEquals(TuangouDetail.class.getName(), i.getComponent().getClassName());
		assertEquals(1, ((TuangouItem) i.getSerializableExtra("TuangouItem")).getPreferId());

		click(fav, R.id.shangjia);
		waitUntil(() -> rows(fav, R.id.listView2) >= 8);
		((ListView) fav.findViewById(R.id.listView2)).setSelection(7);
		// Selecting index 7 above reaches the last of the 8 rows, and this idle runs the load of
		// the next page, bringing the count to 9.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		waitUntil(() -> rows(fav, R.id.listView2) == 9);
		assertEquals("老北京火锅", row((ListView) fav.findViewById(R.id.listView2), 0, R.id.name));
		i = tap(fav, R.id.listView2, 0);
		assertEquals(ShangjiaDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("shopId", 0));

		click(fav, R.id.shangpin);
		waitUntil(() -> rows(fav, R.id.listView3) == 1);
		i = tap(fav, R.id.listView3, 0);
		assertEquals(ShangjiaProductDetail.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("goodId", 0));
	}

	/** W10: a page still loading when another tab is opened lands in its own tab, which keeps loading. */
	@Test
	public void favouritesPageKeepsToItsTab() {
		// Nine group-buy favourites fill a first page of 8 and leave one for the page requested
		// inside the lock.
		for (int i = 0; i < 9; i++)
			favorite(1, 1);
		favorite(2, 1);
		WoCustomerMyFavoritesActivity fav = fromMe(R.id.itemMyFavorite, WoCustomerMyFavoritesActivity.class);
		waitUntil(() -> rows(fav, R.id.listView) == 8);
		synchronized (store()) { // the server answers nothing until the tab is switched
			((ListView) fav.findViewById(R.id.listView)).setSelection(7);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			click(fav, R.id.shangjia);
		}
		// The held page-2 reply must reach listView, making 9 rows, while listView2 gets its
		// single shop.
		waitUntil(() -> rows(fav, R.id.listView) == 9 && rows(fav, R.id.listView2) == 1);
	}

	/** W11: ticked favourites are deleted on the server and the tab reloads without them. */
	@Test
	public void deleteFavourites() {
		// Ids 1 and 2 are shop favourites and id 3 is a group-buy one, so the second shop row is
		// id 2.
		favorite(2, 1);
		favorite(2, 2);
		favorite(1, 1);
		WoCustomerMyFavoritesActivity fav = fromMe(R.id.itemMyFavorite, WoCustomerMyFavoritesActivity.class);
		waitUntil(() -> rows(fav, R.id.listView) == 1);
		click(fav, R.id.shangjia);
		waitUntil(() -> rows(fav, R.id.listView2) == 2);
		clickTitleRight(fav);
		// Ticks row 1, the shop favourite with id 2, as the assertion on id 2 below shows.
		tap(fav, R.id.listView2, 1);
		click(fav, R.id.delete);
		confirm();
		waitToast("删除商家成功");
		waitUntil(() -> rows(fav, R.id.listView2) == 1);
		assertEquals("老北京火锅", row((ListView) fav.findViewById(R.id.listView2), 0, R.id.name));
		assertNull(store().get("favorites", 2));
		// Ids 1 and 3 remain.
		assertEquals(2, store().list("favorites").size());
	}

	private void score(int behavior, int value) {
		// The day part of scoredate is behavior + 1, and sign or comment is 1 only for behavior 1
		// or 2. The tests therefore expect behavior 1 as 签到 on day 02, behavior 2 as 评论, and
		// behavior 0 as the 兑换礼品 row.
		store().add("scores", Store.row("businid", 1, "behavior", behavior, "scorevalue", value, "scoredate", "2014-06-0" + (behavior + 1) + " 10:00:00",
				"sign", behavior == 1 ? 1 : 0, "comment", behavior == 2 ? 1 : 0));
	}

	/** W12: header name and points; earned rows in 获取记录, exchanges in 兑换记录. */
	@Test
	public void viewPointRecords() {
		score(1, 10);
		score(2, 5);
		score(0, 800);
		WoCustomerMyPointActivity points = fromMe(R.id.itemMyPoint, WoCustomerMyPointActivity.class);
		assertEquals("alice", text(points, R.id.userName));
		assertEquals("1200", text(points, R.id.myPoints));
		// Only the two earned rows are listed here; the 800 exchange appears under 兑换记录.
		waitUntil(() -> rows(points, R.id.listViewPoint) == 2);
		ListView earned = (ListView) points.findViewById(R.id.listViewPoint);
		assertEquals("签到", row(earned, 0, R.id.xingwei));
		assertEquals("2014-06-02", row(earned, 0, R.id.time));
		assertEquals("评论", row(earned, 1, R.id.xingwei));
		click(points, R.id.duihuanjiluLayout);
		waitUntil(() -> rows(points, R.id.listViewRecord) == 1);
		ListView spent = (ListView) points.findViewById(R.id.listViewRecord);
		assertEquals("兑换礼品", row(spent, 0, R.id.xingwei));
		assertEquals("800", row(spent, 0, R.id.points));
	}

	/**
	 * As the tests expect, a nonzero scoreid puts a prize in listView_jifen and a nonzero shakeid
	 * puts it in listView. iswin 1 is listed and iswin 2 is not.
	 */
	private void prize(int scoreid, int prizeId, int shakeid, String name, int iswin) {
		store().add("myPrizes", Store.row("businid", 1, "scoreid", scoreid, "prizeId", prizeId, "shakeid", shakeid, "shopid", 1,
				"shopname", "老北京火锅", "prizename", name, "prizeimage", "files/red.png", "iswin", iswin, "addtime", "2014-06-01 10:00:00"));
	}

	/** W13: the score list and its pictures still fill when the shake tab is opened while they load. */
	@Test
	public void prizeRepliesKeepToTheirList() {
		prize(1, 1, 0, "保温杯", 1);
		prize(0, 0, 1, "火锅代金券", 1);
		logIn("alice", "123456");
		Activity me = openWo();
		click(me, R.id.itemMyPrize);
		WoCustomerMyJiangpin prizes;
		synchronized (store()) { // the server answers nothing until the tab is switched
			// The screen sends its requests when it starts, and the shake-tab click follows while
			// those requests wait.
			prizes = follow(me, WoCustomerMyJiangpin.class);
			click(prizes, R.id.btn_yao);
		}
		// After the switch, each list must receive its own reply.
		waitUntil(() -> rows(prizes, R.id.listView_jifen) == 1 && rows(prizes, R.id.listView) == 1);
		assertEquals("保温杯", row((ListView) prizes.findViewById(R.id.listView_jifen), 0, R.id.name));
		ListView jifen = (ListView) prizes.findViewById(R.id.listView_jifen);
		waitUntil(() -> ((BitmapDrawable) ((ImageView) jifen.getAdapter().getView(0, null, jifen).findViewById(R.id.icon)).getDrawable())
				.getBitmap().getWidth() == 8); // files/red.png, not the placeholder
	}

	/** W13: won score prizes open the gift page, won shake prizes the shake page; lost draws are not listed. */
	@Test
	public void viewMyPrizes() {
		prize(1, 1, 0, "保温杯", 1);
		prize(0, 0, 1, "火锅代金券", 1);
		// This third prize, with iswin 2, is expected to stay out of both lists.
		prize(0, 0, 3, "火锅套餐", 2);
		WoCustomerMyJiangpin prizes = fromMe(R.id.itemMyPrize, WoCustomerMyJiangpin.class);
		waitUntil(() -> rows(prizes, R.id.listView_jifen) == 1);
		assertEquals("保温杯", row((ListView) prizes.findViewById(R.id.listView_jifen), 0, R.id.name));
		Intent i = tap(prizes, R.id.listView_jifen, 0);
		assertEquals(LipinInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, ((LipinItem) i.getSerializableExtra("item")).getPrizeId());
		// A won score prize is expected to open with showLinjiang set to true.
		assertTrue(i.getBooleanExtra("showLinjiang", false));

		click(prizes, R.id.btn_yao);
		waitUntil(() -> rows(prizes, R.id.listView) == 1);
		assertEquals("火锅代金券", row((ListView) prizes.findViewById(R.id.listView), 0, R.id.name));
		i = tap(prizes, R.id.listView, 0);
		assertEquals(YaoyiyaoDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, ((YaoyiyaoItem) i.getSerializableExtra("YaoyiyaoItem")).getShakeid());
		assertEquals("火锅代金券", i.getStringExtra("goodName"));
	}
}
