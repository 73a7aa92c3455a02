/*
 * Fills the group-buy editor from one reply: the goods id, name and category name, yhtj, the
 * description, the start and end times, both prices, and the image list.
 */
package com.obriza.fsj.response;

import java.util.List;

/** A group-buy being edited; fields at top level. */
public class WoSelllerReadyPerferResponseBean extends ResponseBean {
	private int goodId;
	/**
	 * starttime and endtime are raw strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String goodName, goodTypeName, yhtj, gooddesc, starttime, endtime;
	/**
	 * These are lower-case goodprice/preferprice, not the goodPrice/preferPrice of
	 * TuangouDetailValue, so the property names do not match across the two beans.
	 */
	private float goodprice, preferprice;
	/**
	 * A plain List, unlike TuangouDetailValue.pictures; the bean is Serializable through
	 * ResponseBean, so the list held here must be serializable whenever the bean is serialized.
	 */
	private List<Picture> imgs;
	public int getGoodId() { return goodId; }
	public void setGoodId(int goodId) { this.goodId = goodId; }
	public String getGoodName() { return goodName; }
	public void setGoodName(String goodName) { this.goodName = goodName; }
	public String getGoodTypeName() { return goodTypeName; }
	public void setGoodTypeName(String goodTypeName) { this.goodTypeName = goodTypeName; }
	public String getYhtj() { return yhtj; }
	public void setYhtj(String yhtj) { this.yhtj = yhtj; }
	public String getGooddesc() { return gooddesc; }
	public void setGooddesc(String gooddesc) { this.gooddesc = gooddesc; }
	public String getStarttime() { return starttime; }
	public void setStarttime(String starttime) { this.starttime = starttime; }
	public String getEndtime() { return endtime; }
	public void setEndtime(String endtime) { this.endtime = endtime; }
	public float getGoodprice() { return goodprice; }
	public void setGoodprice(float goodprice) { this.goodprice = goodprice; }
	public float getPreferprice() { return preferprice; }
	public void setPreferprice(float preferprice) { this.preferprice = preferprice; }
	public List<Picture> getImgs() { return imgs; }
	public void setImgs(List<Picture> imgs) { this.imgs = imgs; }
}
