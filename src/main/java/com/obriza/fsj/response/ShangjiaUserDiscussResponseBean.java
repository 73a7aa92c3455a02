/*
 * Response subtype carrying one DiscussValue in its values field, null until setValues runs.
 */
package com.obriza.fsj.response;

public class ShangjiaUserDiscussResponseBean extends ResponseBean {

	private DiscussValue values;

	public DiscussValue getValues() {
		return values;
	}

	public void setValues(DiscussValue values) {
		this.values = values;
	}
}
