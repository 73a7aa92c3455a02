/*
 * Manages an ordered list of goods kinds for a seller, each row showing a name and a check image,
 * plus up and down arrows while editing. Arrow clicks go to a ViewBinder with the row position;
 * the receiver is expected to call up or down, which reorder the shared list in place. Checks live
 * on the WoSellerSelectKindType items, and every edit-mode change clears them. The list must be
 * set before the edit or selection methods run.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.WoSellerSelectKindType;

import java.util.ArrayList;
import java.util.List;

public class WoSellerSelectKindAdapter extends BaseCustomAdapter {

	private List<WoSellerSelectKindType> data;

	public List<WoSellerSelectKindType> getData() {
		return data;
	}

	/**
	 * Returns null when there is no data or it is empty, but an empty list, not null, when data
	 * exists and nothing is checked.
	 */
	public List<WoSellerSelectKindType> getCheckedTypes() {
		List<WoSellerSelectKindType> types = null;
		if (data == null || data.size() == 0) {
			types = null;
		} else {
			types = new ArrayList<WoSellerSelectKindType>();
			for (WoSellerSelectKindType per : data) {
				if (per.isChecked()) {
					types.add(per);
				}
			}
		}
		return types;
	}

	/**
	 * Moves one step toward the top: for [A,B,C], up(2) removes C to leave [A,B], then inserts it
	 * at 1 to give [A,C,B]; position must be at least 1.
	 */
	public void up(int position) {
		WoSellerSelectKindType type = data.remove(position);
		data.add(position - 1, type);
	}

	/**
	 * Moves one step toward the end: for [A,B,C], down(0) removes A to leave [B,C], then inserts
	 * it at 1 to give [B,A,C]; position must not be the last index.
	 */
	public void down(int position) {
		WoSellerSelectKindType type = data.remove(position);
		data.add(position + 1, type);
	}

	private boolean isEdit;

	/**
	 * Flipping the mode also clears every check, which iterates data and so needs a list to be
	 * set.
	 */
	public void toogleEdit() {
		isEdit = !isEdit;
		setAllUnChecked();
	}

	public void setEdit(boolean edit) {
		this.isEdit = edit;
		setAllUnChecked();
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void toogleChecked(int position) {
		data.get(position).setChecked(!data.get(position).isChecked());
	}

	public void setAllChecked() {
		for (WoSellerSelectKindType type : data) {
			type.setChecked(true);
		}
	}

	public void setAllUnChecked() {
		for (WoSellerSelectKindType type : data) {
			type.setChecked(false);
		}
	}

	/**
	 * Visits every item with the non-short-circuit &; an empty list counts as all checked.
	 */
	public boolean isAllChecked() {
		boolean allChecked = true;
		for (WoSellerSelectKindType per : data) {
			allChecked = (allChecked & per.isChecked());
		}
		return allChecked;
	}

	public boolean isNotAllChecked() {
		return !isAllChecked();
	}

	public void setData(List<WoSellerSelectKindType> data) {
		this.data = data;
	}

	public WoSellerSelectKindAdapter(Context context) {
		super(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_seller_selectkind_manage_item);
			holder = new ViewHolder();
			holder.up = (ImageButton) findViewById(R.id.up, convertView);
			holder.down = (ImageButton) findViewById(R.id.down, convertView);
			holder.kind = (TextView) findViewById(R.id.kind, convertView);
			holder.checkBox = (ImageView) findViewById(R.id.checkBox,
					convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// In edit mode, arrows are offered only where a move stays in range: up is hidden on the
		// first row and down on the last, using INVISIBLE so the row keeps its layout spacing.
		if (isEdit) {
			if (position == 0) {
				holder.up.setVisibility(View.INVISIBLE);
			} else {
				holder.up.setVisibility(View.VISIBLE);
			}
			if (position == data.size() - 1) {
				holder.down.setVisibility(View.INVISIBLE);
			} else {
				holder.down.setVisibility(View.VISIBLE);
			}
			// Listeners are rebound per bind so a recycled row reports its current position;
			// outside edit mode the buttons are GONE and take no space.
			holder.up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewBinder != null) {
						viewBinder.onClickUp(position);
					}
				}
			});
			holder.down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewBinder != null) {
						viewBinder.onClickDown(position);
					}
				}
			});
		} else {
			holder.up.setVisibility(View.GONE);
			holder.down.setVisibility(View.GONE);
		}
		WoSellerSelectKindType type = data.get(position);
		holder.kind.setText(type.getGoodTypeName());
		if (type.isChecked()) {
			holder.checkBox.setImageResource(R.drawable.ht_icon08_2);
		} else {
			holder.checkBox.setImageResource(R.drawable.empty);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView checkBox;
		TextView kind;
		ImageButton up;
		ImageButton down;
	}

	private ViewBinder viewBinder;

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public interface ViewBinder {
		void onClickUp(int position);

		void onClickDown(int position);
	}
}
