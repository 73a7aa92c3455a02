/*
 * Tests the merchant's product-kind screen. Each test logs in as bob and opens the list, which
 * starts with two kinds. Adding, reordering and deleting each work through the screen, and the
 * result is checked both in the list rows and in the goodTypes table of the test store.
 */
package com.obriza.fsj.seller;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.WoSellerSelectKindManage;

import org.junit.Before;
import org.junit.Test;

public class KindManageTest extends SellerCase {
	WoSellerSelectKindManage k;
	ListView lv;

	@Before
	public void openKinds() {
		logIn("bob", "123456");
		k = open(WoSellerSelectKindManage.class);
		lv = (ListView) k.findViewById(R.id.listView);
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void addKind() {
		right(k);
		Activity add = next(k);
		// The padded, space-split input must come back as "饮料", so every space, inner ones
		// included, is stripped before saving.
		type(add, R.id.singleLineEditText, "  饮 料 ");
		right(add);
		assertEquals("分类添加成功", toast());
		// Returning to the list activity must reload it, since the new third row is read from the
		// same ListView.
		back(k, add);
		assertEquals("饮料", cell(lv, 2, R.id.kind));
		// A new kind gets the next order number, 3, after the two kinds that already exist.
		assertEquals(3, st().find("goodTypes", "goodTypeName", "饮料").get("goodTypeOrder"));
	}

	@Test
	public void reorderKinds() {
		click(k, R.id.bianji);
		// Pressing down on row 0 swaps the first two kinds, so "涮菜" moves from order 2 to order 1.
		row(lv, 0).findViewById(R.id.down).performClick();
		click(k, R.id.saveEditBtn);
		assertEquals("顺序保存成功", toast());
		assertEquals(1, st().find("goodTypes", "goodTypeName", "涮菜").get("goodTypeOrder"));
		// Reopening the screen proves the new order was saved in the store, not just held in the
		// adapter.
		ListView again = (ListView) open(WoSellerSelectKindManage.class).findViewById(R.id.listView);
		assertEquals("涮菜", cell(again, 0, R.id.kind));
	}

	@Test
	public void deleteKinds() {
		// With no row ticked, delete only shows a toast, without a dialog.
		click(k, R.id.shanchu);
		assertEquals("没有选择任何数据", toast());
		tick(lv, 0);
		click(k, R.id.shanchu);
		confirm();
		assertEquals("删除成功", toast());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("涮菜", cell(lv, 0, R.id.kind));
		// Row 0 was "锅底", so after the delete its goodTypes record is gone and "涮菜" is the only
		// row left.
		assertNull(st().find("goodTypes", "goodTypeName", "锅底"));
	}
}
