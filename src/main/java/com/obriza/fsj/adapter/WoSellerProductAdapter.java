/*
 * Lists the seller's products by name, each with a check mark image, and keeps the checked state
 * on the items themselves. Callers toggle single rows, check or clear all, test whether all are
 * checked, and collect the checked items. Entering or leaving edit mode clears every check. Most
 * selection methods iterate the list directly, so setData must be called first.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.WoSellerProductManageItem;

import java.util.ArrayList;
import java.util.List;

public class WoSellerProductAdapter extends BaseCustomAdapter {

	List<WoSellerProductManageItem> data;

	private boolean isEdit;

	/**
	 * Switching edit mode either way clears all checks, so a new editing session starts with
	 * nothing selected; a null list is skipped.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (data != null) {
			for (WoSellerProductManageItem item : data) {
				item.setChecked(false);
			}
		}
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void toogleChecked(int position) {
		data.get(position).setChecked(!data.get(position).isChecked());
	}

	/**
	 * Uses the non-short-circuit & so every item is visited; an empty list yields true because
	 * nothing sets the flag false.
	 */
	public boolean isAllChecked() {
		boolean allChecked = true;
		for (WoSellerProductManageItem per : data) {
			allChecked = (allChecked & per.isChecked());
		}
		return allChecked;
	}

	public boolean isNotAllChecked() {
		return !isAllChecked();
	}

	public void setAllChecked() {
		for (WoSellerProductManageItem item : data) {
			item.setChecked(true);
		}
	}

	public void setAllUnChecked() {
		for (WoSellerProductManageItem item : data) {
			item.setChecked(false);
		}
	}

	/**
	 * Builds a new list holding the checked items in display order; it is empty when none are
	 * checked.
	 */
	public List<WoSellerProductManageItem> getCheckedItems() {
		List<WoSellerProductManageItem> result = new ArrayList<WoSellerProductManageItem>();
		for (WoSellerProductManageItem item : data) {
			if (item.isChecked()) {
				result.add(item);
			}
		}
		return result;
	}

	public void setData(List<WoSellerProductManageItem> data) {
		this.data = data;
	}

	public WoSellerProductAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than the item, so callers must read rows from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_seller_product_item);
			holder = new ViewHolder();
			holder.checkBox = (ImageView) findViewById(R.id.checkBox,
					convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WoSellerProductManageItem item = data.get(position);
		holder.name.setText(item.getGoodname());
		// The check image is set in both branches because a recycled row may still show the
		// previous row's state.
		if (item.isChecked()) {
			holder.checkBox.setImageResource(R.drawable.ht_icon08_2);
		} else {
			holder.checkBox.setImageResource(R.drawable.empty);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView checkBox;
		TextView name;
	}
}
