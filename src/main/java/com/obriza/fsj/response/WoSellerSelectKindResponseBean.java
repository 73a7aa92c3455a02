/*
 * Reply carrying the selectable goods categories, which stay null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoSellerSelectKindResponseBean extends ResponseBean {
	private List<WoSellerSelectKindType> types;
	public List<WoSellerSelectKindType> getTypes() { return types; }
	public void setTypes(List<WoSellerSelectKindType> types) { this.types = types; }
}
