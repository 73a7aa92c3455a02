/*
 * Base for the screens. onCreate registers the activity in ActivityStack and calls doOnCreate,
 * which runs the abstract hooks in a fixed order (layout, title bar, components), so views already
 * exist when initComponentOnCreate looks them up. When a title bar is given, the content is a
 * vertical LinearLayout with custom_titlebar above the screen's layout. Messages posted to
 * getHandler() arrive on the main thread as onHttpResponse(what, obj). onDestroy dismisses any
 * progress dialog and removes the activity from ActivityStack.
 */
package com.obriza.fsj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.ActivityStack;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.ToastUtils;

/**
 * 所有界面的基类: the layout from initLayoutResourceOnCreate (0 = none), the title bar from
 * initTitlebar (null = none), then initComponentOnCreate. Request replies reach onHttpResponse
 * through getHandler().
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Created during construction on the main thread, so it is bound to the main looper. msg.obj
	 * must be a String or null, or the cast throws ClassCastException.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onHttpResponse(msg.what, (String) msg.obj);
		}
	};
	/**
	 * Holds at most one dialog; showProgressDialog replaces any earlier one.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Stays null when initTitlebar returns null.
	 */
	private TextView titleTextView;

	public abstract int initLayoutResourceOnCreate();

	public abstract TitleBar initTitlebar();

	public abstract void initComponentOnCreate(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(this);
		doOnCreate(savedInstanceState);
	}

	public void doOnCreate(Bundle savedInstanceState) {
		int layout = initLayoutResourceOnCreate();
		TitleBar titleBar = initTitlebar();
		// With no title bar and a layout of 0, no content view is set at all.
		if (titleBar == null) {
			if (layout != 0) {
				setContentView(layout);
			}
		} else {
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflating into root attaches the views in order, so the title bar comes first and
			// the screen's layout goes below it.
			inflater.inflate(R.layout.custom_titlebar, root);
			if (layout != 0) {
				inflater.inflate(layout, root);
			}
			setContentView(root);
			// These ids come from custom_titlebar and can only be found after setContentView.
			titleTextView = (TextView) findViewById(R.id.titlebarTV);
			titleTextView.setText(titleBar.getTitle());
			findViewById(R.id.titlebarLeftButton).setOnClickListener(titleBar.getBackListener());
			if (titleBar.getRightView() != null) {
				((LinearLayout) findViewById(R.id.titlebarRightContainerLayout)).addView(titleBar.getRightView());
			}
		}
		// Runs last, after the content view exists.
		initComponentOnCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so that a dialog attached to this window is not left open.
		hideProgressDialog();
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	/**
	 * Default only logs; screens override it to handle replies by cmd.
	 */
	public void onHttpResponse(int cmd, String json) {
		LogFsj.i("onHttpResponse cmd = " + cmd);
	}

	public Handler getHandler() {
		return handler;
	}

	public Context getContext() {
		return this;
	}

	/**
	 * Screens hosted in MainActivity (an ActivityGroup) build their dialogs on the parent.
	 */
	private Context getDialogContext() {
		return getParent() != null ? getParent() : this;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public void showToast(String text) {
		ToastUtils.show(this, text);
	}

	public void showProgressDialog(String message) {
		// Dismisses the previous dialog first, so only the newest one is tracked. The arguments
		// make it indeterminate and cancelable.
		hideProgressDialog();
		progressDialog = ProgressDialog.show(getDialogContext(), null, message, true, true);
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog is no longer showing, for example after the user cancelled
		// it.
		progressDialog = null;
	}

	public void showChoiceDialog(String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(getDialogContext()).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener).create().show();
	}

	public boolean isStrNull(String str) {
		// Whitespace-only text counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public String getTextFromTextView(TextView textView) {
		return textView.getText().toString().trim();
	}

	public void hideSofyKeyboard() {
		// With no focused view there is no window token, so nothing is hidden.
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
