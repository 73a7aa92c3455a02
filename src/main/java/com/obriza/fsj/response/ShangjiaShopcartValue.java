/*
 * Holds one shop's part of the cart: the shop name plus its cart lines, which stay null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class ShangjiaShopcartValue {
	private String shopName;
	private List<ShangjiaShopcartListItem> list;
	public String getShopName() { return shopName; }
	public void setShopName(String shopName) { this.shopName = shopName; }
	public List<ShangjiaShopcartListItem> getList() { return list; }
	public void setList(List<ShangjiaShopcartListItem> list) { this.list = list; }
}
