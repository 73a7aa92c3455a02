/*
 * Holds a goods category id and name; its subclasses add only a checked flag or nothing, so all
 * three read the same two properties.
 */
package com.obriza.fsj.response;

/** A goods category; also the base of WoSellerProductManageOther and WoSellerSelectKindType. */
public class ShangjiaProductOther {
	private int goodTypeId;
	private String goodTypeName;
	public int getGoodTypeId() { return goodTypeId; }
	public void setGoodTypeId(int goodTypeId) { this.goodTypeId = goodTypeId; }
	public String getGoodTypeName() { return goodTypeName; }
	public void setGoodTypeName(String goodTypeName) { this.goodTypeName = goodTypeName; }
}
