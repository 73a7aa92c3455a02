/*
 * A two-column category picker popup. The left list shows groups and the right list shows the
 * children of the selected group. Tapping a group stores its index and swaps the right column's
 * children. Tapping a child dismisses the popup and reports the current group's father and the
 * tapped child. setGroups and show use the adapters created in build, so build must have run
 * before they are called.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShangjiaFenleiLeftAdapter;
import com.obriza.fsj.adapter.ShangjiaFenleiRightAdapter;
import com.obriza.fsj.response.ShangjiaFenleiGroup;
import com.obriza.fsj.response.ShangjiaFenleiGroupChild;
import com.obriza.fsj.response.ShangjiaFenleiGroupFather;

import java.util.List;

public class ShangjiaFenleiPop extends CustomPopupWindow {
	ListView leftlistView;
	ListView rightlistView;
	ShangjiaFenleiLeftAdapter leftAdapter;
	ShangjiaFenleiRightAdapter rightAdapter;
	/**
	 * Indexed by left-list click positions, so it must stay the same list that leftAdapter shows.
	 */
	private List<ShangjiaFenleiGroup> groups;
	private OnFenleiChangedListener mOnFenleiChangedListener;

	/**
	 * The same list is shared with leftAdapter. The right column switches to the selected group's
	 * children, or to the first group's when the selection falls outside the new list, and a null
	 * or empty list leaves it as it was.
	 */
	public void setGroups(List<ShangjiaFenleiGroup> groups) {
		this.groups = groups;
		leftAdapter.groups = groups;
		leftAdapter.notifyDataSetChanged();
		if (groups != null && groups.size() > 0) {
			if (leftAdapter.selectIndex >= groups.size()) {
				leftAdapter.selectIndex = 0;
			}
			// Example: selectIndex 4 with a new list of 3 groups resets to 0, and the right column
			// shows group 0's children.
			rightAdapter.childs = groups.get(leftAdapter.selectIndex).getChilds();
			rightAdapter.notifyDataSetChanged();
		}
	}

	public ShangjiaFenleiPop(Context context, View parent, View blackBackground) {
		super(context, parent, blackBackground, ANIM_TRANS_UP_DOWN);
	}

	@Override
	protected void build(Context context) {
		leftlistView = (ListView) findViewById(R.id.leftlistView);
		rightlistView = (ListView) findViewById(R.id.rightlistView);
		leftAdapter = new ShangjiaFenleiLeftAdapter(context);
		rightAdapter = new ShangjiaFenleiRightAdapter(context);
		leftlistView.setAdapter(leftAdapter);
		rightlistView.setAdapter(rightAdapter);

		leftlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				leftAdapter.selectIndex = position;
				leftAdapter.notifyDataSetChanged();
				// The right column is rebuilt from the clicked group, so a child position always
				// refers to the selected group.
				rightAdapter.childs = groups.get(position).getChilds();
				rightAdapter.notifyDataSetChanged();
			}
		});
		rightlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the listener runs, even when no listener is set.
				dismiss();
				if (mOnFenleiChangedListener != null) {
					// The father comes from the left adapter's current group and the child from
					// the right adapter at the tapped position.
					mOnFenleiChangedListener.onFenleiChanged(leftAdapter
							.getCurrentGroup().getFarther(), rightAdapter
							.getItem(position));
				}

			}
		});
	}

	@Override
	public void show() {
		super.show();
		if (groups != null && groups.size() > 0) {
			// selectIndex is used without a range check here; setGroups resets it to 0 whenever a
			// new list is shorter.
			rightAdapter.childs = groups.get(leftAdapter.selectIndex)
					.getChilds();
			rightAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getViewRes() {
		return R.layout.shangjia_pop_fenlei;
	}

	@Override
	protected int getPopWidth() {
		// The popup is exactly as wide as the parent view at the time of the call.
		return parent.getWidth();
	}

	@Override
	protected int getPopHeight() {
		return context
				.getResources()
				.getDimensionPixelOffset(R.dimen.fenleiPopHeight);
	}

	public void setOnFenleiChangedListener(OnFenleiChangedListener listener) {
		mOnFenleiChangedListener = listener;
	}

	public interface OnFenleiChangedListener {
		public void onFenleiChanged(ShangjiaFenleiGroupFather father,
				ShangjiaFenleiGroupChild child);
	}

}
