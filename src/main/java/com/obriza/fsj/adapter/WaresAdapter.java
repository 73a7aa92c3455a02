/*
 * Adapter that always reports zero rows.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Declared as a field in WaresActivity only; never filled, so it lists nothing.
 */
public class WaresAdapter extends BaseCustomAdapter {

	public WaresAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is 0, so the list never asks this method for a row.
		return convertView;
	}
}
