/*
 * Creates TitleBar objects whose left-side listener finishes the given activity; they differ only
 * in the right-hand view. That view can be absent, an inflated text button, or the
 * custom_right_icon_btn layout with its share image hidden or shown. It can also be any layout the
 * caller names. Every right view is inflated with a null parent, so it carries no root layout
 * params until TitleBar places it.
 */
package com.obriza.fsj.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;

public class TitlebarFactory {
	
	/**
	 * Passes null as the right view, so the bar has only the back action.
	 */
	public static TitleBar createCustomBackTitlebar(final Activity parent,String title) {
		return new TitleBar(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parent.finish();
			}
		}, title, null);
	}
	
	public static TitleBar createRightTextBtnTitlebar(final Activity parent,
			String title,String rightButtonValue,View.OnClickListener listener) {
		// The cast assumes the root of custom_right_btn is a Button; any other root throws
		// ClassCastException.
		Button btn = (Button) LayoutInflater.from(parent).inflate(R.layout.custom_right_btn, null);
		btn.setText(rightButtonValue);
		btn.setOnClickListener(listener);
		return new TitleBar(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("==========", parent.toString());
				parent.finish();
			}
		}, title, btn);
	}
	
	public static TitleBar createRightIconBtnTitlebar(final Activity parent,
			String title,int rightButtonRes,View.OnClickListener listener) {
		// The whole inflated layout, not just the button, is handed to TitleBar, so both child
		// views travel with it.
		View view = LayoutInflater.from(parent).inflate(R.layout.custom_right_icon_btn, null);
		ImageButton btn = (ImageButton) view.findViewById(R.id.titleRightBtn);
		final ImageView btnShare=(ImageView) view.findViewById(R.id.imageView_share);
		// The share image is part of the same layout and is hidden here; the share variant below
		// shows it.
		btnShare.setVisibility(View.GONE);
		btn.setImageResource(rightButtonRes);
		btn.setOnClickListener(listener);
		return new TitleBar(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("=====**********===", parent.toString());
				parent.finish();
			}
		}, title, view);
	}
//分享
	public static TitleBar createRightIconBtnTitlebarShare(final Activity parent,
			String title,int rightButtonRes,View.OnClickListener listener, View.OnClickListener listenershare) {
		View view = LayoutInflater.from(parent).inflate(R.layout.custom_right_icon_btn, null);
		ImageButton btn = (ImageButton) view.findViewById(R.id.titleRightBtn);
		final ImageView btnShare=(ImageView) view.findViewById(R.id.imageView_share);
		// The share image is shown and gets its own listener, separate from the icon button's.
		btnShare.setVisibility(View.VISIBLE);
		btn.setImageResource(rightButtonRes);
		btn.setOnClickListener(listener);
		btnShare.setOnClickListener(listenershare);
		return new TitleBar(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				parent.finish();
			}
		}, title, view);
	}
	/**
	 * The caller supplies only a layout id; any listeners inside it must be wired by the caller
	 * after inflation.
	 */
	public static TitleBar createRightLayoutTitlebar(final Activity parent,
			String title,int rightLayoutRes) {
		return new TitleBar(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.finish();
			}
		}, title, LayoutInflater.from(parent).inflate(rightLayoutRes,null));
	}
}
