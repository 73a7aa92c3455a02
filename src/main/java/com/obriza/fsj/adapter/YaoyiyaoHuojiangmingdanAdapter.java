/*
 * Shows winner rows (nick name and time) from a list set by setData, reusing row views through a
 * holder in the tag.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.YaoyiyaoHuojiangmingdanItem;

import java.util.List;

/**
 * 获奖名单: one row per winner, nick name and time.
 */
public class YaoyiyaoHuojiangmingdanAdapter extends BaseCustomAdapter {
	private List<YaoyiyaoHuojiangmingdanItem> data;

	public YaoyiyaoHuojiangmingdanAdapter(Context context) {
		super(context);
	}

	public void setData(List<YaoyiyaoHuojiangmingdanItem> data) {
		// Keeps the caller's list itself; the caller must call notifyDataSetChanged after changing
		// it.
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, which keeps getView from touching it.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflateView(R.layout.yaoyiyao_huojiangmingdan_item);
			holder = new ViewHolder();
			holder.nickName = (TextView) findViewById(R.id.nickName, convertView);
			holder.time = (TextView) findViewById(R.id.time, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YaoyiyaoHuojiangmingdanItem item = data.get(position);
		holder.nickName.setText(item.getNickName());
		// addtime is shown exactly as given, with no formatting.
		holder.time.setText(item.getAddtime());
		return convertView;
	}

	class ViewHolder {
		TextView nickName;
		TextView time;
	}
}
