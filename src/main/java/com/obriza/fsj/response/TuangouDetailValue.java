/*
 * Holds a group-buy detail: the offer id, savevolume, goods name, main picture and content,
 * preferPrice and goodPrice, and a list of extra pictures.
 */
package com.obriza.fsj.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TuangouDetailValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private int preferId, savevolume;
	private String goodName, goodpicture, content;
	/**
	 * Floats, so a value such as 19.9 is not held exactly; format prices for display rather than
	 * compare them with ==.
	 */
	private float preferPrice, goodPrice;
	/**
	 * Declared as ArrayList rather than List, so the field type itself is serializable, and its
	 * Picture elements are Serializable too.
	 */
	private ArrayList<Picture> pictures;
	public int getPreferId() { return preferId; }
	public void setPreferId(int preferId) { this.preferId = preferId; }
	public int getSavevolume() { return savevolume; }
	public void setSavevolume(int savevolume) { this.savevolume = savevolume; }
	public String getGoodName() { return goodName; }
	public void setGoodName(String goodName) { this.goodName = goodName; }
	public String getGoodpicture() { return goodpicture; }
	public void setGoodpicture(String goodpicture) { this.goodpicture = goodpicture; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public float getPreferPrice() { return preferPrice; }
	public void setPreferPrice(float preferPrice) { this.preferPrice = preferPrice; }
	public float getGoodPrice() { return goodPrice; }
	public void setGoodPrice(float goodPrice) { this.goodPrice = goodPrice; }
	public ArrayList<Picture> getPictures() { return pictures; }
	public void setPictures(ArrayList<Picture> pictures) { this.pictures = pictures; }
}
