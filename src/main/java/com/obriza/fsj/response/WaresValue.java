/*
 * Wraps a list of WaresListBean entries as goodsList, storing and returning the same list object.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WaresValue {
	private List<WaresListBean> goodsList;

	public List<WaresListBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<WaresListBean> goodsList) {
		this.goodsList = goodsList;
	}
	

}
