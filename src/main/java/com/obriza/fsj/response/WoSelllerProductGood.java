/*
 * Holds one seller product: id, name, two float prices, type id and type name, nested type
 * choices, pictures, shop id, description, yhtj and stocknum. Each field has only its own getter
 * and setter, and the class computes nothing from them. Unset ints read 0 and unset references
 * read null.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoSelllerProductGood {
	
	private int goodId;

	private String goodName;

	/**
	 * Named buyPrice and goodPrice in camel case, so their bean property names differ from
	 * buyprice and goodprice in ShangjiaProductDetailModel.
	 */
	private float buyPrice;

	private float goodPrice;

	/**
	 * goodTypeId and goodTypeName are stored apart, so keeping them in step with each other and
	 * with the selected entry in types is up to callers.
	 */
	private int goodTypeId;

	private String goodTypeName;
	
	private WoSellerProductManageType types;
	
	/**
	 * The list passed to setPictures is kept by reference, not copied.
	 */
	private List<Picture> pictures;
	
	private int shopId;
	
	private String gooddesc;
	
	public String getGooddesc() {
		return gooddesc;
	}

	public void setGooddesc(String gooddesc) {
		this.gooddesc = gooddesc;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public float getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(float buyPrice) {
		this.buyPrice = buyPrice;
	}

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public float getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(float goodPrice) {
		this.goodPrice = goodPrice;
	}

	public int getGoodTypeId() {
		return goodTypeId;
	}

	public void setGoodTypeId(int goodTypeId) {
		this.goodTypeId = goodTypeId;
	}

	public String getGoodTypeName() {
		return goodTypeName;
	}

	public void setGoodTypeName(String goodTypeName) {
		this.goodTypeName = goodTypeName;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public WoSellerProductManageType getTypes() {
		return types;
	}

	public void setTypes(WoSellerProductManageType types) {
		this.types = types;
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}
	
	
	private String yhtj;
	/**
	 * A String, as in ShangjiaProductDetailModel, so numeric use needs parsing by the caller.
	 */
	private String stocknum;

	public String getYhtj() {
		return yhtj;
	}

	public void setYhtj(String yhtj) {
		this.yhtj = yhtj;
	}

	public String getStocknum() {
		return stocknum;
	}

	public void setStocknum(String stocknum) {
		this.stocknum = stocknum;
	}
}
