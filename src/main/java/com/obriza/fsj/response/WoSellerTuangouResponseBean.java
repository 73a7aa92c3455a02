/*
 * Reply envelope with the seller's group-buy rows, which stay null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class WoSellerTuangouResponseBean extends ResponseBean {
	private List<WoSellerTuangouItem> list;
	public List<WoSellerTuangouItem> getList() { return list; }
	public void setList(List<WoSellerTuangouItem> list) { this.list = list; }
}
