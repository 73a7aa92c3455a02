/*
 * Groups a list of ShangjiaProductOther entries, stored and returned as the same list object.
 */
package com.obriza.fsj.response;

import java.util.List;

public class ShangjiaProductType {

	private List<ShangjiaProductOther> other;

	public List<ShangjiaProductOther> getOther() {
		return other;
	}

	public void setOther(List<ShangjiaProductOther> other) {
		this.other = other;
	}
}
