/*
 * Starts or reuses the in-JVM server before each test and resets its data plus the statics for the
 * current shop and first login. logIn drives the app's login request and keeps the JSON reply
 * through a main-looper handler. waitUntil pumps that looper until the reply, or any other
 * condition, appears.
 */
package com.obriza.fsj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obriza.fsj.activity.HomePageActivity;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.JsonUtil;

import com.obriza.fsj.server.FsjServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the app's tests: the backend replacement runs in this JVM with its seed data fresh for
 * each test; waitUntil lets the looper and the request threads finish. Screens hosted in
 * MainActivity need ShadowSandboxAuthority under SDK 35.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public abstract class FsjTestCase {

	@Before
	public void startServer() {
		FsjServer.start().reset();
		// Both statics would otherwise keep whatever an earlier test left in them.
		App.SHID = 0;
		HomePageActivity.firstLogin = true;
	}

	/**
	 * Logs in through the app's own request and keeps the user as WoLoginActivity does.
	 */
	public static UserResponseBean logIn(String name, String password) {
		// A one-element array, so the anonymous handler can write the reply back.
		final String[] reply = new String[1];
		HttpRequest.getInstance().CustomerLoginDoApi(name, password, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = (String) msg.obj;
			}
		});
		// handleMessage only runs when waitUntil idles the main looper.
		waitUntil(() -> reply[0] != null);
		UserResponseBean user = JsonUtil.objectFromJson(reply[0], UserResponseBean.class);
		user.setLogin(true);
		user.setAutoLogin(true);
		App.getApp().setUser(user);
		if (user.getShop() > 0) {
			// A shop owner's shop id becomes the current shop; other users keep 0.
			App.SHID = user.getShop();
		}
		HomePageActivity.firstLogin = false;
		return user;
	}

	/**
	 * Runs the main looper until the condition holds (10 s at most).
	 */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				// Idling first runs whatever the worker threads posted; the 20 ms sleep then gives
				// those threads time to answer.
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception thrown by the condition fails the test at once instead of being
			// retried.
			throw new AssertionError(e);
		}
		fail("condition not met in 10 s");
	}
}
