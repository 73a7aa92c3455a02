/*
 * Response subtype carrying a single PhraseItem in its phrase field.
 */
package com.obriza.fsj.response;

public class WoPhraseResponseBean extends ResponseBean{

	private PhraseItem phrase;

	public PhraseItem getPhrase() {
		return phrase;
	}

	public void setPhrase(PhraseItem phrase) {
		this.phrase = phrase;
	}
}
