/*
 * Shows one shop on a fixed, non-clickable map, zoomed to level 16. A single marker sits at the
 * "lat"/"lng" extras, with the name and address under it. onResume, onPause and onDestroy forward
 * the activity lifecycle to the MapView.
 */
package com.obriza.fsj.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.ShangjiaOverlay;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.TitlebarFactory;

public class ShangjiaMapViewActivity extends BaseActivity {
	TextView shangjiaName;
	MapView mapView;
	TextView shangjiaAddress;
	private String shopName;
	private String shopAddress;
	private double lat;
	private double lng;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		shopName = getIntent().getStringExtra("shopName");
		shopAddress = getIntent().getStringExtra("shopAddress");
		// A missing coordinate defaults to 0, so the marker lands at latitude/longitude 0.
		lat = getIntent().getDoubleExtra("lat",0d);
		lng = getIntent().getDoubleExtra("lng", 0d);
		shangjiaName = (TextView) findView(R.id.shangjiaName);
		mapView = (MapView) findView(R.id.mapView);
		shangjiaAddress = (TextView) findView(R.id.shangjiaAddress);
		mapView.getController().setZoom(16.0f);
		Drawable marker = getResources().getDrawable(R.drawable.sj_icon2_2);
		// The drawable needs bounds before the overlay can draw it. Here it uses its intrinsic
		// size with its top-left corner at the origin.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		ShangjiaOverlay overLay = new ShangjiaOverlay(marker, mapView);
		// GeoPoint takes microdegrees
		GeoPoint geo = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
		overLay.addItem(geo);
		mapView.getOverlays().add(overLay);
		mapView.getController().setCenter(geo);
		mapView.setClickable(false);
		shangjiaName.setText(shopName);
		shangjiaAddress.setText(shopAddress);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is destroyed after super.onDestroy() and is not used again.
		mapView.destroy();
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_mapview;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "商家地址");
	}

}
