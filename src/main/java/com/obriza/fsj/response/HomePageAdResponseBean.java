/*
 * Extends ResponseBean with three lists, of City, HomePageAdTop and HomePageAdBottom items. Each
 * setter keeps the list it is given rather than a copy, so later edits to that list show through
 * the getter.
 */
package com.obriza.fsj.response;

import java.util.List;

public class HomePageAdResponseBean extends ResponseBean {
	private List<City> citys;
	private List<HomePageAdTop> tops;
	private List<HomePageAdBottom> bottoms;

	public List<City> getCitys() {
		return citys;
	}

	public void setCitys(List<City> citys) {
		this.citys = citys;
	}

	public List<HomePageAdTop> getTops() {
		return tops;
	}

	public void setTops(List<HomePageAdTop> tops) {
		this.tops = tops;
	}

	public List<HomePageAdBottom> getBottoms() {
		return bottoms;
	}

	public void setBottoms(List<HomePageAdBottom> bottoms) {
		this.bottoms = bottoms;
	}
	
}
