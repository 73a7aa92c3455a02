/*
 * Response subtype carrying one WoSelllerProductGood in its good field, null until setGood runs.
 */
package com.obriza.fsj.response;

public class WoSelllerProductResponseBean extends ResponseBean {

	private WoSelllerProductGood good;

	public WoSelllerProductGood getGood() {
		return good;
	}

	public void setGood(WoSelllerProductGood good) {
		this.good = good;
	}
}
