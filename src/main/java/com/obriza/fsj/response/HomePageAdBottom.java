/*
 * Holds one bottom advert of the home page: its image plus flag, parentCode and typeCode, all kept
 * as raw strings with no checks.
 */
package com.obriza.fsj.response;

public class HomePageAdBottom {
	private String adImage, flag, parentCode, typeCode;
	public String getAdImage() { return adImage; }
	public void setAdImage(String adImage) { this.adImage = adImage; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public String getParentCode() { return parentCode; }
	public void setParentCode(String parentCode) { this.parentCode = parentCode; }
	public String getTypeCode() { return typeCode; }
	public void setTypeCode(String typeCode) { this.typeCode = typeCode; }
}
