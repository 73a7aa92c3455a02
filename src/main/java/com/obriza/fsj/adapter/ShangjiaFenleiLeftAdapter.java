/*
 * Drives a column of ShangjiaFenleiGroup rows, each showing the parent's type name and how many
 * children the group holds. Callers assign groups and selectIndex directly. The row at selectIndex
 * gets a distinct background with its divider hidden, and getCurrentGroup returns the group at
 * that index.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.ShangjiaFenleiGroup;

import java.util.List;

public class ShangjiaFenleiLeftAdapter extends BaseCustomAdapter {
	/**
	 * Defaults to 0, so the first group is highlighted until a caller changes it.
	 */
	public int selectIndex;

	public List<ShangjiaFenleiGroup> groups;

	/**
	 * Throws if groups is null or selectIndex is outside 0..size-1; with three groups, for
	 * example, selectIndex 3 fails.
	 */
	public ShangjiaFenleiGroup getCurrentGroup() {
		return groups.get(selectIndex);
	}

	public ShangjiaFenleiLeftAdapter(Context context) {
		super(context);

	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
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
		LinearLayout mainLayout;
		TextView kind;
		TextView count;
		LinearLayout divideLine;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.shangjia_fenlei_left_item, null);
			vh = new ViewHolder();
			vh.kind = (TextView) findViewById(R.id.kind, convertView);
			vh.count = (TextView) findViewById(R.id.count, convertView);
			vh.mainLayout = (LinearLayout) findViewById(R.id.mainLayout,
					convertView);
			vh.divideLine = (LinearLayout) findViewById(R.id.divideLine,
					convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Background and divider visibility are set in both branches because a recycled row may
		// still carry the other state.
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.drawable.sj_bg06);
			vh.divideLine.setVisibility(View.GONE);
		} else {
			convertView.setBackgroundResource(R.drawable.gray_bright_bg);
			vh.divideLine.setVisibility(View.VISIBLE);

		}
		ShangjiaFenleiGroup group = groups.get(position);
		vh.kind.setText(group.getFarther().getTypeName());
		// The count is the size of the group's child list, so a group with 4 childs shows "4";
		// String.valueOf keeps setText from reading the number as a resource id.
		vh.count.setText(String.valueOf(group.getChilds()
				.size()));

		return convertView;
	}
}
