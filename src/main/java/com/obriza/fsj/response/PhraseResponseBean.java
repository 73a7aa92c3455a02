/*
 * Extends ResponseBean with one PhraseValue, held in values.
 */
package com.obriza.fsj.response;

public class PhraseResponseBean extends ResponseBean {
	private PhraseValue values;

	public PhraseValue getValues() {
		return values;
	}

	public void setValues(PhraseValue values) {
		this.values = values;
	}
}
