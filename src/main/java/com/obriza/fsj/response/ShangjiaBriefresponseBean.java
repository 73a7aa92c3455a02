/*
 * Reply envelope carrying one ShopInfo in model, which is null until set.
 */
package com.obriza.fsj.response;

import com.obriza.fsj.domain.ShopInfo;

public class ShangjiaBriefresponseBean extends ResponseBean {
	private ShopInfo model;
	public ShopInfo getModel() { return model; }
	public void setModel(ShopInfo model) { this.model = model; }
}
