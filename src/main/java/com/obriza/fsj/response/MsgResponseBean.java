/*
 * Extends ResponseBean with one MsgValue, held in values.
 */
package com.obriza.fsj.response;

public class MsgResponseBean extends ResponseBean {
	private MsgValue values;

	public MsgValue getValues() {
		return values;
	}

	public void setValues(MsgValue values) {
		this.values = values;
	}
}
