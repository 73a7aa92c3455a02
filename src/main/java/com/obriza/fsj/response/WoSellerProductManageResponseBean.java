/*
 * Response subtype whose values field holds one WoSellerProductManageValue with shop id, page
 * fields, item list and types.
 */
package com.obriza.fsj.response;

public class WoSellerProductManageResponseBean extends ResponseBean {

	private WoSellerProductManageValue values;

	public WoSellerProductManageValue getValues() {
		return values;
	}

	public void setValues(WoSellerProductManageValue values) {
		this.values = values;
	}
}
