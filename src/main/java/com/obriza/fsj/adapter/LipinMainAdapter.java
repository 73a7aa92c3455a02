/*
 * Shows reward items as rows of icon, name and score. The list starts empty, grows through addData
 * and empties through clearData, and getView reads each icon from the adapter's own ImageListData
 * by the item's image key, falling back to the no_pic_big drawable.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.data.ImageListData;
import com.obriza.fsj.response.LipinItem;

import java.util.ArrayList;
import java.util.List;

public class LipinMainAdapter extends BaseCustomAdapter {

	/**
	 * Starts empty so getCount is 0 before any data; getData returns this same list, so changes
	 * made through it change the rows.
	 */
	private List<LipinItem> data = new ArrayList<>();
	private ImageListData imageListData = new ImageListData();
	
	public List<LipinItem> getData() {
		return data;
	}
	
	/**
	 * Appends after the existing rows; nothing here notifies the list, so the caller must refresh
	 * it.
	 */
	public void addData(List<LipinItem> data) {
		this.data.addAll(data);
	}
	
	public void clearData() {
		this.data.clear();
	}
	
	public ImageListData getImageListData() {
		return imageListData;
	}

	public LipinMainAdapter(Context context) {
		super(context);

	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public LipinItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView point;
		LinearLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.lipin_main_item, null);
			vh = new ViewHolder();
			vh.icon = (ImageView) findViewById(R.id.icon, convertView);
			vh.name = (TextView) findViewById(R.id.name, convertView);
			vh.point = (TextView) findViewById(R.id.point, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		LipinItem temp = data.get(position);
		vh.name.setText(temp.getPrizeName());
		// Concatenating with an empty string turns the score into text, so setText receives a
		// string rather than a resource id.
		vh.point.setText(""+temp.getPrizeScore());
		
		// A missing bitmap gives the placeholder, which also replaces a recycled row's old icon.
		Bitmap bm = imageListData.getFileBitmap(temp.getPrizeImage());
		if (bm != null) {
			vh.icon.setImageBitmap(bm);
		}else{
			vh.icon.setImageResource(R.drawable.no_pic_big);
		}
		
		return convertView;
	}
}
