/*
 * Shows the user's points history as rows of date, behaviour label and score, with alternating
 * background colours. getView converts the stored score timestamp to a date-only string, maps the
 * numeric behaviour code to a fixed label, and writes the score value as text. setData replaces
 * the data wholesale.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.WoCustomerPointItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class WoCustomerMyPointsAdapter extends BaseCustomAdapter {
	
	private List<WoCustomerPointItem> data;
	public void setData(List<WoCustomerPointItem> data) {
		this.data = data;
	}
	
	public WoCustomerMyPointsAdapter(Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.wo_customer_mypoints_item);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) findViewById(R.id.layout, convertView);
			holder.time = (TextView) findViewById(R.id.time, convertView);
			holder.xingwei = (TextView) findViewById(R.id.xingwei, convertView);
			holder.points = (TextView) findViewById(R.id.points, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions get white and odd ones the bright gray, so positions 0 and 2 are white
		// and 1 and 3 are gray; both branches run, so a recycled row loses its old colour.
		if (position%2==0) {
			holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}else {
			holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_bright));
		}
		WoCustomerPointItem item=data.get(position);
		
		//时间
		String behTime = null;
		try {
			// The stored text is parsed with the full date-time pattern and reformatted with only
			// the date part, which drops the time; text that does not begin with that pattern
			// throws ParseException and shows the unknown-date label.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			behTime  = sdf.format(new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss").parse(item.getScoredate()));
			holder.time.setText(behTime);
		} catch (ParseException e) {
			e.printStackTrace();
			holder.time.setText("未知日期");
		}
		
		//行为,0兑换礼品，1签到，2评论
		switch (item.getBehavior()) {
		case 0:
			holder.xingwei.setText("兑换礼品");
			break;
		case 1:
			holder.xingwei.setText("签到");
			break;
		case 2:
			holder.xingwei.setText("评论");
			break;
		default:
			holder.xingwei.setText("未知行为");
			break;
		}
		
		//分值
		holder.points.setText(""+ item.getScorevalue());
		
		return convertView;
	}	
	
	class ViewHolder{
		LinearLayout layout;
		TextView time;
		TextView xingwei;
		TextView points;
	}
}
