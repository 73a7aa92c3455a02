/*
 * Response subtype whose values field wraps the WaresValue list of wares.
 */
package com.obriza.fsj.response;

public class WaresResponseBean extends ResponseBean {

	private WaresValue values;
	
	public WaresValue getValues() {
		return values;
	}

	public void setValues(WaresValue values) {
		this.values = values;
	}
}
