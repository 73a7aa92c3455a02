/*
 * Base popup that inflates a subclass layout, drops down below an anchor view, and can fade a
 * separate dimming view in and out with it. The constructor stores its arguments, then inflates
 * getViewRes, sets the content and window flags, registers itself as dismiss listener, calls the
 * subclass build hook and finally picks the animation style. show reads getPopWidth and
 * getPopHeight on every call before anchoring. onDismiss fades the dimming view out, sets it GONE
 * when the fade ends, and forwards the dismiss to the custom listener.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.obriza.fsj.R;

public abstract class CustomPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	public static interface OnCustomDismissListener {
		void onCustomDismiss(CustomPopupWindow pop);
	}

	protected static final int ANIM_TRANS_UP_DOWN = 1;
	protected Context context;
	protected View parent;
	protected int animKind;
	private View root;
	private View blackBackground;
	private OnCustomDismissListener mOnCustomDismissListener;

	public CustomPopupWindow(Context context, View parent, View blackbackGround, int animKind) {
		super(context);
		this.context = context;
		this.parent = parent;
		this.animKind = animKind;
		this.blackBackground = blackbackGround;
		// Runs last so that getViewRes and build can use context and parent; subclass field
		// initializers have not run yet at this point.
		innerBuild(context);
	}

	private void innerBuild(Context context) {
		root = LayoutInflater.from(context).inflate(getViewRes(), null);
		setContentView(root);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.empty));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);
		// PopupWindow keeps a single dismiss listener; setting another one replaces this one and
		// drops the dim fade and the custom callback.
		setOnDismissListener(this);
		build(context);
		// Any animKind other than ANIM_TRANS_UP_DOWN keeps the default animation style.
		switch (animKind) {
		case ANIM_TRANS_UP_DOWN:
			setAnimationStyle(R.style.PopupAnimation);
			break;
		}
	}

	public <V extends View> V findViewById(int id) {
		// Searches only the inflated content root, so it works from build onward.
		return root.findViewById(id);
	}

	public void show() {
		setWidth(getPopWidth());
		setHeight(getPopHeight());
		// The size must be set before showing, because showAsDropDown uses the window's current
		// width and height.
		showAsDropDown(parent);
		if (blackBackground != null) {
			blackBackground.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.publish_to_interceptview_show);
			blackBackground.startAnimation(anim);
		}
	}

	@Override
	public void onDismiss() {
		if (blackBackground != null) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.publish_to_interceptview_hide);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// GONE is set only after the fade-out ends, so the dimming view stays on
					// screen while it animates.
					blackBackground.setVisibility(View.GONE);
				}
			});
			blackBackground.startAnimation(anim);
		}
		if (mOnCustomDismissListener != null) {
			// Called whether or not a dimming view exists.
			mOnCustomDismissListener.onCustomDismiss(this);
		}

	}

	public void setOnCustomDismissListener(OnCustomDismissListener listener) {
		mOnCustomDismissListener = listener;
	}

	protected abstract void build(Context context);

	protected abstract int getPopWidth();

	protected abstract int getPopHeight();

	protected abstract int getViewRes();

}
