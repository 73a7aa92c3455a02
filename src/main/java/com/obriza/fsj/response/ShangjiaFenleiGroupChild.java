/*
 * Bean holding parentid, typeCode and typeName as strings and shopNum and typeID as ints, each
 * with a plain getter and setter.
 */
package com.obriza.fsj.response;

public class ShangjiaFenleiGroupChild {
    /**
     * parentid is text while typeID is an int, so comparing a child's parentid with a father's
     * typeID needs a conversion such as String.valueOf.
     */
    private String parentid;
    
    private int shopNum;
    
    private String typeCode;
    
    /**
     * The accessors are getTypeID and setTypeID, keeping the capital ID.
     */
    private int typeID;
    
    private String typeName;

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public int getShopNum() {
		return shopNum;
	}

	public void setShopNum(int shopNum) {
		this.shopNum = shopNum;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
