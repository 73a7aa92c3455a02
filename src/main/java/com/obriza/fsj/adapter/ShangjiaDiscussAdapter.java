/*
 * Binds a list of DiscussItem reviews into rows that show the creator name, the content text, a
 * star rating and a head picture. setData supplies the list, and getView reuses rows through a
 * ViewHolder kept as the view's tag. The picture comes from the adapter's own ImageListData, with
 * a drawable used whenever no bitmap is returned.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.data.ImageListData;
import com.obriza.fsj.response.DiscussItem;

import java.util.List;

public class ShangjiaDiscussAdapter extends BaseCustomAdapter {


	List<DiscussItem> data;

	/**
	 * Stores the reference as given. getCount treats null as zero rows, so getView is not asked
	 * for any position while data is null.
	 */
	public void setData(List<DiscussItem> data) {
		this.data = data;
	}

	/**
	 * Created once per adapter and read in getView; getImageListData hands callers this same
	 * instance.
	 */
	private ImageListData mImageListData = new ImageListData();

	public ImageListData getImageListData() {
		return mImageListData;
	}

	public ShangjiaDiscussAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		ImageView headPic;
		TextView name;
		RatingBar ratting;
		TextView discuss;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no recycled row, so the layout is inflated and the
		// four child views are looked up once. They are kept in a holder set as the tag, so later
		// rebinds skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.shangjia_discuss_item, null);
			vh = new ViewHolder();
			vh.headPic = (ImageView) findViewById(R.id.headPic, convertView);
			vh.name = (TextView) findViewById(R.id.name, convertView);
			vh.ratting = (RatingBar) findViewById(R.id.ratting, convertView);
			vh.discuss = (TextView) findViewById(R.id.discuss, convertView);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		DiscussItem item = data.get(position);
		vh.name.setText(item.getCreater());
		vh.discuss.setText(item.getContent());
		vh.ratting.setRating(item.getStar());

		// Both branches set the image, so a recycled row never keeps the previous review's
		// picture; a null bitmap shows no_pic_big.
		Bitmap bitmap = mImageListData.getFileBitmap(item.getHeadImage());
		if (bitmap != null) {
			vh.headPic.setImageBitmap(bitmap);
		} else {
			vh.headPic.setImageResource(R.drawable.no_pic_big);
		}
		return convertView;
	}
}
