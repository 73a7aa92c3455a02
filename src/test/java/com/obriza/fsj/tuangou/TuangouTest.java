/*
 * Robolectric tests of the group-buy module: list tabs and paging, location filters, keyword and
 * category search, the detail and info screens, favourites and booking. They share the server's
 * store in ST, seeding rows before a screen opens, and open screens with open(), which builds the
 * activity and then waits for its progress dialog to close, so each first request has been
 * answered before the checks. Lists on the module screen count a footer row, hence counts written
 * as n + 1.
 */
package com.obriza.fsj.tuangou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.TuangouDetail;
import com.obriza.fsj.activity.TuangouDetailInfo;
import com.obriza.fsj.activity.TuangouSearch;
import com.obriza.fsj.activity.TuangouSearchResult;
import com.obriza.fsj.activity.TuangouYudingActivity;
import com.obriza.fsj.activity.WoCustomerActivity;
import com.obriza.fsj.activity.WoCustomerMyOrdersActivity;
import com.obriza.fsj.response.TuangouItem;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TuangouTest extends FsjTestCase {
	/**
	 * One store for the whole class: tests add rows to it and read the rows the app writes.
	 */
	static final Store ST = FsjServer.start().store;

	/** A fix in Beijing, 4-7 km from shops 1-3. */
	static void beijing() {
		App.getApp().defaultCity("北京市", 39.96, 116.38, false);
	}

	/**
	 * setup() creates and resumes the screen, which sends its first request; settle() then waits
	 * until that request's progress dialog closes.
	 */
	static <A extends Activity> A open(Class<A> c, Intent i) {
		A a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	/** Waits until the screen's progress dialog (its request) is done. */
	static void settle() {
		// Passes at once when no dialog was ever shown; otherwise waits until the latest one is
		// dismissed.
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** MainActivity on the 团购 module (TuangouActivity hosted). */
	static MainActivity main() {
		return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.setAction(MainActivity.ACTION_TUANGOU));
	}

	static Activity tuangou() {
		return main().getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Takes and removes the next intent the activity started, or null when it started none.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row i of a list as drawn (its footer too). */
	static View row(ListView lv, int i) {
		// ListView's adapter includes the footer, so the last position gives the footer view.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String firstName(ListView lv) {
		TextView name = row(lv, 0).findViewById(R.id.name);
		// The footer has no name view, so null means row 0 is the footer.
		return name == null ? null : name.getText().toString();
	}

	static TuangouDetail detail(int preferId) {
		// Only preferId is set; the detail screen loads everything else for that id.
		TuangouItem item = new TuangouItem();
		item.setPreferId(preferId);
		return open(TuangouDetail.class, new Intent().putExtra("TuangouItem", item));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** T1: 最热 pages by 8 (footer "已是最后一页" after the last), 推荐 and 最新 reorder; a row opens its detail. */
	@Test
	public void browseByTab() {
		// Nine more group-buys of shop 1, dated the 1st to the 9th, so 最新 puts number 9 first;
		// with the two seeded group-buys, the list reaches 11 rows.
		for (int n = 1; n <= 9; n++)
			ST.add("prefers", Store.row("goodId", 2, "shopId", 1, "preferPrice", 20.0, "savevolume", 9, "title", "羊肉团购" + n,
					"content", "", "addtime", "2015-01-0" + n + " 10:00:00"));
		beijing();
		Activity t = tuangou();
		ListView lv = t.findViewById(R.id.listView);
		// scrolling to the bottom of page 1 loads page 2 (rows 9-11)
		waitUntil(() -> lv.getCount() == 8 + 1);
		// Selecting the last row of the first page of 8 counts as reaching the bottom and requests
		// page 2, which brings the remaining 11 − 8 = 3 rows.
		lv.setSelection(7);
		waitUntil(() -> lv.getCount() == 11 + 1);
		assertEquals("羊肉团购1", text(row(lv, 0), R.id.name));
		assertEquals("￥20.0", text(row(lv, 0), R.id.newPrice));
		assertEquals("已是最后一页", text(row(lv, 11), R.id.notice));
		assertEquals("T恤团购", text(row(lv, 10), R.id.name));
		assertEquals("6.8公里", text(row(lv, 10), R.id.distance));

		t.findViewById(R.id.tuijian).performClick();
		waitUntil(() -> "鸳鸯锅底团购".equals(firstName(lv)) && lv.getCount() > 8);
		t.findViewById(R.id.zuixin).performClick();
		waitUntil(() -> "羊肉团购9".equals(firstName(lv)) && lv.getCount() > 8);
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent i = next(t);
		assertEquals(TuangouDetail.class.getName(), i.getComponent().getClassName());
		assertEquals(12, ((TuangouItem) i.getSerializableExtra("TuangouItem")).getPreferId());
	}

	/** T1: a tab tapped while the first page is still out lists its own order; the late page is dropped. */
	@Test
	public void tabWhilePageLoads() throws Exception {
		beijing();
		Activity t;
		// the server holds the 最热 page until 最新 is tapped
		synchronized (ST) {
			t = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
					.setAction(MainActivity.ACTION_TUANGOU)).setup().get().getLocalActivityManager().getCurrentActivity();
			// The screen is created and 最新 is tapped while the lock on ST is held, so both
			// requests are still pending when the block ends.
			t.findViewById(R.id.zuixin).performClick();
		}
		ListView lv = t.findViewById(R.id.listView);
		waitUntil(() -> "T恤团购".equals(firstName(lv)));
		// The sleep and settle give the held 最热 reply time to arrive; the list must still show
		// only the two 最新 rows and the footer.
		Thread.sleep(300);
		settle();
		assertEquals(2 + 1, lv.getCount());
	}

	/** T1: a tap on the footer "已是最后一页" opens nothing. */
	@Test
	public void footerTap() {
		beijing();
		Activity t = tuangou();
		ListView lv = t.findViewById(R.id.listView);
		// Waits until every row, footer included, is laid out as a child, so the footer's position
		// on screen can be read.
		waitUntil(() -> lv.getChildCount() == lv.getCount() && "已是最后一页".equals(text(lv.getChildAt(lv.getCount() - 1), R.id.notice)));
		View foot = lv.getChildAt(lv.getCount() - 1);
		float x = foot.getWidth() / 2f, y = foot.getTop() + foot.getHeight() / 2f;
		// A down and an up at the footer's centre make a real tap through the list's touch
		// handling; idling for a second lets any delayed click run before the check.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(next(t));
	}

	/** T2: with a GPS fix next to shop 1, 附近 → 全城 lists both Beijing group-buys nearest first, 2公里 only the near one. */
	@Test
	public void nearBy() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.975);
		fix.setLongitude(116.32);
		// With this location, the first load lists one group-buy plus the footer.
		shadowOf(lm).simulateLocation(fix);
		Activity t = tuangou();
		ListView lv = t.findViewById(R.id.listView);
		assertEquals(1 + 1, lv.getCount());

		t.findViewById(R.id.fujin).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.rb5).performClick();
		settle();
		assertEquals(2 + 1, lv.getCount());
		assertEquals("鸳鸯锅底团购", text(row(lv, 0), R.id.name));
		assertEquals("T恤团购", text(row(lv, 1), R.id.name));
		t.findViewById(R.id.fujin).performClick();
		pop.findViewById(R.id.rb3).performClick();
		settle();
		assertEquals(1 + 1, lv.getCount());
		assertEquals("海淀区", text(row(lv, 0), R.id.kind));
	}

	/** T3: title search → keyword → result list; a keyword nothing matches gets the notice. */
	@Test
	public void keywordSearch() {
		beijing();
		Activity t = tuangou();
		t.findViewById(R.id.titleRightBtn).performClick();
		// The title icon only starts the search screen, and open() builds it from that intent.
		// Each commit starts a result screen whose list has no footer, so a single match gives a
		// count of 1.
		TuangouSearch s = open(TuangouSearch.class, next(t));
		((EditText) s.findViewById(R.id.searchET)).setText("锅底");
		s.findViewById(R.id.commit).performClick();
		TuangouSearchResult r = open(TuangouSearchResult.class, next(s));
		ListView lv = r.findViewById(R.id.listView);
		assertEquals(1, lv.getCount());
		assertEquals("鸳鸯锅底团购", text(row(lv, 0), R.id.name));

		((EditText) s.findViewById(R.id.searchET)).setText("风衣");
		s.findViewById(R.id.commit).performClick();
		open(TuangouSearchResult.class, next(s));
		// An empty result shows this toast.
		assertEquals("未加载到有团购数据，请再设置别的参数试试", toast());
	}

	/**
	 * Clicks a selector row, which shows an item dialog, then picks the item at that index from
	 * the latest alert.
	 */
	static void pick(View s, int layout, int item) {
		s.findViewById(layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** T4: 分类 → 美食 / 面馆 / 海淀区 finds the noodle shop's group-buys only. */
	@Test
	public void categorySearch() {
		// A group-buy of shop 3, so the category search has a match.
		ST.add("prefers", Store.row("goodId", 2, "shopId", 3, "preferPrice", 15.0, "savevolume", 1, "title", "拉面团购",
				"content", "", "addtime", "2015-01-01 10:00:00"));
		beijing();
		TuangouSearch s = open(TuangouSearch.class, new Intent());
		// radioRight switches the search screen to category mode; the selectors are reached
		// through the decor view.
		s.findViewById(R.id.radioRight).performClick();
		View v = s.getWindow().getDecorView();
		pick(v, R.id.daleiLayout, 0);
		pick(v, R.id.xiaoleiLayout, 1);
		pick(v, R.id.quyuLayout, 0);
		assertEquals("面馆", text(v, R.id.xiaoleiText));
		assertEquals("海淀区", text(v, R.id.quyuText));
		s.findViewById(R.id.commit).performClick();
		Intent i = next(s);
		// The chosen small category reaches the result screen as "0102" in the xiaolei extra.
		assertEquals("0102", i.getStringExtra("xiaolei"));
		ListView lv = open(TuangouSearchResult.class, i).findViewById(R.id.listView);
		assertEquals(1, lv.getCount());
		assertEquals("拉面团购", text(row(lv, 0), R.id.name));
	}

	/** T5: prices, name, shop, booked count and a two-picture pager; a group-buy that fails to load shares nothing. */
	@Test
	public void viewDetail() {
		TuangouDetail d = detail(1);
		assertEquals("￥29.0", text(d.getWindow().getDecorView(), R.id.newPrice));
		assertEquals("48.0", text(d.getWindow().getDecorView(), R.id.oldPrice));
		assertEquals("鸳鸯锅底", text(d.getWindow().getDecorView(), R.id.tuangouName));
		assertEquals("老北京火锅", text(d.getWindow().getDecorView(), R.id.shopName));
		assertEquals("010-62000001", text(d.getWindow().getDecorView(), R.id.tel));
		assertEquals("已有5人团购", text(d.getWindow().getDecorView(), R.id.alreadyTuangouCount));
		assertEquals(2, ((ViewPager) d.findViewById(R.id.shangjiaPic)).getAdapter().getCount());

		// preferId 99 has no row: the failure toast follows, and the share icon leaves the latest
		// dialog hidden.
		TuangouDetail none = detail(99);
		assertEquals("团购详情加载失败，请重试", toast());
		none.findViewById(R.id.imageView_share).performClick();
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
	}

	/** T6: briefLayout → the content text, prices and the pictures. */
	@Test
	public void fullInfo() {
		TuangouDetail d = detail(1);
		d.findViewById(R.id.briefLayout).performClick();
		TuangouDetailInfo info = open(TuangouDetailInfo.class, next(d));
		assertEquals("两人份锅底", text(info.getWindow().getDecorView(), R.id.detailtext));
		assertEquals("￥29.0", text(info.getWindow().getDecorView(), R.id.newPrice));
		assertEquals(2, ((ViewPager) info.findViewById(R.id.spPic)).getAdapter().getCount());
	}

	static List<Map<String, Object>> favourites() {
		return ST.findAll("favorites", "businid", 1);
	}

	/** T7: a customer's save icon keeps the group-buy among their favourites (once); logged out is refused. */
	@Test
	public void favourite() {
		// A guest's first tap is refused. After login, two taps still leave one stored favourite,
		// with typeroot 1 and group-buy id 2 as myfavorid.
		TuangouDetail d = detail(2);
		d.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请登陆后在操作", toast());
		logIn("alice", "123456");
		d.findViewById(R.id.titleRightBtn).performClick();
		settle();
		assertEquals("团购收藏成功", toast());
		d.findViewById(R.id.titleRightBtn).performClick();
		settle();
		assertEquals(1, favourites().size());
		assertEquals("2", "" + favourites().get(0).get("myfavorid"));
		assertEquals("1", "" + favourites().get(0).get("typeroot"));
	}

	/** T8: 团购 → phone → 提交 reserves the group-buy and opens My Orders; a bad number or no login sends nothing. */
	@Test
	public void book() {
		// A guest's booking is refused at submit, even with a valid number typed.
		TuangouYudingActivity guest = open(TuangouYudingActivity.class, new Intent().putExtra("goodId", 1));
		((EditText) guest.findViewById(R.id.editText)).setText("13900001111");
		((android.view.ViewGroup) guest.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0).performClick();
		assertEquals("请先登录后再操作", toast());
		logIn("alice", "123456");
		beijing();
		// MainActivity is built before booking so its hosted screen can be checked afterwards:
		// booking switches it to the customer screen, which has started My Orders.
		MainActivity main = main();
		TuangouDetail d = detail(1);
		d.findViewById(R.id.tuangouBtn).performClick();
		TuangouYudingActivity y = open(TuangouYudingActivity.class, next(d));
		EditText phone = y.findViewById(R.id.editText);
		View submit = ((android.view.ViewGroup) y.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0);
		// A five-digit number fails the phone format check and stores nothing; the final assertion
		// confirms no cart row carries it.
		phone.setText("12345");
		submit.performClick();
		assertEquals("您输入的手机号码格式有误", toast());
		phone.setText("13900001111");
		submit.performClick();
		settle();
		assertEquals("预定成功", toast());
		// The booking is stored as a cart row with status reserved, the phone and group-buy 1's
		// preferId.
		Map<String, Object> row = ST.find("shopcarts", "businId", 1);
		assertEquals("reserved", row.get("status"));
		assertEquals("13900001111", row.get("phone"));
		assertEquals("1", "" + row.get("preferId"));
		// 6 is one more than the 5 bookings the detail screen shows for group-buy 1 in viewDetail.
		assertEquals(6, ST.get("prefers", 1).get("savevolume"));
		Activity wo = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(WoCustomerActivity.class, wo.getClass());
		assertEquals(WoCustomerMyOrdersActivity.class.getName(), next(wo).getComponent().getClassName());
		assertNull(ST.find("shopcarts", "phone", "12345"));
	}
}
