/*
 * Holds one favorite entry: two int ids, a checked flag, an addtime string, msg and picture
 * strings and an int typeroot, each passed through its own accessor without checks.
 */
package com.obriza.fsj.response;

public class WoCustomerMyFavoriteData {

	/**
	 * myfavorid and favorid are separate ints; nothing here derives one from the other.
	 */
	private int myfavorid;
	/**
	 * Starts false; bean introspection exposes isChecked and setChecked as a property named
	 * checked.
	 */
	private boolean isChecked;

	public int getMyfavorid() {
		return myfavorid;
	}

	public void setMyfavorid(int myfavorid) {
		this.myfavorid = myfavorid;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	private String addtime;
	private int favorid;
	private String msg;
	private String picture;
	private int typeroot;
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public int getFavorid() {
		return favorid;
	}
	public void setFavorid(int favorid) {
		this.favorid = favorid;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public int getTyperoot() {
		return typeroot;
	}
	public void setTyperoot(int typeroot) {
		this.typeroot = typeroot;
	}
	
}
