/*
 * Holds one goods row in the seller's product list: goodId, goodname and a checked flag that
 * starts false.
 */
package com.obriza.fsj.response;

public class WoSellerProductManageItem {
	private int goodId;
	private String goodname;
	private boolean checked;
	public int getGoodId() { return goodId; }
	public void setGoodId(int goodId) { this.goodId = goodId; }
	public String getGoodname() { return goodname; }
	public void setGoodname(String goodname) { this.goodname = goodname; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
