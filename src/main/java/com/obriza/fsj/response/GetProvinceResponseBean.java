/*
 * Reply envelope carrying the province list; provinces stays null until set, so check it before
 * looping.
 */
package com.obriza.fsj.response;

import java.util.List;

public class GetProvinceResponseBean extends ResponseBean {
	private List<Province> provinces;
	public List<Province> getProvinces() { return provinces; }
	public void setProvinces(List<Province> provinces) { this.provinces = provinces; }
}
