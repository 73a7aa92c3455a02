package com.obriza.fsj.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.HomePageActivity;
import com.obriza.fsj.activity.LoadActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends FsjTestCase {

	/** H1: the splash shows its layout, then hands over to the home page after 2 s. */
	@Test
	public void splashOpensHomePageAfterTwoSeconds() {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertNotNull(load.findViewById(android.R.id.content));
		assertEquals(R.layout.load, load.initLayoutResourceOnCreate());
		assertTrue(shadowOf(load).peekNextStartedActivity() == null);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(load).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(load.isFinishing());
	}
}
