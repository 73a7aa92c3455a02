/*
 * A tab-style button that inflates an image-and-text layout, fills it from XML attributes, and
 * swaps between a checked and an unchecked image. A press shows the checked image. Dragging out of
 * the bounds restores the unchecked image unless the button is already checked. Releasing inside
 * the bounds marks it checked and notifies its OnCheckedListener. Touch never unchecks it; that is
 * left to setChecked calls from outside. The inflated layout is built in the constructor but
 * attached only in onFinishInflate.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;

public class NaviButton extends LinearLayout {

	/**
	 * Either drawable may be null when its attribute is absent; every image swap checks for null
	 * and otherwise leaves the current image in place.
	 */
	private Drawable mNaviPicChecked = null;
	private Drawable mNaviPicUnChecked = null;
	private boolean checked = false;
	private String mNaviContent = null;
	private View contentView;

	private ImageView naviPic;
	private TextView naviContent;
	private OnCheckedListener mOnCheckedListener;

	/**
	 * Set on ACTION_DOWN and cleared once a move leaves the bounds or the gesture is cancelled;
	 * ACTION_UP checks the button only while it is still true.
	 */
	private boolean lastInRange = false;

	public NaviButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the checked drawable, the unchecked drawable, the text and the initial state.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.naviButton);
		mNaviPicChecked = ta.getDrawable(R.styleable.naviButton_naviPicChecked);
		mNaviPicUnChecked = ta.getDrawable(R.styleable.naviButton_naviPicUnChecked);
		mNaviContent = ta.getString(R.styleable.naviButton_naviContent);
		checked = ta.getBoolean(R.styleable.naviButton_naviChecked, false);
		// Inflated with a null parent so it is not attached yet; onFinishInflate adds it as this
		// layout's child.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.navi_button, null);
		naviPic = (ImageView) contentView.findViewById(R.id.naviPic);
		naviContent = (TextView) contentView.findViewById(R.id.naviContext);

		if (checked) {
			if (mNaviPicChecked != null) {
				naviPic.setImageDrawable(mNaviPicChecked);
			}
		} else {
			if (mNaviPicUnChecked != null) {
				naviPic.setImageDrawable(mNaviPicUnChecked);
			}
		}

		if (!TextUtils.isEmpty(mNaviContent)) {
			naviContent.setText(mNaviContent);
		}
		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(contentView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Only swaps the image and never calls the listener, so a container can uncheck siblings from
	 * inside onChecked without re-entering it.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			if (mNaviPicChecked != null) {
				naviPic.setImageDrawable(mNaviPicChecked);
			}
		} else {
			if (mNaviPicUnChecked != null) {
				naviPic.setImageDrawable(mNaviPicUnChecked);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastInRange = true;
			if (mNaviPicChecked != null) {
				naviPic.setImageDrawable(mNaviPicChecked);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastInRange) {
				if (!inRange(event)) {
					lastInRange = false;
					if (!checked) {
						if (mNaviPicUnChecked != null) {
							naviPic.setImageDrawable(mNaviPicUnChecked);
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Leaving the bounds is final for the gesture: down inside, move out, move back in,
			// then lift gives no check, because nothing sets lastInRange back to true.
			if (lastInRange && inRange(event)) {
				// Assigned directly because the checked image is already showing since
				// ACTION_DOWN.
				checked = true;
				if (mOnCheckedListener != null) {
					mOnCheckedListener.onChecked(this);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled press counts as no tap: the unchecked image returns as for a drag out.
			lastInRange = false;
			if (!checked && mNaviPicUnChecked != null) {
				naviPic.setImageDrawable(mNaviPicUnChecked);
			}
			break;
		}
		// Returning true for every action keeps this view receiving the rest of the gesture.
		return true;
	}

	public ImageView getNaviPic() {
		return naviPic;
	}

	/**
	 * Replaces only the reference; later image swaps go to the new view, not to the one inside the
	 * inflated layout.
	 */
	public void setNaviPic(ImageView naviPic) {
		this.naviPic = naviPic;
	}

	public TextView getNaviContent() {
		return naviContent;
	}

	public void setNaviContent(TextView naviContent) {
		this.naviContent = naviContent;
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen origin, with all edges inclusive.
	 * For a view at (100, 200) sized 80×40, any touch with x from 100 to 180 and y from 200 to 240
	 * counts as inside.
	 */
	private boolean inRange(MotionEvent event) {
		int[] location = new int[2];
		getLocationOnScreen(location);

		int currentX = (int) event.getRawX();
		int currentY = (int) event.getRawY();

		return (currentX >= location[0] && currentX <= location[0] + getWidth()
				&& currentY >= location[1] && currentY <= location[1]
				+ getHeight());
	}

	public void setOnCheckedListener(OnCheckedListener listener) {
		mOnCheckedListener = listener;
	}

	public interface OnCheckedListener {
		public void onChecked(NaviButton naviButton);
	}

}
