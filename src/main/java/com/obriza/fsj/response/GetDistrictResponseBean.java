/*
 * Reply envelope carrying the district list in areas, which stays null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class GetDistrictResponseBean extends ResponseBean {
	private List<District> areas;
	public List<District> getAreas() { return areas; }
	public void setAreas(List<District> areas) { this.areas = areas; }
}
