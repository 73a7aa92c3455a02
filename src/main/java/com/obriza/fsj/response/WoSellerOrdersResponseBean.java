/*
 * Response subtype carrying a list of WoSellerOrdersItem entries under the field name list.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoSellerOrdersResponseBean extends ResponseBean {

	private List<WoSellerOrdersItem> list;

	public List<WoSellerOrdersItem> getList() {
		return list;
	}

	public void setList(List<WoSellerOrdersItem> list) {
		this.list = list;
	}
}
