/*
 * Shows won prizes, each row with a name, a date and an image. Both setData and addData filter
 * their input down to items whose iswin equals 1 before storing them, so no row ever shows an item
 * with any other value. getView reuses rows through a tagged ViewHolder and falls back to a
 * placeholder picture when no bitmap is found for the prize image.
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
import com.obriza.fsj.response.WoCustomerMyJiangpinItem;

import java.util.ArrayList;
import java.util.List;

public class WoCustomerMyJiangpinAdapter extends BaseCustomAdapter {
	
	private List<WoCustomerMyJiangpinItem> data;
	/**
	 * Holds the filtered list built by the latest setData; data points to the same list, so
	 * appends through addData also land here.
	 */
	private List<WoCustomerMyJiangpinItem> wonItems;
	/**
	 * Replaces any earlier rows with a fresh filtered list, so the caller's list is never stored
	 * or changed; for example, iswin values 1, 0, 1 give two rows. The list passed must not be
	 * null.
	 */
	public void setData(List<WoCustomerMyJiangpinItem> data) {
		//只显示已经中奖的
		this.wonItems = new ArrayList<>();
		for(WoCustomerMyJiangpinItem item :data){
			if (item.getIswin()==1) {
				this.wonItems.add(item);
			}
		}
		this.data=this.wonItems;
	}
	
	
	ImageListData mImageListData = new ImageListData();
	public WoCustomerMyJiangpinAdapter(Context context) {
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
	public WoCustomerMyJiangpinItem getItem(int position) {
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
			convertView = inflateView(R.layout.wo_customer_my_jiangpin_item);
			holder = new ViewHolder();
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.date = (TextView) findViewById(R.id.date, convertView);
			holder.icon = (ImageView) findViewById(R.id.icon, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WoCustomerMyJiangpinItem item = data.get(position);
		holder.date.setText(item.getAddtime());
		holder.name.setText(item.getPrizename());
		
		Bitmap bm = mImageListData.getFileBitmap(item.getPrizeimage());
		if (bm!=null) {
			holder.icon.setImageBitmap(bm);
		}else {
			holder.icon.setImageResource(R.drawable.no_pic_big);
		}		
		return convertView;
	}
	

	
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView date;
	}


	/**
	 * Filters the batch the same way and appends it; on the first call the filtered list becomes
	 * data itself.
	 */
	public void addData(List<WoCustomerMyJiangpinItem> list) {
		//只显示已经中奖的
		List<WoCustomerMyJiangpinItem> wonItems = new ArrayList<>();
		for(WoCustomerMyJiangpinItem item :list){
			if (item.getIswin()==1) {
				wonItems.add(item);
			}
		}
		if (this.data==null) {
			this.data=wonItems;
		}else {
			this.data.addAll(wonItems);
		}
	}
}
