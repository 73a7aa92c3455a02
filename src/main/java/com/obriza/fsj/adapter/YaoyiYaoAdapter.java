/*
 * Shows prize rows for one of three activity phases fixed at construction: upcoming, running or
 * finished. Each row shows the prize name, value, a number and an image taken from the adapter's
 * own ImageListData. The phase chooses the status text, the join button background and which view
 * is clickable. Clicks on the join button or the winners-list text go to a YaoyiyaoAdapterCallback
 * with the row's item.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.YaoyiyaoActivity;
import com.obriza.fsj.data.ImageListData;
import com.obriza.fsj.response.YaoyiyaoItem;
import com.obriza.fsj.util.Utils;

import java.util.List;

public class YaoyiYaoAdapter extends BaseCustomAdapter {
	private List<YaoyiyaoItem> data;
	/**
	 * Compared against the YaoyiyaoActivity state constants in getView; it never changes after
	 * construction.
	 */
	private int state;

	/**
	 * The first call adopts the given list itself; later calls append into that same list. A null
	 * argument for a later call makes addAll throw.
	 */
	public void addData(List<YaoyiyaoItem> addData) {
		if (data == null) {
			data = addData;
		} else {
			data.addAll(addData);
		}
	}

	/**
	 * Image source for row bitmaps, exposed through getImageListData so the caller can work with
	 * the same instance.
	 */
	private ImageListData imageListData;

	public ImageListData getImageListData() {
		return imageListData;
	}

	public YaoyiYaoAdapter(Context context, int state) {
		super(context);
		this.state = state;
		imageListData = new ImageListData();
	}

	private YaoyiyaoAdapterCallback callback;

	public void setCallback(YaoyiyaoAdapterCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public YaoyiyaoItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder vh;
		if (contentView == null) {
			// Inflates without a parent view, so the row's root layout parameters from the XML are
			// not applied against the list.
			contentView = LayoutInflater.from(getContext()).inflate(
					R.layout.yaoyiyao_item, null);
			vh = new ViewHolder();
			vh.titleTextView = (TextView) findViewById(R.id.titleTextView,
					contentView);
			vh.iconImg = (ImageView) findViewById(R.id.iconImg, contentView);
			vh.iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			vh.price = (TextView) findViewById(R.id.price, contentView);
			vh.canyu = (Button) findViewById(R.id.canyu, contentView);
			vh.lastDays = (TextView) findViewById(R.id.lastDays, contentView);
			vh.xingyunhao = (TextView) findViewById(R.id.xingyunhao,
					contentView);
			vh.yizhongjiang = (TextView) findViewById(R.id.yizhongjiang,
					contentView);

			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}

		final YaoyiyaoItem item = data.get(position);

		vh.titleTextView.setText(item.getPrizename());
		vh.price.setText("价值￥" + item.getPrice() + "元");

		// Each branch sets the text, background and both listeners, clearing the listeners it does
		// not use, because a recycled row may carry listeners from another phase.
		if (state == YaoyiyaoActivity.STATE_GO_ON) {
			vh.yizhongjiang.setText("");
			// The count comes from Utils.getDaysToNow on the prize date.
			vh.lastDays.setText("还剩" + Utils.getDaysToNow(item.getPrizedate())
					+ "天即将开始");
			vh.canyu.setOnClickListener(null);
			vh.canyu.setBackgroundResource(R.drawable.yyy_bg3);
			vh.yizhongjiang.setOnClickListener(null);
		} else if (state == YaoyiyaoActivity.STATE_ON) {
			// Remaining shares are prizeamount minus winamount; for example 10 prizes with 3 won
			// gives 7 left.
			vh.yizhongjiang.setText("已中奖" + item.getWinamount() + " 还剩"
					+ (item.getPrizeamount() - item.getWinamount()) + "份");
			vh.lastDays.setText(item.getJoinamount() + " 人已参与");
			vh.canyu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callback != null) {
						// The item is captured as final, so the callback receives this row's item
						// even after the list changes position mapping.
						callback.onClickCanyu(item);
					}
				}
			});
			vh.canyu.setBackgroundResource(R.drawable.yyy_bg4);
			vh.yizhongjiang.setOnClickListener(null);
		} else if (state == YaoyiyaoActivity.STATE_FINISH) {
			vh.yizhongjiang.setText("查看中奖名单>>");
			vh.lastDays.setText("共有" + item.getJoinamount() + " 人参加");
			vh.canyu.setOnClickListener(null);
			vh.canyu.setBackgroundResource(R.drawable.yyy_bg3);
			vh.yizhongjiang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onClickMingdan(item);
					}
				}
			});
		}

		vh.xingyunhao.setText(item.getPrizeno() + "");

		// A null bitmap shows the placeholder, and this overwrites any image left on a recycled
		// row.
		Bitmap bm = imageListData.getFileBitmap(item.getPrizeimage());
		if (bm != null) {
			vh.iconImg.setImageBitmap(bm);
		} else {
			vh.iconImg.setImageResource(R.drawable.no_pic_big);
		}

		return contentView;
	}

	class ViewHolder {
		TextView titleTextView;
		ImageView iconImg;
		TextView price;
		Button canyu;
		TextView lastDays;
		TextView xingyunhao;
		TextView yizhongjiang;
	}

	public interface YaoyiyaoAdapterCallback {
		void onClickMingdan(YaoyiyaoItem item);

		void onClickCanyu(YaoyiyaoItem item);
	}
}
