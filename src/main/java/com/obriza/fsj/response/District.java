/*
 * Holds a district's name and id as listed by district replies and by group-buy search parameters.
 */
package com.obriza.fsj.response;

/** The id is read as both areaId and areaID; both JSON keys fill the one field. */
public class District {
	private String area, areaId;
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getAreaId() { return areaId; }
	public void setAreaId(String areaId) { this.areaId = areaId; }
	/**
	 * Both pairs read and write the same field, so whichever setter runs last decides the id.
	 */
	public String getAreaID() { return areaId; }
	public void setAreaID(String areaID) { this.areaId = areaID; }
}
