/*
 * Robolectric tests that walk the neighbourhood-vendor screens end to end against FsjServer. They
 * cover picking an area, listing its vendors and wares, vendor login and registration, stall and
 * password edits, logout, and adding, editing and deleting wares. Small static helpers open an
 * activity through its lifecycle, take the next intent it started, type into and read fields, and
 * press the title bar's right button or a dialog's OK. waitUntil polls until an asynchronous reply
 * has reached the UI. Screens are chained by hand: the intent one activity starts is opened as the
 * next, and results go back through receiveResult.
 */
package com.obriza.fsj.vendors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.BianminActivity;
import com.obriza.fsj.activity.BianminLoginActivity;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.VendorActivity;
import com.obriza.fsj.activity.VendorManage;
import com.obriza.fsj.activity.VendorModifyPwdActivity;
import com.obriza.fsj.activity.VendorProduct;
import com.obriza.fsj.activity.VendorProductManage;
import com.obriza.fsj.activity.VendorRegistActivity;
import com.obriza.fsj.activity.WaresActivity;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.Pref;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VendorsTest extends FsjTestCase {

	/**
	 * setup() runs create, start, postCreate, resume and visible, so views exist and any load
	 * started in onCreate or onResume is already under way when the test reads them.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Removes and returns the oldest intent this activity started and not yet taken, or null when
	 * none is left, so each call consumes one intent.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Only the newest toast counts, so where the same text is expected twice in a row the test
	 * calls ShadowToast.reset() between the clicks, or the wait would pass at once.
	 */
	static void toast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Reads a row straight from the server store by table and id, so a test checks what the app
	 * really saved rather than what the screen shows.
	 */
	static Map<String, Object> row(String name, Object id) {
		return FsjServer.start().store.get(name, id);
	}

	/**
	 * Sets the text directly, so no key or IME events fire; the view must be an EditText or the
	 * cast throws.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Works on any subtree, so it reads list rows and grid lines built by adapters as well as
	 * whole screens.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Asks the adapter for a new view with no convertView, so it shows the adapter's current data
	 * and is not the row laid out on screen.
	 */
	static View rowView(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** Rows of a list, less its footers (0 while loading). */
	static int rows(ListView lv) {
		// With 2 data rows and one footer, getCount() is 3 and this gives 2.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** Clicks the title bar's right button (text or icon). */
	static void titleRight(Activity a) {
		// The right slot holds a single child: the icon form nests a titleRightBtn inside it,
		// which is clicked when found; otherwise the child itself takes the click.
		View r = ((ViewGroup) a.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0);
		View icon = r.findViewById(R.id.titleRightBtn);
		(icon != null ? icon : r).performClick();
	}

	/**
	 * Presses OK on the newest AlertDialog, then idles the main looper so the click handler and
	 * anything it posts have run before the test goes on.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Vendor login through the app's request, kept as BianminLoginActivity does; returns the reply. */
	static UserResponseBean vendorLogIn(String name, String password) {
		// A one-slot array lets the anonymous handler write the reply back to this method.
		final String[] reply = new String[1];
		// The handler is bound to the main looper, so handleMessage runs only when that looper is
		// processed, which the wait below must allow or it never ends.
		HttpRequest.getInstance().UserLoginDoApi(name, password, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = (String) msg.obj;
			}
		});
		waitUntil(() -> reply[0] != null);
		// Code 1 means success: the user is marked logged in and set as the app's user; any other
		// code, such as 0 for a wrong password, leaves the app state untouched.
		UserResponseBean u = JsonUtil.objectFromJson(reply[0], UserResponseBean.class);
		if (u.getCode() == 1) {
			u.setLogin(true);
			App.getApp().setUser(u);
		}
		return u;
	}

	static VendorManage manage() {
		// wang is the vendor with id 1, so the manage screen opened next runs with its owner
		// logged in.
		vendorLogIn("wang", "123456");
		VendorManage m = open(VendorManage.class, new Intent().putExtra("vendorid", 1));
		// The area name arriving marks the vendor's data as loaded; fields read before this may
		// still be empty.
		waitUntil(() -> text(m, R.id.areaname).equals("阳光小区"));
		return m;
	}

	static VendorProductManage wares() {
		VendorProductManage m = open(VendorProductManage.class, new Intent().putExtra("shopId", 1));
		// Both wares of shop 1 must be loaded, since the tests then rely on positions 0 and 1 and
		// on a starting count of 2.
		waitUntil(() -> rows((ListView) m.findViewById(R.id.listView)) == 2);
		return m;
	}

	@Test
	public void findAreaByBrowsingAndKeyword_rememberedForNextVisit() {
		// Fixes the current city before MainActivity starts, so the area list it loads is that
		// city's two areas.
		App.getApp().defaultCity("北京市", 39.9, 116.4, false);
		MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(MainActivity.ACTION_BIANMIN));
		// The bianmin tab's activity lives in the LocalActivityManager, so it is fetched from
		// there rather than opened on its own.
		BianminActivity b = (BianminActivity) main.getLocalActivityManager().getCurrentActivity();
		ListView lv = b.findViewById(R.id.listView);
		waitUntil(() -> rows(lv) == 2);
		// Opens the search bar; the keyword search below then cuts the two areas to one.
		titleRight(b);
		type(b, R.id.searchET, "幸福");
		b.findViewById(R.id.searchBtn).performClick();
		waitUntil(() -> rows(lv) == 1);
		assertEquals("幸福小区", text(rowView(lv, 0), R.id.name));
		lv.performItemClick(rowView(lv, 0), 0, 0);
		Intent i = next(main);
		assertEquals(VendorActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("shopId", 0));
		// Choosing an area stores its id in Pref, which the second launch below relies on.
		assertEquals(2, Pref.getInstance().getAreaid());

		// A second launch skips the area list and goes straight to the remembered area's vendors,
		// carrying its name.
		MainActivity again = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(MainActivity.ACTION_BIANMIN));
		i = next(again);
		assertEquals(VendorActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("幸福小区", i.getStringExtra("shopName"));
	}

	@Test
	public void browseVendorsOfArea() {
		VendorActivity v = open(VendorActivity.class, new Intent().putExtra("shopId", 1).putExtra("shopName", "阳光小区"));
		ListView lv = v.findViewById(R.id.listView);
		waitUntil(() -> rows(lv) == 2);
		// Position 1 is the second vendor, so the tel extra checked below must come from that row
		// and not the first.
		View r = rowView(lv, 1);
		assertEquals("姓名：李记", text(r, R.id.name));
		assertEquals("B-03", text(r, R.id.booth));
		lv.performItemClick(r, 1, 0);
		Intent i = next(v);
		assertEquals(WaresActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("shopId", 0));
		assertEquals("13800000005", i.getStringExtra("tel"));
	}

	@Test
	public void viewWaresAndCallVendor() {
		WaresActivity w = open(WaresActivity.class, new Intent().putExtra("shopId", 1).putExtra("tel", "13800000004").putExtra("name", "王记"));
		ViewGroup grid = w.findViewById(R.id.mWaresImgLayout);
		waitUntil(() -> grid.getChildCount() == 1);
		View line = grid.getChildAt(0);
		assertEquals("白菜  ", text(line, R.id.leftName));
		assertEquals("3.0元", text(line, R.id.rightPrice));
		assertEquals(View.VISIBLE, line.findViewById(R.id.rightLayout).getVisibility());
		// The title button asks before dialling, so confirm() must run before any dial intent
		// exists.
		titleRight(w);
		confirm();
		Intent dial = next(w);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only fills in the dialer and places no call.
		assertEquals("tel:13800000004", dial.getDataString());
	}

	@Test
	public void vendorLogin_refusesWrongPasswordAndCustomers() {
		VendorActivity v = open(VendorActivity.class, new Intent().putExtra("shopId", 1).putExtra("shopName", "阳光小区"));
		titleRight(v);
		Intent i = next(v);
		// The login screen gets area id 1, the shopId that VendorActivity was opened with.
		assertEquals(1, i.getIntExtra("areaid", 0));
		BianminLoginActivity l = open(BianminLoginActivity.class, i);
		type(l, R.id.nameEt, "wang");
		type(l, R.id.pwdEt, "bad");
		l.findViewById(R.id.loginBtn).performClick();
		toast("登录失败，请重试");
		// A customer account with the right password is refused as well, since only vendors may
		// log in here.
		type(l, R.id.nameEt, "alice");
		type(l, R.id.pwdEt, "123456");
		ShadowToast.reset();
		l.findViewById(R.id.loginBtn).performClick();
		toast("登录失败，请重试");
		// Only the name changes; the password field still holds 123456 from the previous attempt.
		type(l, R.id.nameEt, "wang");
		l.findViewById(R.id.loginBtn).performClick();
		toast("登录成功");
		i = next(l);
		assertEquals(VendorManage.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("vendorid", 0));
		assertTrue(App.getApp().isLogin());
	}

	@Test
	public void registerVendor_thenLoggedIn() {
		// areaid 2 passes through the registration screen and ends up on the new vendor row, as
		// checked below.
		BianminLoginActivity l = open(BianminLoginActivity.class, new Intent().putExtra("areaid", 2).putExtra("shopName", "幸福小区"));
		titleRight(l);
		Intent reg = next(l);
		VendorRegistActivity r = open(VendorRegistActivity.class, reg);
		type(r, R.id.userNameET, "wang");
		// The nickname field carries the phone number, which is saved as vendorTel.
		type(r, R.id.nickNameET, "13900000009");
		type(r, R.id.pwdET, "pw");
		type(r, R.id.pwdReInputET, "pw");
		r.findViewById(R.id.registBtn).performClick();
		// wang already exists, so the first attempt fails; only the name is changed for the retry.
		toast("用户名已存在");
		type(r, R.id.userNameET, "zhao");
		r.findViewById(R.id.registBtn).performClick();
		toast("注册成功");
		// Registration sets its result and starts VendorManage as it finishes, so both are read
		// only once it is finishing.
		waitUntil(r::isFinishing);
		Intent i = next(r);
		assertEquals(VendorManage.class.getName(), i.getComponent().getClassName());
		Map<String, Object> vendor = row("vendors", i.getIntExtra("vendorid", 0));
		assertEquals("13900000009", vendor.get("vendorTel"));
		assertEquals(2, vendor.get("areaid"));
		assertEquals("zhao", App.getApp().getCurrentUser().getCustomer().getBusinname());
		assertEquals(BianminLoginActivity.RESULT_CODE_REGIST, shadowOf(r).getResultCode());
		// Hands the result back to the login screen as the system would, which fills the new name
		// into nameEt.
		shadowOf(l).receiveResult(reg, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals("zhao", text(l, R.id.nameEt));
	}

	@Test
	public void editStallInfo_keptOnReopen() {
		VendorManage m = manage();
		assertEquals("A-12", text(m, R.id.booth));
		// The title button saves booth and tel together; the row check proves the server stored
		// them, and the reopen proves the screen reloads them.
		type(m, R.id.booth, "A-99");
		type(m, R.id.tel, "13811112222");
		titleRight(m);
		toast("信息修改成功!");
		assertEquals("A-99", row("vendors", 1).get("vendorBooth"));
		VendorManage again = open(VendorManage.class, new Intent().putExtra("vendorid", 1));
		// tel is waited on because the new screen loads asynchronously; booth comes from the same
		// load.
		waitUntil(() -> text(again, R.id.tel).equals("13811112222"));
		assertEquals("A-99", text(again, R.id.booth));
	}

	@Test
	public void changePassword_onlyNewOneLogsIn() {
		VendorManage m = manage();
		// dengjiLayout opens the password change screen.
		m.findViewById(R.id.dengjiLayout).performClick();
		VendorModifyPwdActivity p = open(VendorModifyPwdActivity.class, next(m));
		type(p, R.id.oldPwdET, "wrong");
		type(p, R.id.newPwdET, "654321");
		type(p, R.id.reNewPwdET, "654321");
		// The new password matches its repeat, so this failure comes only from the wrong old
		// password.
		titleRight(p);
		toast("密码修改失败，请重试");
		type(p, R.id.oldPwdET, "123456");
		titleRight(p);
		toast("密码修改成功!");
		assertTrue(p.isFinishing());
		// Codes come straight from the server: the old password now gives 0 and the new one 1.
		assertEquals(0, vendorLogIn("wang", "123456").getCode());
		assertEquals(1, vendorLogIn("wang", "654321").getCode());
	}

	@Test
	public void logOut_reopensAreaAndAsksForLogin() {
		VendorManage m = manage();
		// Logout asks first; after confirm the screen finishes, the user is logged out and the
		// area's vendor list is reopened.
		m.findViewById(R.id.logout).performClick();
		confirm();
		assertTrue(m.isFinishing());
		assertFalse(App.getApp().isLogin());
		Intent i = next(m);
		assertEquals(VendorActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("shopId", 0));
		VendorActivity v = open(VendorActivity.class, i);
		// With no user logged in, the title button leads to login instead of the manage screen.
		titleRight(v);
		assertEquals(BianminLoginActivity.class.getName(), next(v).getComponent().getClassName());
	}

	@Test
	public void addWareWithPicture() throws Exception {
		VendorProductManage m = wares();
		// xinzeng opens the add screen; its intent is kept so the result can be returned to the
		// manage screen later.
		m.findViewById(R.id.xinzeng).performClick();
		Intent add = next(m);
		VendorProduct p = open(VendorProduct.class, add);
		type(p, R.id.nameET, "茄子");
		type(p, R.id.yuanjiaET, "4.5");
		type(p, R.id.miaoshuEditText, "紫皮");
		shadowOf(p).callOnActivityResult(1, Activity.RESULT_CANCELED, null); // camera (request 1) left without a photo
		// A cancelled camera result must start nothing, neither a crop nor another picker.
		assertNull(next(p));
		// addPic offers the picture choices and xuanqu picks the album, which starts the picker
		// intent taken below.
		p.findViewById(R.id.addPic).performClick();
		p.findViewById(R.id.xuanqu).performClick();
		// The album's answer is a file URI to a picture under FsjServer.DIR.
		File photo = new File(FsjServer.DIR, "files/red.png").getAbsoluteFile();
		shadowOf(p).receiveResult(next(p), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))); // album
		shadowOf(p).receiveResult(next(p), 125, null); // rotate step: crop the picked picture
		// The crop intent names its output file in EXTRA_OUTPUT; the test writes the picture there
		// as a cropper would, then returns OK.
		Intent crop = next(p);
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Files.copy without REPLACE_EXISTING throws if out already exists, so this relies on the
		// app not having created that file.
		Files.copy(photo.toPath(), out.toPath());
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
		titleRight(p);
		toast("商品添加成功!");
		// The add screen's result code is what makes the manage screen reload, giving 3 rows with
		// the new ware last.
		assertEquals(VendorProduct.RESULT_ADD_PRODUCT, shadowOf(p).getResultCode());
		Map<String, Object> ware = FsjServer.start().store.find("wares", "warename", "茄子");
		assertEquals(4.5, ware.get("goodprice"));
		// minPic names the uploaded picture, whose bytes on the server must not be empty.
		assertTrue(FsjServer.start().file((String) ware.get("minPic")).length > 0);
		shadowOf(m).receiveResult(add, shadowOf(p).getResultCode(), null);
		ListView lv = m.findViewById(R.id.listView);
		waitUntil(() -> rows(lv) == 3);
		assertEquals("茄子", text(rowView(lv, 2), R.id.name));
	}

	@Test
	public void editWare() {
		VendorProductManage m = wares();
		ListView lv = m.findViewById(R.id.listView);
		// Selects the second ware, id 2, and bianji then opens the editor for the selection.
		lv.performItemClick(rowView(lv, 1), 1, 0);
		m.findViewById(R.id.bianji).performClick();
		Intent edit = next(m);
		assertEquals(2, edit.getIntExtra("goodId", 0));
		VendorProduct p = open(VendorProduct.class, edit);
		waitUntil(() -> text(p, R.id.nameET).equals("土豆"));
		type(p, R.id.nameET, "新土豆");
		type(p, R.id.yuanjiaET, "3.5");
		titleRight(p);
		toast("商品信息修改成功");
		assertEquals("新土豆", row("wares", 2).get("warename"));
		assertEquals(3.5, row("wares", 2).get("goodprice"));
		// Returning the edit screen's result makes the list reload, so row 1 shows the new name.
		shadowOf(m).receiveResult(edit, shadowOf(p).getResultCode(), null);
		waitUntil(() -> text(rowView(lv, 1), R.id.name).equals("新土豆"));
	}

	@Test
	public void deleteWares() {
		VendorProductManage m = wares();
		// Selects every ware, then deletes with confirmation.
		m.findViewById(R.id.checkAll).performClick();
		m.findViewById(R.id.shanchu).performClick();
		confirm();
		toast("删除成功");
		ListView lv = m.findViewById(R.id.listView);
		waitUntil(() -> rows(lv) == 0);
		// Only this vendor's wares go; ware 3, which belongs to another vendor, must remain.
		assertTrue(FsjServer.start().store.findAll("wares", "vendorid", 1).isEmpty());
		assertNotNull(row("wares", 3));
	}
}
