/*
 * Adds a prizeName string to the fields LipinInfoValue already carries.
 */
package com.obriza.fsj.response;

public class LipinItem extends LipinInfoValue {
	private static final long serialVersionUID = 1L;
	private String prizeName;
	public String getPrizeName() { return prizeName; }
	public void setPrizeName(String prizeName) { this.prizeName = prizeName; }
}
