/*
 * Response subtype whose values field wraps the VendorsValue vendor list.
 */
package com.obriza.fsj.response;

public class VendorsResponseBean extends ResponseBean {

	private VendorsValue values;
	
	public VendorsValue getValues() {
		return values;
	}

	public void setValues(VendorsValue values) {
		this.values = values;
	}
}
