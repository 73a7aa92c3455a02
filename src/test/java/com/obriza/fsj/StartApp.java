/*
 * Drives one app start on a 360×640 dp screen with native graphics, so drawing yields real pixels.
 * The launcher intent builds the splash, and two seconds of looper time let it start the next
 * screen. That screen is built in turn and given time to load; then its visible texts are printed
 * and its decor view is rendered to a PNG.
 */
package com.obriza.fsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher activity against the backend replacement,
 * lets the splash hand over to the home page, prints the texts it shows and writes
 * target/home.png. Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends FsjTestCase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obriza.fsj");
		Activity splash = launch(launch);
		// This is looper time, not wall time: delayed messages due within two seconds run now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// getNextStartedActivity only records the intent, so the next screen has to be built
		// explicitly.
		final Activity home = launch(shadowOf(splash).getNextStartedActivity());
		System.out.println(splash.getLocalClassName() + " -> " + home.getLocalClassName());
		// 25 rounds of 100 ms looper time and 40 ms real sleep give 2.5 s of delayed work, and
		// about 1 s for request threads to answer.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(40);
		}
		View root = home.getWindow().getDecorView();
		print(root);
		// The bitmap is sized to the laid-out decor view. PNG is lossless, so the quality 100
		// below has no effect.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/home.png");
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		// Builds the class named in the intent's component. setup runs create, start and resume
		// and makes the activity visible.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		// A hidden or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
