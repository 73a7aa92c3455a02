/*
 * Shows merchant rows, each with a fixed icon, a labelled name, a phone number and a booth, drawn
 * from a list that setData starts and then extends. removeAll clears that list in place, and
 * getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.data.ImageListData;
import com.obriza.fsj.response.VendorListBean;

import java.util.List;

/**
 * 商户列表Adapter
 *
 */
public class VendorAdapter extends BaseCustomAdapter {
	
	private List<VendorListBean> data;
	
	private ImageListData imageListData = new ImageListData();
	
	/**
	 * Despite its name this appends: the first list passed is kept itself, and each later one is
	 * added onto it, so calling it twice with the same page shows those vendors twice.
	 */
	public void setData(List<VendorListBean> data) {
		if (this.data==null) {
			this.data=data;
		}else {
			this.data.addAll(data);
		}
	}
	
	public void removeAll() {
		if(this.data != null){
			this.data.clear();
		}
	}
	
	public ImageListData getImageListData() {
		return imageListData;
	}

	public VendorAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public VendorListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflating with a null parent means the layout parameters from the root of the item
			// layout are not applied to the row.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.vendor_item, null);
			vh = new ViewHolder();
			vh.icon = (ImageView) findViewById(R.id.icon, convertView);
			vh.name = (TextView) findViewById(R.id.name, convertView);
			vh.tel = (TextView) findViewById(R.id.tel, convertView);
			vh.booth = (TextView) findViewById(R.id.booth, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		VendorListBean vendor = data.get(position);
		Bitmap bitmap=null; 
		
		if (bitmap!=null) {
			vh.icon.setImageBitmap(bitmap);
		}else {
			vh.icon.setImageResource(R.drawable.sy_icon_dl);
		}
		
		// Each bind overwrites all three texts, so recycled rows never keep a previous vendor's
		// values.
		vh.name.setText("姓名：" + vendor.getVendorName());
		vh.tel.setText(vendor.getVendorTel());
		vh.booth.setText(vendor.getVendorBooth());
		return convertView;
	}
	
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView tel;
		TextView booth;
	}
}
