/*
 * Holds a shop id, two page counters, a list of WoSellerProductManageItem entries and the type
 * data from WoSellerProductManageType, each behind a plain accessor pair.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoSellerProductManageValue {

	private int shopId;
	/**
	 * Setters take any int, so no relation between nowPage and sumPage, such as nowPage being at
	 * most sumPage, is enforced here.
	 */
	private int nowPage;
	private int sumPage;
	private List<WoSellerProductManageItem> list;
	private WoSellerProductManageType types;
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public int getNowPage() {
		return nowPage;
	}
	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}
	public int getSumPage() {
		return sumPage;
	}
	public void setSumPage(int sumPage) {
		this.sumPage = sumPage;
	}
	public List<WoSellerProductManageItem> getList() {
		return list;
	}
	public void setList(List<WoSellerProductManageItem> list) {
		this.list = list;
	}
	public WoSellerProductManageType getTypes() {
		return types;
	}
	public void setTypes(WoSellerProductManageType types) {
		this.types = types;
	}
}
