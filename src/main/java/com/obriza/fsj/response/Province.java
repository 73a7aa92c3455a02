/*
 * Holds a province's name and id as strings, as listed in GetProvinceResponseBean.
 */
package com.obriza.fsj.response;

public class Province {
	private String province, provinceId;
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getProvinceId() { return provinceId; }
	public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
}
