/*
 * Drop-down popup for picking a group and then one of its children. The left list shows the
 * groups, and tapping one makes the right list show that group's children. Tapping a right-hand
 * item dismisses the popup and reports the selected group's father and the tapped child to the
 * listener. leftAdapter.selectIndex is the one selection state, read by setGroups, show and both
 * click handlers, and the groups list is shared with the left adapter. build runs inside the
 * superclass constructor, so the views and adapters exist before setGroups or show is called.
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

public class CityPop extends CustomPopupWindow {

	/**
	 * These fields are assigned in build, which runs during the super constructor; giving them
	 * initializers here would overwrite those values once the super constructor returns.
	 */
	ListView leftlistView;
	ListView rightlistView;

	ShangjiaFenleiLeftAdapter leftAdapter;
	ShangjiaFenleiRightAdapter rightAdapter;
	private List<ShangjiaFenleiGroup> groups;
	private OnFenleiChangedListener mOnFenleiChangedListener;

	public interface OnFenleiChangedListener {
		/**
		 * 
		 * @param father
		 *            当前所选中父类
		 * @param child
		 *            当前所选中子类
		 */
		public void onFenleiChanged(ShangjiaFenleiGroupFather father, ShangjiaFenleiGroupChild child);
	}

	/**
	 * The right list switches to the selected group's children, or to the first group's when the
	 * selection falls outside the new list. For a null or empty list it keeps its previous children.
	 */
	public void setGroups(List<ShangjiaFenleiGroup> groups) {
		this.groups = groups;
		// The left adapter shares this same list reference, so its positions match
		// groups.get(position) in the click handler.
		leftAdapter.groups = groups;
		leftAdapter.notifyDataSetChanged();
		if (groups != null && groups.size() > 0) {
			// Example: selectIndex 5 with a new list of 3 groups resets to 0 before indexing, so
			// get never goes past the end.
			if (leftAdapter.selectIndex >= groups.size()) {
				leftAdapter.selectIndex = 0;
			}
			rightAdapter.childs = groups.get(leftAdapter.selectIndex).getChilds();
			rightAdapter.notifyDataSetChanged();
		}
	}

	public CityPop(Context context, View parent, View blackbackGround) {
		super(context, parent, blackbackGround, ANIM_TRANS_UP_DOWN);
	}

	@Override
	protected void build(Context context) {
		leftlistView = findViewById(R.id.leftlistView);
		rightlistView = findViewById(R.id.rightlistView);
		leftAdapter = new ShangjiaFenleiLeftAdapter(context);
		rightAdapter = new ShangjiaFenleiRightAdapter(context);
		leftlistView.setAdapter(leftAdapter);
		rightlistView.setAdapter(rightAdapter);
		leftlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position becomes the shared selection that show and setGroups read
				// later.
				leftAdapter.selectIndex = position;
				leftAdapter.notifyDataSetChanged();
				rightAdapter.childs = groups.get(position).getChilds();
				rightAdapter.notifyDataSetChanged();
			}
		});
		rightlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes first; the listener then gets the father from the left
				// adapter's current group and the child at the tapped right-hand position.
				dismiss();
				if (mOnFenleiChangedListener != null) {
					mOnFenleiChangedListener.onFenleiChanged(leftAdapter.getCurrentGroup().getFarther(), rightAdapter.getItem(position));
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		if (groups != null && groups.size() > 0) {
			// Re-points the right list at the selected group's children on each show; selectIndex
			// is not clamped here, so it relies on setGroups having kept it within range.
			rightAdapter.childs = groups.get(leftAdapter.selectIndex).getChilds();
			rightAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getViewRes() {
		return R.layout.shangjia_pop_fenlei;
	}

	@Override
	protected int getPopWidth() {
		// Matches the anchor's current width; show calls this again on each show.
		return parent.getWidth();
	}

	@Override
	protected int getPopHeight() {
		// Fixed height from a dimension resource, in whole pixels.
		return context.getResources().getDimensionPixelOffset(R.dimen.fenleiPopHeight);
	}

	public void setOnFenleiChangedListener(OnFenleiChangedListener listener) {
		mOnFenleiChangedListener = listener;
	}

}
