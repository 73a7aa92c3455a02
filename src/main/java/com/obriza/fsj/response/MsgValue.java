/*
 * Groups a list of Message entries with two image strings, one for the shop and one for the user.
 * setList stores the given list itself, not a copy.
 */
package com.obriza.fsj.response;

import java.util.List;

public class MsgValue {
	private List<Message> list;
	private String shopHeadImage;
	private String userHeadImage;

	public List<Message> getList() {
		return list;
	}

	public void setList(List<Message> list) {
		this.list = list;
	}

	public String getShopHeadImage() {
		return shopHeadImage;
	}

	public void setShopHeadImage(String shopHeadImage) {
		this.shopHeadImage = shopHeadImage;
	}

	public String getUserHeadImage() {
		return userHeadImage;
	}

	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}

}
