/*
 * Wraps one ShangjiaProductDetailModel as the payload of a ResponseBean subtype; model stays null
 * until setModel runs.
 */
package com.obriza.fsj.response;

public class ShangjiaProductDetailResponseBean extends ResponseBean {

	private ShangjiaProductDetailModel model;

	public ShangjiaProductDetailModel getModel() {
		return model;
	}

	public void setModel(ShangjiaProductDetailModel model) {
		this.model = model;
	}
}
