/*
 * Drives seller screens under Robolectric as a user reaches them. open() builds an activity from
 * an explicit intent, and settle() then polls until no progress dialog shows, so assertions see
 * the answered requests. next() stores the started intent in last, which back() needs, so back()
 * must follow the next() that opened that child. pickPhoto() answers the gallery, rotate and crop
 * screens in the order the screen starts them.
 */
package com.obriza.fsj.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.FsjTestCase;
import com.obriza.fsj.R;
import com.obriza.fsj.server.FsjServer;
import com.obriza.fsj.server.Store;
import com.obriza.fsj.util.ClipPicUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the seller tests: screens opened as the user reaches them, dialogs, rows, the photo pipeline. */
public abstract class SellerCase extends FsjTestCase {
	/**
	 * Server picture used both as the gallery pick and as the crop output.
	 */
	static final File RED = new File(FsjServer.DIR, "files/red.png");
	/** The intent of the last screen opened by next(). */
	Intent last;

	static Store st() {
		return FsjServer.start().store;
	}

	/** Waits until no progress dialog shows (the screen's requests answered). */
	static void settle() {
		waitUntil(() -> {
			// With no dialog yet, the instanceof test fails on null and the wait ends at once;
			// only the latest dialog is looked at.
			Dialog d = ShadowDialog.getLatestDialog();
			return !(d instanceof ProgressDialog && d.isShowing());
		});
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) {
		try {
			// The class comes from the intent's component, so the intent must be explicit; a
			// missing class becomes an AssertionError that fails the test.
			T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T open(Class<T> c) {
		return open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c));
	}

	/** Opens the screen the parent just started. */
	<T extends Activity> T next(Activity parent) {
		// Pops the parent's next started intent; if the parent started nothing this is null and
		// open() fails on getComponent().
		last = shadowOf(parent).getNextStartedActivity();
		return open(last);
	}

	/** Hands the child's result back to the parent that started it with next(). */
	void back(Activity parent, Activity child) {
		ShadowActivity c = shadowOf(child);
		// The result is matched to the starting intent, so last must still hold this child's
		// intent and not one from a later next().
		shadowOf(parent).receiveResult(last, c.getResultCode(), c.getResultIntent());
		settle();
	}

	/**
	 * Taps the first view of the title bar's right container, the button the forms save with.
	 */
	static void right(Activity a) {
		((ViewGroup) a.findViewById(R.id.titlebarRightContainerLayout)).getChildAt(0).performClick();
		settle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static void pick(int item) {
		shadowOf(dialog()).clickOnItem(item);
		settle();
	}

	static View row(ListView lv, int pos) {
		// A fresh view with nothing recycled shows the adapter's data even if the list was never
		// laid out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String cell(ListView lv, int pos, int id) {
		return ((TextView) row(lv, pos).findViewById(id)).getText().toString();
	}

	static void tick(ListView lv, int pos) {
		// Passes no view and id 0, so only listeners that go by position get a real click.
		lv.performItemClick(null, pos, 0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Gallery → rotate screen (OK, unrotated) → crop, the crop writing a picture: the screen gets the cropped file. */
	static void pickPhoto(Activity a, int trigger) throws Exception {
		click(a, trigger);
		click(a, R.id.xuanqu);
		ShadowActivity s = shadowOf(a);
		File src = File.createTempFile("pick", ".png");
		Files.copy(RED.toPath(), src.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Each getNextStartedActivity() pops one intent, so the results must go in the order
		// gallery, rotate, crop; the gallery returns a temporary copy of RED.
		s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
		s.receiveResult(s.getNextStartedActivity(), 125, null);
		Intent crop = s.getNextStartedActivity();
		// The cropped file is written before the crop's OK is delivered, because the screen takes
		// that file on this result.
		Files.copy(RED.toPath(), ClipPicUtil.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		s.receiveResult(crop, Activity.RESULT_OK, null);
	}

	/** The product form filled (kind, name, prices, stock, description, a picture) and saved. */
	static void saveProduct(Activity f, int kind, String name, String price, String newPrice) throws Exception {
		// kind is the item index in the kind dialog; the picture is set before right() saves.
		click(f, R.id.selectKind);
		pick(kind);
		type(f, R.id.nameET, name);
		type(f, R.id.stocknumET, "100");
		type(f, R.id.yuanjiaET, price);
		type(f, R.id.xianjiaET, newPrice);
		type(f, R.id.miaoshuEditText, "描述");
		pickPhoto(f, R.id.addPic);
		right(f);
	}

	/** A cart row of alice for a good of shop 1 in a status. */
	static Map<String, Object> cart(int goodId, String status) {
		return st().add("shopcarts", Store.row("businId", 1, "goodId", goodId, "shopId", 1, "preferId", 0, "remark", "", "count", 1,
				"price", 38.0, "status", status, "phone", "13900000001", "address", "", "addtime", "2014-05-02 12:00:00"));
	}
}
