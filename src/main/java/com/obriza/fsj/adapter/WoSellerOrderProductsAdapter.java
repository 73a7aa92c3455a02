/*
 * Backs a list of seller order rows, each showing buyer nickname, phone, time and product name
 * from a WoSellerOrdersItem, with a call button and a delete button. Row clicks are not handled
 * here: both buttons pass the row position to a WoSellerOrdersAdapter.ViewBinder set by the
 * caller. setData must supply the list before rows are drawn.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.WoSellerOrdersItem;

import java.util.List;

public class WoSellerOrderProductsAdapter extends BaseCustomAdapter {
	List<WoSellerOrdersItem> data;

	/**
	 * Keeps the caller's list by reference; a null list simply gives zero rows through getCount.
	 */
	public void setData(List<WoSellerOrdersItem> data) {
		this.data = data;
	}

	public WoSellerOrderProductsAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public WoSellerOrdersItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row inflates the layout and caches its child views in a
		// ViewHolder tag, while a reused row reads that tag back instead of searching again.
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_seller_orders_item);
			holder = new ViewHolder();
			holder.deleteBtn = (Button) findViewById(R.id.delete, convertView);
			// The shared layout's delete button gets a fixed label here, set once when the row is
			// created.
			holder.deleteBtn.setText("删除");
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.tel = (TextView) findViewById(R.id.tel, convertView);
			holder.date = (TextView) findViewById(R.id.date, convertView);
			holder.brief = (TextView) findViewById(R.id.brief, convertView);
			holder.telBtn = (Button) findViewById(R.id.telBtn, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WoSellerOrdersItem item = data.get(position);
		holder.name.setText(item.getNickName());
		holder.tel.setText(item.getPhone());
		holder.date.setText(item.getAddtime());
		holder.brief.setText(item.getGoodName());

		// Listeners are reattached on every bind so a recycled row reports its current position,
		// not the one it was first built for; a missing binder makes the click do nothing.
		holder.telBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mViewBinder != null) {
					mViewBinder.onClickTel(position);
				}
			}
		});

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mViewBinder != null) {
					// The same delete button id reports onClickDeleteSold here, whereas
					// WoSellerOrdersAdapter reports onClickMakeSure for it.
					mViewBinder.onClickDeleteSold(position);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView tel;
		TextView date;
		TextView brief;
		Button deleteBtn;
		Button telBtn;
	}

	private WoSellerOrdersAdapter.ViewBinder mViewBinder;

	public void setViewBinder(WoSellerOrdersAdapter.ViewBinder vb) {
		mViewBinder = vb;
	}
}
