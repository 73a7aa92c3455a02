/*
 * Response subtype holding a TuangouDetailValue and a TuangouDetailShop side by side, each with
 * its own accessor pair.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

public class TuangouDetailResponseBean extends ResponseBean implements Serializable {

	/**
	 * The fixed ID keeps the stream identifier stable when fields change; serializing an instance
	 * also needs both field types to be Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private TuangouDetailValue values;
	private TuangouDetailShop shop;

	public TuangouDetailValue getValues() {
		return values;
	}

	public void setValues(TuangouDetailValue values) {
		this.values = values;
	}

	public TuangouDetailShop getShop() {
		return shop;
	}

	public void setShop(TuangouDetailShop shop) {
		this.shop = shop;
	}
}
