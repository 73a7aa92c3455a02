/*
 * Lists a vendor's goods with a checked flag stored on each WaresListBean, so the selection
 * survives scrolling and view recycling. Callers flip single rows with toogleChecked, check or
 * clear all rows, test whether all are checked, and collect the checked ones. setEdit switches the
 * mode flag and clears every selection. getView draws the check image from each item's flag
 * regardless of isEdit.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.WaresListBean;

import java.util.ArrayList;
import java.util.List;

public class VendorProductAdapter extends BaseCustomAdapter {
	
	

	/**
	 * Only stored and returned here; switching it in either direction also unchecks every item.
	 */
	private boolean isEdit;
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		//data复位
		if (this.data!=null) {
			for(WaresListBean p : this.data){
				p.setChecked(false);
			}
		}
	}

	public boolean isEdit() {
		return isEdit;
	}
	
	/**
	 * 设置指定的data 元素切换 Checked
	 * @param position
	 */
	public void toogleChecked(int position){
		// Position must be a valid index into data, which must already be set; the list view needs
		// a refresh to show the new image.
		this.data.get(position).setChecked(!this.data.get(position).isChecked());
	}

	/**
	 * 判定是否全被选中
	 * @return
	 */
	public boolean isAllChecked(){
		// Starts true and ANDs in each flag, so a null or empty list counts as all checked; for
		// example, flags true, false, true give false.
		boolean result = true;
		if (this.data!=null) {
			for(WaresListBean per : this.data){
				result &= per.isChecked();
			}
		}
		return result;
	}
	
	/**
	 * 判定是否没全被选中
	 * @return
	 */
	public boolean isNotAllChecked(){
		return !isAllChecked();
	}
	
	
	
	/**
	 * 设置全选中
	 */
	public void setAllChecked(){
		// No null check here, so data must be set before calling.
		for(WaresListBean item : this.data){
			item.setChecked(true);
		}
	}
	
	/**
	 * 设置全不选
	 */
	public void setAllUnChecked(){
		if (this.data!=null) {
			for(WaresListBean item : this.data){
				item.setChecked(false);
			}
		}
	}
	
	/**
	 * 获取里层全被选中的元素
	 * @return
	 */
	public List<WaresListBean> getCheckedItems(){
		// Returns a new list on each call, empty when data is null; it holds the same item
		// objects, so changing them changes the rows.
		List<WaresListBean> result = new ArrayList<WaresListBean>();
		if (this.data!=null) {
			for(WaresListBean item : this.data ){
				if ( item.isChecked() ) {
					result.add(item);
				}
				
			}
		}
		return result;
	}

	
	
	
	List<WaresListBean> data;
	/**
	 * Replaces the list reference outright rather than appending.
	 */
	public void setData(List<WaresListBean> data) {
		this.data = data;
	}
	
	public VendorProductAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return data==null? 0:data.size();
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
			convertView = inflateView(R.layout.vendor_product_item);
			holder = new ViewHolder();
			holder.checkBox = (ImageView) findViewById(R.id.checkBox, convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WaresListBean item = data.get(position);
		holder.name.setText(item.getGoodName());

		if (item.isChecked()) {
			holder.checkBox.setImageResource(R.drawable.ht_icon08_2);
		} else {
			holder.checkBox.setImageResource(R.drawable.empty);
		}
		return convertView;
	}
	
	

	class ViewHolder {
		ImageView checkBox;
		TextView name;
	}
}
