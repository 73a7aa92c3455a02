/*
 * Lists message entries, each row showing a head image, a business name, a time, a content preview
 * and a count in parentheses. setData replaces the list outright. getView reuses rows through a
 * tagged ViewHolder and reads bitmaps from the adapter's own ImageListData, which getImageListData
 * exposes to other code.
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
import com.obriza.fsj.response.WoSellerMessageListItem;

import java.util.List;

public class WoSellerMessageCenterAdapter extends BaseCustomAdapter {
	
	private List<WoSellerMessageListItem> data;
	public void setData(List<WoSellerMessageListItem> data) {
		this.data = data;
	}
	
	private ImageListData mImageListData = new ImageListData();
	public WoSellerMessageCenterAdapter(Context context) {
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
	public WoSellerMessageListItem getItem(int position) {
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
			// Inflating with a null parent leaves the layout parameters of the item's root view
			// unapplied.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.wo_seller_message_center_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) findViewById(R.id.icon, convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.date = (TextView) findViewById(R.id.date, convertView);
			holder.brief = (TextView) findViewById(R.id.brief, convertView);
			holder.count = (TextView) findViewById(R.id.count, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		WoSellerMessageListItem item = data.get(position);
		holder.name.setText(item.getBusinName());
		holder.date.setText(item.getAddTime());
		holder.brief.setText(item.getContent());
		// The number is wrapped in brackets, so a value of 3 shows as (3).
		holder.count.setText("("+item.getNum()+")");

		// When getFileBitmap yields null the placeholder is set, so a recycled row never keeps
		// another message's picture.
		Bitmap bm = mImageListData.getFileBitmap(item.getHeadImage());
		if (bm!=null) {
			holder.icon.setImageBitmap(bm);
		}else {
			holder.icon.setImageResource(R.drawable.no_pic_big);
		}
		
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView  icon;
		TextView	name;
		TextView	date;
		TextView	brief;
		TextView    count;
	}
}
