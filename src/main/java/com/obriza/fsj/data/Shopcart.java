/*
 * Process-wide shopping cart kept as a lazily created singleton, holding a list of per-shop cart
 * entries plus a separately set list of checked items. setProducts stores the caller's list
 * itself, so later addProduct and removeProduct calls change that same list.
 */
package com.obriza.fsj.data;

import com.obriza.fsj.response.ShangjiaShopcartListItem;
import com.obriza.fsj.response.ShangjiaShopcartValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Shopcart {
	
	private static Shopcart instance;
	
	private List<ShangjiaShopcartValue> products = new ArrayList<ShangjiaShopcartValue>();
	
	/**
	 * Stays null until setCheckedProducts is called.
	 */
	private List<ShangjiaShopcartListItem> checkedProducts;

	private Shopcart() {
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static Shopcart getInstance() {
		if (instance == null) {
			instance = new Shopcart();
		}
		return instance;
	}
	
	public void setProducts(List<ShangjiaShopcartValue> products) {
		this.products = products;
	}
	
	public void addProduct(ShangjiaShopcartValue product) {
		products.add(product);
	}
	
	public void removeProduct(String shopName) {
		Iterator<ShangjiaShopcartValue> ite = products.iterator();
		while (ite.hasNext()) {
			ShangjiaShopcartValue value = ite.next();
			// Removes only the first entry whose shop name matches; an entry with a null shop name
			// makes equals throw.
			if (value.getShopName().equals(shopName)) {
				ite.remove();
				break;
			}
		}
	}
	
	/**
	 * Returns the live list, so callers see and make changes in place.
	 */
	public List<ShangjiaShopcartValue> getProducts() {
		return products;
	}
	
	public void setCheckedProducts(List<ShangjiaShopcartListItem> checkedProducts) {
		this.checkedProducts = checkedProducts;
	}
	
	public List<ShangjiaShopcartListItem> getCheckedProducts() {
		return checkedProducts;
	}
	
}
