/*
 * A horizontal container that keeps its NaviButton children mutually exclusive. After inflation it
 * collects them and registers itself as each one's listener. When one is tapped, every button with
 * a different id is unchecked and the group listener receives the tapped id. checkNaviButton makes
 * the same selection from code but does not notify the listener.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NaviGroup extends LinearLayout implements
		NaviButton.OnCheckedListener {

	private List<NaviButton> childNavis;
	private OnCheckedChangedlistener mOnCheckedChangedlistener;

	public void setOnCheckedChangedlistener(OnCheckedChangedlistener listener) {
		mOnCheckedChangedlistener = listener;
	}

	public NaviGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		childNavis = new ArrayList<NaviButton>();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only direct children are scanned, so NaviButtons nested inside other layouts are not
		// collected.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child instanceof NaviButton) {
				NaviButton navi = (NaviButton) child;
				navi.setOnCheckedListener(this);
				childNavis.add(navi);
			}
		}
	}

	public NaviButton getNaviButtonAtIndex(int index) {
		if (childNavis == null)
			throw new NullPointerException("Not exite NaviButton!");
		// Valid indexes run from 0 to size - 1; with three buttons, index 3 throws.
		if (index < 0 || index > childNavis.size() - 1)
			throw new ArrayIndexOutOfBoundsException("Max length is "
					+ childNavis.size() + " and your index is " + index + "!");
		return childNavis.get(index);
	}

	/**
	 * Returns the first button with the id, or null when none matches.
	 */
	public NaviButton getNaviButtonByNaviId(int id) {
		if (childNavis == null)
			throw new NullPointerException("Not exite NaviButton!");
		for (NaviButton per : childNavis) {
			if (per.getId() == id) {
				return per;
			}
		}
		return null;
	}

	@Override
	public void onChecked(NaviButton naviButton) {
		for (NaviButton per : childNavis) {
			// Buttons are matched by id, so buttons that share an id, including ones with no id
			// set, are not unchecked against each other.
			if (naviButton.getId() != per.getId()) {
				per.setChecked(false);
			}
		}
		if (mOnCheckedChangedlistener != null) {
			mOnCheckedChangedlistener.onCheckedChanged(naviButton.getId());
		}
	}

	/**
	 * Checks every button whose id equals naviId and unchecks the rest; an id that matches no
	 * button unchecks them all.
	 */
	public void checkNaviButton(int naviId) {
		for (NaviButton per : childNavis) {
			if (naviId != per.getId()) {
				per.setChecked(false);
			} else {
				per.setChecked(true);
			}
		}
	}

	public interface OnCheckedChangedlistener {
		public void onCheckedChanged(int naviId);
	}

}
