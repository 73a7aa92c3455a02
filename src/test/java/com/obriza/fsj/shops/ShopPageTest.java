/*
 * Robolectric tests of a shop's detail screen and the screens its rows start: dialer, map, picture
 * zoom, recruitment, brief, products and reviews. Most start from shop1(), which waits for the
 * shop to load, then click a row and build the started screen with next(), so every check runs on
 * a created and resumed activity. A shop id with no server row drives the failure paths, and one
 * test points the server address elsewhere to get a failed reply.
 */
package com.obriza.fsj.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.ShangjiaBrief;
import com.obriza.fsj.activity.ShangjiaDetailActivity;
import com.obriza.fsj.activity.ShangjiaMapViewActivity;
import com.obriza.fsj.activity.ShangjiaMyDiscussActivity;
import com.obriza.fsj.activity.ShangjiaProducts;
import com.obriza.fsj.activity.ShangjiaUserDiscussActivity;
import com.obriza.fsj.activity.ShangjiazhaopinActivity;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;
import com.solrinex.simpletouchimageview.DataList;
import com.solrinex.simpletouchimageview.TouchImageUrlActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S1-S3, S7-S12, S19-S20: a shop's page and what it opens. */
public class ShopPageTest extends ShopsCase {

	/** S7: the page shows the shop and its latest review. */
	@Test
	public void viewShop() {
		ShangjiaDetailActivity d = shop1();
		assertEquals("老北京火锅", text(d, R.id.shangjiaName));
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.ratting)).getRating(), 0.01);
		// The star rating and count come from shop 1's two stored reviews; the review row shows
		// the newer one, which reviews() lists first.
		assertEquals("已有2人评价", text(d, R.id.alreadyDiscuss));
		assertEquals("招聘服务员2名", text(d, R.id.zhaoping));
		assertEquals("海淀区中关村大街1号", text(d, R.id.address));
		assertEquals("商家电话010-62000001", text(d, R.id.tel));
		assertEquals("人有点多", text(d, R.id.discuss));
	}

	/** S1: the title share icon takes a screenshot, then opens the share board. */
	@Test
	public void shareShop() {
		ShangjiaDetailActivity d = shop1();
		click(d, R.id.imageView_share);
		// Taking the screenshot first shows a progress dialog with a message; the titled share
		// dialog appears only after that, so it is awaited.
		assertEquals("正在截取屏幕...", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		waitUntil(() -> dialog() != null && "分享到".equals(shadowOf(dialog()).getTitle().toString()));
		assertTrue(Arrays.asList(shadowOf(dialog()).getItems()).contains("微信"));
	}

	/** S1, S12: a shop that failed to load shares nothing and opens its products without a grade. */
	@Test
	public void failedShop() {
		// Id 99 has no shop. After the failure toast, share leaves the latest dialog hidden, and
		// the products row still starts a screen with an empty grade extra.
		ShangjiaDetailActivity d = start(ShangjiaDetailActivity.class, "shopId", 99);
		waitToast("商家信息加载失败,请重试");
		click(d, R.id.imageView_share);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(d, R.id.productsLayout);
		assertEquals("", shadowOf(d).getNextStartedActivity().getStringExtra("grade"));
	}

	/** S2 (confirm, then the dialer with the shop's number), S3 (map), S8 (zoom), S11 (recruitment). */
	@Test
	public void shopRows() {
		ShangjiaDetailActivity d = shop1();
		click(d, R.id.telLayout);
		assertEquals("是否拨通商家电话", shadowOf(dialog()).getMessage().toString());
		confirm();
		// The intent only opens the dialer with the shop's number; it does not place the call.
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-62000001", dial.getDataString());

		click(d, R.id.addressLayout);
		ShangjiaMapViewActivity map = next(d, ShangjiaMapViewActivity.class);
		assertEquals("老北京火锅", text(map, R.id.shangjiaName));
		assertEquals("海淀区中关村大街1号", text(map, R.id.shangjiaAddress));
		MapView mv = map.findViewById(R.id.mapView);
		// The map keeps its center in microdegrees, so dividing by 1e6 gives 39.98 and 116.31; the
		// first overlay's marker sits exactly on that center.
		assertEquals(39.98, mv.controller.center.getLatitudeE6() / 1e6, 1e-5);
		assertEquals(116.31, mv.controller.center.getLongitudeE6() / 1e6, 1e-5);
		assertEquals(16f, mv.controller.zoom, 0);
		ItemizedOverlay<?> marker = mv.overlays.get(0);
		assertEquals(mv.controller.center, marker.items.get(0).point);

		click(d, R.id.shangjiaPic);
		next(d, TouchImageUrlActivity.class);
		// The shop page has one picture, so the zoom screen receives a single path.
		assertEquals(Arrays.asList("files/red.png"), DataList.fileNames);

		click(d, R.id.zhaopinLayout);
		assertEquals("招聘服务员2名", text(next(d, ShangjiazhaopinActivity.class), R.id.zhaopin));
		// An empty recruitment extra shows the default text rather than an empty view.
		assertEquals("无招聘信息", text(start(ShangjiazhaopinActivity.class, "zhaopin", ""), R.id.zhaopin));
	}

	/** S9: a logged-in customer keeps the shop among the favourites; guests and sellers are refused. */
	@Test
	public void favouriteShop() {
		ShangjiaDetailActivity d = shop1();
		// The title button saves the shop as a favourite: a guest and a seller account each get a
		// refusal toast, and a customer gets the save.
		click(d, R.id.titleRightBtn);
		assertEquals("请登陆后在操作", ShadowToast.getTextOfLatestToast());
		logIn("bob", "123456");
		click(d, R.id.titleRightBtn);
		assertEquals("商家用户不能使用此功能", ShadowToast.getTextOfLatestToast());
		logIn("alice", "123456");
		click(d, R.id.titleRightBtn);
		waitToast("商家收藏成功");
		// Shop favourites are stored with typeroot 2 and the shop id 1 as myfavorid.
		assertEquals(2, ((Number) store().find("favorites", "businid", 1).get("typeroot")).intValue());
		assertEquals(1, ((Number) store().find("favorites", "businid", 1).get("myfavorid")).intValue());
	}

	/** S10: the brief titled with the shop's name. */
	@Test
	public void readBrief() {
		ShangjiaDetailActivity d = shop1();
		click(d, R.id.briefLayout);
		final ShangjiaBrief b = next(d, ShangjiaBrief.class);
		// The brief text arrives after the screen opens, so it is awaited; the title bar shows the
		// shop name passed from the detail page.
		waitUntil(() -> text(b, R.id.briefText).length() > 0);
		assertEquals("老北京火锅", text(b, R.id.titlebarTV));
		assertEquals("正宗铜锅涮肉", text(b, R.id.briefText));
	}

	/**
	 * Joins the text of view id from every row, each followed by ';'. Fresh row views are built
	 * from the adapter, so rows off screen count too; two categories give "锅底;涮菜;".
	 */
	static String names(ListView lv, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			sb.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText()).append(';');
		return sb.toString();
	}

	/** S12: categories and goods; a category narrows the goods, 全部 restores them; grade 1 shows one of each. */
	@Test
	public void browseProducts() {
		ShangjiaDetailActivity d = shop1();
		click(d, R.id.productsLayout);
		final ShangjiaProducts p = next(d, ShangjiaProducts.class);
		final ListView left = p.findViewById(R.id.leftListView), right = p.findViewById(R.id.rightListView);
		waitUntil(() -> right.getAdapter().getCount() == 2);
		assertEquals("锅底;涮菜;", names(left, R.id.kind));
		assertEquals("原价￥48.0 现价￥38.0", ((TextView) right.getAdapter().getView(0, null, right).findViewById(R.id.price)).getText().toString());
		// Category 1 narrows the goods to its single good; the all-products button restores both
		// in the same order.
		left.performItemClick(null, 1, 0);
		waitUntil(() -> names(right, R.id.name).equals("手切羊肉;"));
		click(p, R.id.allProducts);
		waitUntil(() -> names(right, R.id.name).equals("鸳鸯锅底;手切羊肉;"));

		// With grade "1", one category and one good are listed, against two of each with the grade
		// shop 1 passes.
		final Activity one = start(ShangjiaProducts.class, "shopId", 1, "grade", "1");
		waitUntil(() -> ((ListView) one.findViewById(R.id.rightListView)).getAdapter().getCount() == 1);
		assertEquals(1, ((ListView) one.findViewById(R.id.leftListView)).getAdapter().getCount());
	}
	/** S12: a category without goods empties the goods list; a failed reply leaves both lists. */
	@Test
	public void emptyCategoryAndFailedReply() {
		// Adds a third category, with order 3 and no goods; selecting it at position 2 must empty
		// the goods list.
		store().add("goodTypes", Store.row("shopId", 1, "goodTypeName", "酒水", "goodTypeOrder", 3));
		final ShangjiaProducts p = start(ShangjiaProducts.class, "shopId", 1, "grade", "");
		final ListView left = p.findViewById(R.id.leftListView), right = p.findViewById(R.id.rightListView);
		waitUntil(() -> right.getAdapter().getCount() == 2);
		left.performItemClick(null, 2, 0);
		waitUntil(() -> right.getAdapter().getCount() == 0);

		// Points the server property at a "down/" path on the test server, so the next category
		// request gets a failed reply.
		System.setProperty("fsj.server", FsjServer.start().base() + "down/");
		left.performItemClick(null, 0, 0);
		// Once the failed request's progress dialog closes, both lists must keep what they showed:
		// three categories and the emptied goods.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		FsjServer.start();
		assertEquals("锅底;涮菜;酒水;", names(left, R.id.kind));
		assertEquals(0, right.getAdapter().getCount());
	}

	/** S19: stars, count and reviews newest first. S20: a posted review is listed on return; guests and blank text refused. */
	@Test
	public void reviews() {
		ShangjiaDetailActivity d = shop1();
		click(d, R.id.discussLayout);
		Intent i = shadowOf(d).getNextStartedActivity();
		// The review screen is built through a controller kept in c, so it can later be paused and
		// resumed to reload, as on a return from the posting screen.
		ActivityController<ShangjiaUserDiscussActivity> c = Robolectric.buildActivity(ShangjiaUserDiscussActivity.class, i).setup();
		final ShangjiaUserDiscussActivity u = c.get();
		final ListView lv = u.findViewById(R.id.listView);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("老北京火锅", text(u, R.id.shangjiaName));
		assertEquals(4f, ((RatingBar) u.findViewById(R.id.ratting)).getRating(), 0.01);
		assertEquals("已经有2人评论", text(u, R.id.alreadyDiscuss));
		assertEquals("人有点多;味道不错;", names(lv, R.id.discuss));
		assertEquals("Alice", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.name)).getText().toString());
		// For a guest, the title button shows a toast; once logged in, it opens the posting
		// screen.
		titleButton(u);
		assertEquals("请先登录后再评论", ShadowToast.getTextOfLatestToast());

		logIn("alice", "123456");
		titleButton(u);
		ShangjiaMyDiscussActivity my = next(u, ShangjiaMyDiscussActivity.class);
		assertEquals("已经有2人评论", text(my, R.id.alreadyDiscuss));
		titleButton(my);
		assertEquals("请输入评论内容后再提交", ShadowToast.getTextOfLatestToast());
		((RatingBar) my.findViewById(R.id.rattingMy)).setRating(1);
		((TextView) my.findViewById(R.id.discussET)).setText("上菜太慢");
		// Posting one star with text stores the review and finishes the posting screen.
		titleButton(my);
		waitToast("评论成功");
		assertTrue(my.isFinishing());
		assertEquals(1, ((Number) store().find("comments", "content", "上菜太慢").get("star")).intValue());
		// Pause and resume reload the list: the new review comes first, the count becomes 3, and
		// the rating 3, which matches a mean of the stars: (4 × 2 + 1) / 3 = 3.
		c.pause().resume();
		waitUntil(() -> names(lv, R.id.discuss).startsWith("上菜太慢;"));
		assertEquals("已经有3人评论", text(u, R.id.alreadyDiscuss));
		assertEquals(3f, ((RatingBar) u.findViewById(R.id.ratting)).getRating(), 0.01);
	}
}
