/*
 * Paged favourites reply that does not extend PageResponseBean: the items come in data and the
 * last page in maxPage, not in list and sumPage.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoCustomerMyFavoriteResponseBean extends ResponseBean {
	private List<WoCustomerMyFavoriteData> data;
	private int nowPage, maxPage;
	public List<WoCustomerMyFavoriteData> getData() { return data; }
	public void setData(List<WoCustomerMyFavoriteData> data) { this.data = data; }
	public int getNowPage() { return nowPage; }
	public void setNowPage(int nowPage) { this.nowPage = nowPage; }
	public int getMaxPage() { return maxPage; }
	public void setMaxPage(int maxPage) { this.maxPage = maxPage; }
}
