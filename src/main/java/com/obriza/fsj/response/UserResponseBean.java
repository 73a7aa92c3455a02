/*
 * Response subtype bundling a UserInfo customer with an int shop value and two boolean flags, all
 * plain stored fields.
 */
package com.obriza.fsj.response;

import com.obriza.fsj.domain.UserInfo;

public class UserResponseBean extends ResponseBean {

	private UserInfo customer;
	/**
	 * An int, so an unset value reads as 0 rather than null.
	 */
	private int shop;
	private boolean autoLogin;
	private boolean isLogin;

	public UserInfo getCustomer() {
		return customer;
	}

	public void setCustomer(UserInfo customer) {
		this.customer = customer;
	}

	public int getShop() {
		return shop;
	}

	public void setShop(int shop) {
		this.shop = shop;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	/**
	 * Bean introspection reads isLogin and setLogin as a property named login, just as isAutoLogin
	 * maps to autoLogin.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
