/*
 * Response subtype whose values field carries the product list and type data held by
 * ShangjiaProductValue.
 */
package com.obriza.fsj.response;

public class ShangjiaProductsResponseBean extends ResponseBean {
	private ShangjiaProductValue values;

	public ShangjiaProductValue getValues() {
		return values;
	}

	public void setValues(ShangjiaProductValue values) {
		this.values = values;
	}
}
