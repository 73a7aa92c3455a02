/*
 * Holds one top home-page advert: an image and the shopId it belongs to, which is 0 when unset.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

public class HomePageAdTop implements Serializable {
	private static final long serialVersionUID = 1L;
	private String adImage;
	private int shopId;
	public String getAdImage() { return adImage; }
	public void setAdImage(String adImage) { this.adImage = adImage; }
	public int getShopId() { return shopId; }
	public void setShopId(int shopId) { this.shopId = shopId; }
}
