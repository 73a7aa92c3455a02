/*
 * Extends ResponseBean with one LipinInfoValue, held in values.
 */
package com.obriza.fsj.response;

public class LipinInfoRespinseBean extends ResponseBean {
	private LipinInfoValue values;

	public LipinInfoValue getValues() {
		return values;
	}

	public void setValues(LipinInfoValue values) {
		this.values = values;
	}
}
