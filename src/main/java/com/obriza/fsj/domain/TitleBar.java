/*
 * Holds what BaseActivity.doOnCreate needs to fill custom_titlebar, fixed at construction.
 */
package com.obriza.fsj.domain;

import android.view.View;

/**
 * 标题栏: the back button's listener, the title and an optional right-hand view (null for none).
 */
public class TitleBar {
	private View.OnClickListener backListener;
	private String title;
	private View rightView;

	/**
	 * BaseActivity adds rightView to a container, and a view that already has a parent cannot be
	 * added again, so each screen needs its own view.
	 */
	public TitleBar(View.OnClickListener backListener, String title, View rightView) {
		this.backListener = backListener;
		this.title = title;
		this.rightView = rightView;
	}

	public View.OnClickListener getBackListener() {
		return backListener;
	}

	public String getTitle() {
		return title;
	}

	public View getRightView() {
		return rightView;
	}
}
