/*
 * Shared base for the list adapters: the context they are built with, plus shortcuts for inflating
 * rows and finding views inside them.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 所有列表适配器的基类: keeps the context and offers row inflate / view lookup helpers.
 */
public abstract class BaseCustomAdapter extends BaseAdapter {
	private Context context;

	public BaseCustomAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public View inflateView(int layoutRes) {
		// Inflating with a null parent drops the layout_* attributes of the row's root view.
		return LayoutInflater.from(context).inflate(layoutRes, null);
	}

	public View findViewById(int id, View parent) {
		return parent.findViewById(id);
	}
}
