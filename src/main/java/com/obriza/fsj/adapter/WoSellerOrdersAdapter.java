/*
 * Shows seller order rows (nickname, phone, time, product name) in the same row layout as
 * WoSellerOrderProductsAdapter. It also declares the ViewBinder callback that both adapters use. A
 * click on the delete or call button forwards the row position to that binder, which decides what
 * happens. Data is supplied by setData and read on each bind.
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

public class WoSellerOrdersAdapter extends BaseCustomAdapter {

	List<WoSellerOrdersItem> data;

	public void setData(List<WoSellerOrdersItem> data) {
		this.data = data;
	}

	public WoSellerOrdersAdapter(Context context) {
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
		// Every row reports id 0, so list-view item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use, the inflated row's child views are cached in a ViewHolder tag; a recycled
		// row reuses that tag.
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_seller_orders_item);
			holder = new ViewHolder();
			holder.delete = (Button) findViewById(R.id.delete, convertView);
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

		// In this adapter the delete button id is routed to onClickMakeSure; the position comes
		// from the enclosing getView call and is rebound on each bind.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mViewBinder != null) {
					mViewBinder.onClickMakeSure(position);
				}
			}
		});

		holder.telBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mViewBinder != null) {
					mViewBinder.onClickTel(position);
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
		Button delete;
		Button telBtn;
	}

	private ViewBinder mViewBinder;

	public void setViewBinder(ViewBinder vb) {
		mViewBinder = vb;
	}

	/**
	 * Callbacks take the row position, so the receiver must index into the same list passed to
	 * setData. Of these, onClickDeleteSold is invoked only by WoSellerOrderProductsAdapter, and
	 * onClickMakeSure only by this adapter.
	 */
	public interface ViewBinder {
		void onClickDeleteSold(int position);

		void onClickMakeSure(int position);

		void onClickTel(int position);
	}
}
