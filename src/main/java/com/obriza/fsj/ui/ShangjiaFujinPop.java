/*
 * A popup with a radio group for choosing a distance. Checking a radio button dismisses the popup
 * and passes a fixed distance for that button to the listener. Other ids dismiss the popup without
 * reporting anything.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.obriza.fsj.R;

public class ShangjiaFujinPop extends CustomPopupWindow implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Found in build; this popup is registered as its change listener.
	 */
	RadioGroup radiogroup;
	private OnDistanceChangedListener mOnDistanceChangedListener;

	public ShangjiaFujinPop(Context context, View parent, View blackBackground) {
		super(context, parent, blackBackground, ANIM_TRANS_UP_DOWN);
	}

	@Override
	protected int getViewRes() {
		return R.layout.shangjia_pop_fujin;
	}

	@Override
	protected void build(Context context) {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The popup is dismissed on every check change, before any listener call and whether or
		// not a listener is set.
		dismiss();
		// rb1 to rb5 map to 0.5, 1, 2, 5 and 100. Tapping the button that is already checked is no
		// change, so nothing is reported.
		switch (checkedId) {
		case R.id.rb1:
			if (mOnDistanceChangedListener != null) {
				mOnDistanceChangedListener.onDistanceChanged(0.5);
			}
			break;
		case R.id.rb2:
			if (mOnDistanceChangedListener != null) {
				mOnDistanceChangedListener.onDistanceChanged(1);
			}
			break;
		case R.id.rb3:
			if (mOnDistanceChangedListener != null) {
				mOnDistanceChangedListener.onDistanceChanged(2);
			}
			break;
		case R.id.rb4:
			if (mOnDistanceChangedListener != null) {
				mOnDistanceChangedListener.onDistanceChanged(5);
			}
			break;
		case R.id.rb5:
			if (mOnDistanceChangedListener != null) {
				mOnDistanceChangedListener.onDistanceChanged(100);
			}
			break;

		}
	}

	@Override
	protected int getPopWidth() {
		// The width follows the parent view and the height comes from the fujinPopHeight
		// dimension.
		return parent.getWidth();
	}

	@Override
	protected int getPopHeight() {
		return context.getResources().getDimensionPixelOffset(
				R.dimen.fujinPopHeight);
	}

	public void setOnDistanceChangedListener(OnDistanceChangedListener listener) {
		mOnDistanceChangedListener = listener;
	}


	public interface OnDistanceChangedListener {
		public void onDistanceChanged(double distance);
	}

}
