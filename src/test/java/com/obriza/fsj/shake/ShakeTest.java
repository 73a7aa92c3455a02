/*
 * Tests the shake campaign screens and holds the static helpers that GiftTest imports. child()
 * hosts a module inside MainActivity, started() checks the intent a screen started, open() builds
 * the next screen from that intent, and page() fetches a web page the app points at. Shake tests
 * register a fake accelerometer and media player before opening the shake screen and send one
 * strong sensor event. They then read the counters and prize rows the server wrote to the store.
 */
package com.obriza.fsj.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.GuizeActivity;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.PictureDetailActivity;
import com.obriza.fsj.activity.ShangjiaDetailActivity;
import com.obriza.fsj.activity.WebViewActivity;
import com.obriza.fsj.activity.YaoyiyaoDetailActivity;
import com.obriza.fsj.activity.YaoyiyaoHuojiangmingdanActivity;
import com.obriza.fsj.activity.YaoyiyaoLingqu;
import com.obriza.fsj.activity.YaoyiyaoShake;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

/** Jobs Y1-Y6, Y12: shake campaigns, shaking, winners, rules, claim text, picture. */
public class ShakeTest extends FsjTestCase {

	/** The hosted child MainActivity shows for a module action. */
	static Activity child(String action) {
		// MainActivity is set up fully, and the intent's action picks which module it hosts.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(action)).setup().get();
		// The hosted module runs as the local activity manager's current activity, not as
		// MainActivity itself.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The next activity a (or, for a hosted child, its parent) started, of the expected class. */
	static Intent started(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// A hosted child's starts may be recorded on its parent, so the parent is tried when the
		// child has none; if neither started anything, getComponent() fails on null.
		if (i == null && a.getParent() != null)
			i = shadowOf(a.getParent()).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// Unlike SellerCase.open, this does not wait, so callers use waitUntil() on the content
		// they need.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The texts of row pos of a list, as its adapter binds it. */
	static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Loads a page the app points a web view at. */
	static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole stream one token; an empty page makes next() throw
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	static String webUrl(Activity a) {
		// The URL last loaded into the screen's webView.
		return shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	static Map<String, Object> store(String name, Object id) {
		return FsjServer.start().store.get(name, id);
	}

	static List<Map<String, Object>> myPrizes() {
		return FsjServer.start().store.list("myPrizes");
	}

	static Activity yaoyiyao() {
		Activity y = child(MainActivity.ACTION_YAOYIYAO);
		// A row in the ongoing list means the first tab's page has arrived.
		waitUntil(() -> ((ListView) y.findViewById(R.id.lietViewZhengzaijinxing)).getCount() > 0);
		return y;
	}

	/** The phone's accelerometer (and playable sounds) for the shake screen. */
	static Sensor accelerometer() {
		// Every media source reports a 500 ms duration with no preparation delay, so sounds the
		// shake screen plays can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor must be registered before the shake screen opens so that its listener
		// attaches to it; the tests call this before open().
		shadowOf(sensorManager()).addSensor(s);
		return s;
	}

	static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** A jolt of 25 m/s² on x; lets the shake animation end and the reply arrive (its progress dialog closes). */
	static void shake(Sensor s) {
		// The values are x 25, y 0 and z 9.8, a jolt on x on top of gravity.
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] { 25, 0, 9.8f }).build());
		// One simulated second on the main looper lets the shake animation run out before the
		// dialog is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The cast fails if the latest dialog is not the progress dialog the shake opens.
		assertEquals("正在摇奖，请稍候", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Y1: the three tabs list the campaigns of their state. */
	@Test
	public void browseCampaignTabs() {
		Activity y = yaoyiyao();
		ListView on = y.findViewById(R.id.lietViewZhengzaijinxing);
		// One ongoing campaign; its row shows 30 participants, 3 winners and lucky number 7,
		// values that shakeAndWin later sees change.
		assertEquals(1, on.getCount());
		View r = row(on, 0);
		assertEquals("火锅代金券", text(r, R.id.titleTextView));
		assertEquals("价值￥100元", text(r, R.id.price));
		assertEquals("30 人已参与", text(r, R.id.lastDays));
		assertEquals("已中奖3 还剩7份", text(r, R.id.yizhongjiang));
		assertEquals("7", text(r, R.id.xingyunhao));

		y.findViewById(R.id.jijiangjinxing).performClick();
		ListView soon = y.findViewById(R.id.lietViewJijiangjinxing);
		waitUntil(() -> soon.getCount() > 0);
		assertEquals(View.GONE, on.getVisibility());
		assertEquals("围巾", text(row(soon, 0), R.id.titleTextView));
		// The day count depends on the current date, so only its form is checked.
		assertTrue(text(row(soon, 0), R.id.lastDays).matches("还剩\\d+天即将开始"));

		y.findViewById(R.id.yijieshu).performClick();
		ListView ended = y.findViewById(R.id.lietViewYijieshu);
		waitUntil(() -> ended.getCount() > 0);
		assertEquals("电饭煲", text(row(ended, 0), R.id.titleTextView));
		assertEquals("共有50 人参加", text(row(ended, 0), R.id.lastDays));
		assertEquals("查看中奖名单>>", text(row(ended, 0), R.id.yizhongjiang));
	}

	/** Y1: a tab whose page failed loads when tapped again; a tab tapped while another's page is out gets its own rows. */
	@Test
	public void tabPagesAfterFailureOrSwitch() {
		// Same failure and retry as in GiftTest: a failing path first, then FsjServer.start()
		// before the tab is tapped again.
		System.setProperty("fsj.server", FsjServer.start().base() + "down/");
		Activity f = child(MainActivity.ACTION_YAOYIYAO);
		waitUntil(() -> "加载失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		FsjServer.start();
		f.findViewById(R.id.zhengzaijinxing).performClick();
		waitUntil(() -> ((ListView) f.findViewById(R.id.lietViewZhengzaijinxing)).getCount() == 1);

		Activity y;
		// the server holds the first tab's page until the second tab is tapped
		synchronized (FsjServer.start().store) {
			y = child(MainActivity.ACTION_YAOYIYAO);
			y.findViewById(R.id.jijiangjinxing).performClick();
		}
		ListView on = y.findViewById(R.id.lietViewZhengzaijinxing), soon = y.findViewById(R.id.lietViewJijiangjinxing);
		// With both requests out together, each list must get its own reply: one row in each, and
		// the upcoming list holds its own campaign.
		waitUntil(() -> on.getCount() == 1 && soon.getCount() == 1);
		assertEquals("围巾", text(row(soon, 0), R.id.titleTextView));
	}

	/** Y2: a row opens the prize's detail page; its shop name opens the shop. */
	@Test
	public void viewPrizeDetail() throws Exception {
		Activity y = yaoyiyao();
		ListView on = y.findViewById(R.id.lietViewZhengzaijinxing);
		on.performItemClick(row(on, 0), 0, 0);
		YaoyiyaoDetailActivity d = open(YaoyiyaoDetailActivity.class, started(y, YaoyiyaoDetailActivity.class));
		assertEquals("火锅代金券", ((TextView) d.findViewById(R.id.titlebarTV)).getText().toString());
		assertEquals("老北京火锅", text(d.getWindow().getDecorView(), R.id.shopname));
		String url = webUrl(d);
		assertTrue(url, url.endsWith("detail/shakePrizeDetail.jsp?prizeId=1"));
		String html = page(url);
		assertTrue(html, html.contains("火锅代金券") && html.contains("100元代金券") && html.contains("老北京火锅"));

		d.findViewById(R.id.shopname).performClick();
		// The shop name link passes shop 1 on to the shop screen.
		assertEquals(1, started(d, ShangjiaDetailActivity.class).getIntExtra("shopId", 0));
	}

	/** Y3: joining from the list and shaking wins (rate 100%): nine numbers with the lucky one; a second shake today is refused. */
	@Test
	public void shakeAndWin() throws Exception {
		logIn("alice", "123456");
		Activity y = yaoyiyao();
		row(y.findViewById(R.id.lietViewZhengzaijinxing), 0).findViewById(R.id.canyu).performClick();
		// Registered before the shake screen is opened from the row's join intent.
		Sensor s = accelerometer();
		YaoyiyaoShake a = open(YaoyiyaoShake.class, started(y, YaoyiyaoShake.class));
		shake(s);
		assertEquals("恭喜你，中奖了", text(a.getWindow().getDecorView(), R.id.zhongjiangNoticeTextView));
		assertEquals(View.GONE, a.findViewById(R.id.layoutShake).getVisibility());
		ViewGroup nums = a.findViewById(R.id.numsLayout);
		String all = "";
		// The nine number views, joined, must form nine digits that include the row's lucky number
		// 7.
		for (int i = 0; i < 9; i++)
			all += ((TextView) nums.getChildAt(i)).getText();
		assertTrue(all, all.matches("\\d{9}") && all.contains("7"));
		// Trace: 30 participants become 31, 3 winners become 4, and one winning prize row is
		// written for campaign 1.
		assertEquals(31, store("shakes", 1).get("joinamount"));
		assertEquals(4, store("shakes", 1).get("winamount"));
		assertEquals(1, myPrizes().size());
		assertEquals(1, myPrizes().get(0).get("iswin"));
		assertEquals(1, myPrizes().get(0).get("shakeid"));

		a.findViewById(R.id.chakan).performClick();
		Intent web = started(a, WebViewActivity.class);
		assertEquals("领奖信息", web.getStringExtra("title"));
		// The claim page carries the same fetchprize text that claimMethodText checks.
		assertTrue(page(web.getStringExtra("url")).contains("到店出示中奖记录领取"));

		shake(s);
		// A second shake on the same day is refused and writes no prize row.
		assertEquals("本奖品您今日的摇奖次数已达上限！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, myPrizes().size());
	}

	/** Y3 rules: joining needs a login; from the detail page (prize id passed on) a losing shake says so and its link closes. */
	@Test
	public void shakeLoginAndLoss() {
		Activity y = yaoyiyao();
		row(y.findViewById(R.id.lietViewZhengzaijinxing), 0).findViewById(R.id.canyu).performClick();
		assertEquals("请先登录再参加摇一摇活动", ShadowToast.getTextOfLatestToast());

		logIn("alice", "123456");
		// A prize rate of 0 makes this shake lose, whereas the seeded rate wins.
		store("shakes", 1).put("prizerate", 0);
		ListView on = y.findViewById(R.id.lietViewZhengzaijinxing);
		on.performItemClick(row(on, 0), 0, 0);
		YaoyiyaoDetailActivity d = open(YaoyiyaoDetailActivity.class, started(y, YaoyiyaoDetailActivity.class));
		d.findViewById(R.id.canyu).performClick();
		Sensor s = accelerometer();
		YaoyiyaoShake a = open(YaoyiyaoShake.class, started(d, YaoyiyaoShake.class));
		shake(s);
		assertEquals("很遗憾，你没有中奖", text(a.getWindow().getDecorView(), R.id.zhongjiangNoticeTextView));
		// A losing shake still writes a prize row, with iswin 2, and the winner count stays at 3.
		assertEquals(2, myPrizes().get(0).get("iswin"));
		assertEquals(3, store("shakes", 1).get("winamount"));
		assertEquals("别灰心，试试别的活动>>", text(a.getWindow().getDecorView(), R.id.chakan));
		a.findViewById(R.id.chakan).performClick();
		// After a loss, the link closes the shake screen instead of opening a page.
		assertTrue(a.isFinishing());
	}

	/** Y4: an ended campaign's winners (losers left out). */
	@Test
	public void winnersOfEndedCampaign() {
		// Two rows for ended campaign 3: businid 1 won and businid 2 lost, so only one winner is
		// listed.
		myPrizes().add(Store.row("myprizeid", 1, "businid", 1, "scoreid", 0, "shakeid", 3, "iswin", 1, "addtime", "2014-05-20 10:00:00"));
		myPrizes().add(Store.row("myprizeid", 2, "businid", 2, "scoreid", 0, "shakeid", 3, "iswin", 2, "addtime", "2014-05-20 11:00:00"));
		Activity y = yaoyiyao();
		y.findViewById(R.id.yijieshu).performClick();
		ListView ended = y.findViewById(R.id.lietViewYijieshu);
		waitUntil(() -> ended.getCount() > 0);
		row(ended, 0).findViewById(R.id.yizhongjiang).performClick();
		Intent i = started(y, YaoyiyaoHuojiangmingdanActivity.class);
		// The winners screen is given the ended campaign's id as prizeId.
		assertEquals(3, i.getIntExtra("prizeId", 0));
		YaoyiyaoHuojiangmingdanActivity w = open(YaoyiyaoHuojiangmingdanActivity.class, i);
		ListView lv = w.findViewById(R.id.listView);
		waitUntil(() -> lv.getCount() > 0);
		assertEquals(1, lv.getCount());
		assertEquals("Alice", text(row(lv, 0), R.id.nickName));
		assertEquals("2014-05-20 10:00:00", text(row(lv, 0), R.id.time));
	}

	/** Y5: 规则 of the shake page (isShake=1) and of the gift page (isShake=0). */
	@Test
	public void readRules() throws Exception {
		Activity y = yaoyiyao();
		((ViewGroup) y.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0).performClick();
		GuizeActivity g = open(GuizeActivity.class, started(y, GuizeActivity.class));
		// isShake=1 selects the shake rules.
		assertTrue(webUrl(g).endsWith("detail/shakeRule.jsp?isShake=1"));
		assertTrue(page(webUrl(g)).contains("摇一摇规则"));

		// The gift module's rule button opens the same screen, which then loads the gift rules.
		Activity l = child(MainActivity.ACTION_LIPIN);
		((ViewGroup) l.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0).performClick();
		g = open(GuizeActivity.class, started(l, GuizeActivity.class));
		assertTrue(page(webUrl(g)).contains("积分礼品规则"));
	}

	/** Y6: the claim method text (no screen starts it). */
	@Test
	public void claimMethodText() {
		// The claim text comes straight from campaign 1's fetchprize, as if a screen had started
		// this one.
		YaoyiyaoLingqu l = open(YaoyiyaoLingqu.class, new Intent().putExtra("fetchprize", store("shakes", 1).get("fetchprize").toString()));
		assertEquals("到店出示中奖记录领取", text(l.getWindow().getDecorView(), R.id.lingqufangshi));
	}

	/** Y12: a picture by server path; a tap closes it. */
	@Test
	public void pictureByUrl() {
		// The url is a path relative to the server, and the picture loads asynchronously.
		PictureDetailActivity p = open(PictureDetailActivity.class, new Intent().putExtra("url", "files/red.png"));
		ImageView iv = p.findViewById(R.id.imageView);
		waitUntil(() -> iv.getDrawable() instanceof BitmapDrawable);
		// -1 means the drawable was not made from a resource, so the image came from the download.
		assertEquals(-1, shadowOf(iv.getDrawable()).getCreatedFromResId());
		iv.performClick();
		assertTrue(p.isFinishing());
	}
}
