/*
 * Response subtype whose msg field holds a ShopManageMsg object, not a String.
 */
package com.obriza.fsj.response;

public class ShopManageResponseBean extends ResponseBean {

	private ShopManageMsg msg;
	
	public ShopManageMsg getMsg() {
		return msg;
	}

	public void setMsg(ShopManageMsg msg) {
		this.msg = msg;
	}
}
