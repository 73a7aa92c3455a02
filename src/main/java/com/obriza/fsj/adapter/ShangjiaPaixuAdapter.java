/*
 * Shows a fixed set of four sort options from paixuKinds and highlights the row whose index equals
 * selectIndex. The row count is the array length, so no data has to be set before use.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obriza.fsj.R;

public class ShangjiaPaixuAdapter extends BaseCustomAdapter {

	public ShangjiaPaixuAdapter(Context context) {
		super(context);
	}

	/**
	 * A row position maps straight to an index in this array, so selectIndex 2 highlights the
	 * third entry.
	 */
	static final String[] paixuKinds = new String[] { "排序", "人气", "距离", "最新" };

	@Override
	public int getCount() {
		return paixuKinds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView kind;
	}

	/**
	 * Starts at 0, which highlights the first option; callers change it directly.
	 */
	public int selectIndex;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.shangjia_paixu_item, null);
			 vh = new ViewHolder();
				vh.kind = (TextView) findViewById(R.id.kind, convertView);
				convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background, so a recycled row drops any stale highlight.
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.drawable.sj_bg06);
		} else {
			convertView.setBackgroundResource(R.drawable.gray_bright_bg);
		}
		vh.kind.setText(paixuKinds[position]);
		return convertView;
	}
}
