/*
 * Shop detail reply: the ShopInfo itself, the latest comment as a DiscussItem, plus a float
 * starNum and an int num. Any of these is null or 0 when the reply leaves it out.
 */
package com.obriza.fsj.response;

import com.obriza.fsj.domain.ShopInfo;

/** model is the latest comment. */
public class ShopInfoResponseBean extends ResponseBean {
	private ShopInfo shop;
	private DiscussItem model;
	private float starNum;
	private int num;
	public ShopInfo getShop() { return shop; }
	public void setShop(ShopInfo shop) { this.shop = shop; }
	public DiscussItem getModel() { return model; }
	public void setModel(DiscussItem model) { this.model = model; }
	public float getStarNum() { return starNum; }
	public void setStarNum(float starNum) { this.starNum = starNum; }
	public int getNum() { return num; }
	public void setNum(int num) { this.num = num; }
}
