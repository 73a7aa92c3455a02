/*
 * Holds one vendor record for the VendorsValue list: two int ids and four strings, each stored and
 * returned unchanged by its own setter and getter. Unset ints read 0 and unset strings read null.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

public class VendorListBean implements Serializable{

	/**
	 * Fixed at 1L so the serialized form keeps one identifier across field changes; changing a
	 * field's type can still make older serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int vendorId;     //商户id
	private String vendorName;   //商户名
	/**
	 * Kept as a String, so characters such as leading zeros survive as sent.
	 */
	private String cardid;   //会员卡号
	private String vendorBooth;  //地址/摊位
	private String vendorTel;    //联系方式  电话
	private int areaid;     //地区id
	public int getVendorId() {
		return vendorId;
	}
	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}
	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getVendorBooth() {
		return vendorBooth;
	}
	public void setVendorBooth(String vendorBooth) {
		this.vendorBooth = vendorBooth;
	}
	public String getVendorTel() {
		return vendorTel;
	}
	public void setVendorTel(String vendorTel) {
		this.vendorTel = vendorTel;
	}
	public int getAreaid() {
		return areaid;
	}
	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}
	
}
