/*
 * Robolectric tests of how the home page routes into modules. A tapped home tile or ad produces an
 * intent whose action picks the MainActivity module. The test builds MainActivity from that intent
 * and inspects the child activity held by its LocalActivityManager. A module can in turn start a
 * detail screen, which is built from the next intent. openHome, waitUntil and logIn are shared
 * helpers, and the shop names and ids come from the test server's data.
 */
package com.obriza.fsj.home;

import static com.obriza.fsj.home.HomePageTest.openHome;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.*;
import com.obriza.fsj.response.HomePageAdTop;
import com.obriza.fsj.response.ShangjiaFenleiListBean;
import com.obriza.fsj.ui.HomePageBottomLayout;
import com.obriza.fsj.ui.NaviButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModuleTest extends FsjTestCase {

	/**
	 * Builds MainActivity through setup, so onCreate, onStart and onResume run and the child for
	 * the intent's action exists before it is returned.
	 */
	static MainActivity main(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * MainActivity hosts its modules as embedded activities, so the module shown is the local
	 * manager's current activity.
	 */
	static Activity child(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	static boolean checked(MainActivity main, int navi) {
		return ((NaviButton) main.findViewById(navi)).isChecked();
	}

	/** A finger pressed and lifted in the middle of v. */
	static void tap(View v) {
		// getLocationOnScreen gives the top-left corner; adding half the width and height gives
		// the centre, e.g. a 100x40 view at (10,20) is tapped at (60,40).
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A real DOWN then UP pair is dispatched instead of performClick, so the NaviButton's own
		// touch handling decides the switch.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP event keeps the DOWN time t as its downTime, so both events form one gesture
		// lasting 50 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** H4: each home tile opens MainActivity on its module with its NaviButton checked; a NaviButton tap switches. */
	@Test
	public void tilesOpenModulesAndNaviSwitches() {
		HomePageActivity home = openHome();
		// The four arrays are parallel: index i pairs a tile with the NaviButton, intent action
		// and child class it must produce.
		int[] tiles = {R.id.tuangou, R.id.yaoyiyao, R.id.shangjia, R.id.lipin, R.id.loginBtn, R.id.bianmin};
		// 0 marks the bianmin tile, which has no NaviButton; for it the whole navi group must be
		// hidden instead.
		int[] navis = {R.id.naviTuangou, R.id.naviYaoyiyao, R.id.naviShangjia, R.id.naviLipin, R.id.naviWo, 0};
		String[] actions = {MainActivity.ACTION_TUANGOU, MainActivity.ACTION_YAOYIYAO, MainActivity.ACTION_SHANGJIA,
				MainActivity.ACTION_LIPIN, MainActivity.ACTION_LOGIN, MainActivity.ACTION_BIANMIN};
		Class<?>[] children = {TuangouActivity.class, YaoyiyaoActivity.class, ShangjiaAcyivity.class,
				LipinActivity.class, WoLoginActivity.class, BianminActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// getNextStartedActivity removes the intent from the queue, so each loop pass reads
			// only the start caused by its own click.
			Intent it = shadowOf(home).getNextStartedActivity();
			assertEquals(actions[i], it.getAction());
			MainActivity main = main(it);
			assertEquals(children[i], child(main).getClass());
			if (navis[i] != 0)
				assertTrue(checked(main, navis[i]));
			else
				assertEquals(View.GONE, main.findViewById(R.id.naviGroup).getVisibility());
		}
		// A fresh MainActivity on the Tuangou module, so the tap below must switch away from an
		// already checked button.
		MainActivity main = main(new Intent(home, MainActivity.class).setAction(MainActivity.ACTION_TUANGOU));
		tap(main.findViewById(R.id.naviLipin));
		assertEquals(LipinActivity.class, child(main).getClass());
		assertTrue(checked(main, R.id.naviLipin));
		assertFalse(checked(main, R.id.naviTuangou));
	}

	/** H5: a top ad opens the Shangjia module, which opens the ad's shop (shop 1). */
	@Test
	public void topAdOpensItsShop() {
		HomePageActivity home = openHome();
		final ViewPager pager = home.findViewById(R.id.viewPager);
		// A one-element array lets the lambda store the found view, since a lambda can only
		// capture effectively final locals.
		final View[] ad = new View[1];
		// The ad pages are filled in asynchronously, so the search repeats until a page tagged
		// with shop 1 also has its click listener set.
		waitUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (((HomePageAdTop) pager.getChildAt(i).getTag()).getShopId() == 1 && pager.getChildAt(i).hasOnClickListeners())
					ad[0] = pager.getChildAt(i);
			return ad[0] != null;
		});
		ad[0].performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.ACTION_SHANGJIA, it.getAction());
		// The moduleData extra tells the Shangjia module to open a shop straight away, which is
		// why MainActivity starts the detail intent checked next.
		assertEquals("shangpin", it.getStringExtra("moduleData"));
		MainActivity main = main(it);
		assertEquals(ShangjiaAcyivity.class, child(main).getClass());
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ShangjiaDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("shopId", 0));
		final Activity shop = Robolectric.buildActivity(ShangjiaDetailActivity.class, detail).setup().get();
		waitUntil(() -> "老北京火锅".equals(((TextView) shop.findViewById(R.id.shangjiaName)).getText().toString()));
	}

	/**
	 * Only rows whose item is a ShangjiaFenleiListBean are counted, so rows holding other objects
	 * do not reach the name list.
	 */
	static List<String> shopNames(Activity list) {
		ListAdapter a = ((ListView) list.findViewById(R.id.listView)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof ShangjiaFenleiListBean)
				names.add(((ShangjiaFenleiListBean) a.getItem(i)).getShopname());
		return names;
	}

	/** H6: a bottom ad (02/0201) lists only shop 2; flag 9 needs a login and then opens SingerActivity. */
	@Test
	public void bottomAdsOpenFilteredShopsOrSinger() {
		// Sets a default city (Beijing coordinates) before the home page opens, since the bottom
		// ads load for the current city.
		App.getApp().defaultCity("北京市", 39.9, 116.4, false);
		HomePageActivity home = openHome();
		HomePageBottomLayout bottom = home.findViewById(R.id.mHomePageBottomLayout);
		// The first bottom row's right image is the 02/0201 ad; its intent carries the type code
		// that filters the shop list.
		bottom.getChildAt(0).findViewById(R.id.rightImage).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals("0201", it.getStringExtra("typeCode"));
		final Activity shops = child(main(it));
		// The shop list loads asynchronously, so the test waits for the first shop before
		// comparing the whole list.
		waitUntil(() -> shopNames(shops).size() > 0);
		assertEquals("[潮流服饰]", shopNames(shops).toString());

		View singerAd = bottom.getChildAt(1).findViewById(R.id.leftImage);
		singerAd.performClick();
		assertEquals("您没有登录，请登录飞尚街.", ShadowToast.getTextOfLatestToast());
		// No intent is queued after the not-logged-in toast, so flag 9 blocks the start rather
		// than opening SingerActivity anyway.
		assertNull(shadowOf(home).getNextStartedActivity());
		logIn("alice", "123456");
		// The same view is clicked again after login, which shows the login state is read at click
		// time.
		singerAd.performClick();
		it = shadowOf(home).getNextStartedActivity();
		assertEquals("1", it.getStringExtra("bid"));
		Activity singer = Robolectric.buildActivity(SingerActivity.class, it).setup().get();
		assertEquals("商家编号：1", ((TextView) singer.findViewById(R.id.tbar)).getText().toString());
	}
}
