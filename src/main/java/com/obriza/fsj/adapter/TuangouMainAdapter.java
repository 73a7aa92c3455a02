/*
 * Feeds a list view with group-deal rows held in one in-memory list that grows batch by batch
 * through addData and empties through removeAll. getView inflates or reuses a row, then fills in
 * its image, title, prices, sales count, distance and area from the item at that position. It
 * reads the picture through the adapter's own ImageListData, which getImageListData exposes to
 * other code. No method here notifies the list view, so callers refresh it after changing the
 * data.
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
import com.obriza.fsj.response.TuangouItem;
import com.obriza.fsj.util.DistanceHelper;
import com.obriza.fsj.util.Utils;

import java.util.List;

public class TuangouMainAdapter extends BaseCustomAdapter {

	/**
	 * Null until the first addData; getCount treats null as zero rows.
	 */
	private List<TuangouItem> data;

	private ImageListData imageListData = new ImageListData();

	/**
	 * The first batch is kept as the list itself rather than copied, so later batches are appended
	 * into that same caller-supplied list, which must therefore accept addAll.
	 */
	public void addData(List<TuangouItem> data) {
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
	
	public TuangouMainAdapter(Context context) {
		super(context);
	}

	public ImageListData getImageListData() {
		return imageListData;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public TuangouItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// View lookups run only when a row is first inflated; a reused row carries its ViewHolder
		// in its tag.
		if (convertView == null) {
			convertView = inflateView(R.layout.tuangou_main_item);
			holder = new ViewHolder();
			holder.icon = (ImageView) findViewById(R.id.icon, convertView);
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.newPrice = (TextView) findViewById(R.id.newPrice, convertView);
			holder.oldPrice = (TextView) findViewById(R.id.oldPrice, convertView);
			holder.distance = (TextView) findViewById(R.id.distance, convertView);
			holder.count = (TextView) findViewById(R.id.count, convertView);
			holder.kind = (TextView) findViewById(R.id.kind, convertView);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		TuangouItem item = data.get(position);
		// A null bitmap falls back to the placeholder, and every field is set on each call because
		// a recycled row still shows the previous item's values.
		Bitmap bm = imageListData
				.getFileBitmap(item.getMinPicture());
		if (bm != null) {
			holder.icon.setImageBitmap(bm);
		} else {
			holder.icon.setImageResource(R.drawable.no_pic_big);
		}
		holder.name.setText(item.getTitle());
		holder.count.setText(""+item.getSavevolume());
		holder.newPrice.setText("￥" + item.getPreferPrice());
		holder.oldPrice.setText(item.getGoodPrice() + "");
		//添加中线
		Utils.addTextViewCenterLine(holder.oldPrice);
		holder.distance.setText(DistanceHelper.getDistanceStr(item.getDistance()));
		holder.kind.setText(item.getArea());
		return convertView;
	}

	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView newPrice;
		TextView oldPrice;
		TextView distance;
		TextView count;
		TextView kind;
	}
}
