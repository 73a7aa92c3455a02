/*
 * Tests the merchant's order screens. In the setup, bob logs in and two carts are made: a reserved
 * one and a sold one. WoSellerOrders lists reservations and WoSellerOrderProducts lists sold
 * items. The tests assert on the cart maps themselves, so changes made by the server show up in
 * them: a confirmed reservation turns to sold, and a cleared or deleted row is only hidden for the
 * shop.
 */
package com.obriza.fsj.seller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.WoSellerOrderProducts;
import com.obriza.fsj.activity.WoSellerOrders;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class OrdersTest extends SellerCase {
	Map<String, Object> reserved, sold;

	@Before
	public void carts() {
		logIn("bob", "123456");
		// The returned maps are live store rows, so later status and hiddenForShop changes are
		// visible through these fields.
		reserved = cart(1, "reserved");
		sold = cart(2, "sold");
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	@Test
	public void confirmReservation() {
		WoSellerOrders o = open(WoSellerOrders.class);
		ListView lv = list(o);
		assertEquals("Alice", cell(lv, 0, R.id.name));
		assertEquals("鸳鸯锅底", cell(lv, 0, R.id.brief));
		// On the reservation list the delete slot is the confirm-booking button; no dialog is
		// confirmed before the toast.
		row(lv, 0).findViewById(R.id.delete).performClick();
		// The confirm request finishes asynchronously, so pending work runs before the toast and
		// list are read.
		settle();
		assertEquals("确认预订成功", toast());
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals("sold", reserved.get("status"));
		// The confirmed cart joins the sold one, so the sold list now has two rows.
		assertEquals(2, list(open(WoSellerOrderProducts.class)).getAdapter().getCount());
	}

	@Test
	public void clearReservations() {
		WoSellerOrders o = open(WoSellerOrders.class);
		right(o);
		confirm();
		assertEquals("列表清空成功", toast());
		assertEquals(0, list(o).getAdapter().getCount());
		// Clearing only hides the cart for the shop; the status stays "reserved".
		assertEquals(true, reserved.get("hiddenForShop"));
		assertEquals("reserved", reserved.get("status"));
	}

	@Test
	public void callCustomer() {
		// The same call flow runs on both screens: a phone tap, a confirm dialog, then a dial
		// intent with the customer's number.
		for (Activity a : new Activity[] { open(WoSellerOrders.class), open(WoSellerOrderProducts.class) }) {
			row(list(a), 0).findViewById(R.id.telBtn).performClick();
			confirm();
			Intent dial = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:13900000001", dial.getDataString());
		}
	}

	@Test
	public void deleteSoldItem() {
		WoSellerOrderProducts s = open(WoSellerOrderProducts.class);
		ListView lv = list(s);
		assertEquals("手切羊肉", cell(lv, 0, R.id.brief));
		assertEquals("删除", cell(lv, 0, R.id.delete));
		row(lv, 0).findViewById(R.id.delete).performClick();
		confirm();
		assertEquals("删除成功", toast());
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(true, sold.get("hiddenForShop"));
	}

	@Test
	public void clearSoldItems() {
		WoSellerOrderProducts s = open(WoSellerOrderProducts.class);
		right(s);
		confirm();
		assertEquals("列表清空成功", toast());
		assertEquals(0, list(s).getAdapter().getCount());
		assertEquals(true, sold.get("hiddenForShop"));
		// Clearing sold items leaves the reserved cart untouched, so its hidden flag was never
		// set.
		assertNull(reserved.get("hiddenForShop"));
	}
}
