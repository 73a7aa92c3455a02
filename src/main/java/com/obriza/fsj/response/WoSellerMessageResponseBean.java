/*
 * Response subtype carrying a list of WoSellerMessageListItem entries, returned as the same list
 * object setList received.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoSellerMessageResponseBean extends ResponseBean {

	private List<WoSellerMessageListItem> list;

	public List<WoSellerMessageListItem> getList() {
		return list;
	}

	public void setList(List<WoSellerMessageListItem> list) {
		this.list = list;
	}
}
