/*
 * Builds rows from a cart-line list that the caller passes in by setData. Rows reuse their views
 * through a holder stored in the row's tag.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.ShangjiaShopcartListItem;

import java.util.List;

/**
 * Read-only list of the cart lines being ordered: name, count and price.
 */
public class ShangjiaLianxifangshiAdapter extends BaseCustomAdapter {
	private List<ShangjiaShopcartListItem> data;

	public ShangjiaLianxifangshiAdapter(Context context) {
		super(context);
	}

	public void setData(List<ShangjiaShopcartListItem> data) {
		// Keeps the caller's list itself, not a copy; the caller must call notifyDataSetChanged
		// for the list to redraw.
		this.data = data;
	}

	public List<ShangjiaShopcartListItem> getData() {
		return data;
	}

	@Override
	public int getCount() {
		// With no data there are 0 rows, so getItem and getView are never reached with a null
		// list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.shangjia_lianxifangshi_item);
			holder = new ViewHolder();
			holder.name = (TextView) findViewById(R.id.name, convertView);
			holder.count = (TextView) findViewById(R.id.count, convertView);
			holder.price = (TextView) findViewById(R.id.price, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShangjiaShopcartListItem item = data.get(position);
		holder.name.setText(item.getGoodName());
		// A count of 3 and a price of 12.5 show as "x3" and "￥12.5".
		holder.count.setText("x" + item.getGoodCount());
		holder.price.setText("￥" + item.getGoodPrice());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView count;
		TextView price;
	}
}
