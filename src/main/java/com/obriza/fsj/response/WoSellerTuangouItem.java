/*
 * Holds one row of the seller's group-buy list: the offer id, the goods id and name, and a
 * selection flag.
 */
package com.obriza.fsj.response;

public class WoSellerTuangouItem {
	private int preferId, goodId;
	private String goodName;
	/**
	 * Starts false after parsing and is changed only on the client.
	 */
	private boolean checked;
	public int getPreferId() { return preferId; }
	public void setPreferId(int preferId) { this.preferId = preferId; }
	public int getGoodId() { return goodId; }
	public void setGoodId(int goodId) { this.goodId = goodId; }
	public String getGoodName() { return goodName; }
	public void setGoodName(String goodName) { this.goodName = goodName; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
