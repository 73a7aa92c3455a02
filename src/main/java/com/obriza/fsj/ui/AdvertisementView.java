/*
 * Clickable RelativeLayout that paints a selector background and pads itself with four dimension
 * resources. When the adPic XML attribute is set, it fills itself with a single ImageView that
 * shows that drawable.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obriza.fsj.R;

public class AdvertisementView extends RelativeLayout{

	public AdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// typedArray must stay open until recycle() at the end, because getDrawable below reads
		// from it.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.advertisementView);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.advertisement_view_selector));
		Resources r = context.getResources();
		// getDimension returns pixels as a float; the int cast truncates, so 7.9 becomes 7.
		int adFrameDimenLeft = (int) r.getDimension(R.dimen.adFrameDimenLeft);
		int adFrameDimenTop = (int) r.getDimension(R.dimen.adFrameDimenTop);
		int adFrameDimenRight = (int) r.getDimension(R.dimen.adFrameDimenRight);
		int adFrameDimenBottom = (int) r.getDimension(R.dimen.adFrameDimenBottom);
		// The picture child is MATCH_PARENT, so this padding is what leaves the frame's selector
		// background visible around it.
		this.setPadding(adFrameDimenLeft, adFrameDimenTop, adFrameDimenRight, adFrameDimenBottom);
		// adPic is the first attribute of the advertisementView styleable.
		Drawable adPicRes = typedArray.getDrawable(R.styleable.advertisementView_adPic);
		// Without an adPic attribute the view has no children and shows only the selector
		// background.
		if (adPicRes != null) {
			ImageView img = new ImageView(context);
			img.setBackgroundDrawable(adPicRes);
			addView(img, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Clickable so that the view takes part in press state, which the selector background can
		// reflect, and so that click listeners fire.
		this.setClickable(true);
		typedArray.recycle();
	}

}
