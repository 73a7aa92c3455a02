/*
 * Tests a merchant applying for the shake and points-gift campaigns from the 我 tab. Each
 * application is confirmed in a dialog, and success is then checked both by toast and by the
 * shop's status fields in the test store. A user without a shop gets a toast telling them to
 * complete their shop details.
 */
package com.obriza.fsj.seller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.WoSellerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ApplyTest extends SellerCase {
	/** 我 tab of a logged-in merchant: WoSellerActivity hosted in MainActivity. */
	static Activity sellerHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(MainActivity.ACTION_LOGIN)).setup().get();
		// Lets pending work run so the hosted child for the login action is in place before it is
		// read.
		settle();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof WoSellerActivity);
		return home;
	}

	@Test
	public void applyForCampaigns() {
		logIn("bob", "123456");
		Activity home = sellerHome();
		click(home, R.id.shenqingcanjiayaoyiyao);
		assertEquals("是否申请参加摇一摇活动?", shadowOf(dialog()).getMessage());
		// The toast is read only after confirm, so the application request is sent only once the
		// dialog is accepted.
		confirm();
		assertEquals("申请成功!", toast());
		click(home, R.id.shenqingcanjiajifenlipinduihuan);
		// The second campaign is confirmed without checking its message; only the outcome is
		// asserted.
		confirm();
		assertEquals("申请成功!", toast());
		// Shop 1 is read from the store to check that both applications changed the stored shop,
		// not just the screen.
		assertEquals("1", st().get("shops", 1).get("shakestatus"));
		assertEquals("1", st().get("shops", 1).get("scorestatus"));
	}

	@Test
	public void noShopNoApply() {
		logIn("carol", "123456");
		// carol is expected to have no shop, so the click stops with a toast and no dialog is
		// confirmed.
		click(sellerHome(), R.id.shenqingcanjiayaoyiyao);
		assertEquals("请完善店铺信息", toast());
	}
}
