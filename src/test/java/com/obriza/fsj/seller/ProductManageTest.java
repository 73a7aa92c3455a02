/*
 * Tests the merchant's product screen. bob starts with two goods, and the same form activity is
 * used for adding, editing and publishing a group buy. Each test drives the form, then checks the
 * toast, the reloaded list and the store's goods and prefers tables. Picked files must also reach
 * the server.
 */
package com.obriza.fsj.seller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.DatePicker;
import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.WoSellerProduct;
import com.obriza.fsj.activity.WoSellerProductManage;
import com.obriza.fsj.activity.WoSellerTuangouManager;
import com.obriza.fsj.server.FsjServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ProductManageTest extends SellerCase {
	WoSellerProductManage p;
	ListView lv;

	@Before
	public void openProducts() {
		logIn("bob", "123456");
		p = open(WoSellerProductManage.class);
		lv = (ListView) p.findViewById(R.id.listView);
		// Every test starts from both goods shown, with no kind filter applied.
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void browseByKind() {
		assertEquals("鸳鸯锅底", cell(lv, 0, R.id.name));
		click(p, R.id.selectKind);
		// Entry 1 of the kind picker is "涮菜", which holds only one product.
		pick(1);
		assertEquals("涮菜", text(p, R.id.typeText));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("手切羊肉", cell(lv, 0, R.id.name));
		// a delete reloads the kind still shown
		tick(lv, 0);
		click(p, R.id.shanchu);
		confirm();
		assertEquals("涮菜", text(p, R.id.typeText));
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void addProduct() throws Exception {
		click(p, R.id.xinzeng);
		WoSellerProduct f = next(p);
		right(f);
		assertEquals("请选择分类", toast());
		// Cancelling request 1 must not start another activity, so a cancelled camera result is
		// ignored.
		shadowOf(f).callOnActivityResult(1, Activity.RESULT_CANCELED, null); // camera (request 1) left without a photo
		assertNull(shadowOf(f).getNextStartedActivity());
		// The arguments are expected to pick kind entry 1, which the goodTypeId check of 2 below
		// confirms, plus name, price and buy price.
		saveProduct(f, 1, "麻酱小料", "6", "5.5");
		assertEquals("商品添加成功!", toast());
		back(p, f);
		assertEquals("麻酱小料", cell(lv, 2, R.id.name));
		Map<String, Object> g = st().find("goods", "goodName", "麻酱小料");
		assertEquals(2, g.get("goodTypeId"));
		assertEquals(5.5, g.get("buyPrice"));
		// The stored small-picture name must match a file the server received, so the upload also
		// went through.
		assertNotNull(FsjServer.start().file((String) g.get("minPicture")));
	}

	@Test
	public void editProduct() {
		click(p, R.id.bianji);
		assertEquals("请选择需要编辑的商品", toast());
		tick(lv, 0);
		click(p, R.id.bianji);
		WoSellerProduct f = next(p);
		assertEquals("鸳鸯锅底", text(f, R.id.nameET));
		assertEquals("锅底", text(f, R.id.typeText));
		type(f, R.id.nameET, "特色鸳鸯锅");
		type(f, R.id.xianjiaET, "35");
		right(f);
		assertEquals("商品信息修改成功", toast());
		assertEquals(35.0, st().get("goods", 1).get("buyPrice"));
		// open(last) opens the most recently started activity again, here the edit form, to show
		// the saved values reload.
		WoSellerProduct again = open(last);
		assertEquals("特色鸳鸯锅", text(again, R.id.nameET));
		// The price comes back as a double and is shown as "35.0", not as typed.
		assertEquals("35.0", text(again, R.id.xianjiaET));
	}

	@Test
	public void deleteProducts() {
		tick(lv, 0);
		click(p, R.id.shanchu);
		confirm();
		assertEquals("删除成功", toast());
		assertEquals(1, lv.getAdapter().getCount());
		assertNull(st().get("goods", 1));
		// Deleting a product also removes its group-buy record in prefers.
		assertNull(st().find("prefers", "goodId", 1));
	}

	@Test
	public void publishGroupBuy() {
		// tick toggles a row, so ticking row 0 again below leaves only row 1 ("手切羊肉") selected.
		tick(lv, 0);
		tick(lv, 1);
		click(p, R.id.tuangou);
		assertEquals("不能同时发布多个商品", toast());
		tick(lv, 0);
		click(p, R.id.tuangou);
		WoSellerProduct f = next(p);
		assertEquals("手切羊肉", text(f, R.id.nameET));
		// In group-buy mode the name cannot be edited, only the price and dates.
		assertFalse(f.findViewById(R.id.nameET).isEnabled());
		type(f, R.id.xianjiaET, "19.9");
		right(f);
		assertEquals("请选择团购发布时间", toast());
		click(f, R.id.tuangouStartTimeLayout);
		// Confirming the start-time dialog unchanged keeps its initial date and time; its format
		// is checked below.
		confirm();
		// DatePicker months start at 0, so updateDate(2030, 11, 31) sets 31 December, matching the
		// "2030-12-31" check.
		click(f, R.id.tuangouEndTimeLayout);
		((DatePicker) dialog().findViewById(R.id.datePicker)).updateDate(2030, 11, 31);
		confirm();
		right(f);
		assertEquals("团购发布成功!", toast());
		Map<String, Object> pr = st().find("prefers", "goodId", 2);
		assertEquals(19.9, (Double) pr.get("preferPrice"), 0.001);
		// The start time is passed as the assertion message so a failure shows the actual value.
		assertTrue((String) pr.get("starttime"), ((String) pr.get("starttime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(((String) pr.get("endtime")).startsWith("2030-12-31 "));
		ListView groupBuys = (ListView) open(WoSellerTuangouManager.class).findViewById(R.id.listView);
		// The published goods appear in the group-buy manager at row 1, after a listing that
		// already exists.
		assertEquals("手切羊肉", cell(groupBuys, 1, R.id.name));
	}
}
