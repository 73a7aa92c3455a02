/*
 * Exercises the shop management screen against the test server. Rows are edited through sub-forms
 * opened with next() and returned with back(), pickers are answered with pick(), and saving goes
 * through the title bar. Each test checks the toast, that the screen finishes, and the rows left
 * in the store; one test chains a logout and createShop() to see which shop a new product joins.
 */
package com.obriza.fsj.seller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.WoSellerShopManage;
import com.obriza.fsj.data.ProvincesData;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;

import java.io.InputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

// real bitmap decoding: the shop picture's cache file must exist before Save uploads it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopManageTest extends SellerCase {
	/** A text row of the shop form edited through its sub-form. */
	void edit(Activity m, int layout, String value) {
		// The sub-form has either a single-line or a multi-line editor, so whichever is present is
		// filled; right() saves it and back() hands the result to the shop screen.
		click(m, layout);
		Activity f = next(m);
		type(f, f.findViewById(R.id.singleLineEditText) != null ? R.id.singleLineEditText : R.id.multiLineEditText, value);
		right(f);
		back(m, f);
	}

	@Test
	public void createShop() throws Exception {
		logIn("carol", "123456");
		// This city's longitude 116.4 is what the new shop row holds later.
		App.getApp().defaultCity("北京市", 39.9, 116.4, false);
		// ProvincesData is a shared instance, so its lists are cleared to keep data from another
		// test out of the pickers.
		ProvincesData.getInstance().setProvinces(null);
		ProvincesData.getInstance().setCities(null);
		ProvincesData.getInstance().setDistricts(null);
		WoSellerShopManage m = open(WoSellerShopManage.class);
		edit(m, R.id.nameLayout, "川味小馆");
		// Saving with only a name filled is refused with a toast.
		right(m);
		assertEquals("请完整店铺信息后再保存", toast());
		edit(m, R.id.addressLayout, "学院路8号");
		edit(m, R.id.telLayout, "010-62000009");
		edit(m, R.id.xiangqingLayout, "家常川菜");
		edit(m, R.id.zhaopinLayout, "招厨师1名");
		// Every picker takes its first item except the sub-category, which takes item 1; the
		// district and typename asserted below follow from these picks.
		click(m, R.id.provinceLayout);
		pick(0);
		click(m, R.id.cityLayout);
		pick(0);
		click(m, R.id.districtLayout);
		pick(0);
		click(m, R.id.daleiLayout);
		pick(0);
		click(m, R.id.xiaoleiLayout);
		pick(1);
		assertEquals("海淀区", text(m, R.id.district));
		pickPhoto(m, R.id.shangjiaPic);
		right(m);
		assertEquals("店铺添加成功", toast());
		assertTrue(m.isFinishing());
		Map<String, Object> shop = st().find("shops", "businid", 3);
		assertEquals("川味小馆", shop.get("shopname"));
		assertEquals("海淀区", shop.get("area"));
		assertEquals("面馆", shop.get("typename"));
		assertEquals(116.4, shop.get("longitude"));
		assertNotNull(FsjServer.start().file((String) shop.get("bigimage")));
		// productOfNewShopAfterLogout reads the shop id from the current user, so it must be the
		// new shop's.
		assertEquals(shop.get("shopid"), App.getApp().getCurrentUser().getShop());
	}

	/** M2 and M9 by a merchant who logs in after another merchant logged out: the product lands in the new shop. */
	@Test
	public void productOfNewShopAfterLogout() throws Exception {
		logIn("bob", "123456");
		// The first merchant logs out from the seller home and confirms; createShop() then logs in
		// another merchant and builds that merchant's shop.
		click(ApplyTest.sellerHome(), R.id.logout);
		confirm();
		createShop();
		int shop = App.getApp().getCurrentUser().getShop();
		// A goods type in the new shop gives the kind dialog an item 0 for saveProduct().
		st().add("goodTypes", Store.row("shopId", shop, "goodTypeName", "川菜", "goodTypeOrder", 1));
		Activity home = ApplyTest.sellerHome();
		click(home, R.id.shangpinlxinxiguanli);
		Activity products = next(home);
		click(products, R.id.xinzeng);
		Activity f = next(products);
		saveProduct(f, 0, "水煮鱼", "58", "48");
		assertEquals("商品添加成功!", toast());
		// Both sides become strings, so the shop id matches whatever number type the store keeps.
		assertEquals("" + shop, "" + st().find("goods", "goodName", "水煮鱼").get("shopId"));
	}

	@Test
	public void editShop() {
		logIn("bob", "123456");
		App.getApp().defaultCity("北京市", 39.9, 116.4, false);
		final WoSellerShopManage m = open(WoSellerShopManage.class);
		assertEquals("老北京火锅", text(m, R.id.name));
		assertEquals("您的商铺等级为3", text(m, R.id.dengji));
		edit(m, R.id.nameLayout, "老北京涮肉");
		edit(m, R.id.telLayout, "010-62000008");
		// Saving waits for the shop picture to be drawn, as the class note requires.
		waitUntil(() -> ((ImageView) m.findViewById(R.id.shangjiaPic)).getDrawable() != null);
		right(m);
		assertEquals("信息修改成功!", toast());
		assertTrue(m.isFinishing());
		assertEquals("010-62000008", st().get("shops", 1).get("telephone"));
		// Reopening the screen shows the name read back from the server.
		assertEquals("老北京涮肉", text(open(WoSellerShopManage.class), R.id.name));
	}

	@Test
	public void gradeInfo() throws Exception {
		logIn("bob", "123456");
		WoSellerShopManage m = open(WoSellerShopManage.class);
		click(m, R.id.dengjiLayout);
		Activity g = next(m);
		String url = shadowOf((WebView) g.findViewById(R.id.webviewgrade)).getLastLoadedUrl();
		assertEquals(URL.getHttpUrl() + "gradeinfo.jsp", url);
		// The page is fetched from the test server; on failure the assertion shows its whole text.
		try (InputStream in = new java.net.URL(url).openStream()) {
			String page = new String(in.readAllBytes(), "UTF-8");
			assertTrue(page, page.contains("商户等级信息") && page.contains("3级商户: 1家"));
		}
	}
}
