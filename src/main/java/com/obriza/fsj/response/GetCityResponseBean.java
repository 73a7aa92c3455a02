/*
 * Reply envelope carrying the city list in citys, which stays null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class GetCityResponseBean extends ResponseBean {
	private List<City> citys;
	public List<City> getCitys() { return citys; }
	public void setCitys(List<City> citys) { this.citys = citys; }
}
