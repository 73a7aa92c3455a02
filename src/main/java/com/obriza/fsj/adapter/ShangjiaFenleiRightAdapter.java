/*
 * Lists ShangjiaFenleiGroupChild rows, each showing a type name and its shop count. Callers assign
 * childs directly. getItem returns the actual child at a position, and getView reuses rows through
 * a holder stored as the view tag.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.ShangjiaFenleiGroupChild;

import java.util.List;

public class ShangjiaFenleiRightAdapter extends BaseCustomAdapter {
	public List<ShangjiaFenleiGroupChild> childs;

	public ShangjiaFenleiRightAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not reached until childs is
		// set.
		return childs == null ? 0 : childs.size();
	}

	@Override
	public ShangjiaFenleiGroupChild getItem(int position) {
		return childs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView kind;
		TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.shangjia_fenlei_right_item, null);

			vh = new ViewHolder();
			vh.kind = (TextView) findViewById(R.id.kind, convertView);
			vh.count = (TextView) findViewById(R.id.count, convertView);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShangjiaFenleiGroupChild child = childs.get(position);
		vh.kind.setText(child.getTypeName());
		// getShopNum is turned into text with String.valueOf, because an int passed straight to
		// setText would be taken as a resource id.
		vh.count.setText(
				String.valueOf(child.getShopNum()));
		
		
		return convertView;
	}
}
