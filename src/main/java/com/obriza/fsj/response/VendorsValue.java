/*
 * Wraps a list of VendorListBean entries under the name goodsList; the list is held by reference,
 * not copied.
 */
package com.obriza.fsj.response;

import java.util.List;

public class VendorsValue {
	private List<VendorListBean> goodsList;

	public List<VendorListBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<VendorListBean> goodsList) {
		this.goodsList = goodsList;
	}
	

}
