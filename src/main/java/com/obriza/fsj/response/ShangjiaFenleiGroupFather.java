/*
 * Has the same five fields and accessors as ShangjiaFenleiGroupChild but no shared base type, so
 * code handling both must treat them as separate classes.
 */
package com.obriza.fsj.response;

public class ShangjiaFenleiGroupFather {
	      /**
	       * Held as a String, unlike the int typeID, so matching it against an id needs one side
	       * converted.
	       */
	      private String parentid;
	      
	      /**
	       * A primitive int, so a count that was never set reads as 0.
	       */
	      private int shopNum;
	      
	      private String typeCode;
	      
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
