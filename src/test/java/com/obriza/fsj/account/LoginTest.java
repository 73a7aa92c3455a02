/*
 * Drives the login screen, registration and logout, then checks the outcome in three places: the
 * toast text, the activity that tab() reports afterwards, and stored state such as Pref's user
 * info, App's shop fields and the JPush alias. Each test starts from openWo() or logIn(). The
 * logInOn helper fixes the order of steps on the form: account kind first, then name and password,
 * then the login button. Read from the assertions, alice is a customer, and bob and carol are
 * merchants, carol without a shop.
 */
package com.obriza.fsj.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.TestIO;
import com.obriza.fsj.activity.WoCustomerActivity;
import com.obriza.fsj.activity.WoLoginActivity;
import com.obriza.fsj.activity.WoRegistActivity;
import com.obriza.fsj.activity.WoSellerActivity;
import com.obriza.fsj.data.SystemConfigData;
import com.obriza.fsj.util.Pref;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountCase {

	/**
	 * The radio button is clicked before anything is typed, so the chosen kind is already set when
	 * loginBtn submits; merchant true selects radioShangjia, false selects radioGeren.
	 */
	private void logInOn(Activity login, String name, String pwd, boolean merchant) {
		click(login, merchant ? R.id.radioShangjia : R.id.radioGeren);
		type(login, R.id.nameEt, name);
		type(login, R.id.pwdEt, pwd);
		click(login, R.id.loginBtn);
	}

	/** W1: customer and merchant logins; the user is kept (Pref), auto-login as the remember box says, the push alias set. */
	@Test
	public void logInAsCustomerOrMerchant() {
		Activity login = openWo();
		logInOn(login, "alice", "123456", false);
		// The wait ends on the type of the activity that tab() returns, so reaching the customer
		// screen proves the login went through before the toast and stored values are read.
		waitUntil(() -> tab() instanceof WoCustomerActivity);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// alice's alias "1" equals the businid checked on the next line; bob's alias, checked
		// below, is "2".
		assertEquals("1", JPushInterface.alias);
		assertEquals(1, Pref.getInstance().getUserInfo().getCustomer().getBusinid());
		assertTrue(Pref.getInstance().getUserInfo().isAutoLogin());

		// Logging out returns to the login screen, where rememberPwd is unticked before bob logs
		// in, so isAutoLogin ends false, the opposite of alice's case.
		click(tab(), R.id.logout);
		confirm();
		((CheckBox) tab().findViewById(R.id.rememberPwd)).setChecked(false);
		logInOn(tab(), "bob", "123456", true);
		waitUntil(() -> tab() instanceof WoSellerActivity);
		assertEquals(1, App.SHID);
		assertEquals("2", JPushInterface.alias);
		assertFalse(Pref.getInstance().getUserInfo().isAutoLogin());
	}

	/** W1 rules: wrong password and wrong account kind are refused; a merchant without a shop gets -1. */
	@Test
	public void refusedLoginsAndShoplessMerchant() {
		Activity login = openWo();
		logInOn(login, "alice", "wrong", false);
		waitToast("登录失败，请重试");
		// The password is now right, but alice is a customer, so asking for the merchant kind is
		// refused with a different toast and tab() stays on WoLoginActivity.
		logInOn(login, "alice", "123456", true);
		waitToast("用户类型错误，登录失败");
		assertTrue(tab() instanceof WoLoginActivity);

		logInOn(login, "carol", "123456", true);
		waitUntil(() -> tab() instanceof WoSellerActivity);
		// carol's missing shop shows as -1, and with that value the tuangouguanli entry is refused
		// at once with a toast.
		assertEquals(-1, App.getApp().getCurrentUser().getShop());
		click(tab(), R.id.tuangouguanli);
		assertEquals("请完善店铺信息", ShadowToast.getTextOfLatestToast());
	}

	/** W2: forgot password shows the service phone and dials it; the config is saved. */
	@Test
	public void forgotPasswordDialsServicePhone() {
		Activity login = openWo();
		click(login, R.id.forgetPwd);
		waitUntil(() -> alert() != null);
		AlertDialog d = alert();
		// The dialog's number differs from the telephone saved in SystemConfigData, and the dial
		// intent below uses the dialog's number, not the saved one.
		assertEquals("服务电话:400-000-0001?", shadowOf(d).getMessage().toString());
		assertEquals("400-000-0000", SystemConfigData.getTelephone());
		confirm();
		Intent dial = next(login);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0001", dial.getDataString());
	}

	/** W3: registering a merchant returns to login with name and kind set; the new account logs in. */
	@Test
	public void registerThenLogIn() {
		Activity login = openWo();
		clickTitleRight(login);
		Intent req = next(login);
		// The registration screen is started with the very intent the login screen produced, so
		// receiveResult below can match the reply to that request.
		WoRegistActivity reg = start(WoRegistActivity.class, req);
		click(reg, R.id.radioShangjia);
		type(reg, R.id.userNameET, "dave");
		type(reg, R.id.nickNameET, "Dave");
		type(reg, R.id.pwdET, "pw1");
		// A mismatched repeat is refused on the spot with a toast; only after it is retyped as
		// "pw1" does registBtn finish the screen.
		type(reg, R.id.pwdReInputET, "pw2");
		click(reg, R.id.registBtn);
		assertEquals("两次输入的密码不一致，请检查", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.pwdReInputET, "pw1");
		click(reg, R.id.registBtn);
		waitUntil(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Choosing radioShangjia shows up in the stored row as rootnum 1.
		assertEquals(1, ((Number) user("dave").get("rootnum")).intValue());

		// Hands the registration screen's result code and intent back to the login screen, which
		// fills nameEt with "dave"; the password still has to be typed.
		shadowOf(login).receiveResult(req, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals("dave", text(login, R.id.nameEt));
		type(login, R.id.pwdEt, "pw1");
		click(login, R.id.loginBtn);
		waitUntil(() -> tab() instanceof WoSellerActivity);
		assertEquals(-1, App.getApp().getCurrentUser().getShop());

		// A second registration with the same user name is refused with "用户名已存在".
		WoRegistActivity again = open(WoRegistActivity.class);
		type(again, R.id.userNameET, "dave");
		type(again, R.id.nickNameET, "D");
		type(again, R.id.pwdET, "x");
		type(again, R.id.pwdReInputET, "x");
		click(again, R.id.registBtn);
		waitToast("用户名已存在");
	}

	/** W4: logging out (customer, then merchant) brings the login screen back and clears the stored user. */
	@Test
	public void logOut() {
		// The same logout path runs once for a customer and once for a merchant; both must end on
		// WoLoginActivity with the stored user cleared.
		for (String name : new String[] { "alice", "bob" }) {
			logIn(name, "123456");
			Activity me = openWo();
			click(me, R.id.logout);
			confirm();
			assertTrue(tab() instanceof WoLoginActivity);
			assertNull(Pref.getInstance().getUserInfo());
		}
	}

	/** W18: the debug screen shows the login reply as it came. */
	@Test
	public void testIoShowsRawReply() {
		TestIO io = open(TestIO.class);
		click(io, R.id.request);
		// The value view starts empty, so non-empty text means the reply has arrived; it is then
		// compared as the exact JSON string.
		waitUntil(() -> text(io, R.id.value).length() > 0);
		assertEquals("{\"code\":0,\"message\":\"用户名或密码错误\"}", text(io, R.id.value));
	}
}
