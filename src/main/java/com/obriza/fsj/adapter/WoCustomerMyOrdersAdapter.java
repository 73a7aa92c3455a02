/*
 * Shows the user's orders, each row with a date, a goods image, a name and a price, and supports
 * selecting orders in an edit mode. The checked state lives on each MyOrdersItem: toogleCheck
 * flips one, getCheckedItems collects them, and setEdit changes the mode while clearing them all.
 * getView makes the check image visible only while editing and picks its picture from the item's
 * flag.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.data.ImageListData;
import com.obriza.fsj.response.MyOrdersItem;

import java.util.ArrayList;
import java.util.List;

public class WoCustomerMyOrdersAdapter extends BaseCustomAdapter {
	
	private boolean isEdit;			//是否处于编辑状态
	/**
	 * Because every flag is reset, a selection made in one edit session never carries into the
	 * next.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		//data复位
		if (this.data!=null) {
			for(MyOrdersItem item : this.data){
				item.setChecked(false);
			}
		}
	}

	public boolean isEdit() {
		return isEdit;
	}
	
	private List<MyOrdersItem> data;
	
	/**
	 * Stores the given list itself, so later changes the caller makes to it show up in the rows
	 * after a refresh.
	 */
	public void setData(List<MyOrdersItem> data) {
		this.data = data;
	}
	
	// 设置Checked
	public void toogleCheck(int position){
		// Position must index into a non-null data list; the row image updates only after the list
		// view redraws.
		this.data.get(position).setChecked(!this.data.get(position).isChecked());
	}
	
	// 获取被选中的元素
	public List<MyOrdersItem> getCheckedItems(){
		// Builds a new list on each call holding the same item objects; data must be set because
		// the loop does not check for null.
		List<MyOrdersItem> result = new ArrayList<MyOrdersItem>();
		for(MyOrdersItem item : this.data ){
			if ( item.isChecked() ) {
				result.add(item);
			}
		}
		return result;
	}
	
	

	
	
	private ImageListData mImageListData = new ImageListData();
	public WoCustomerMyOrdersAdapter(Context context) {
		super(context);
	}

	public ImageListData getImageListData() {
		return mImageListData;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public MyOrdersItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_customer_my_orders_item);
			holder = new Viewholder();
			holder.date = (TextView) findViewById(R.id.date, convertView);
			holder.icon= (ImageView) findViewById(R.id.icon, convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.price = (TextView) findViewById(R.id.price, convertView);
			holder.checkBoxProduct = (ImageView) findViewById(R.id.checkBoxProduct, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		MyOrdersItem item = data.get(position);

		holder.date.setText(item.getAddtime());
		holder.name.setText(item.getGoodName());//名字
		// The yen sign is prefixed to whatever text the price value converts to.
		holder.price.setText("￥"+item.getGoodPrice());//价格
		
		Bitmap bm = mImageListData.getFileBitmap(item.getGoodPicture());
		if (bm!=null) {
			holder.icon.setImageBitmap(bm);
		}else {
			holder.icon.setImageResource(R.drawable.no_pic_big);
		}
		
		if (isEdit) {//如果是编辑，多选出现，
			// Visibility is set on both paths because a recycled row may come from the other mode.
			holder.checkBoxProduct.setVisibility(View.VISIBLE);
			if (item.isChecked()) {
				holder.checkBoxProduct.setImageResource(R.drawable.ht_icon08_2);
			}else {
				holder.checkBoxProduct.setImageResource(R.drawable.empty);
			}

		}else {//默认多选隐藏
			holder.checkBoxProduct.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	

	class Viewholder {
		TextView date;
		ImageView icon;
		TextView name;
		TextView price;
		ImageView checkBoxProduct;
	}
}
