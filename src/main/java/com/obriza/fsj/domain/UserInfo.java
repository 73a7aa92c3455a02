/*
 * Bean with a getter and a setter for each account field, for JSON storage.
 */
package com.obriza.fsj.domain;

/** Logged-in account; stored as JSON by Pref (inside UserResponseBean). */
public class UserInfo {
	/**
	 * The int fields are 0 and the strings null until set, which is also what fields absent from
	 * the stored JSON leave behind.
	 */
	private int businid, rootnum, score, vendorid;
	private String businname, businpassword, nickname, headImage, vendorname;
	public int getBusinid() { return businid; }
	public void setBusinid(int businid) { this.businid = businid; }
	public int getRootnum() { return rootnum; }
	public void setRootnum(int rootnum) { this.rootnum = rootnum; }
	public int getScore() { return score; }
	public void setScore(int score) { this.score = score; }
	public int getVendorid() { return vendorid; }
	public void setVendorid(int vendorid) { this.vendorid = vendorid; }
	public String getBusinname() { return businname; }
	public void setBusinname(String businname) { this.businname = businname; }
	public String getBusinpassword() { return businpassword; }
	public void setBusinpassword(String businpassword) { this.businpassword = businpassword; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getHeadImage() { return headImage; }
	public void setHeadImage(String headImage) { this.headImage = headImage; }
	public String getVendorname() { return vendorname; }
	public void setVendorname(String vendorname) { this.vendorname = vendorname; }
}
