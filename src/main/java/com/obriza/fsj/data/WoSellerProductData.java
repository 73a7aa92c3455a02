/*
 * Lazily created singleton that holds one product-management response bean between a set call and
 * later get calls; get returns null before any set.
 */
package com.obriza.fsj.data;

import com.obriza.fsj.response.WoSellerProductManageResponseBean;

public class WoSellerProductData {
	
	private static WoSellerProductData instance;

	private WoSellerProductManageResponseBean mWoSellerProductManageResponseBean;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized WoSellerProductData getInstance() {
		if (instance == null) {
			instance = new WoSellerProductData();
		}
		
		return instance;
	}
	
	public void setWoSellerProductManageResponseBean(WoSellerProductManageResponseBean data) {
		mWoSellerProductManageResponseBean = data;
	}
	
	public WoSellerProductManageResponseBean getWoSellerProductManageResponseBean() {
		return mWoSellerProductManageResponseBean;
	}

}
