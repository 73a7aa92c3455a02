/*
 * Supplies the account tests with steps over MainActivity's tab host. openWo builds the host with
 * the login action and tab returns its current child; click and type act on views by id; next and
 * follow read and build the screen a click started. The dialog, toast and row helpers check
 * results, while store and user read the server's data directly.
 */
package com.obriza.fsj.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.MainActivity;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// hosted children need the sandbox-authority shadow (shared with the shake tests)
/** Shared steps of the account tests: the 我 tab, typing, clicking, following started screens. */
public abstract class AccountCase extends FsjTestCase {
	/**
	 * Kept from openWo so that tab can later read whichever child the host shows at that moment.
	 */
	ActivityController<MainActivity> mainController;

	/** MainActivity started as the home page's login button does; returns the 我 tab's screen. */
	Activity openWo() {
		mainController = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(MainActivity.ACTION_LOGIN)).setup();
		return tab();
	}

	Activity tab() {
		return mainController.get().getLocalActivityManager().getCurrentActivity();
	}

	/** The activity a (or its host) started last. */
	static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// When the child recorded no start, the parent's record is checked instead, since hosted
		// screens may start through their host.
		return i != null || a.getParent() == null ? i : shadowOf(a.getParent()).getNextStartedActivity();
	}

	/** Starts the screen a's click started. */
	static <T extends Activity> T follow(Activity a, Class<T> c) {
		Intent i = next(a);
		// A click must have started something. Any other screen fails the test, with the intent in
		// the message.
		if (!i.getComponent().getClassName().equals(c.getName()))
			throw new AssertionError("started " + i);
		return start(c, i);
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The title bar's right button (注册, 保存, 编辑 ...). */
	static void clickTitleRight(Activity a) {
		((ViewGroup) a.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0).performClick();
	}

	static String row(ViewGroup list, int position, int id) {
		// Builds a fresh row view from the adapter, so it works whether or not the list has laid
		// that row out.
		View v = ((android.widget.ListView) list).getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The latest alert dialog, unless a progress dialog came after it. */
	static AlertDialog alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so a progress dialog shown later shadows the alert
		// and this returns null.
		return d instanceof ProgressDialog ? null : d;
	}

	/** Presses the latest alert's positive button. */
	static void confirm() {
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Store store() {
		// Uses start() as FsjTestCase does, which hands back the running server and its store.
		return FsjServer.start().store;
	}

	static Map<String, Object> user(String name) {
		return store().find("users", "businname", name);
	}
}
