/*
 * A settings-style row with an icon, a tag text, a content text and an optional arrow, plus a
 * rounded background chosen by the row's position in a group. The constructor only stores
 * attribute values. onFinishInflate inflates and attaches the row, looks up its child views and
 * applies the stored values. setContent and setRightDrawable use those child views, so they work
 * only after inflation.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;

public class RoundCornerItem extends LinearLayout {
	/**
	 * These stay null until onFinishInflate looks them up.
	 */
	ImageView icon;
	TextView tag;
	TextView content;
	ImageView arrow;
	Drawable iconDrawable;
	String tagString;
	String contentString;

	/**
	 * Accepted values of roundCornerItemDirection, which select the top, middle or bottom
	 * background.
	 */
	static final int TOP = 0;
	static final int CENTER = 1;
	static final int BOTTOM = 2;

	boolean withArrowBoolean;
	int roundCornerItemDirection;

	public RoundCornerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the icon, tag, content, arrow flag and position; the position defaults to CENTER.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.roundCornerItem);
		iconDrawable = ta.getDrawable(R.styleable.roundCornerItem_roundCornerItemIcon);
		tagString = ta.getString(R.styleable.roundCornerItem_roundCornerItemTag);
		contentString = ta.getString(R.styleable.roundCornerItem_roundCornerItemContent);
		withArrowBoolean = ta.getBoolean(R.styleable.roundCornerItem_roundCornerItemWithArrow, false);
		roundCornerItemDirection = ta.getInt(R.styleable.roundCornerItem_roundCornerItemDirection, CENTER);
		ta.recycle();
		setClickable(true);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setContent(String contentValue) {
		// Unlike the attribute, which is skipped when empty, any value including null is applied
		// here.
		content.setText(contentValue);
	}

	/**
	 * Shows the arrow whatever the withArrow attribute said.
	 */
	public void setRightDrawable(int resId) {
		arrow.setVisibility(View.VISIBLE);
		arrow.setImageResource(resId);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.round_corner_item, null);
		this.addView(root, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Looked up through this view; this finds the row's children only because root was added
		// just above.
		icon = (ImageView) findViewById(R.id.icon);
		tag = (TextView) findViewById(R.id.tag);
		content = (TextView) findViewById(R.id.content);
		arrow = (ImageView) findViewById(R.id.arrow);

		if (iconDrawable != null) {
			icon.setImageDrawable(iconDrawable);
		}
		// An empty or missing tag or content keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(tagString)) {
			tag.setText(tagString);
		}
		if (!TextUtils.isEmpty(contentString)) {
			content.setText(contentString);
		}
		if (withArrowBoolean) {
			arrow.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.GONE);
		}
		// A direction value other than 0, 1 or 2 leaves the background unset.
		switch (roundCornerItemDirection) {
		case TOP:
			setBackgroundResource(R.drawable.round_corner_header_bg);
			break;
		case CENTER:
			setBackgroundResource(R.drawable.round_corner_center_bg);
			break;
		case BOTTOM:
			setBackgroundResource(R.drawable.round_corner_bottom_bg);
			break;
		}
	}
}
