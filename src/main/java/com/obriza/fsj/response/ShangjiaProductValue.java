/*
 * Pairs a list of ShangjiaProductGood entries with one ShangjiaProductType, forming the values
 * part of ShangjiaProductsResponseBean; both fields stay null until their setters run.
 */
package com.obriza.fsj.response;

import java.util.List;

public class ShangjiaProductValue {

	private List<ShangjiaProductGood> goodsList;
	private ShangjiaProductType types;

	public List<ShangjiaProductGood> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ShangjiaProductGood> goodsList) {
		this.goodsList = goodsList;
	}

	public ShangjiaProductType getTypes() {
		return types;
	}

	public void setTypes(ShangjiaProductType types) {
		this.types = types;
	}
}
