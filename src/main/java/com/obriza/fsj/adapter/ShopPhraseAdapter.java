/*
 * Lists PhraseItem texts with an optional edit mode in which each row shows a check image. setEdit
 * switches the mode and clears every item's check, toogleCheck flips one item, and getCheckedItems
 * collects the checked ones. getView reads isEdit on each bind to show or hide the check image.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.PhraseItem;

import java.util.ArrayList;
import java.util.List;

public class ShopPhraseAdapter extends BaseCustomAdapter {
	private boolean isEdit;

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// Clearing checks on every mode change means edit mode starts with nothing selected, and
		// leaving it drops any selection.
		if (data != null) {
			for (PhraseItem item : data) {
				item.setChecked(false);
			}
		}
	}

	public boolean isEdit() {
		return isEdit;
	}

	private List<PhraseItem> data;

	public void setData(List<PhraseItem> data) {
		this.data = data;
	}

	/**
	 * Throws if data is null or position is out of range; the list shows the new check image only
	 * when it is rebound.
	 */
	public void toogleCheck(int position) {
		data.get(position).setChecked(!data.get(position).isChecked());
	}

	/**
	 * Returns a new list, which is empty when nothing is checked; throws if data has not been set.
	 */
	public List<PhraseItem> getCheckedItems() {
		List<PhraseItem> result = new ArrayList<PhraseItem>();
		for (PhraseItem item : data) {
			if (item.isChecked()) {
				result.add(item);
			}
		}
		return result;
	}

	public ShopPhraseAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public PhraseItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class Viewholder {
		TextView context;
		ImageView checkBoxProduct;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.my_phrase_item);
			holder = new Viewholder();
			holder.context = (TextView) findViewById(R.id.context, convertView);
			holder.checkBoxProduct = (ImageView) findViewById(
					R.id.checkBoxProduct, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		PhraseItem item = data.get(position);
		holder.context.setText(item.getContext());
		// Outside edit mode the check image is GONE and takes no space. In edit mode both the
		// checked and unchecked images are set, so recycled rows show the right state.
		if (isEdit) {
			holder.checkBoxProduct.setVisibility(View.VISIBLE);
			if (item.isChecked()) {
				holder.checkBoxProduct.setImageResource(R.drawable.ht_icon08_2);
			} else {
				holder.checkBoxProduct.setImageResource(R.drawable.empty);

			}
		} else {
			holder.checkBoxProduct.setVisibility(View.GONE);
		}
		return convertView;
	}
}
