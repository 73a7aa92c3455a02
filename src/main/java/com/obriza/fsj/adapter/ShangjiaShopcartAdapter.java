/*
 * Backs a cart list in which each shop appears as a header row followed by its products. setData
 * flattens ShangjiaShopcartValue groups into one list of ShangjiaShopcartListItem rows, each
 * marked by isShop. check toggles a row and keeps shop rows in step with their products, and
 * getCheckedProducts and getTotalPrice read the checked product rows. Clicks on the check areas
 * are not handled here; getView passes them to the CallBack with the row position, and the caller
 * decides when to call check and refresh.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.ShangjiaShopcartListItem;
import com.obriza.fsj.response.ShangjiaShopcartValue;
import com.obriza.fsj.util.LogFsj;

import java.util.ArrayList;
import java.util.List;

public class ShangjiaShopcartAdapter extends BaseCustomAdapter {

	// Flattens the shops into one list: a header row per shop followed by its products
	public void setData(List<ShangjiaShopcartValue> data) {
		// A null argument leaves mData as it was, so the previous cart stays shown; a non-null one
		// replaces it entirely.
		if (data != null) {
			mData = new ArrayList<ShangjiaShopcartListItem>();
			for (ShangjiaShopcartValue value : data) {
				ShangjiaShopcartListItem item = new ShangjiaShopcartListItem();
				item.setShopName(value.getShopName());
				item.setShop(true);
				mData.add(item);
				// The header row copies only the shop name, so the grouping in check works only
				// through products carrying the same shop name as their header.
				for (ShangjiaShopcartListItem per : value.getList()) {
					per.setShop(false);
					mData.add(per);
				}
			}
		}
	}

	/**
	 * Null until setData gets a non-null list; getCount reports zero rows until then.
	 */
	List<ShangjiaShopcartListItem> mData;

	public ShangjiaShopcartAdapter(Context context, CallBack callBack) {
		super(context);
		this.callBack = callBack;
	}

	public static interface CallBack {
		public void itemClick(int position);
	}

	/**
	 * Set by the constructor and invoked from the click listeners that getView attaches.
	 */
	CallBack callBack;

	// Toggling a shop row toggles all its products; toggling a product updates the shop row
	// once all of the shop's products are checked or all are unchecked
	public void check(int position) {
		ShangjiaShopcartListItem item = mData.get(position);
		if (item.isShop()) {
			item.setChecked(!item.isChecked());
			for (ShangjiaShopcartListItem per : mData) {
				if (per.getShopName().equals(item.getShopName())
						&& !per.isShop()) {
					per.setChecked(item.isChecked());
				}
			}
		} else {
			boolean allCheck = true;
			boolean allUnCkeck = true;
			// The item is toggled before the scan, so the two flags already include its new state.
			item.setChecked(!item.isChecked());
			ShangjiaShopcartListItem shop = null;
			for (ShangjiaShopcartListItem per : mData) {
				if (per.getShopName().equals(item.getShopName())) {
					if (!per.isShop()) {
						allCheck&=per.isChecked();
						allUnCkeck&=!per.isChecked();
					} else {
						shop=per;
					}
				}
			}
			// For example, take a shop whose product A is checked and B is unchecked. Toggling B
			// on makes allCheck true and checks the shop. Toggling A off while B is on leaves both
			// flags false, so the shop row keeps its current state.
			if(allCheck){
				shop.setChecked(true);
			}else if(allUnCkeck){
				shop.setChecked(false);
			}
		}
	}

	/**
	 * For a shop row, returns the shopId of the next row, which setData fills with the shop's
	 * first product when it has one; for a product row, returns -1.
	 */
	public int checkid(int position) {
		ShangjiaShopcartListItem item = mData.get(position);
		return item.isShop()?mData.get(position+1).getShopId():-1;
	}

	public List<ShangjiaShopcartListItem> getCheckedProducts() {
		// Returns null, not an empty list, when mData is null or no product is checked.
		List<ShangjiaShopcartListItem> list = null;
		if (mData != null && mData.size() != 0) {
			for (ShangjiaShopcartListItem per : mData) {
				if (!per.isShop() && per.isChecked()) {
					if (list == null) {
						list = new ArrayList<ShangjiaShopcartListItem>();
					}
					list.add(per);
				}
			}
		}
		return list;
	}

	/**
	 * Adds getGoodPrice over checked product rows only and skips shop rows; goodCount is not
	 * applied. For example, checked prices of 10 and 25 give 35.
	 */
	public int getTotalPrice() {
		int price = 0;
		if (mData != null && mData.size() != 0) {
			for (ShangjiaShopcartListItem per : mData) {
				if (!per.isShop() && per.isChecked()) {
					price += per.getGoodPrice();
				}
			}
		}
		return price;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public ShangjiaShopcartListItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHodler {
		ImageView checkBoxAll;
		LinearLayout shopLayout;
		LinearLayout checkBoxAllLayout;
		TextView shopName;

		ImageView checkBoxProduct;
		LinearLayout productLayout;
		TextView productName;

		TextView remarkName;
		TextView goodCount;
		TextView productPrice;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.shopcart_item);
			holder = new ViewHodler();
			holder.checkBoxAll = (ImageView) findViewById(R.id.checkBoxAll,
					convertView);
			holder.shopLayout = (LinearLayout) findViewById(R.id.shopLayout,
					convertView);
			holder.shopName = (TextView) findViewById(R.id.shopName,
					convertView);
			holder.checkBoxAllLayout = (LinearLayout) findViewById(
					R.id.checkBoxAllLayout, convertView);
			holder.checkBoxProduct = (ImageView) findViewById(
					R.id.checkBoxProduct, convertView);
			holder.productLayout = (LinearLayout) findViewById(
					R.id.productLayout, convertView);
			holder.productName = (TextView) findViewById(R.id.productName,
					convertView);
			holder.remarkName = (TextView) findViewById(R.id.remarkName,
					convertView);
			holder.goodCount = (TextView) findViewById(R.id.goodCount,
					convertView);
			holder.productPrice = (TextView) findViewById(R.id.productPrice,
					convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The listeners are reattached on every bind because each one captures position; otherwise
		// a recycled row would report the position it was first bound to.
		holder.checkBoxAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.itemClick(position);
			}
		});
		holder.checkBoxProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.itemClick(position);
			}
		});
		ShangjiaShopcartListItem item = mData.get(position);
		LogFsj.i("item.isChecked()" + item.isChecked());
		// One layout holds both kinds of row, and the visibility of shopLayout and productLayout
		// picks the part that shows. Both are set every time so a recycled row switches kinds
		// correctly.
		if (item.isShop()) {
			holder.shopLayout.setVisibility(View.VISIBLE);
			holder.productLayout.setVisibility(View.GONE);
			holder.shopName.setText(item.getShopName());
			if (item.isChecked()) {
				holder.checkBoxAll.setImageResource(R.drawable.ht_icon08_2);
			} else {
				holder.checkBoxAll.setImageResource(R.drawable.empty);
			}
		} else {
			holder.shopLayout.setVisibility(View.GONE);
			holder.productLayout.setVisibility(View.VISIBLE);
			holder.productName.setText(item.getGoodName());
			holder.remarkName.setText(item.getRemark());
			// Prefixing "" makes the value a String; an int passed to setText would be taken as a
			// resource id.
			holder.goodCount.setText("" + item.getGoodCount());
			holder.productPrice.setText("￥" + item.getGoodPrice());
			if (item.isChecked()) {
				holder.checkBoxProduct.setImageResource(R.drawable.ht_icon08_2);
			} else {
				holder.checkBoxProduct.setImageResource(R.drawable.empty);
			}
		}
		return convertView;
	}
}
