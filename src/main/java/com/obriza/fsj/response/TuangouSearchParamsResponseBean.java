/*
 * Reply carrying both the category groups and the districts, so a single request supplies both
 * sets of group-buy search parameters.
 */
package com.obriza.fsj.response;

import java.util.List;

public class TuangouSearchParamsResponseBean extends ResponseBean {
	private List<ShangjiaFenleiGroup> groups;
	private List<District> areas;
	public List<ShangjiaFenleiGroup> getGroups() { return groups; }
	public void setGroups(List<ShangjiaFenleiGroup> groups) { this.groups = groups; }
	public List<District> getAreas() { return areas; }
	public void setAreas(List<District> areas) { this.areas = areas; }
}
