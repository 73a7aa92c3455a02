/*
 * Robolectric tests that drive the product detail screen, the add-to-cart dialog, the cart list
 * and the order form against the in-process server, then check both the views and the rows in the
 * server's store. Shared helpers build a loaded product screen, fill the add-to-cart dialog, seed
 * a three-item cart for the logged-in customer and tick cart rows. Cart rows are written straight
 * into the store before the cart screen starts, so its first load already sees them. Screens load
 * asynchronously, so each check of loaded content is preceded by a wait on the view it reads.
 */
package com.obriza.fsj.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.ShangjiaDetailActivity;
import com.obriza.fsj.activity.ShangjiaLianxifangshi;
import com.obriza.fsj.activity.ShangjiaProductDetail;
import com.obriza.fsj.activity.ShangjiaProducts;
import com.obriza.fsj.activity.ShangjiaShopcartActivity;
import com.obriza.fsj.activity.WoCustomerActivity;
import com.obriza.fsj.activity.WoCustomerMyOrdersActivity;
import com.obriza.fsj.activity.WoLoginActivity;
import com.obriza.fsj.server.Store;
import com.solrinex.simpletouchimageview.DataList;
import com.solrinex.simpletouchimageview.TouchImageUrlActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** S8 (product picture), S13-S18: a product, the cart and the order. */
public class CartTest extends ShopsCase {

	/**
	 * Starts the detail screen with an Integer goodId extra and returns only once the product name
	 * is filled, which marks the asynchronous load as finished; callers can then read or click any
	 * field.
	 */
	static ShangjiaProductDetail product(int goodId) {
		final ShangjiaProductDetail p = start(ShangjiaProductDetail.class, "goodId", goodId);
		waitUntil(() -> text(p, R.id.productName).length() > 0);
		return p;
	}

	/** Fills the add-to-cart dialog and confirms it. */
	static void addToCart(Activity p, String remark, String count) {
		click(p, R.id.shopCart);
		AlertDialog d = dialog();
		// Checking the title makes sure the latest alert is the add-to-cart dialog, not an earlier
		// one, before its two fields are filled.
		assertEquals("请输入商品特征", shadowOf(d).getTitle().toString());
		((EditText) d.findViewById(R.id.et)).setText(remark);
		((EditText) d.findViewById(R.id.countET)).setText(count);
		// The count is passed as text, so callers can feed it empty or non-numeric input;
		// confirm() idles the main looper, so a validation toast is already set on return.
		confirm();
	}

	/** S13 from the catalogue; S8 its picture zooms. */
	@Test
	public void viewProduct() {
		// Shop 1's catalogue with grade "3" lists two goods once loaded; item 0 is the product
		// whose fields are checked below.
		final ShangjiaProducts list = start(ShangjiaProducts.class, "shopId", 1, "grade", "3");
		final ListView right = list.findViewById(R.id.rightListView);
		waitUntil(() -> right.getAdapter().getCount() == 2);
		right.performItemClick(null, 0, 0);
		final ShangjiaProductDetail p = next(list, ShangjiaProductDetail.class);
		waitUntil(() -> text(p, R.id.productName).length() > 0);
		assertEquals("鸳鸯锅底", text(p, R.id.productName));
		assertEquals("48.0", text(p, R.id.yuanjia));
		assertEquals("38.0", text(p, R.id.xianjia));
		assertEquals("满100减10", text(p, R.id.yhtj));
		assertEquals("麻辣清汤", text(p, R.id.goodBrief));
		final ViewPager pager = p.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Pager pages exist only after layout, so the first child is awaited before its picture is
		// clicked; the zoom screen then receives both picture paths, not just the tapped one.
		waitUntil(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).findViewById(R.id.pic).performClick();
		next(p, TouchImageUrlActivity.class);
		assertEquals(Arrays.asList("files/red.png", "files/orange.png"), DataList.fileNames);
	}

	/** S1, S13: a product without pictures can be shared; one that failed to load does not open its shop. */
	@Test
	public void shareWithoutPicturesAndFailedShop() {
		// Removing the pictures field from product 2's store row makes the screen load a product
		// with no picture list; sharing must still reach the share dialog.
		store().get("goods", 2).remove("pictures");
		ShangjiaProductDetail p = product(2);
		click(p, R.id.shareLayout);
		waitUntil(() -> dialog() != null && "分享到".equals(shadowOf(dialog()).getTitle().toString()));

		// Built directly because the extras mix an Integer goodId with a boolean show flag, which
		// start() cannot pass; id 99 has no row, so the load fails.
		ShangjiaProductDetail none = Robolectric.buildActivity(ShangjiaProductDetail.class,
				new Intent(App.getApp(), ShangjiaProductDetail.class).putExtra("goodId", 99).putExtra("show", true)).setup().get();
		waitToast("商品详情加载失败，请重试");
		// On a product that failed to load, the title button only shows a toast and starts
		// nothing.
		titleButton(none);
		assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/** S14: guests are offered the login page; a customer keeps the product among the favourites. */
	@Test
	public void favouriteProduct() {
		ShangjiaProductDetail p = product(1);
		click(p, R.id.saveProduct);
		// While logged out, the favourite button asks whether to go to login; confirming opens the
		// login screen with the extra asserted below.
		assertEquals("您你还没有登录或者您不是个人用户，是否到登录页面？", shadowOf(dialog()).getMessage().toString());
		confirm();
		assertEquals("1", next(p, WoLoginActivity.class).getIntent().getStringExtra("aaa"));
		logIn("alice", "123456");
		click(p, R.id.saveProduct);
		waitToast("商品收藏成功");
		Map<String, Object> f = store().find("favorites", "businid", 1);
		// Product favourites are stored with typeroot 3 and the good id as myfavorid; shop
		// favourites and group-buy favourites in the other tests use typeroot 2 and 1.
		assertEquals("3 1", f.get("typeroot") + " " + f.get("myfavorid"));
	}

	/** S15: added once with feature and count, refused the second time; count 0, empty or not a number and sold-out refused; shown in the cart. */
	@Test
	public void addToCart() {
		logIn("alice", "123456");
		ShangjiaProductDetail p = product(1);
		// Counts "0", "2个" (not a number) and "" all get the same refusal toast and store nothing;
		// only "2" reaches the server.
		addToCart(p, "微辣", "0");
		assertEquals("商品数量必须大于0！", ShadowToast.getTextOfLatestToast());
		addToCart(p, "微辣", "2个");
		assertEquals("商品数量必须大于0！", ShadowToast.getTextOfLatestToast());
		addToCart(p, "微辣", "2");
		waitToast("添加购物车成功");
		addToCart(p, "清汤", "");
		assertEquals("商品数量必须大于0！", ShadowToast.getTextOfLatestToast());
		// The single stored row keeps the first accepted add: remark 微辣, count 2, price 38.0 (the
		// 现价 shown in viewProduct) and status cart.
		Map<String, Object> row = store().find("shopcarts", "goodId", 1);
		assertEquals("1 微辣 2 38.0 cart", row.get("businId") + " " + row.get("remark") + " " + row.get("count") + " " + row.get("price") + " " + row.get("status"));
		// A valid second add of the same good is refused as a duplicate even with another remark,
		// so the store still holds one cart row.
		addToCart(p, "清汤", "1");
		waitToast("本商品已在购物车上了！");
		assertEquals(1, store().list("shopcarts").size());
		// Product 4 is sold out: its refusal toast is already set right after the click, before
		// any dialog is confirmed.
		click(product(4), R.id.shopCart);
		assertEquals("商品已售空！", ShadowToast.getTextOfLatestToast());

		// The order row opens the cart. Its two entries are shop 1's header at 0 and the single
		// good at 1, whose view is built directly to read its fields.
		click(p, R.id.orderLayout);
		final ShangjiaShopcartActivity cart = next(p, ShangjiaShopcartActivity.class);
		final ListView lv = cart.findViewById(R.id.listView);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		View item = lv.getAdapter().getView(1, null, lv);
		assertEquals("鸳鸯锅底 微辣 2 ￥38", ((TextView) item.findViewById(R.id.productName)).getText() + " "
				+ ((TextView) item.findViewById(R.id.remarkName)).getText() + " " + ((TextView) item.findViewById(R.id.goodCount)).getText()
				+ " " + ((TextView) item.findViewById(R.id.productPrice)).getText());
	}

	/** alice's cart: shop 1 goods 1 (38) and 2 (25), shop 2 good 3 (69); the cart screen loaded. */
	static ShangjiaShopcartActivity cart() {
		logIn("alice", "123456");
		// Each triple is goodId, shopId, price: shop 1 holds goods 1 and 2, shop 2 holds good 3;
		// every row has count 1 and status cart.
		int[][] rows = { { 1, 1, 38 }, { 2, 1, 25 }, { 3, 2, 69 } };
		for (int[] r : rows)
			store().add("shopcarts", Store.row("businId", 1, "goodId", r[0], "shopId", r[1], "preferId", 0, "remark", "标准", "count", 1,
					"price", r[2], "status", "cart", "phone", "", "address", "", "addtime", Store.now()));
		final ShangjiaShopcartActivity c = start(ShangjiaShopcartActivity.class);
		// Five rows: shop 1's header, goods 1 and 2, shop 2's header and good 3, at positions 0 to
		// 4.
		waitUntil(() -> ((ListView) c.findViewById(R.id.listView)).getAdapter().getCount() == 5);
		return c;
	}

	/** Ticks row i (a shop header ticks all its goods). */
	static void tick(ShangjiaShopcartActivity c, int i) {
		ListView lv = c.findViewById(R.id.listView);
		View row = lv.getAdapter().getView(i, null, lv);
		// Positions 0 and 3 are the shop headers of the cart() layout, whose check-all area ticks
		// every good of that shop; any other position ticks a single good.
		row.findViewById(i == 0 || i == 3 ? R.id.checkBoxAllLayout : R.id.checkBoxProduct).performClick();
	}

	/** S16: shop and product rows; the total follows the ticks; a shop header opens the shop. */
	@Test
	public void viewCart() {
		ShangjiaShopcartActivity c = cart();
		ListView lv = c.findViewById(R.id.listView);
		assertEquals("潮流服饰", ((TextView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.shopName)).getText().toString());
		// Ticking shop 1's header ticks goods 1 and 2: 38 + 25 = 63.
		tick(c, 0);
		assertEquals("￥63", text(c, R.id.totalPrice));
		// Ticking good 3 adds 69: 63 + 69 = 132.
		tick(c, 4);
		assertEquals("￥132", text(c, R.id.totalPrice));
		// Tapping the already ticked good 1 unticks it: 132 − 38 = 94.
		tick(c, 1);
		assertEquals("￥94", text(c, R.id.totalPrice));
		lv.performItemClick(null, 3, 0);
		assertEquals(2, next(c, ShangjiaDetailActivity.class).getIntent().getIntExtra("shopId", 0));
	}

	/** S17: ticked items are deleted after the confirm and the cart reloads without them. */
	@Test
	public void deleteFromCart() {
		final ShangjiaShopcartActivity c = cart();
		click(c, R.id.delete);
		assertEquals("请选择需要删除的商品", ShadowToast.getTextOfLatestToast());
		// Only good 2 is ticked. After confirming, the list reloads to four rows (two headers,
		// goods 1 and 3) and the store keeps two cart rows.
		tick(c, 2);
		click(c, R.id.delete);
		assertEquals("是否删除选中的商品?", shadowOf(dialog()).getMessage().toString());
		confirm();
		waitToast("删除成功");
		waitUntil(() -> ((ListView) c.findViewById(R.id.listView)).getAdapter().getCount() == 4);
		assertNull(store().find("shopcarts", "goodId", 2));
		assertEquals(2, store().list("shopcarts").size());
	}

	/** S18: the ticked items become reservations with phone and address; My Orders opens. */
	@Test
	public void placeOrder() {
		ShangjiaShopcartActivity c = cart();
		// MainActivity is built before ordering, so that after submission its hosted screen can be
		// checked: it should be the customer screen, which has started My Orders.
		MainActivity main = main(MainActivity.ACTION_LOGIN);
		click(c, R.id.tijiao_layout);
		assertEquals("没有选择任何可提交的商品", ShadowToast.getTextOfLatestToast());
		// Ticking shop 1's header carries goods 1 and 2 to the form: 38 + 25 = 63.
		tick(c, 0);
		click(c, R.id.tijiao_layout);
		ShangjiaLianxifangshi form = next(c, ShangjiaLianxifangshi.class);
		assertEquals("￥ 63", text(form, R.id.totalPrice));
		// The form's title button submits: with no phone it is refused; with phone and address it
		// saves and finishes the form.
		titleButton(form);
		assertEquals("请输入您的联系电话", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.telET)).setText("13900000001");
		((EditText) form.findViewById(R.id.addressET)).setText("中关村大街2号");
		titleButton(form);
		waitToast("提交成功");
		assertTrue(form.isFinishing());
		// Shop 1's rows become reserved with the typed phone and address. Shop 2's row is
		// untouched, and its empty phone and address leave "cart" followed by two spaces.
		for (Map<String, Object> r : store().list("shopcarts"))
			assertEquals(r.get("shopId").equals(1) ? "reserved 13900000001 中关村大街2号" : "cart  ",
					r.get("status") + " " + r.get("phone") + " " + r.get("address"));
		Activity wo = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(wo instanceof WoCustomerActivity);
		next(wo, WoCustomerMyOrdersActivity.class);
	}
}
