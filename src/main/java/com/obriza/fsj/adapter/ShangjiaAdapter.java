/*
 * Lists shops with a picture, name, area, address, distance from the current location and a badge.
 * Rows come from one list that setData grows and removeAll empties. Pictures come from the
 * adapter's ImageListData, keyed by each shop's getMinimage() value. The badge is the fei drawable
 * when getFsjsj() reads 1, otherwise a grade drawable.
 */
package com.obriza.fsj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.data.ImageListData;
import com.obriza.fsj.response.ShangjiaFenleiListBean;
import com.obriza.fsj.util.DistanceHelper;

import java.util.List;

public class ShangjiaAdapter extends BaseCustomAdapter {
	private List<ShangjiaFenleiListBean> data;
	
	private ImageListData imageListData = new ImageListData();
	
	/**
	 * The first call keeps the caller's list itself; later calls append into that same list, so
	 * the list first passed in grows too. Before any call getCount is 0.
	 */
	public void setData(List<ShangjiaFenleiListBean> data) {
		if(this.data==null){
			this.data=data;
		}else{
		this.data.addAll(data);
		}
	}
	
	/**
	 * Clears the stored list in place, which also empties the list first passed to setData; with
	 * no data yet it does nothing.
	 */
	public void removeAll(){
		if(data!=null){
			data.clear();
		}
	}
	
	
	public ImageListData getImageListData() {
		return imageListData;
	}

	public ShangjiaAdapter(Context context) {
		super(context);
	
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ShangjiaFenleiListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView distance;
		TextView kind;
		TextView addr;
		ImageView icongrade;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.shangjia_item, null);
			vh = new ViewHolder();
			vh.icon = (ImageView) findViewById(R.id.icon, convertView);
			vh.name = (TextView) findViewById(R.id.name, convertView);
			vh.distance = (TextView) findViewById(R.id.distance, convertView);
			vh.addr = (TextView) findViewById(R.id.addr, convertView);
			vh.kind=(TextView) findViewById(R.id.kind, convertView);
			vh.icongrade=(ImageView) findViewById(R.id.icongrade, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShangjiaFenleiListBean sflb = data.get(position);
		
		// With no bitmap the placeholder is set, so a recycled row never keeps another shop's
		// picture.
		Bitmap bitmap = imageListData.getFileBitmap(sflb.getMinimage());
		
		if(bitmap!=null){
			vh.icon.setImageBitmap(bitmap);
		}else{
			vh.icon.setImageResource(R.drawable.no_pic_big);
		}
		
		// Each value is turned into trimmed text before comparing, so a number 1 or a string " 1 "
		// both match, while null becomes "null" and matches nothing.
		if((sflb.getFsjsj()+"").trim().equals("1")){//是否缴纳会员费1是0否
			vh.icongrade.setImageResource(R.drawable.fei);
		}else{
		
		// Grades 1 to 5 map to zshi1 to zshi5. Any other grade shows no badge, so a recycled row's
		// badge is cleared first.
		vh.icongrade.setImageDrawable(null);
		if((sflb.getGrade()+"").trim().equals("1")){
			vh.icongrade.setImageResource(R.drawable.zshi1);
		}
		if((sflb.getGrade()+"").trim().equals("2")){
			vh.icongrade.setImageResource(R.drawable.zshi2);
		}
		if((sflb.getGrade()+"").trim().equals("3")){
			vh.icongrade.setImageResource(R.drawable.zshi3);
		}
		if((sflb.getGrade()+"").trim().equals("4")){
			vh.icongrade.setImageResource(R.drawable.zshi4);
		}
		if((sflb.getGrade()+"").trim().equals("5")){
			vh.icongrade.setImageResource(R.drawable.zshi5);
		}
		}
		
		
		// ImageView.setAlpha takes 0 to 255, so every badge is drawn at 200/255, about 78 percent
		// opaque.
		vh.icongrade.setAlpha(200);
		
		
		vh.name.setText(sflb.getShopname());
		// Distance runs from the location held by App to the shop's latitude and longitude, then
		// DistanceHelper formats it as text.
		vh.distance.setText(DistanceHelper.getDistanceStr(
					DistanceHelper.getDistance(App.getApp().getBDLocation()
							.getLatitude(), App.getApp().getBDLocation()
							.getLongitude(), sflb.getLatitude(), sflb
							.getLongitude())));
		vh.addr.setText(sflb.getAddress());
		vh.kind.setText(sflb.getArea());

		return convertView;
	}
	
	
	
}
