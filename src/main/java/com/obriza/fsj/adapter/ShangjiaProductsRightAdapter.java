/*
 * Lists ShangjiaProductGood rows, each showing a name, a price line built from two prices, and a
 * thumbnail. setGoods supplies the list and getItem returns the good at a position. Thumbnails
 * come from the adapter's own ImageListData, with no_pic_big shown when no bitmap is returned.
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
import com.obriza.fsj.response.ShangjiaProductGood;

import java.util.List;

public class ShangjiaProductsRightAdapter extends BaseCustomAdapter {
	private List<ShangjiaProductGood> goods;

	public void setGoods(List<ShangjiaProductGood> goods) {
		this.goods = goods;
	}

	public ShangjiaProductsRightAdapter(Context context) {
		super(context);
	}

	/**
	 * One instance per adapter, read in getView; getImageListData returns this same object to
	 * callers.
	 */
	private ImageListData mImageListData = new ImageListData();

	public ImageListData getImageListData() {
		return mImageListData;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public ShangjiaProductGood getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.shangjia_product_right_item, null);
			vh = new ViewHolder();
			vh.icon = (ImageView) findViewById(R.id.icon, convertView);
			vh.name = (TextView) findViewById(R.id.name, convertView);
			vh.price = (TextView) findViewById(R.id.price, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShangjiaProductGood good = goods.get(position);
		vh.name.setText(good.getGoodName());
		// Concatenates the two literal labels with getGoodprice and getBuyprice. For example,
		// values 20 and 15 give the first label and 20, then a space, then the second label and
		// 15.
		vh.price.setText("原价￥" + good.getGoodprice() + " 现价￥" + good.getBuyprice());
		Bitmap bitmap = mImageListData.getFileBitmap(good.getMinPicture());
		// Both branches set the icon, so a recycled row never shows a previous good's picture.
		if (bitmap != null)
			vh.icon.setImageBitmap(bitmap);
		else
			vh.icon.setImageResource(R.drawable.no_pic_big);
		return convertView;
	}
}
