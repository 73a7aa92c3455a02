/*
 * A vertical LinearLayout that stacks shopcart rows inflated from shopcart_group_item and also
 * keeps each added row in itemViews.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obriza.fsj.R;

import java.util.ArrayList;
import java.util.List;

public class ShopcartItemGroup extends LinearLayout {

	List<View> itemViews;

	public ShopcartItemGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		itemViews = new ArrayList<View>();
	}

	/**
	 * Each call inflates and appends exactly one full-width row. Rows from earlier calls stay in
	 * place.
	 */
	public void setItems(List<String> items) {
		View itemView = LayoutInflater.from(getContext()).inflate(
				R.layout.shopcart_group_item, null);
		itemViews.add(itemView);
		addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
