/*
 * Serializable holder for one prize entry's values, with one getter and one setter per field and
 * no other logic. Setters store what they are given without any check, and fields that are never
 * set stay at 0 for ints and null for Strings.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

public class YaoyiyaoItem implements Serializable {

	/**
	 * Fixed at 1. Java serialization therefore accepts streams written before a field was added or
	 * removed: new fields load at their defaults, and fields that no longer exist are ignored.
	 */
	private static final long serialVersionUID = 1L;
	private String fetchprize;
	private String prizename;
	private int shopid;
	private int price;
	private String prizedetail;
	private int prizeno;
	private int shakeid;
	private String shopname;
	private int prizerate;
	private int joinamount;
	private int winamount;
	private int prizeamount;
	/**
	 * Kept as a String; nothing here parses or checks its format.
	 */
	private String prizedate;
	/**
	 * Held as a plain String; this class does nothing with its content beyond storing and
	 * returning it.
	 */
	private String prizeimage;

	public String getFetchprize() {
		return fetchprize;
	}

	public void setFetchprize(String fetchprize) {
		this.fetchprize = fetchprize;
	}

	public String getPrizename() {
		return prizename;
	}

	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPrizedetail() {
		return prizedetail;
	}

	public void setPrizedetail(String prizedetail) {
		this.prizedetail = prizedetail;
	}

	public int getPrizeno() {
		return prizeno;
	}

	public void setPrizeno(int prizeno) {
		this.prizeno = prizeno;
	}

	public int getShakeid() {
		return shakeid;
	}

	public void setShakeid(int shakeid) {
		this.shakeid = shakeid;
	}

	public int getPrizerate() {
		return prizerate;
	}

	public void setPrizerate(int prizerate) {
		this.prizerate = prizerate;
	}

	public String getPrizedate() {
		return prizedate;
	}

	public void setPrizedate(String prizedate) {
		this.prizedate = prizedate;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getPrizeimage() {
		return prizeimage;
	}

	public void setPrizeimage(String prizeimage) {
		this.prizeimage = prizeimage;
	}

	public int getJoinamount() {
		return joinamount;
	}

	public void setJoinamount(int joinamount) {
		this.joinamount = joinamount;
	}

	public int getWinamount() {
		return winamount;
	}

	public void setWinamount(int winamount) {
		this.winamount = winamount;
	}

	public int getPrizeamount() {
		return prizeamount;
	}

	public void setPrizeamount(int prizeamount) {
		this.prizeamount = prizeamount;
	}

}
