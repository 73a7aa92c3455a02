package com.obriza.fsj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obriza.fsj.server.FsjServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the backend replacement runs in this JVM with its seed data fresh for
 * each test; waitUntil lets the looper and the request threads finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FsjTestCase {

	@Before
	public void startServer() {
		FsjServer.start().reset();
	}

	/**
	 * Runs the main looper until the condition holds (10 s at most).
	 */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in 10 s");
	}
}
