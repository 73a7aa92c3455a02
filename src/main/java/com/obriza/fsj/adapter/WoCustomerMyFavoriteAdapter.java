/*
 * Shows the user's favorites with an image and text per row and supports a multi-select edit mode.
 * Each WoCustomerMyFavoriteData holds its own checked flag; toogleChecked, the bulk setters and
 * getCheckedItems read or write those flags, while setEdit toggles the mode and clears them.
 * getView shows the check image only in edit mode and chooses its picture from the item's flag.
 * Data can be replaced with setData, extended with addData or cleared with removeAll.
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
import com.obriza.fsj.response.WoCustomerMyFavoriteData;

import java.util.ArrayList;
import java.util.List;

public class WoCustomerMyFavoriteAdapter extends BaseCustomAdapter {
	
	private boolean isEdit;
	/**
	 * Clearing the flags on every switch means entering edit mode always starts with nothing
	 * selected, and leaving it drops any selection.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		//data复位
		if (this.data!=null) {
			for(WoCustomerMyFavoriteData p : this.data){
				p.setChecked(false);
			}
		}
	}

	public boolean isEdit() {
		return isEdit;
	}
	
	private List<WoCustomerMyFavoriteData> data;
	/**
	 * Returns the adapter's own list, not a copy, so changes made through it change what the rows
	 * show.
	 */
	public List<WoCustomerMyFavoriteData> getData() {
		return data;
	}

	public void setData(List<WoCustomerMyFavoriteData> data) {
		this.data = data;
	}
	
	/**
	 * 设置指定的data 元素切换 Checked
	 * @param position
	 */
	public void toogleChecked(int position){
		this.data.get(position).setChecked(!this.data.get(position).isChecked());
	}

	/**
	 * 判定是否全被选中
	 * @return
	 */
	public boolean isAllChecked(){
		// Each flag is ANDed into a value that starts true, so an empty list gives true; data must
		// not be null because this loop has no check.
		boolean result = true;
		for(WoCustomerMyFavoriteData per : this.data){
			result &= per.isChecked();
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
		for(WoCustomerMyFavoriteData item : this.data){
			item.setChecked(true);
		}
	}
	
	/**
	 * 设置全不选
	 */
	public void setAllUnChecked(){
		for(WoCustomerMyFavoriteData item : this.data){
			item.setChecked(false);
		}
	}
	
	/**
	 * 获取里层全被选中的元素
	 * @return
	 */
	public List<WoCustomerMyFavoriteData> getCheckedItems(){
		List<WoCustomerMyFavoriteData> result = new ArrayList<WoCustomerMyFavoriteData>();
		// Like the bulk setters above, this loop needs data to be set; it returns a fresh list
		// holding the same item objects.
		for(WoCustomerMyFavoriteData item : this.data ){
			if ( item.isChecked() ) {
				result.add(item);
			}
		}
		return result;
	}
	
	
	
	/**
	 * The first list passed is kept itself, and later ones are appended into it.
	 */
	public void addData(List<WoCustomerMyFavoriteData> list) {
		if (this.data==null) {
			this.data=list;
		}else {
			this.data.addAll(list);
		}
	}
	
	public void removeAll() {
		if (this.data!=null) {
			this.data.clear();
		}
	}
	

	
	
	private ImageListData mImageListData = new ImageListData();
	public WoCustomerMyFavoriteAdapter(Context context) {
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
	public WoCustomerMyFavoriteData getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_customer_favorite_item);
			holder = new ViewHolder();
			holder.icon = (ImageView) findViewById(R.id.icon, convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.checkBox = (ImageView) findViewById(R.id.checkBox, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WoCustomerMyFavoriteData item = data.get(position);
		holder.name.setText(item.getMsg());
		
		Bitmap bm = mImageListData.getFileBitmap(item.getPicture());
		if (bm!=null) {
			holder.icon.setImageBitmap(bm);
		}else {
			holder.icon.setImageResource(R.drawable.no_pic_big);

		}
		
		// The checkbox picture is only updated while editing; outside edit mode the view is
		// hidden, so its stale image never shows.
		if (isEdit) {//如果是编辑，多选出现，
			holder.checkBox.setVisibility(View.VISIBLE);
			if (item.isChecked()) {
				holder.checkBox.setImageResource(R.drawable.ht_icon08_2);
			}else {
				holder.checkBox.setImageResource(R.drawable.empty);
			}	
		}else {//默认多选隐藏
			// GONE also removes the box's space from the row layout, unlike INVISIBLE.
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}	

	class ViewHolder{
		ImageView icon;
		TextView name;
		ImageView checkBox;
	}
}
