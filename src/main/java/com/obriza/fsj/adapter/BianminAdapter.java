/*
 * Reuses ShangjiaAdapter's items and image data and draws them with a different row layout, using
 * the usual view-holder reuse.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.ShangjiaFenleiListBean;

/**
 * Area (小区) list: the data handling of ShangjiaAdapter with its own row (icon, name, address).
 */
public class BianminAdapter extends ShangjiaAdapter {

	public BianminAdapter(Context context) {
		super(context);
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView addr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A fresh row is inflated once and its views are cached in the tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			convertView = inflateView(R.layout.bianmin_item);
			vh = new ViewHolder();
			vh.icon = (ImageView) findViewById(R.id.icon, convertView);
			vh.name = (TextView) findViewById(R.id.name, convertView);
			vh.addr = (TextView) findViewById(R.id.addr, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShangjiaFenleiListBean sflb = getItem(position);
		// The image is looked up by the item's minimage. When getFileBitmap returns null, the
		// placeholder is set, which also clears a recycled row's old picture.
		Bitmap bitmap = getImageListData().getFileBitmap(sflb.getMinimage());
		if (bitmap != null) {
			vh.icon.setImageBitmap(bitmap);
		} else {
			vh.icon.setImageResource(R.drawable.no_pic_big);
		}
		vh.name.setText(sflb.getShopname());
		vh.addr.setText(sflb.getAddress());
		return convertView;
	}
}
