/*
 * Shows a drop-down popup that lists sort choices from ShangjiaPaixuAdapter. The popup is as wide
 * as the anchor view and as tall as a fixed dimension. Tapping a row records it as the selected
 * index, redraws the list, closes the popup and passes the position to the registered listener.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShangjiaPaixuAdapter;

public class ShangjiaPaixuPop extends CustomPopupWindow {

	public ShangjiaPaixuPop(Context context, View parent, View blackBackground) {
		super(context, parent, blackBackground, ANIM_TRANS_UP_DOWN);
	}

	@Override
	protected int getViewRes() {
		return R.layout.shangjia_pop_paixu;
	}

	ListView listView;
	@Override
	protected void build(Context context) {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ShangjiaPaixuAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position is stored in the adapter before notifyDataSetChanged so the redrawn
				// rows show the new selection. The listener is called after dismiss, and only if
				// one was set.
				adapter.selectIndex = position;
				adapter.notifyDataSetChanged();
				dismiss();
				if(mOnPaixuChangedListener != null){
					mOnPaixuChangedListener.onPaixuChanged(position);
				}
			}
		});
	}
	ShangjiaPaixuAdapter adapter;
	
	@Override
	protected int getPopWidth() {
		// Uses the anchor view's current width, which is 0 if the anchor has not been laid out
		// yet.
		return parent.getWidth();
	}
	
	@Override
	protected int getPopHeight() {
		return context.getResources().getDimensionPixelOffset(R.dimen.paixuPopHeight);
	}
	private OnPaixuChangedListener mOnPaixuChangedListener;

	public void setOnPaixuChangedListener(OnPaixuChangedListener l) {
		this.mOnPaixuChangedListener = l;
	}
	
	public interface OnPaixuChangedListener{
		void onPaixuChanged(int index);
	}
}
