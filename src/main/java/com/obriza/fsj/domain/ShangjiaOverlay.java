/*
 * Baidu map overlay that keeps its own list of the items it places next to the superclass's list,
 * so that items can later be removed by position. addItem wraps a point in an item that uses the
 * current marker, removeItem takes an item out of both lists and refreshes the map, and removeAll
 * clears both lists. The layout offsets are taken from the default marker's bounds.
 */
package com.obriza.fsj.domain;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ShangjiaOverlay extends ItemizedOverlay<OverlayItem>
{
	private int layout_x = 0;
	private int layout_y = 0;

	MapView mapView;

	private Drawable marker;
	public ArrayList<OverlayItem> mItemArray = new ArrayList<OverlayItem>();

	public ShangjiaOverlay(Drawable defaultMarker, MapView mapView)
	{
		super(defaultMarker, mapView);
		marker = defaultMarker;
		// Offsets come from the default marker's bounds: with bounds from 0 to 40 wide and 60
		// high, x is 20 and y is -30. setMarker does not recompute them.
		layout_x = defaultMarker.getBounds().centerX();
		layout_y = -defaultMarker.getBounds().height() / 2;
		this.mapView = mapView;
	}

	public void setMarker(Drawable marker)
	{
		this.marker = marker;
	}

	public void addItem(GeoPoint gp)
	{
		OverlayItem item = new OverlayItem(gp, "P1", "point1");
		mItemArray.add(item);

		// The marker is read when the item is added, so setMarker affects only items added
		// afterwards.
		item.setMarker(marker);

		addItem(item);
	}

	public void removeItem(int index)
	{
		// Removal is skipped while the list holds one item or none, so the last item always stays;
		// an index outside the list throws from ArrayList.remove.
		if (mItemArray.size() <= 1)
		{
			return;
		}
		else
		{
			OverlayItem item = mItemArray.remove(index);
			removeItem(item);
			mapView.refresh();
		}
	}

	@Override
	public boolean removeAll()
	{
		mItemArray.clear();
		return super.removeAll();
	}

	public int getLayout_x()
	{
		return layout_x;
	}

	public void setLayout_x(int layout_x)
	{
		this.layout_x = layout_x;
	}

	public int getLayout_y()
	{
		return layout_y;
	}

	public void setLayout_y(int layout_y)
	{
		this.layout_y = layout_y;
	}

}
