/*
 * Checks the home page: rotating ads and their dots, the bottom ads, the city choice, the update
 * download and install, the GPS prompts, the exit confirmation and the about screen. openHome is
 * the common start: it builds HomePageActivity and waits until both the update prompt and the ad
 * dots have appeared. Dialogs are found by part of their message through dialog(...), and buttons
 * are pressed through click(...), which lets waitUntil run once afterwards. PhotoViewPagerProxy
 * and CityPop are also driven directly on views the test creates.
 */
package com.obriza.fsj.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.AboutUsActivity;
import com.obriza.fsj.activity.HomePageActivity;
import com.obriza.fsj.activity.WoCustomerOther;
import com.obriza.fsj.response.ShangjiaFenleiGroup;
import com.obriza.fsj.response.ShangjiaFenleiGroupChild;
import com.obriza.fsj.response.ShangjiaFenleiGroupFather;
import com.obriza.fsj.ui.CityPop;
import com.obriza.fsj.ui.HomePageBottomLayout;
import com.obriza.fsj.util.ActivityStack;
import com.obriza.fsj.util.PhotoViewPagerProxy;
import com.obriza.fsj.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends FsjTestCase {

	/** Opens the home page and waits for the ads and the update prompt (seed: "2.0" vs installed "1.0"). */
	static HomePageActivity openHome() {
		// The wait needs both the update prompt showing and at least one dot in pointLayout.
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		waitUntil(() -> dialog("检测到最新版本") != null
				&& ((LinearLayout) home.findViewById(R.id.pointLayout)).getChildCount() > 0);
		return home;
	}

	/** The showing AlertDialog whose message contains text, or null. */
	static AlertDialog dialog(String text) {
		// Walks every dialog shown so far and returns the first one still showing whose message
		// contains text; a dismissed prompt is skipped and so reads as null.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))
				return (AlertDialog) d;
		return null;
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// The condition is already true, so this call only gives waitUntil one run after the
		// button press.
		waitUntil(() -> true);
	}

	static int dotRes(LinearLayout dots, int i) {
		// Resource id of the i-th dot's drawable: sy_icon2_2 marks the selected dot and sy_icon2
		// the others.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/** H2: Beijing (first city with ads) shows 2 top ads with dots that rotate and 3 bottom ads in 2 rows. */
	@Test
	public void adsShowAndRotate() {
		HomePageActivity home = openHome();
		final ViewPager pager = home.findViewById(R.id.viewPager);
		LinearLayout dots = home.findViewById(R.id.pointLayout);
		final HomePageBottomLayout bottom = home.findViewById(R.id.mHomePageBottomLayout);
		// Two top ads give two pages and two dots, with the first dot selected.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.sy_icon2_2, dotRes(dots, 0));
		// Three bottom ads fill two rows of two slots each, so the second row has only a left
		// image and hides its rightLayout.
		assertEquals(2, bottom.getChildCount());
		waitForBottomImages(bottom);
		assertEquals(android.view.View.GONE, bottom.getChildAt(1).findViewById(R.id.rightLayout).getVisibility());
		// When the rotation reaches page 1, the selection moves to dot 1 and dot 0 goes back to
		// sy_icon2.
		waitUntil(() -> pager.getCurrentItem() == 1);
		assertEquals(R.drawable.sy_icon2_2, dotRes(dots, 1));
		assertEquals(R.drawable.sy_icon2, dotRes(dots, 0));
	}

	/** A rotation stopped and started again runs one timer: after 4 s the pager has moved one page, not two. */
	@Test
	public void restartedRotationRunsOnce() throws Exception {
		HomePageActivity home = openHome();
		// A separate pager with a three-page adapter, so the count of changes depends only on the
		// proxy, not on the home page's ads.
		ViewPager pager = new ViewPager(home);
		pager.setAdapter(new android.support.v4.view.PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View v = new View(container.getContext());
				container.addView(v);
				return v;
			}
		});
		// One-element array so the anonymous listener can count changes.
		final int[] changes = new int[1];
		PhotoViewPagerProxy proxy = new PhotoViewPagerProxy(pager, 3, new PhotoViewPagerProxy.OnPhotoChangedListener() {
			public void onPageScrollStateChanged(int pos) {
			}

			public void onPhotoChanged(int pos) {
				changes[0]++;
			}
		});
		// The stop between the two starts must leave a single running rotation.
		proxy.startChangePhoto();
		proxy.stopChangePhoto();
		proxy.startChangePhoto();
		waitUntil(() -> changes[0] > 0);
		// After the first change, a further half second and another run of waitUntil leave room
		// for a second change before the count is read; exactly one change and page 1 are
		// expected.
		Thread.sleep(500);
		waitUntil(() -> true);
		proxy.stopChangePhoto();
		assertEquals(1, changes[0]);
		assertEquals(1, pager.getCurrentItem());
	}

	static ShangjiaFenleiGroup group(String name) {
		// The group has a father carrying the type name and an empty child list, enough for the
		// popup to list it.
		ShangjiaFenleiGroup g = new ShangjiaFenleiGroup();
		g.setFarther(new ShangjiaFenleiGroupFather());
		g.getFarther().setTypeName(name);
		g.setChilds(new ArrayList<ShangjiaFenleiGroupChild>());
		return g;
	}

	/** The city popup given a shorter list after a later group was picked opens on the new list's first group. */
	@Test
	public void cityPopNewGroupsStartAtFirst() {
		HomePageActivity home = openHome();
		CityPop pop = new CityPop(home, home.findViewById(R.id.selectCityBtn), home.findViewById(R.id.viewPager));
		pop.setGroups(Arrays.asList(group("北京市"), group("上海市"), group("广州市")));
		pop.show();
		((ListView) pop.findViewById(R.id.leftlistView)).performItemClick(null, 2, 0);
		// Position 2 was picked among three groups, and the new list has one, so the old position
		// lies past its end; show below must still leave the popup showing.
		pop.dismiss();
		pop.setGroups(Arrays.asList(group("深圳市")));
		pop.show();
		waitUntil(() -> true);
		assertTrue(pop.isShowing());
	}

	static void waitForBottomImages(final HomePageBottomLayout bottom) {
		waitUntil(() -> ((ImageView) bottom.getChildAt(1).findViewById(R.id.leftImage)).getDrawable() != null
				&& ((ImageView) bottom.getChildAt(0).findViewById(R.id.leftImage)).getDrawable() != null
				&& ((ImageView) bottom.getChildAt(0).findViewById(R.id.rightImage)).getDrawable() != null);
	}

	/** H3: choosing 上海市 sets the button and App's city and reloads Shanghai's single ads. */
	@Test
	public void switchCityReloadsAds() {
		HomePageActivity home = openHome();
		// The bottom images are awaited first, so the first city's loads are done before the
		// switch.
		waitForBottomImages((HomePageBottomLayout) home.findViewById(R.id.mHomePageBottomLayout));
		Button city = home.findViewById(R.id.selectCityBtn);
		city.performClick();
		// The city choice is an AlertDialog titled "选择城市", with 上海市 at item 1.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("选择城市", shadowOf(d).getTitle());
		assertEquals("上海市", d.getListView().getAdapter().getItem(1));
		shadowOf(d).clickOnItem(1);
		final LinearLayout dots = home.findViewById(R.id.pointLayout);
		// Shanghai has a single top ad, so one dot marks the reload as done. The button text,
		// App's city and the latitude 31.23 then follow the choice, and the bottom layout holds
		// one row.
		waitUntil(() -> dots.getChildCount() == 1);
		assertEquals("上海市", city.getText().toString());
		assertEquals("上海市", App.getApp().getCity());
		assertEquals(31.23, App.getApp().getBDLocation().getLatitude(), 1e-6);
		assertEquals(1, ((HomePageBottomLayout) home.findViewById(R.id.mHomePageBottomLayout)).getChildCount());
	}

	/** H7: 更新 downloads the apk with a progress dialog; a foreign signature fails, the app's own opens the installer. */
	@Test
	public void updateDownloadsAndOpensInstaller() throws Exception {
		// Mounted external storage lets the download write temp.apk under Utils.TEMP_PATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageManager pm = App.getApp().getPackageManager();
		Signature own = new Signature("0a0b0c");
		// The installed package gets one signature and the archive at temp.apk another, so the
		// first download fails the signature comparison.
		shadowOf(pm).getInternalMutablePackageInfo(App.getApp().getPackageName()).signatures = new Signature[] {own};
		File apk = new File(Utils.TEMP_PATH + "temp.apk");
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] {new Signature("0d0e0f")};
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		final HomePageActivity home = openHome();
		AlertDialog choose = dialog("检测到最新版本2.0,是否更新？");
		click(choose, DialogInterface.BUTTON_POSITIVE);
		final AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("升级", shadowOf(progress).getTitle());
		assertNotNull(progress.findViewById(R.id.progressBar));
		// The failed check shows "下载出错，请重试!", closes the progress dialog and leaves no temp.apk
		// behind.
		waitUntil(() -> "下载出错，请重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertFalse(apk.exists());

		// The same archive PackageInfo is changed in place to carry the installed signature.
		// choose.show() reopens the prompt closed by the first attempt, and this time the
		// installer is started.
		archive.signatures = new Signature[] {own};
		choose.show();
		click(choose, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		// The installer intent is ACTION_VIEW on temp.apk's file Uri with the package-archive MIME
		// type; the file holds the downloaded text, and the progress dialog ends closed.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("fsj placeholder apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertFalse(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
	}

	/** H8: GPS off → prompt whose 设置 opens location settings; Back → 退出 finishes every activity. */
	@Test
	public void gpsPromptAndConfirmedExit() {
		LocationManager lm = (LocationManager) App.getApp().getSystemService(android.content.Context.LOCATION_SERVICE);
		// With the GPS provider off, the page shows the "GPS未打开" prompt, and its positive button
		// starts the location settings screen.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		HomePageActivity home = openHome();
		click(dialog("GPS未打开"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

		// A second activity is opened so that exiting can be seen to finish more than the home
		// page.
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back alone only asks; nothing finishes until the exit dialog's positive button, after
		// which both activities are finishing and ActivityStack is empty.
		assertFalse(home.isFinishing());
		click(dialog("是否退出飞尚街?"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing() && about.isFinishing());
		assertFalse(ActivityStack.getInstance().iterator().hasNext());
	}

	/** H8 branch: with GPS on, 退出 first suggests turning it off; its 取消 closes the app. */
	@Test
	public void exitWithGpsOnAsksFirst() {
		HomePageActivity home = openHome();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(dialog("是否退出飞尚街?"), DialogInterface.BUTTON_POSITIVE);
		// With GPS left on, the confirmed exit does not finish yet but asks about GPS first; that
		// dialog's negative button ends the app.
		assertFalse(home.isFinishing());
		click(dialog("检测到您GPS还开启"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
	}

	/** H9: 关于我们 on 更多 shows the config's about text (saved by the home page); 联系我们 dials its telephone. */
	@Test
	public void aboutUsShowsConfigAndDials() {
		// The home page is opened first because it saves the config whose about text and telephone
		// are read below.
		openHome();
		logIn("alice", "123456");
		Activity more = Robolectric.buildActivity(WoCustomerOther.class).setup().get();
		more.findViewById(R.id.guanyuwomen).performClick();
		Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		assertEquals("飞尚街：身边的吃喝玩乐。", ((TextView) about.findViewById(R.id.content)).getText().toString());
		((ViewGroup) about.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0).performClick();
		// The first child of the about screen's right title container starts a dial of the
		// config's telephone.
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
