/*
 * Renders a list of ShangjiaProductOther types as rows, each showing getGoodTypeName. The row at
 * selectIndex is drawn with white text, a visible arrow and its own background. Every other row
 * has gray text, a hidden arrow and a second background. Callers supply the list with setTypes and
 * set selectIndex directly.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.ShangjiaProductOther;

import java.util.List;

public class ShangjiaProductsLeftAdapter extends BaseCustomAdapter {
	/**
	 * Starts at -1, which matches no position, so no row is highlighted until a caller picks one.
	 */
	public int selectIndex = -1;

	private List<ShangjiaProductOther> types;

	public void setTypes(List<ShangjiaProductOther> types) {
		this.types = types;
	}

	public List<ShangjiaProductOther> getTypes() {
		return this.types;
	}

	public ShangjiaProductsLeftAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return types == null ? 0 : types.size();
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
		TextView kind;
		ImageView arrow;
		LinearLayout itemLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.shangjia_product_left_item, null);
			vh = new ViewHolder();
			vh.kind = (TextView) findViewById(R.id.kind, convertView);
			vh.arrow = (ImageView) findViewById(R.id.arrow, convertView);
			vh.itemLayout = (LinearLayout) findViewById(R.id.itemLayout,
					convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each branch sets the text color, the arrow visibility and the background, so a recycled
		// row never keeps the previous selection look.
		if (selectIndex == position) {
			vh.kind.setTextColor(getContext().getResources().getColor(
					R.color.white));
			vh.arrow.setVisibility(View.VISIBLE);
			vh.itemLayout.setBackgroundResource(R.drawable.sj_bg011);
		} else {
			vh.kind.setTextColor(getContext().getResources().getColor(
					R.color.gray));
			// INVISIBLE rather than GONE keeps the arrow's space reserved in the layout while
			// hiding it.
			vh.arrow.setVisibility(View.INVISIBLE);
			vh.itemLayout.setBackgroundResource(R.drawable.sj_bg02);
		}

		ShangjiaProductOther type = types.get(position);
		vh.kind.setText(type.getGoodTypeName());
		return convertView;
	}
}
