/*
 * A goods category with a checked flag that starts false.
 */
package com.obriza.fsj.response;

public class WoSellerSelectKindType extends ShangjiaProductOther {
	private boolean checked;
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
