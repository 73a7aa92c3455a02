/*
 * Holds a list of WoSellerProductManageOther entries together with one selected entry of the same
 * type.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoSellerProductManageType {

	private List<WoSellerProductManageOther> other;
	/**
	 * A separate reference; nothing here requires it to be one of the objects in other.
	 */
	private WoSellerProductManageOther selected;

	public List<WoSellerProductManageOther> getOther() {
		return other;
	}

	public void setOther(List<WoSellerProductManageOther> other) {
		this.other = other;
	}

	public WoSellerProductManageOther getSelected() {
		return selected;
	}

	public void setSelected(WoSellerProductManageOther selected) {
		this.selected = selected;
	}
}
