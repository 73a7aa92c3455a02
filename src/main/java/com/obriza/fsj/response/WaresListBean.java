/*
 * Describes one ware entry: two int ids, a name, a description, a double price, two separate
 * picture strings and a checked flag. Some fields are declared after their accessors, which Java
 * allows, and each accessor only reads or writes its own field.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

public class WaresListBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int wareid;
	private String waredesc;
	public int getWareid() {
		return wareid;
	}

	public void setWareid(int wareid) {
		this.wareid = wareid;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	/**
	 * Price is a double here, unlike the float prices in ShangjiaProductGood.
	 */
	public double getGoodprice() {
		return goodprice;
	}

	public void setGoodprice(double goodprice) {
		this.goodprice = goodprice;
	}

	public String getWaredesc() {
		return waredesc;
	}

	public void setWaredesc(String waredesc) {
		this.waredesc = waredesc;
	}

	public String getMinPicture() {
		return minPicture;
	}

	public void setMinPicture(String minPicture) {
		this.minPicture = minPicture;
	}

	public int getVendorid() {
		return vendorid;
	}

	public void setVendorid(int vendorid) {
		this.vendorid = vendorid;
	}

	private String goodName;
	private double goodprice;
	private String minPicture;
	private int vendorid;
	/**
	 * minPic and minPicture are independent fields; setting one leaves the other unchanged.
	 */
	private String minPic;
	public String getMinPic() {
		return minPic;
	}

	public void setMinPic(String minPic) {
		this.minPic = minPic;
	}
	
	/**
	 * Starts false; bean introspection sees isChecked and setChecked as a property named checked.
	 */
	private boolean isChecked;
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
