/*
 * Holds one row of a seller's message list: businId and businName, a head image, num, the time it
 * was added and the content text.
 */
package com.obriza.fsj.response;

public class WoSellerMessageListItem {
	private int businId, num;
	/**
	 * addTime is kept as the raw reply string; nothing here parses it or sorts by it.
	 */
	private String businName, headImage, addTime, content;
	public int getBusinId() { return businId; }
	public void setBusinId(int businId) { this.businId = businId; }
	public int getNum() { return num; }
	public void setNum(int num) { this.num = num; }
	public String getBusinName() { return businName; }
	public void setBusinName(String businName) { this.businName = businName; }
	public String getHeadImage() { return headImage; }
	public void setHeadImage(String headImage) { this.headImage = headImage; }
	public String getAddTime() { return addTime; }
	public void setAddTime(String addTime) { this.addTime = addTime; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
