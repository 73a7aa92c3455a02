/*
 * Wraps a list of PhraseItem, which is null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class PhraseValue {
	private List<PhraseItem> list;
	public List<PhraseItem> getList() { return list; }
	public void setList(List<PhraseItem> list) { this.list = list; }
}
