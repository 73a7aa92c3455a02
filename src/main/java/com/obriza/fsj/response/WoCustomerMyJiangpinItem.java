/*
 * Holds one prize record: several int ids and codes, a score cost, a shop name, an addtime string,
 * a prize name and an image string. Every field is read and written only by its own getter and
 * setter, and no coded int is range-checked.
 */
package com.obriza.fsj.response;

public class WoCustomerMyJiangpinItem {
	private int prizeId;  //奖品的id
	/**
	 * Defaults to 0 until setScoreid runs, so an unset record reads as the first coded value.
	 */
	private int scoreid;  //积分的id //0是摇一摇奖池的奖品。1是积分大转盘
	private int prizescore; //多少积分兑奖
	private int shopid;  // 微商的id
	private int shakeid;  //微商摇一摇活动的id
	private String shopname;  //微商活动的Name
	private String addtime;  //兑奖的时间
	private String prizename;  //奖品的名字
	/**
	 * Stored as an int, so a code whose text has leading zeros loses them once parsed into this
	 * field.
	 */
	private int prizeno;  //兑换码
	private int myprizeid;  //个人得到的奖品，记录表中的id
	/**
	 * Any int is accepted, and an unset field reads 0, which matches neither coded value.
	 */
	private int iswin; // 1 中奖 ，2为未中奖
	private String prizeimage; //奖品图片
	public int getPrizeId() {
		return prizeId;
	}
	public void setPrizeId(int prizeId) {
		this.prizeId = prizeId;
	}
	public int getScoreid() {
		return scoreid;
	}
	public void setScoreid(int scoreid) {
		this.scoreid = scoreid;
	}
	public int getPrizescore() {
		return prizescore;
	}
	public void setPrizescore(int prizescore) {
		this.prizescore = prizescore;
	}
	public int getShopid() {
		return shopid;
	}
	public void setShopid(int shopid) {
		this.shopid = shopid;
	}
	public int getShakeid() {
		return shakeid;
	}
	public void setShakeid(int shakeid) {
		this.shakeid = shakeid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getPrizename() {
		return prizename;
	}
	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}
	public int getPrizeno() {
		return prizeno;
	}
	public void setPrizeno(int prizeno) {
		this.prizeno = prizeno;
	}
	public int getMyprizeid() {
		return myprizeid;
	}
	public void setMyprizeid(int myprizeid) {
		this.myprizeid = myprizeid;
	}
	public int getIswin() {
		return iswin;
	}
	public void setIswin(int iswin) {
		this.iswin = iswin;
	}
	public String getPrizeimage() {
		return prizeimage;
	}
	public void setPrizeimage(String prizeimage) {
		this.prizeimage = prizeimage;
	}
}
