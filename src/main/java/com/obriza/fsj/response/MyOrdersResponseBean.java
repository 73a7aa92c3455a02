/*
 * Extends ResponseBean with one MyOrdersValue in values, read and written by a plain getter and
 * setter.
 */
package com.obriza.fsj.response;

public class MyOrdersResponseBean extends ResponseBean {
	private MyOrdersValue values;

	public MyOrdersValue getValues() {
		return values;
	}

	public void setValues(MyOrdersValue values) {
		this.values = values;
	}
	
}
