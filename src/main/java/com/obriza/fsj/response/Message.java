/*
 * Holds one message's ids, text, int type and flags, and its add time as a String, along with a
 * boolean isPlaying.
 */
package com.obriza.fsj.response;

public class Message {
	private int messageId;
	private int shopId;
	private int businId;
	private String content;
	private int type;
	/**
	 * isToShop and isTop are ints, not booleans, so they accept any number; their accessors are
	 * named getIsToShop and getIsTop.
	 */
	private int isToShop;
	private int isTop;
	/**
	 * Kept as text; no date parsing happens in this class.
	 */
	private String addTime;
	/**
	 * Its accessors are isPlaying() and setPlaying(), so JavaBeans-style tools that go by
	 * accessors see a property named playing.
	 */
	private boolean isPlaying;
	
	
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public int getBusinId() {
		return businId;
	}
	public void setBusinId(int businId) {
		this.businId = businId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsToShop() {
		return isToShop;
	}
	public void setIsToShop(int isToShop) {
		this.isToShop = isToShop;
	}
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	
}
