/*
 * Wraps a list of MyOrdersItem, which is null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class MyOrdersValue {
	private List<MyOrdersItem> list;
	public List<MyOrdersItem> getList() { return list; }
	public void setList(List<MyOrdersItem> list) { this.list = list; }
}
