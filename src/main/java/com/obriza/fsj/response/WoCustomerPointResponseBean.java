/*
 * Reply envelope with a list of WoCustomerPointItem, which is null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoCustomerPointResponseBean extends ResponseBean {
	private List<WoCustomerPointItem> list;
	public List<WoCustomerPointItem> getList() { return list; }
	public void setList(List<WoCustomerPointItem> list) { this.list = list; }
}
