/*
 * Robolectric tests of app start-up and crash handling. One test builds the splash LoadActivity,
 * advances the paused main looper by two seconds so its delayed hand-over runs, then reads the
 * intent it started. The other throws on a worker thread and expects the crash handling to start
 * CrashActivity from the application context. It then builds that activity from the captured
 * intent and inspects the dialog it shows.
 */
package com.obriza.fsj.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.obriza.fsj.App;
import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.CrashActivity;
import com.obriza.fsj.activity.HomePageActivity;
import com.obriza.fsj.activity.LoadActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends FsjTestCase {

	/** H1: the splash shows its layout, then hands over to the home page after 2 s. */
	@Test
	public void splashOpensHomePageAfterTwoSeconds() {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertNotNull(load.findViewById(android.R.id.content));
		assertEquals(R.layout.load, load.initLayoutResourceOnCreate());
		// peekNextStartedActivity leaves the queue untouched, so the getNextStartedActivity call
		// below still sees the first start; null here proves nothing starts before the delay.
		assertTrue(shadowOf(load).peekNextStartedActivity() == null);

		// Posted work on the main looper only runs when the looper is advanced; idling for 2 s
		// runs any task posted with a delay of up to 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(load).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(load.isFinishing());
	}

	/** H10: an uncaught exception on a thread starts CrashActivity, whose dialog offers the quit button
	 * (not clicked: it ends in System.exit(10), which would end the test JVM). */
	@Test
	public void crashOpensCrashNotice() throws Exception {
		Thread t = new Thread(() -> { throw new IllegalStateException("boom"); });
		t.start();
		// join returns only after the thread has died, and the uncaught exception is handled on
		// that thread before it dies, so the intent is recorded by now.
		t.join();
		// The start is read from the application's shadow, which shows the crash handling launches
		// CrashActivity from App rather than from an activity.
		Intent crash = shadowOf(App.getApp()).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
		Robolectric.buildActivity(CrashActivity.class, crash).setup();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertNotNull(d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}
}
