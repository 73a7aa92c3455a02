/*
 * Shared helpers for the shop tests: they reach the server's store, set the user's location, start
 * activities with extras, follow started intents into built activities, and read or click views
 * and dialogs. Every screen is built with Robolectric's setup(), so it is created, started and
 * resumed before a test touches it.
 */
package com.obriza.fsj.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.activity.ShangjiaDetailActivity;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the shop tests (area S). */
abstract class ShopsCase extends FsjTestCase {
	/**
	 * Tests seed and inspect server data through this store.
	 */
	static Store store() {
		return FsjServer.start().store;
	}

	/** The user stands between the three Beijing shops (4-7 km from each). */
	static void locate() {
		App.getApp().defaultCity("北京市", 39.96, 116.38, false);
	}

	/** The activity from's last startActivity opened (asserting its class), created and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns. Screens hosted inside MainActivity
		// start through their parent, so the parent's intent is taken when from has none.
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null && from.getParent() != null)
			i = shadowOf(from.getParent()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static <T extends Activity> T start(Class<T> cls, Object... extras) {
		Intent i = new Intent(App.getApp(), cls);
		// Extras come in name/value pairs. Integer values go in as ints and any other value is
		// cast to String, so other types throw ClassCastException; an odd count reads past the
		// array's end.
		for (int k = 0; k < extras.length; k += 2)
			if (extras[k + 1] instanceof Integer)
				i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			else
				i.putExtra((String) extras[k], (String) extras[k + 1]);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Shop 1's page, loaded. */
	static ShangjiaDetailActivity shop1() {
		final ShangjiaDetailActivity d = start(ShangjiaDetailActivity.class, "shopId", 1);
		waitUntil(() -> text(d, R.id.shangjiaName).length() > 0);
		return d;
	}

	/** MainActivity started with a module's action. */
	static MainActivity main(String action) {
		return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.setAction(action)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps the text button at the title bar's right. */
	static void titleButton(Activity a) {
		((ViewGroup) a.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0).performClick();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted on the main thread before the
		// caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void waitToast(final String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
