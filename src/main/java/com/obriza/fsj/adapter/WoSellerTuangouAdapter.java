/*
 * Lists group-buy items by name with a check image, tracking selection on each
 * WoSellerTuangouItem. The adapter offers toggle, check-all, clear-all, all-checked test and
 * collect-checked operations. Edit-mode changes reset every check. Unlike the other seller
 * adapters, it starts with an empty list and treats a null from setData as clearing.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.WoSellerTuangouItem;

import java.util.ArrayList;
import java.util.List;

public class WoSellerTuangouAdapter extends BaseCustomAdapter {
	/**
	 * Starts as an empty list so counting, selection and binding work before any setData call.
	 */
	List<WoSellerTuangouItem> data = new ArrayList<WoSellerTuangouItem>();
	private boolean isEdit;

	public WoSellerTuangouAdapter(Context context) {
		super(context);
	}

	/**
	 * Any edit-mode change, on or off, unchecks every item.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (data != null) {
			for (WoSellerTuangouItem item : data) {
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
	 * Every item is visited because of the non-short-circuit &; with no items the result is true.
	 */
	public boolean isAllChecked() {
		boolean allChecked = true;
		for (WoSellerTuangouItem per : data) {
			allChecked = (allChecked & per.isChecked());
		}
		return allChecked;
	}

	public boolean isNotAllChecked() {
		return !isAllChecked();
	}

	public void setAllChecked() {
		for (WoSellerTuangouItem item : data) {
			item.setChecked(true);
		}
	}

	public void setAllUnChecked() {
		for (WoSellerTuangouItem item : data) {
			item.setChecked(false);
		}
	}

	/**
	 * Returns a new list of the checked items in display order, possibly empty.
	 */
	public List<WoSellerTuangouItem> getCheckedItems() {
		List<WoSellerTuangouItem> result = new ArrayList<WoSellerTuangouItem>();
		if (data != null) {
			for (WoSellerTuangouItem item : data) {
				if (item.isChecked()) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * A null argument clears the list currently held, which is whichever list an earlier setData
	 * stored by reference; otherwise the new list replaces it.
	 */
	public void setData(List<WoSellerTuangouItem> data) {
		if (data == null) {
			this.data.clear();
		} else {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_seller_tuangou_manager_item);
			holder = new ViewHolder();
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.checkBox = (ImageView) findViewById(R.id.checkBox,
					convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WoSellerTuangouItem item = data.get(position);
		holder.name.setText(item.getGoodName());
		// Both branches set the image because recycled rows keep the last image shown.
		if (item.isChecked()) {
			holder.checkBox.setImageResource(R.drawable.ht_icon08_2);
		} else {
			holder.checkBox.setImageResource(R.drawable.empty);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView checkBox;
	}
}
