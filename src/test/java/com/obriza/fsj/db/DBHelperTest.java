/*
 * Stores a product through DBHelper for one UserInfo and reads it back, showing that getProducts
 * returns only what was stored for the matching businid.
 */
package com.obriza.fsj.db;

import static org.junit.Assert.*;

import com.obriza.fsj.App;
import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.domain.UserInfo;
import com.obriza.fsj.response.ShangjiaProductDetailModel;

import java.util.List;

import org.junit.Test;

public class DBHelperTest extends FsjTestCase {

	/** A product kept for a user is read back for that user only. */
	@Test
	public void productsAreKeptPerUser() {
		DBHelper db = new DBHelper(App.getApp());
		UserInfo alice = new UserInfo(), bob = new UserInfo();
		alice.setBusinid(1);
		bob.setBusinid(2);
		ShangjiaProductDetailModel good = new ShangjiaProductDetailModel();
		good.setGoodId(7);
		good.setGoodname("羊肉卷");
		db.insertProduct(alice, good);
		List<ShangjiaProductDetailModel> kept = db.getProducts(alice);
		assertEquals(1, kept.size());
		assertEquals("羊肉卷", kept.get(0).getGoodname());
		// bob differs from alice only in businid, 2 against 1, and gets nothing.
		assertTrue(db.getProducts(bob).isEmpty());
	}
}
