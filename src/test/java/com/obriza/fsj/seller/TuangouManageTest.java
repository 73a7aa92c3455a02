/*
 * Tests the merchant's group-buy list. @Before logs in, opens the screen and checks the first row,
 * so both tests start on the seeded entry. Editing needs a ticked row and opens the product form
 * prefilled; deleting asks for confirmation and empties both the list and the store.
 */
package com.obriza.fsj.seller;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.WoSellerProduct;
import com.obriza.fsj.activity.WoSellerTuangouManager;

import org.junit.Before;
import org.junit.Test;

public class TuangouManageTest extends SellerCase {
	WoSellerTuangouManager t;
	ListView lv;

	@Before
	public void openGroupBuys() {
		logIn("bob", "123456");
		t = open(WoSellerTuangouManager.class);
		lv = (ListView) t.findViewById(R.id.listView);
		assertEquals("鸳鸯锅底", cell(lv, 0, R.id.name));
	}

	@Test
	public void editGroupBuy() {
		click(t, R.id.bianji);
		// With no row ticked, the edit button answers with a toast.
		assertEquals("请选择需要编辑的团购", toast());
		tick(lv, 0);
		click(t, R.id.bianji);
		WoSellerProduct f = next(t);
		assertEquals("29.0", text(f, R.id.xianjiaET));
		assertEquals("2030-12-31 22:00", text(f, R.id.tuangouEndTimeText));
		type(f, R.id.xianjiaET, "25");
		right(f);
		assertEquals("团购修改成功!", toast());
		assertEquals(25.0, st().get("prefers", 1).get("preferPrice"));
	}

	@Test
	public void deleteGroupBuys() {
		tick(lv, 0);
		click(t, R.id.shanchu);
		confirm();
		assertEquals("删除成功", toast());
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(st().findAll("prefers", "shopId", 1).isEmpty());
	}
}
